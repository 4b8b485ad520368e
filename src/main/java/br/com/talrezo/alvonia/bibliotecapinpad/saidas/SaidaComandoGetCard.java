/*
 * Models what a get-card command returns: a result code, how the card was read, the status of the
 * last chip read, the card's data, raw EMV data, matching AID table entries and the kind of
 * contactless device. The constructor creates an empty DadosCartao, so obtemDadosCartao returns an
 * object even before any setter runs. Reader code can fill that object in place or replace it with
 * informaDadosCartao. The other fields start null and are filled by their informa methods, and the
 * nested enums and classes define the values those fields take.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.saidas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.CodigosRetorno;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoGetCard;

import java.util.Date;
import java.util.List;

public class SaidaComandoGetCard {
    private CodigosRetorno resultadoOperacao;
    @NonNull
    private TipoCartaoLido tipoCartaoLido;
    /**
     * Stays null unless informaStatusUltimaLeituraChip is called, so callers must handle null.
     */
    @Nullable
    private StatusUltimaLeituraChip statusUltimaLeituraChip;
    @NonNull
    private DadosCartao dadosCartao;
    @Nullable
    private byte[] dadosEMV;
    @Nullable
    private List<InformacaoTabelaAID> informacaoTabelaAIDs;
    @Nullable
    private TipoDispositivoCtls tipoDispositivoCtls;

    /**
     * Creating DadosCartao here is what lets obtemDadosCartao return a non-null object that the
     * reader fills field by field.
     */
    public SaidaComandoGetCard(){
        dadosCartao=new DadosCartao();
    }
    @NonNull
    public CodigosRetorno obtemResultadoOperacao(){
        return resultadoOperacao;
    }

    @NonNull
    public TipoCartaoLido obtemTipoCartaoLido(){
        return tipoCartaoLido;
    }

    @Nullable
    public StatusUltimaLeituraChip obtemStatusUltimaLeituraChip(){ return statusUltimaLeituraChip; }

    @NonNull
    public DadosCartao obtemDadosCartao(){
        return dadosCartao;
    }

    @Nullable
    public List<InformacaoTabelaAID> obtemInformacaoTabelaAIDs() {
        return informacaoTabelaAIDs;
    }

    @Nullable
    public byte[] obtemDadosEMV() {
        return dadosEMV;
    }

    @Nullable
    public TipoDispositivoCtls obtemTipoDispositivoCtls(){ return tipoDispositivoCtls; }

    public void informaResultadoOperacao(@NonNull CodigosRetorno resultadoOperacao){
        this.resultadoOperacao=resultadoOperacao;
    }

    public void informaTipoCartaoLido(@NonNull TipoCartaoLido tipoCartaoLido){
        this.tipoCartaoLido=tipoCartaoLido;
    }

    public void informaStatusUltimaLeituraChip(@Nullable StatusUltimaLeituraChip statusUltimaLeituraChip){ this.statusUltimaLeituraChip = statusUltimaLeituraChip; }

    public void informaDadosCartao(@NonNull DadosCartao dadosCartao){
        this.dadosCartao=dadosCartao;
    }

    public void informaInformacaoTabelaAIDs(@Nullable List<InformacaoTabelaAID> informacaoTabelaAIDs){ this.informacaoTabelaAIDs = informacaoTabelaAIDs; }

    public void informaDadosEMV(@Nullable byte[] dadosEMV){ this.dadosEMV = dadosEMV; }

    /**
     * Tells how the card was read: by magnetic stripe, by contact chip, or contactlessly as either
     * stripe or EMV.
     */
    public enum TipoCartaoLido{
        MAGNETICO,
        EMV_COM_CONTATO,
        TARJA_SEM_CONTATO,
        EMV_SEM_CONTATO
    }

    /**
     * Outcome of the last chip read, split into success, an error flagged as allowing fallback,
     * and an application that is not supported.
     */
    public enum StatusUltimaLeituraChip{
        BEM_SUCEDIDA,
        ERRO_PASSIVEL_FALLBACK,
        APLICACAO_NAO_SUPORTADA
    }

    /**
     * Form factor of the contactless device presented, ranging from card and phone to wearables
     * and tablet.
     */
    public enum TipoDispositivoCtls{
        CARTAO,
        TELEFONE_MOVEL,
        CHAVEIRO,
        RELOGIO,
        ETIQUETA_MOVEL,
        PULSEIRA,
        CAPA_TELEFONE,
        TABLET
    }

    /**
     * Pairs a record list from the get-card input type with an integer application type; both are
     * set after construction, and the int reads 0 until informaTipoAplicacao runs.
     */
    public static class InformacaoTabelaAID{
        @NonNull
        private EntradaComandoGetCard.ListaRegistrosAID listaRegistrosAID;
        private int tipoAplicacao;

        @NonNull
        public EntradaComandoGetCard.ListaRegistrosAID obtemListaRegistrosAID(){
            return listaRegistrosAID;
        }

        public void informaListaRegistrosAID(@NonNull EntradaComandoGetCard.ListaRegistrosAID listaRegistrosAID){
            this.listaRegistrosAID=listaRegistrosAID;
        }

        public void informaTipoAplicacao(int tipoAplicacao){
            this.tipoAplicacao=tipoAplicacao;
        }

        public int obtemTipoAplicacao(){
            return tipoAplicacao;
        }
    }

    /**
     * Plain holder for the card fields in which each setter stores what it is given, so for any
     * field not set the String and Date getters return null and the two int getters return 0.
     */
    public static class DadosCartao{
        private String pan;
        private int panSequenceNumber;
        private String trilha1;
        private String trilha2;
        private String trilha3;
        private String nomePortador;
        private String nomeAplicacao;
        private int issuerCountryCode;
        private Date dataVencimento;

        @Nullable
        public String obtemPan(){
            return pan;
        }

        public int obtemPanSequenceNumber(){
            return panSequenceNumber;
        }

        @Nullable
        public String obtemTrilha1(){
            return trilha1;
        }

        @Nullable
        public String obtemTrilha2(){
            return trilha2;
        }

        @Nullable
        public String obtemTrilha3(){
            return trilha3;
        }

        @Nullable
        public String obtemNomePortador(){
            return nomePortador;
        }

        @Nullable
        public String obtemNomeAplicacao(){
            return nomeAplicacao;
        }

        public int obtemIssuerCountryCode() {
            return issuerCountryCode;
        }

        @Nullable
        public Date obtemDataVencimento() {
            return dataVencimento;
        }

        public void informaPan(String pan){
            this.pan=pan;
        }

        public void informaPanSequenceNumber(int panSequenceNumber){
            this.panSequenceNumber=panSequenceNumber;
        }

        public void informaTrilha1(String trilha1){
            this.trilha1=trilha1;
        }

        public void informaTrilha2(String trilha2){
            this.trilha2=trilha2;
        }

        public void informaTrilha3(String trilha3){
            this.trilha3=trilha3;
        }

        public void informaNomePortador(String nomePortador){
            this.nomePortador=nomePortador;
        }

        public void informaNomeAplicacao(String nomeAplicacao){
            this.nomeAplicacao=nomeAplicacao;
        }

        public void informaIssuerCountryCode(int issuerCountryCode){
            this.issuerCountryCode = issuerCountryCode;
        }

        /**
         * The Date is stored by reference, so changing it after this call also changes what
         * obtemDataVencimento returns.
         */
        public void informaDataVencimento(Date dataVencimento) { this.dataVencimento = dataVencimento; }

    }
}
