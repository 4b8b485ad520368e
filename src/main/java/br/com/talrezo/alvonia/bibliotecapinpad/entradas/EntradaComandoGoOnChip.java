/*
 * Carries the request that runs the chip transaction. It holds the acquirer index, transaction
 * type, total and change amounts, currency code, and flags for the exception list, forced online
 * and bypass. It also holds the encryption mode, key index, working key, PIN message, optional
 * terminal risk management parameters, EMV data and tags, and an inactivity timeout. The Builder
 * requires the acquirer index, the ModoCriptografia and the key index, and the rest default to 0,
 * false or null. build passes the builder to the private constructor, which copies each field. The
 * request then offers getters only, and the result returns through GoOnChipCallback as a
 * SaidaComandoGoOnChip.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.entradas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.ModoCriptografia;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoGoOnChip;

public class EntradaComandoGoOnChip {

    private int indiceAdquirente;
    private byte tipoTransacao;
    private long valorTotal;
    private long valorTroco;
    private int codigoMoeda;
    private boolean panNaListaExcecao;
    private boolean forcaTransacaoOnline;
    private boolean permiteBypass;
    private ModoCriptografia modoCriptografia;
    private int indiceChave;
    private byte[] workingKey;
    private String mensagemPin;
    private ParametrosTerminalRiskManagement parametrosTerminalRiskManagement;
    private byte[] dadosEMV;
    private byte[] listaTagsEMV;
    private int timeoutInatividade;

    /**
     * Copies each builder field. The arrays and the ParametrosTerminalRiskManagement object are
     * shared, not cloned, so later edits to them reach this request.
     */
    private EntradaComandoGoOnChip(Builder builder) {
        this.indiceAdquirente = builder.indiceAdquirente;
        this.tipoTransacao = builder.tipoTransacao;
        this.valorTotal = builder.valorTotal;
        this.valorTroco = builder.valorTroco;
        this.codigoMoeda = builder.codigoMoeda;
        this.panNaListaExcecao = builder.panNaListaExcecao;
        this.forcaTransacaoOnline = builder.forcaTransacaoOnline;
        this.permiteBypass = builder.permiteBypass;
        this.modoCriptografia = builder.modoCriptografia;
        this.indiceChave = builder.indiceChave;
        this.workingKey = builder.workingKey;
        this.mensagemPin = builder.mensagemPin;
        this.parametrosTerminalRiskManagement = builder.parametrosTerminalRiskManagement;
        this.dadosEMV = builder.dadosEMV;
        this.listaTagsEMV = builder.listaTagsEMV;
        this.timeoutInatividade = builder.timeoutInatividade;
    }

    public int obtemIndiceAdquirente() {
        return indiceAdquirente;
    }

    /**
     * Returns 0 unless informaTipoTransacao was called. Because the byte is signed, codes above
     * 127 read back as negative values.
     */
    public byte obtemTipoTransacao() {
        return tipoTransacao;
    }

    public long obtemValorTotal() {
        return valorTotal;
    }

    /**
     * Returns 0 unless informaValorTroco was called. Nothing here compares it with valorTotal.
     */
    public long obtemValorTroco() {
        return valorTroco;
    }

    public int obtemCodigoMoeda() {
        return codigoMoeda;
    }

    /**
     * The three boolean flags all default to false when their informa methods are not called.
     */
    public boolean panNaListaExcecao() {
        return panNaListaExcecao;
    }

    public boolean forcaTransacaoOnline() {
        return forcaTransacaoOnline;
    }

    public boolean permiteBypass() {
        return permiteBypass;
    }

    public @NonNull
    ModoCriptografia obtemModoCriptografia() {
        return modoCriptografia;
    }

    public int obtemIndiceChave() {
        return indiceChave;
    }

    /**
     * Returns null when informaWorkingKey was never called, and otherwise the array passed in.
     */
    public byte[] obtemWorkingKey() {
        return workingKey;
    }

    /**
     * Returns null unless informaMensagemPin was called.
     */
    public @Nullable
    String obtemMensagemPin() {
        return mensagemPin;
    }

    public @Nullable
    ParametrosTerminalRiskManagement obtemParametrosTerminalRiskManagement() {
        return parametrosTerminalRiskManagement;
    }

    public @Nullable
    byte[] obtemDadosEMV() {
        return dadosEMV;
    }

    public @Nullable
    byte[] obtemListaTagsEMV() {
        return listaTagsEMV;
    }

    /**
     * Returns 0 when no timeout was informed. This class does not fix the unit.
     */
    public int obtemTimeoutInatividade() {
        return timeoutInatividade;
    }

    /**
     * A mutable holder filled by void setters after construction, with every field starting as
     * null or 0. Because the builder keeps the reference, values set after build still show in the
     * request.
     */
    public static class ParametrosTerminalRiskManagement {

        private byte[] terminalFloorLimit;
        private byte targetPercentage;
        private byte[] thresholdValue;
        private byte maxTargetPercentage;

        public void informaTerminalFloorLimit(byte[] terminalFloorLimit) {
            this.terminalFloorLimit = terminalFloorLimit;
        }

        /**
         * byte is signed in Java, so values above 127 wrap: (byte) 200 is stored and read back as
         * -56.
         */
        public void informaTargetPercentage(byte targetPercentage) {
            this.targetPercentage = targetPercentage;
        }

        public void informaThresholdValue(byte[] thresholdValue) {
            this.thresholdValue = thresholdValue;
        }

        public void informaMaxTargetPercentage(byte maxTargetPercentage) {
            this.maxTargetPercentage = maxTargetPercentage;
        }

        /**
         * Returns the array given to informaTerminalFloorLimit, or null if that method was never
         * called.
         */
        public byte[] obtemTerminalFloorLimit() {
            return terminalFloorLimit;
        }

        public byte obtemTargetPercentage() {
            return targetPercentage;
        }

        public byte[] obtemThresholdValue() {
            return thresholdValue;
        }

        public byte obtemMaxTargetPercentage() {
            return maxTargetPercentage;
        }
    }

    public static class Builder {
        private int indiceAdquirente;
        private byte tipoTransacao;
        private long valorTotal;
        private long valorTroco;
        private int codigoMoeda;
        private boolean panNaListaExcecao;
        private boolean forcaTransacaoOnline;
        private boolean permiteBypass;
        private ModoCriptografia modoCriptografia;
        private int indiceChave;
        private byte[] workingKey;
        private String mensagemPin;
        private ParametrosTerminalRiskManagement parametrosTerminalRiskManagement;
        private byte[] dadosEMV;
        private byte[] listaTagsEMV;
        private int timeoutInatividade;

        /**
         * These three are the only mandatory values. The mode and the key index are fixed here and
         * have no setter.
         */
        public Builder(int indiceAdquirente,
                       @NonNull ModoCriptografia modoCriptografia,
                       int indiceChave) {
            this.indiceAdquirente = indiceAdquirente;
            this.modoCriptografia = modoCriptografia;
            this.indiceChave = indiceChave;
        }

        public Builder informaTipoTransacao(byte tipoTransacao) {
            this.tipoTransacao = tipoTransacao;
            return this;
        }

        public Builder informaValorTotal(long valorTotal) {
            this.valorTotal = valorTotal;
            return this;
        }

        public Builder informaValorTroco(long valorTroco) {
            this.valorTroco = valorTroco;
            return this;
        }

        public Builder informaCodigoMoeda(int codigoMoeda) {
            this.codigoMoeda = codigoMoeda;
            return this;
        }

        public Builder informaPanNaListaExcecao(boolean panNaListaExcecao) {
            this.panNaListaExcecao = panNaListaExcecao;
            return this;
        }

        public Builder informaForcaTransacaoOnline(boolean forcaTransacaoOnline) {
            this.forcaTransacaoOnline = forcaTransacaoOnline;
            return this;
        }

        public Builder informaPermiteBypass(boolean permiteBypass) {
            this.permiteBypass = permiteBypass;
            return this;
        }

        /**
         * There is no null check, so passing null clears a key that was informed earlier.
         */
        public Builder informaWorkingKey(byte[] workingKey) {
            this.workingKey = workingKey;
            return this;
        }

        public Builder informaMensagemPin(@NonNull String mensagemPin) {
            this.mensagemPin = mensagemPin;
            return this;
        }

        /**
         * Stores the holder by reference, so its informa methods can be called before or after
         * this call and both are seen by the built request.
         */
        public Builder informaParametrosTerminalRiskManagement(@NonNull ParametrosTerminalRiskManagement parametrosTerminalRiskManagement) {
            this.parametrosTerminalRiskManagement = parametrosTerminalRiskManagement;
            return this;
        }

        public Builder informaDadosEMV(@NonNull byte[] dadosEMV) {
            this.dadosEMV = dadosEMV;
            return this;
        }

        public Builder informaListaTagsEMV(@NonNull byte[] listaTagsEMV) {
            this.listaTagsEMV = listaTagsEMV;
            return this;
        }

        /**
         * If this is never called, the timeout stays 0.
         */
        public Builder informaTimeoutInatividade(int timeoutInatividade) {
            this.timeoutInatividade = timeoutInatividade;
            return this;
        }

        /**
         * Every call builds a new request from the builder's current values. One builder can
         * therefore produce several requests that share the same arrays.
         */
        public EntradaComandoGoOnChip build() {
            return new EntradaComandoGoOnChip(this);
        }
    }

    public interface GoOnChipCallback {
        void comandoGoOnChipEncerrado(SaidaComandoGoOnChip saida);
    }
}
