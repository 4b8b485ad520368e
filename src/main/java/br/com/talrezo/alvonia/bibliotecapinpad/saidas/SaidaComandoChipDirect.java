/*
 * Carries the result of a direct chip command: a result code and the raw bytes the card answered
 * with. Each is set through its informa method and read back as the same array reference, and the
 * response may be null.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.saidas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.CodigosRetorno;

public class SaidaComandoChipDirect {
    private CodigosRetorno resultadoOperacao;
    private byte[] respostaCartao;

    @NonNull
    public CodigosRetorno obtemResultadoOperacao(){
        return resultadoOperacao;
    }

    @Nullable
    public byte[] obtemRespostaCartao(){
        return respostaCartao;
    }

    public void informaResultadoOperacao(@NonNull CodigosRetorno resultadoOperacao){
        this.resultadoOperacao=resultadoOperacao;
    }

    public void informaRespostaCartao(@Nullable byte[] respostaCartao){
        this.respostaCartao=respostaCartao;
    }
}
