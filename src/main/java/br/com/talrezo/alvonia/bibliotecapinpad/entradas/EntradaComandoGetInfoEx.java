/*
 * Names which block of pinpad information to request, as a TipoInfo plus an index. The result is
 * delivered through GetInfoExCallback as a SaidaComandoGetInfoEx.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.entradas;

import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoGetInfoEx;

public class EntradaComandoGetInfoEx {

    private TipoInfo tipoInfo;
    private int indiceInfo;

    /**
     * Neither argument is checked, so a null TipoInfo is stored as given.
     */
    public EntradaComandoGetInfoEx(TipoInfo tipoInfo, int indiceInfo) {
        this.tipoInfo = tipoInfo;
        this.indiceInfo = indiceInfo;
    }

    public TipoInfo obtemTipoInfo() {
        return tipoInfo;
    }

    public int obtemIndiceInfo() {
        return indiceInfo;
    }

    /**
     * The deprecated constants remain in place. Removing one would shift the ordinals of every
     * later constant.
     */
    public enum TipoInfo {
        INFO_GERAL,
        @Deprecated
        INFO_KEYMAP_MKDES_PIN,
        @Deprecated
        INFO_KEYMAP_MKDES_DATA,
        INFO_KEYMAP_MK3DES_PIN,
        INFO_KEYMAP_MK3DES_DATA,
        @Deprecated
        INFO_KEYMAP_DUKPTDES_PIN,
        INFO_KEYMAP_DUKPT3DES_PIN,
        INFO_KEYMAP_DUKPT3DES_DATA,
        INFO_VERSAO_TABELAS_EMV,
    }

    public interface GetInfoExCallback {
        void comandoGetInfoExEncerrado(SaidaComandoGetInfoEx saida);
    }
}
