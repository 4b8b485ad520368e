package br.com.talrezo.alvonia.bibliotecapinpad.comum.formatadores;

import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.CodigosRetorno;

public final class ResultCodeMapper {

    /**
     * The CodigosRetorno that carries the given status code; a code with no constant gives
     * CODIGO_DESCONHECIDO.
     */
    public static CodigosRetorno toCodigoRetorno(int codigo) {
        // CODIGO_DESCONHECIDO's own -1 also matches here, so -1 and unknown codes look the same.
        for (CodigosRetorno codigoRetorno : CodigosRetorno.values()) {
            if (codigoRetorno.obtemCodigo() == codigo) {
                return codigoRetorno;
            }
        }
        return CodigosRetorno.CODIGO_DESCONHECIDO;
    }

    /**
     * Same as toCodigoRetorno.
     */
    public static CodigosRetorno converte(int codigo) {
        return toCodigoRetorno(codigo);
    }
}
