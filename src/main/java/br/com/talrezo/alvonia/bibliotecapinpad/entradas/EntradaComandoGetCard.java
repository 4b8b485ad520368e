/*
 * Describes a card-capture request. It carries amounts, a currency code, the transaction date and
 * time, application types, AID records, EMV data and tags, a timeout, a message and a timestamp.
 * Only the Builder creates instances. Its constructor demands the transaction date, and every
 * other value is optional, defaulting to 0, false or null. build passes the builder to the private
 * constructor, which copies each field, and the object then exposes getters only.
 * ListaRegistrosAID gathers acquirer and record index pairs to be set on the builder. The result
 * returns through GetCardCallback as a SaidaComandoGetCard.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.entradas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoGetCard;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EntradaComandoGetCard {

    private int indiceAdquirente;
    private byte tipoTransacao;
    private List<Integer> tipoAplicacao;
    private ListaRegistrosAID listaRegistrosAID;
    private long valorTotal;
    private long valorSaque;
    private int codigoMoeda;
    private Date dataHoraTransacao;
    private boolean permiteCtls;
    private byte[] dadosEMV;
    private byte[] listaTagsEMV;
    private int timeoutOperacao;
    private String mensagemCapturaCartao;
    private String timestamp;

    /**
     * Lists, arrays, the Date and the ListaRegistrosAID are kept by reference, so changes the
     * caller makes to them after build are seen by this object.
     */
    private EntradaComandoGetCard(Builder builder) {
        this.tipoTransacao = builder.tipoTransacao;
        this.indiceAdquirente = builder.indiceAdquirente;
        this.tipoAplicacao = builder.tipoAplicacao;
        this.listaRegistrosAID = builder.listaRegistrosAID;
        this.valorTotal = builder.valorTotal;
        this.valorSaque = builder.valorSaque;
        this.codigoMoeda = builder.codigoMoeda;
        this.dataHoraTransacao = builder.dataHoraTransacao;
        this.permiteCtls = builder.permiteCtls;
        this.dadosEMV = builder.dadosEMV;
        this.listaTagsEMV = builder.listaTagsEMV;
        this.timeoutOperacao = builder.timeoutOperacao;
        this.mensagemCapturaCartao = builder.mensagemCapturaCartao;
        this.timestamp = builder.timestamp;
    }

    public int obtemIndiceAdquirente() {
        return indiceAdquirente;
    }

    public @Nullable
    List<Integer> obtemTipoAplicacao() {
        return tipoAplicacao;
    }

    public @Nullable
    ListaRegistrosAID obtemListaRegistrosAID() {
        return listaRegistrosAID;
    }

    /**
     * Amounts are plain longs with no unit or sign check here. An amount that was never informed
     * reads 0.
     */
    public long obtemValorTotal() {
        return valorTotal;
    }

    public long obtemValorSaque() {
        return valorSaque;
    }

    /**
     * Returns the Date given to the Builder constructor, which is the only required value. It is
     * the same mutable object, so calling setTime on it changes the request.
     */
    public @NonNull
    Date obtemDataHoraTransacao() {
        return dataHoraTransacao;
    }

    public boolean permiteCtls() {
        return permiteCtls;
    }

    public @Nullable
    byte[] obtemDadosEMV() {
        return dadosEMV;
    }

    public @Nullable
    byte[] obtemListaTagsEMV() {
        return listaTagsEMV;
    }

    public int obtemTimeoutOperacao() {
        return timeoutOperacao;
    }

    public @Nullable
    String obtemMensagemCapturaCartao() {
        return mensagemCapturaCartao;
    }

    public @Nullable
    String obtemTimestamp() {
        return timestamp;
    }

    /**
     * Defaults to 0 when informaTipoTransacao was not called.
     */
    public byte obtemTipoTransacao() { return tipoTransacao; }

    public int obtemCodigoMoeda() { return codigoMoeda; }

    /**
     * Keeps three parallel lists that grow together, so position i in each list refers to the same
     * entry. Duplicate pairs are not filtered.
     */
    public static class ListaRegistrosAID {

        private List<Integer> indicesAdquirente = new ArrayList<>();
        private List<Integer> indicesRegistro = new ArrayList<>();
        private List<String> entradasRegistro = new ArrayList<>();

        public ListaRegistrosAID adicionaEntrada(int indiceAdquirente, int indiceRegistro) {
            this.indicesAdquirente.add(indiceAdquirente);
            this.indicesRegistro.add(indiceRegistro);
            // Each pair is also stored as a string of two zero-padded decimal fields, so (3, 7)
            // gives "0307". A value of 100 or more is not cut, so (123, 4) gives "12304".
            this.entradasRegistro.add(String.format("%02d%02d", indiceAdquirente, indiceRegistro));
            return this;
        }

        /**
         * Returns the live internal list. Adding to it bypasses adicionaEntrada and leaves the
         * parallel lists out of step.
         */
        public List<Integer> getListaIndiceAdquirente() {
            return this.indicesAdquirente;
        }

        public List<Integer> getListaIndiceRegistro() {
            return this.indicesRegistro;
        }
    }

    public static class Builder {
        private byte tipoTransacao;
        private int indiceAdquirente;
        private List<Integer> tipoAplicacao;
        private ListaRegistrosAID listaRegistrosAID;
        private long valorTotal;
        private long valorSaque;
        private int codigoMoeda;
        private Date dataHoraTransacao;
        private boolean permiteCtls;
        private byte[] dadosEMV;
        private byte[] listaTagsEMV;
        private int timeoutOperacao;
        private String mensagemCapturaCartao;
        public String timestamp;

        /**
         * The date is the only mandatory argument. Amounts, currency code, flags and the rest stay
         * 0, false or null when not informed.
         */
        public Builder(@NonNull Date dataHoraTransacao) {
            this.dataHoraTransacao = dataHoraTransacao;
        }

        public Builder informaTipoTransacao(byte tipoTransacao) {
            this.tipoTransacao = tipoTransacao;
            return this;
        }

        public Builder informaIndiceAdquirente(int indiceAdquirente) {
            this.indiceAdquirente = indiceAdquirente;
            return this;
        }

        public Builder informaTipoAplicacao(@NonNull List<Integer> tipoAplicacao) {
            this.tipoAplicacao = tipoAplicacao;
            return this;
        }

        public Builder informaListaRegistrosAID(@NonNull ListaRegistrosAID listaRegistrosAID) {
            this.listaRegistrosAID = listaRegistrosAID;
            return this;
        }

        public Builder informaValorTotal(long valorTotal) {
            this.valorTotal = valorTotal;
            return this;
        }

        public Builder informaValorSaque(long valorSaque) {
            this.valorSaque = valorSaque;
            return this;
        }

        public Builder informaCodigoMoeda(int codigoMoeda) {
            this.codigoMoeda = codigoMoeda;
            return this;
        }

        public Builder informaPermiteCtls(boolean permiteCtls) {
            this.permiteCtls = permiteCtls;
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

        public Builder informaTimeoutOperacao(int timeoutOperacao) {
            this.timeoutOperacao = timeoutOperacao;
            return this;
        }

        public Builder informaMensagemCapturaCartao(@NonNull String mensagemCapturaCartao) {
            this.mensagemCapturaCartao = mensagemCapturaCartao;
            return this;
        }

        public Builder informaTimestamp(@NonNull String timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * Each call creates a new request that shares the builder's lists and arrays.
         */
        public EntradaComandoGetCard build() {
            return new EntradaComandoGetCard(this);
        }
    }

    public interface GetCardCallback {
        void comandoGetCardEncerrado(SaidaComandoGetCard saida);
    }
}
