/*
 * Carries one CAPK table entry from a caller to its consumer: chained informa* calls on
 * TabelaCAPK.Builder set the fields, build() passes the builder to the private constructor, which
 * copies them into a new record, and the obtem* getters return them as given. Nothing is validated
 * or deep-copied, so the byte arrays are shared by reference among the caller, the builder and
 * every record built from it, and any int that was never set reads as 0.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.definicoes;

/**
 * Immutable record of one certification authority public key (CAPK) table entry, created only
 * through Builder; there are no setters after build.
 */
public class TabelaCAPK {

    private int identificadorRedeCredenciadora;
    private int indiceRegistroTabela;
    /**
     * The identifier, index, exponent, modulus and checksum are held as raw bytes with no length
     * check; even the key index is an array, so its length is whatever the caller passed.
     */
    private byte[] registeredApplicationProviderIdentifier;
    private byte[] certificationAuthorityPublicKeyIndex;
    private byte[] certificationAuthorityPublicKeyExponent;
    private byte[] certificationAuthorityPublicKeyModulus;
    /**
     * This class never computes the checksum or checks it against the modulus and exponent; it
     * only stores what the builder was given.
     */
    private byte[] certificationAuthorityPublicKeyCheckSum;

    /**
     * Being private, this is reached only through build(). It copies the seven fields one by one,
     * so a field added to the Builder must also be assigned here or it stays at its default.
     */
    private TabelaCAPK(Builder builder) {
        this.identificadorRedeCredenciadora =
                builder.identificadorRedeCredenciadora;
        this.indiceRegistroTabela =
                builder.indiceRegistroTabela;
        this.registeredApplicationProviderIdentifier =
                builder.registeredApplicationProviderIdentifier;
        this.certificationAuthorityPublicKeyIndex =
                builder.certificationAuthorityPublicKeyIndex;
        this.certificationAuthorityPublicKeyExponent =
                builder.certificationAuthorityPublicKeyExponent;
        this.certificationAuthorityPublicKeyModulus =
                builder.certificationAuthorityPublicKeyModulus;
        this.certificationAuthorityPublicKeyCheckSum =
                builder.certificationAuthorityPublicKeyCheckSum;
    }

    public int obtemIdentificadorRedeCredenciadora() {
        return identificadorRedeCredenciadora;
    }

    public int obtemIndiceRegistroTabela() {
        return indiceRegistroTabela;
    }

    public byte[] obtemRegisteredApplicationProviderIdentifier() {
        return registeredApplicationProviderIdentifier;
    }

    public byte[] obtemCertificationAuthorityPublicKeyIndex() {
        return certificationAuthorityPublicKeyIndex;
    }

    public byte[] obtemCertificationAuthorityPublicKeyExponent() {
        return certificationAuthorityPublicKeyExponent;
    }

    /**
     * Returns the stored array itself: changing its bytes also changes the builder's copy and
     * every record built from it.
     */
    public byte[] obtemCertificationAuthorityPublicKeyModulus() {
        return certificationAuthorityPublicKeyModulus;
    }

    /**
     * Null when the key was given without its checksum.
     */
    public byte[] obtemCertificationAuthorityPublicKeyCheckSum() {
        return certificationAuthorityPublicKeyCheckSum;
    }

    public static class Builder {
        private int identificadorRedeCredenciadora;
        private int indiceRegistroTabela;
        private byte[] registeredApplicationProviderIdentifier;
        private byte[] certificationAuthorityPublicKeyIndex;
        private byte[] certificationAuthorityPublicKeyExponent;
        private byte[] certificationAuthorityPublicKeyModulus;
        private byte[] certificationAuthorityPublicKeyCheckSum;

        /**
         * Each setter overwrites its field and returns this same Builder, so calls chain and only
         * the last value given to a setter is kept.
         */
        public Builder informaIdentificadorRedeCredenciadora(int identificadorRedeCredenciadora) {
            this.identificadorRedeCredenciadora = identificadorRedeCredenciadora;
            return this;
        }

        public Builder informaIndiceRegistroTabela(int indiceRegistroTabela) {
            this.indiceRegistroTabela = indiceRegistroTabela;
            return this;
        }

        public Builder informaRegisteredApplicationProviderIdentifier(byte[] registeredApplicationProviderIdentifier) {
            this.registeredApplicationProviderIdentifier = registeredApplicationProviderIdentifier;
            return this;
        }

        public Builder informaCertificationAuthorityPublicKeyIndex(byte[] certificationAuthorityPublicKeyIndex) {
            this.certificationAuthorityPublicKeyIndex = certificationAuthorityPublicKeyIndex;
            return this;
        }

        public Builder informaCertificationAuthorityPublicKeyExponent(byte[] certificationAuthorityPublicKeyExponent) {
            this.certificationAuthorityPublicKeyExponent = certificationAuthorityPublicKeyExponent;
            return this;
        }

        public Builder informaCertificationAuthorityPublicKeyModulus(byte[] certificationAuthorityPublicKeyModulus) {
            this.certificationAuthorityPublicKeyModulus = certificationAuthorityPublicKeyModulus;
            return this;
        }

        public Builder informaCertificationAuthorityPublicKeyCheckSum(byte[] certificationAuthorityPublicKeyCheckSum) {
            this.certificationAuthorityPublicKeyCheckSum = certificationAuthorityPublicKeyCheckSum;
            return this;
        }

        /**
         * Each call makes a new record from the builder's current values, so one builder can
         * produce several entries in turn.
         */
        public TabelaCAPK build() {
            return new TabelaCAPK(this);
        }
    }
}
