/*
 * Holds the result of a buffer-encryption command: the result code, the encrypted bytes and an
 * optional KSN. Arrays are stored by reference through the informa methods. The KSN getter may
 * return null, and the encrypted-data getter returns null until informaDadosCriptografados runs.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.saidas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.CodigosRetorno;

public class SaidaComandoEncryptBuffer {
    private CodigosRetorno resultadoOperacao;
    private byte[] dadosCriptografados;
    private byte[] ksn;

    @NonNull
    public CodigosRetorno obtemResultadoOperacao(){
        return resultadoOperacao;
    }

    @NonNull
    public byte[] obtemDadosCriptografados() {
        return dadosCriptografados;
    }

    @Nullable
    public byte[] obtemKSN() {
        return ksn;
    }

    public void informaResultadoOperacao(@NonNull CodigosRetorno resultadoOperacao) { this.resultadoOperacao = resultadoOperacao; }

    public void informaDadosCriptografados(@NonNull byte[] dadosCriptografados) {
        this.dadosCriptografados = dadosCriptografados;
    }

    public void informaKSN(@Nullable byte[] KSN) { ksn = KSN; }
}
