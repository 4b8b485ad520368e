/*
 * Holds one AID table entry as plain values. A caller fills a TabelaAID.Builder through chained
 * informa* calls, then build() hands the builder to the private constructor, which copies each
 * builder field into the new record; the obtem* getters return those values unchanged. Nothing is
 * checked, converted or deep-copied, so strings and byte arrays pass through by reference and are
 * shared among the caller, the builder and every record built from it. The builder may be reused:
 * each build() takes the builder's values as they are at that moment.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.definicoes;

/**
 * Immutable record of one AID table entry (the terminal's parameters for one EMV application),
 * created only through Builder; there are no setters after build. padraoTecnologico tells the
 * contact EMV entries from the contactless ones, and only the latter use the contactless limits.
 */
public class TabelaAID {
    /**
     * Plain ints stored exactly as given, with no range enforced; a 0 here may be either an
     * explicit 0 or a value the builder was never told.
     */
    private int identificadorRedeCredenciadora;
    private int indiceRegistroTabela;
    /**
     * Stored and handed back as the same array object; no length is kept or checked, so an AID of
     * any length, or a null one, passes through.
     */
    private byte[] applicationIdentifier;
    private int tipoAplicacao;
    private String rotuloAplicacao;
    /**
     * Kept as a raw int: no constant or check in this class fixes which values mean contact or
     * contactless, so producer and consumer have to agree on the codes.
     */
    private int padraoTecnologico;
    private byte[] applicationVersionNumber;
    private int terminalCountryCode;
    private int transactionCurrencyCode;
    /**
     * Number of decimal places of the transaction currency, stored without checking: with an
     * exponent of 2, an amount of 1050 minor units reads as 10.50.
     */
    private int transactionCurrencyExponent;
    private String merchantIdentifier;
    private int merchantCategoryCode;
    private String terminalIdentification;
    private byte[] terminalCapabilities;
    private byte[] additionalTerminalCapabilities;
    private int terminalType;
    /**
     * The three terminal action code arrays are independent fields; nothing requires them to be
     * present together or to have the same length.
     */
    private byte[] terminalActionCodeDefault;
    private byte[] terminalActionCodeDenial;
    private byte[] terminalActionCodeOnline;
    /**
     * The limit is held as raw bytes in whatever encoding the caller chose; the class never reads
     * it as a number, so no sign, overflow or byte-order handling happens here.
     */
    private byte[] terminalFloorLimit;
    private byte[] defaultTDOL;
    private byte[] defaultDDOL;
    /**
     * Nothing ties these three limits to padraoTecnologico: a contact entry can still carry them
     * and a contactless one can lack them, since nothing on the way from the setters to the record
     * checks either case.
     */
    private byte[] contactlessTransactionLimit;
    private byte[] contactlessFloorLimit;
    private byte[] contactlessCvmLimit;

    /**
     * Being private, this is reached only through build(). It assigns the fields one by one, so a
     * field added to the Builder but not copied here stays at its default in every record.
     */
    private TabelaAID(Builder builder) {
        this.identificadorRedeCredenciadora =
                builder.identificadorRedeCredenciadora;
        this.indiceRegistroTabela =
                builder.indiceRegistroTabela;
        this.applicationIdentifier =
                builder.applicationIdentifier;
        this.tipoAplicacao =
                builder.tipoAplicacao;
        this.rotuloAplicacao =
                builder.rotuloAplicacao;
        this.padraoTecnologico =
                builder.padraoTecnologico;
        this.applicationVersionNumber =
                builder.applicationVersionNumber;
        this.terminalCountryCode =
                builder.terminalCountryCode;
        this.transactionCurrencyCode =
                builder.transactionCurrencyCode;
        this.transactionCurrencyExponent =
                builder.transactionCurrencyExponent;
        this.merchantIdentifier =
                builder.merchantIdentifier;
        this.merchantCategoryCode =
                builder.merchantCategoryCode;
        this.terminalIdentification =
                builder.terminalIdentification;
        this.terminalCapabilities =
                builder.terminalCapabilities;
        this.additionalTerminalCapabilities =
                builder.additionalTerminalCapabilities;
        this.terminalType =
                builder.terminalType;
        this.terminalActionCodeDefault =
                builder.terminalActionCodeDefault;
        this.terminalActionCodeDenial =
                builder.terminalActionCodeDenial;
        this.terminalActionCodeOnline =
                builder.terminalActionCodeOnline;
        this.terminalFloorLimit =
                builder.terminalFloorLimit;
        this.defaultTDOL =
                builder.defaultTDOL;
        this.defaultDDOL =
                builder.defaultDDOL;
        this.contactlessTransactionLimit =
                builder.contactlessTransactionLimit;
        this.contactlessFloorLimit =
                builder.contactlessFloorLimit;
        this.contactlessCvmLimit =
                builder.contactlessCvmLimit;
    }

    public int obtemIdentificadorRedeCredenciadora() {
        return identificadorRedeCredenciadora;
    }

    public int obtemIndiceRegistroTabela() {
        return indiceRegistroTabela;
    }

    /**
     * Returns the stored array itself: changing its bytes changes this record, the builder it came
     * from and every other record built from that builder.
     */
    public byte[] obtemApplicationIdentifier() {
        return applicationIdentifier;
    }

    public int obtemTipoAplicacao() {
        return tipoAplicacao;
    }

    public String obtemRotuloAplicacao() {
        return rotuloAplicacao;
    }

    /**
     * Returns the raw code exactly as it was given to the builder, or 0 when
     * informaPadraoTecnologico was never called.
     */
    public int obtemPadraoTecnologico() {
        return padraoTecnologico;
    }

    public byte[] obtemApplicationVersionNumber() {
        return applicationVersionNumber;
    }

    public int obtemTerminalCountryCode() {
        return terminalCountryCode;
    }

    public int obtemTransactionCurrencyCode() {
        return transactionCurrencyCode;
    }

    public int obtemTransactionCurrencyExponent() {
        return transactionCurrencyExponent;
    }

    public String obtemMerchantIdentifier() {
        return merchantIdentifier;
    }

    public int obtemMerchantCategoryCode() {
        return merchantCategoryCode;
    }

    public String obtemTerminalIdentification() {
        return terminalIdentification;
    }

    public byte[] obtemTerminalCapabilities() {
        return terminalCapabilities;
    }

    public byte[] obtemAdditionalTerminalCapabilities() {
        return additionalTerminalCapabilities;
    }

    public int obtemTerminalType() {
        return terminalType;
    }

    public byte[] obtemTerminalActionCodeDefault() {
        return terminalActionCodeDefault;
    }

    public byte[] obtemTerminalActionCodeDenial() {
        return terminalActionCodeDenial;
    }

    public byte[] obtemTerminalActionCodeOnline() {
        return terminalActionCodeOnline;
    }

    /**
     * Same array object that was given to informaTerminalFloorLimit, or null if that setter was
     * never called.
     */
    public byte[] obtemTerminalFloorLimit() {
        return terminalFloorLimit;
    }

    public byte[] obtemDefaultTDOL() {
        return defaultTDOL;
    }

    public byte[] obtemDefaultDDOL() {
        return defaultDDOL;
    }

    public byte[] obtemContactlessTransactionLimit() {
        return contactlessTransactionLimit;
    }

    public byte[] obtemContactlessFloorLimit() {
        return contactlessFloorLimit;
    }

    /**
     * Last getter in the record; like the other contactless limits it is null when the builder was
     * never given a value.
     */
    public byte[] obtemContactlessCvmLimit() {
        return contactlessCvmLimit;
    }

    /**
     * Fields that are never set stay at their defaults: 0 for the ints and null for the arrays
     * and strings. build() performs no checks.
     */
    public static class Builder {
        private int identificadorRedeCredenciadora;
        private int indiceRegistroTabela;
        private byte[] applicationIdentifier;
        private int tipoAplicacao;
        private String rotuloAplicacao;
        private int padraoTecnologico;
        private byte[] applicationVersionNumber;
        private int terminalCountryCode;
        private int transactionCurrencyCode;
        private int transactionCurrencyExponent;
        private String merchantIdentifier;
        private int merchantCategoryCode;
        private String terminalIdentification;
        private byte[] terminalCapabilities;
        private byte[] additionalTerminalCapabilities;
        private int terminalType;
        private byte[] terminalActionCodeDefault;
        private byte[] terminalActionCodeDenial;
        private byte[] terminalActionCodeOnline;
        private byte[] terminalFloorLimit;
        private byte[] defaultTDOL;
        private byte[] defaultDDOL;
        private byte[] contactlessTransactionLimit;
        private byte[] contactlessFloorLimit;
        private byte[] contactlessCvmLimit;

        /**
         * Each informa* setter overwrites its field and returns this same Builder, so calls chain,
         * and calling a setter twice keeps only the last value.
         */
        public Builder informaIdentificadorRedeCredenciadora(int identificadorRedeCredenciadora) {
            this.identificadorRedeCredenciadora = identificadorRedeCredenciadora;
            return this;
        }

        public Builder informaIndiceRegistroTabela(int indiceRegistroTabela) {
            this.indiceRegistroTabela = indiceRegistroTabela;
            return this;
        }

        /**
         * The array is kept by reference: if a caller refills one buffer for several entries,
         * every record built before the refill sees the new bytes.
         */
        public Builder informaApplicationIdentifier(byte[] applicationIdentifier) {
            this.applicationIdentifier = applicationIdentifier;
            return this;
        }

        public Builder informaTipoAplicacao(int tipoAplicacao) {
            this.tipoAplicacao = tipoAplicacao;
            return this;
        }

        public Builder informaRotuloAplicacao(String rotuloAplicacao) {
            this.rotuloAplicacao = rotuloAplicacao;
            return this;
        }

        /**
         * Setting the code neither resets nor demands the contactless limits; those are set only
         * through their own setters further down.
         */
        public Builder informaPadraoTecnologico(int padraoTecnologico) {
            this.padraoTecnologico = padraoTecnologico;
            return this;
        }

        public Builder informaApplicationVersionNumber(byte[] applicationVersionNumber) {
            this.applicationVersionNumber = applicationVersionNumber;
            return this;
        }

        public Builder informaTerminalCountryCode(int terminalCountryCode) {
            this.terminalCountryCode = terminalCountryCode;
            return this;
        }

        public Builder informaTransactionCurrencyCode(int transactionCurrencyCode) {
            this.transactionCurrencyCode = transactionCurrencyCode;
            return this;
        }

        public Builder informaTransactionCurrencyExponent(int transactionCurrencyExponent) {
            this.transactionCurrencyExponent = transactionCurrencyExponent;
            return this;
        }

        public Builder informaMerchantIdentifier(String merchantIdentifier) {
            this.merchantIdentifier = merchantIdentifier;
            return this;
        }

        public Builder informaMerchantCategoryCode(int merchantCategoryCode) {
            this.merchantCategoryCode = merchantCategoryCode;
            return this;
        }

        public Builder informaTerminalIdentification(String terminalIdentification) {
            this.terminalIdentification = terminalIdentification;
            return this;
        }

        public Builder informaTerminalCapabilities(byte[] terminalCapabilities) {
            this.terminalCapabilities = terminalCapabilities;
            return this;
        }

        public Builder informaAdditionalTerminalCapabilities(byte[] additionalTerminalCapabilities) {
            this.additionalTerminalCapabilities = additionalTerminalCapabilities;
            return this;
        }

        public Builder informaTerminalType(int terminalType) {
            this.terminalType = terminalType;
            return this;
        }

        public Builder informaTerminalActionCodeDefault(byte[] terminalActionCodeDefault) {
            this.terminalActionCodeDefault = terminalActionCodeDefault;
            return this;
        }

        public Builder informaTerminalActionCodeDenial(byte[] terminalActionCodeDenial) {
            this.terminalActionCodeDenial = terminalActionCodeDenial;
            return this;
        }

        public Builder informaTerminalActionCodeOnline(byte[] terminalActionCodeOnline) {
            this.terminalActionCodeOnline = terminalActionCodeOnline;
            return this;
        }

        public Builder informaTerminalFloorLimit(byte[] terminalFloorLimit) {
            this.terminalFloorLimit = terminalFloorLimit;
            return this;
        }

        public Builder informaDefaultTDOL(byte[] defaultTDOL) {
            this.defaultTDOL = defaultTDOL;
            return this;
        }

        public Builder informaDefaultDDOL(byte[] defaultDDOL) {
            this.defaultDDOL = defaultDDOL;
            return this;
        }

        public Builder informaContactlessTransactionLimit(byte[] contactlessTransactionLimit) {
            this.contactlessTransactionLimit = contactlessTransactionLimit;
            return this;
        }

        public Builder informaContactlessFloorLimit(byte[] contactlessFloorLimit) {
            this.contactlessFloorLimit = contactlessFloorLimit;
            return this;
        }

        /**
         * The last setter of the chain; as with every other field, passing null is accepted and
         * stays null in the record.
         */
        public Builder informaContactlessCvmLimit(byte[] contactlessCvmLimit) {
            this.contactlessCvmLimit = contactlessCvmLimit;
            return this;
        }

        /**
         * Each call returns a new record. It copies field references, not array contents: after
         * one build, calling informaTerminalType with another value and building again gives two
         * records with different terminal types that still share the same AID array.
         */
        public TabelaAID build() {
            return new TabelaAID(this);
        }
    }
}
