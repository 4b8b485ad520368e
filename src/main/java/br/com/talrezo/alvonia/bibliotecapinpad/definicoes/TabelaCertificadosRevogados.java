/*
 * Holds one entry of a revoked-certificate table: a network identifier, a record index and three
 * byte arrays. Instances are created only through the nested Builder, whose build passes itself to
 * the private constructor, which copies every builder field into the new object. There are no
 * setters, so the int values are fixed after build. The byte arrays are kept by reference, so any
 * later change a caller makes to them shows through the getters.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.definicoes;

public class TabelaCertificadosRevogados {

    private int identificadorRedeCredenciadora;
    private int indiceRegistroTabela;
    private byte[] registeredApplicationProviderIdentifier;
    private byte[] certificationAuthorityPublicKeyIndex;
    private byte[] certificateSerialNumber;

    /**
     * Copies the builder's current values. Ints that were never set stay 0, and arrays that were
     * never set stay null, because nothing here checks them.
     */
    private TabelaCertificadosRevogados(Builder builder) {
        this.identificadorRedeCredenciadora =
                builder.identificadorRedeCredenciadora;
        this.indiceRegistroTabela =
                builder.indiceRegistroTabela;
        this.registeredApplicationProviderIdentifier =
                builder.registeredApplicationProviderIdentifier;
        this.certificationAuthorityPublicKeyIndex =
                builder.certificationAuthorityPublicKeyIndex;
        this.certificateSerialNumber =
                builder.certificateSerialNumber;
    }

    public int obtemIdentificadorRedeCredenciadora() {
        return identificadorRedeCredenciadora;
    }

    public int obtemIndiceRegistroTabela() {
        return indiceRegistroTabela;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it alters this entry.
     */
    public byte[] obtemRegisteredApplicationProviderIdentifier() {
        return registeredApplicationProviderIdentifier;
    }

    public byte[] obtemCertificationAuthorityPublicKeyIndex() {
        return certificationAuthorityPublicKeyIndex;
    }

    public byte[] obtemCertificateSerialNumber() {
        return certificateSerialNumber;
    }

    /**
     * Each informa method stores its argument and returns the same builder for chaining. Calling
     * build twice yields two separate entries that share the same arrays.
     */
    public static class Builder {
        private int identificadorRedeCredenciadora;
        private int indiceRegistroTabela;
        private byte[] registeredApplicationProviderIdentifier;
        private byte[] certificationAuthorityPublicKeyIndex;
        private byte[] certificateSerialNumber;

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

        public Builder informaCertificateSerialNumber(byte[] certificateSerialNumber) {
            this.certificateSerialNumber = certificateSerialNumber;
            return this;
        }

        public TabelaCertificadosRevogados build() {
            return new TabelaCertificadosRevogados(this);
        }
    }
}
