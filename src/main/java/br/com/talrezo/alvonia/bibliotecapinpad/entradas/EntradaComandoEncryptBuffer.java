/*
 * Carries a request to encrypt a data block on the pinpad. The nested Builder takes the block, the
 * ModoCriptografia and the key index up front. It can then optionally take the CBC flag, a DUKPT
 * variant, a working key and a CBC initialization vector. build hands the builder to the private
 * constructor, which copies each field. The finished object has only getters, and the result comes
 * back through EncryptBufferCallback.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.entradas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.ModoCriptografia;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoEncryptBuffer;

public class EntradaComandoEncryptBuffer {

    private byte[] blocoDados;
    private ModoCriptografia modoCriptografia;
    private boolean modoBlocoCBC = false;
    private VarianteDUKPT varianteDUKPT;
    private int indiceChave;
    private byte[] workingKey;
    private byte[] vetorInicializacaoCBC;

    /**
     * Fields not set on the builder keep their defaults: false for the CBC flag, and null for the
     * variant, the working key and the vector.
     */
    private EntradaComandoEncryptBuffer(@NonNull Builder builder) {
        this.blocoDados = builder.blocoDados;
        this.modoCriptografia = builder.modoCriptografia;
        this.modoBlocoCBC = builder.modoBlocoCBC;
        this.varianteDUKPT = builder.varianteDUKPT;
        this.indiceChave = builder.indiceChave;
        this.workingKey = builder.workingKey;
        this.vetorInicializacaoCBC = builder.vetorInicializacaoCBC;
    }

    public @NonNull
    byte[] obtemBlocoDados() {
        return blocoDados;
    }

    public @NonNull
    ModoCriptografia obtemModoCriptografia() {
        return modoCriptografia;
    }

    /**
     * Returns false unless informaModoBlocoCBC(true) was called on the builder.
     */
    public @Nullable
    boolean modoBlocoCBC() {
        return modoBlocoCBC;
    }

    public @Nullable
    VarianteDUKPT obtemVarianteDUKPT() {
        return varianteDUKPT;
    }

    public int obtemIndiceChave() {
        return indiceChave;
    }

    public @Nullable
    byte[] obtemWorkingKey() {
        return workingKey;
    }

    public @Nullable
    byte[] obtemVetorInicializacaoCBC() {
        return vetorInicializacaoCBC;
    }

    public static class Builder {
        private byte[] blocoDados;
        private ModoCriptografia modoCriptografia;
        private boolean modoBlocoCBC = false;
        private VarianteDUKPT varianteDUKPT;
        private int indiceChave;
        private byte[] workingKey;
        private byte[] vetorInicializacaoCBC;

        /**
         * These three arguments are the only values every request is given. The rest are optional,
         * and this builder does not check them against the mode.
         */
        public Builder(@NonNull byte[] blocoDados, @NonNull ModoCriptografia modoCriptografia,
                       int indiceChave) {
            this.blocoDados = blocoDados;
            this.modoCriptografia = modoCriptografia;
            this.indiceChave = indiceChave;
        }

        public Builder informaModoBlocoCBC(boolean modoBlocoCBC) {
            this.modoBlocoCBC = modoBlocoCBC;
            return this;
        }

        public Builder informaVarianteDUKPT(VarianteDUKPT varianteDUKPT) {
            this.varianteDUKPT = varianteDUKPT;
            return this;
        }

        public Builder informaWorkingKey(byte[] workingKey) {
            this.workingKey = workingKey;
            return this;
        }

        public Builder informaVetorInicializacaoCBC(byte[] vetorInicializacaoCBC) {
            this.vetorInicializacaoCBC = vetorInicializacaoCBC;
            return this;
        }

        public EntradaComandoEncryptBuffer build() {
            return new EntradaComandoEncryptBuffer(this);
        }
    }

    /**
     * The constants are declared out of numeric order: VARIANTE_DAT4 has ordinal 2 and
     * VARIANTE_DAT3 has ordinal 4. Reordering or inserting constants changes any mapping based on
     * ordinal().
     */
    public enum VarianteDUKPT {
        VARIANTE_DAT1,
        VARIANTE_DAT2,
        VARIANTE_DAT4,
        VARIANTE_DAT5,
        VARIANTE_DAT3,
    }

    public interface EncryptBufferCallback {
        void comandoEncryptBufferEncerrado(SaidaComandoEncryptBuffer saida);
    }
}
