/*
 * Builds the result of an extended get-info command from a requested info type, a list of raw
 * items and a result code. When the code is OK, the constructor picks a target by type and records
 * the class it built. That target is the first list item as general info, all items as EMV table
 * version strings, or all items as key-map entries. obtemInformacoes then returns the value
 * matching the type, or null when nothing was built. The nested classes wrap the version list and
 * the key-map entries.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.saidas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.CodigosRetorno;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoGetInfoEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SaidaComandoGetInfoEx {
    private EntradaComandoGetInfoEx.TipoInfo tipoInfo;
    private CodigosRetorno resultadoOperacao;
    private SaidaComandoGetInfo informacaoGeral;
    private VersaoTabelasEMV versaoTabelasEMV;
    private MapaDeChaves mapaDeChaves;
    /**
     * Class of the value built by the constructor; null marks a result that carries no
     * information.
     */
    private Class classeInformacao;

    // Os itens sao retirados da lista recebida a medida que sao transferidos
    public SaidaComandoGetInfoEx(EntradaComandoGetInfoEx.TipoInfo tipoInfo, List<Object> informacoes, CodigosRetorno resultadoOperacao){
        this.tipoInfo=tipoInfo;
        this.resultadoOperacao=resultadoOperacao;

        // When the result is not OK, nothing is filled in, and classeInformacao stays null. In
        // that case obtemInformacoes returns null.
        if (resultadoOperacao==CodigosRetorno.OK) {
            switch (tipoInfo){
                case INFO_GERAL:
                    // Takes only the first item, which must be a SaidaComandoGetInfo or the cast
                    // throws. An empty list throws IndexOutOfBoundsException, and the item stays
                    // in the list.
                    this.informacaoGeral=(SaidaComandoGetInfo) informacoes.get(0);
                    classeInformacao=SaidaComandoGetInfo.class;
                    break;
                case INFO_VERSAO_TABELAS_EMV:
                    // Copies each item as a String and removes it through the iterator, so the
                    // caller's list must support removal and ends up empty. A non-String item
                    // throws ClassCastException, leaving that item and later ones in the list.
                    List<String> tabelasEMV=new ArrayList<>();
                    Iterator<Object> iteradorTabelas = informacoes.iterator();
                    while (iteradorTabelas.hasNext()) {
                        String tabelaEMV = (String) iteradorTabelas.next();
                        tabelasEMV.add(tabelaEMV);
                        iteradorTabelas.remove();
                    }
                    this.versaoTabelasEMV=new VersaoTabelasEMV(tabelasEMV);
                    classeInformacao=VersaoTabelasEMV.class;
                    break;
                case INFO_KEYMAP_MKDES_PIN:
                case INFO_KEYMAP_MK3DES_PIN:
                case INFO_KEYMAP_MKDES_DATA:
                case INFO_KEYMAP_MK3DES_DATA:
                case INFO_KEYMAP_DUKPTDES_PIN:
                case INFO_KEYMAP_DUKPT3DES_PIN:
                case INFO_KEYMAP_DUKPT3DES_DATA:
                    // Empties the list the same way as the version case, but every item must be an
                    // InformacaoChave; seven key-map types share this branch.
                    List<InformacaoChave> listaMapaChaves=new ArrayList<>();
                    Iterator<Object> iteradorChaves = informacoes.iterator();
                    while (iteradorChaves.hasNext()) {
                        InformacaoChave informacaoChave = (InformacaoChave) iteradorChaves.next();
                        listaMapaChaves.add(informacaoChave);
                        iteradorChaves.remove();
                    }
                    this.mapaDeChaves=new MapaDeChaves(listaMapaChaves);
                    classeInformacao=MapaDeChaves.class;
                    break;
                default:
                    // Reached for any other info type, and only when the result is OK, because
                    // other results never check the type.
                    throw new IllegalArgumentException("Tipo invalido de informação requisitada!");
            }
        }
    }

    @NonNull
    public EntradaComandoGetInfoEx.TipoInfo obtemTipoInformacao(){
        return tipoInfo;
    }

    @NonNull
    public CodigosRetorno obtemResultadoOperacao(){
        return resultadoOperacao;
    }

    /**
     * The argument only sets the return type, while the cast uses classeInformacao. Asking for
     * VersaoTabelasEMV.class on an INFO_GERAL result therefore compiles but throws
     * ClassCastException at the caller's assignment.
     */
    @Nullable
    public <T> T obtemInformacoes(Class<T> t){
        // Covers the non-OK case, where no field was filled.
        if (classeInformacao==null) return null;
        switch (tipoInfo){
            case INFO_GERAL:
                return (T) classeInformacao.cast(informacaoGeral);
            case INFO_VERSAO_TABELAS_EMV:
                return (T) classeInformacao.cast(versaoTabelasEMV);
            case INFO_KEYMAP_MKDES_PIN:
            case INFO_KEYMAP_MK3DES_PIN:
            case INFO_KEYMAP_MKDES_DATA:
            case INFO_KEYMAP_MK3DES_DATA:
            case INFO_KEYMAP_DUKPTDES_PIN:
            case INFO_KEYMAP_DUKPT3DES_PIN:
            case INFO_KEYMAP_DUKPT3DES_DATA:
                return (T) classeInformacao.cast(mapaDeChaves);
            // Not reached for any object that was built, because the constructor throws first for
            // any type not listed above.
            default:
                throw new IllegalStateException("Tipo de informa\u00e7\u00e3o imposs\u00ef\u00bf\u00bdvel de ser requisitado");
        }
    }
    /**
     * Wraps the key entries gathered by the constructor and returns that same list without copying
     * it.
     */
    public static class MapaDeChaves{
        private List<InformacaoChave> listaMapaChaves;

        public MapaDeChaves(List<InformacaoChave> listaMapaChaves){
            this.listaMapaChaves=listaMapaChaves;
        }

        public List<InformacaoChave> obtemListaMapaChaves(){
            return listaMapaChaves;
        }
    }

    public static class InformacaoChave {
        private StatusChave statusChave;
        private byte[] ksn;

        @NonNull
        public StatusChave obtemStatusChave() {
            return statusChave;
        }

        @Nullable
        public byte[] obtemKSN() {
            return ksn;
        }

        public void informaStatusChave(StatusChave statusChave) { this.statusChave = statusChave; }

        public void informaKSN(byte[] KSN) { ksn = KSN; }

        public enum  StatusChave {
            CHAVE_AUSENTE,
            CHAVE_PRESENTE,
            POSICAO_NAO_SUPORTADA
        }
    }

    /**
     * Holds the EMV table version strings in the order the iterator returned them.
     */
    public static class VersaoTabelasEMV{
        private List<String> versaoTabelasEMV;

        public VersaoTabelasEMV(List<String> versaoTabelasEMV){
            this.versaoTabelasEMV=versaoTabelasEMV;
        }

        public List<String> obtemVersaoTabelasEMV(){
            return versaoTabelasEMV;
        }
    }
}
