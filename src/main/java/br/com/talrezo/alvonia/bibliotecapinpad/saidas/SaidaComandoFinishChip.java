/*
 * Carries the result of a finish-chip command: a result code, an approval flag, the EMV data and
 * the issuer script results, each set through an informa method and read by a matching getter. The
 * approval flag is a primitive, so it reads false until informaTransacaoAprovada is called. The
 * two byte arrays may be null and are kept by reference.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.saidas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.CodigosRetorno;

public class SaidaComandoFinishChip {
    private CodigosRetorno resultadoOperacao;
    private boolean transacaoAprovada;
    private byte[] dadosEMV;
    private byte[] issuerScriptsResults;

    @Nullable
    public byte[] obtemDadosEMV(){
        return dadosEMV;
    }

    @Nullable
    public byte[] obtemIssuerScriptsResults(){
        return issuerScriptsResults;
    }

    @NonNull
    public CodigosRetorno obtemResultadoOperacao(){
        return resultadoOperacao;
    }

    public boolean transacaoAprovada(){
        return transacaoAprovada;
    }

    public void informaResultadoOperacao(@NonNull CodigosRetorno resultadoOperacao){
        this.resultadoOperacao=resultadoOperacao;
    }

    public void informaTransacaoAprovada(boolean transacaoAprovada){
        this.transacaoAprovada=transacaoAprovada;
    }

    public void informaDadosEMV(@Nullable byte[] dadosEMV){
        this.dadosEMV=dadosEMV;
    }

    public void informaIssuerScriptsResults(@Nullable byte[] issuerScriptsResults) {
        this.issuerScriptsResults = issuerScriptsResults;
    }
}
