/*
 * Holds a PIN capture request that is fixed at construction: encryption mode, key index, optional
 * working key, PAN and PIN message. The result is returned through GetPinCallback as a
 * SaidaComandoGetPin.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.entradas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.ModoCriptografia;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoGetPin;

public class EntradaComandoGetPin {

    private ModoCriptografia modoCriptografia;
    private int indiceChave;
    private byte[] workingKey;
    private String pan;
    private String mensagemPin;

    /**
     * All values are set once here, and there are no setters afterwards. Only the working key may
     * be null, and that array is kept by reference rather than copied.
     */
    public EntradaComandoGetPin(
            @NonNull ModoCriptografia modoCriptografia,
            int indiceChave,
            @Nullable byte[] workingKey,
            @NonNull String pan,
            @NonNull String mensagemPin) {
        this.modoCriptografia = modoCriptografia;
        this.indiceChave = indiceChave;
        this.workingKey = workingKey;
        this.pan = pan;
        this.mensagemPin = mensagemPin;
    }

    public @NonNull
    ModoCriptografia obtemModoCriptografia() {
        return modoCriptografia;
    }

    public int obtemIndiceChave() {
        return indiceChave;
    }

    public @Nullable
    byte[] obtemWorkingKey() {
        return workingKey;
    }

    public @NonNull
    String obtemPan() {
        return pan;
    }

    public @NonNull
    String obtemMensagemPin() {
        return mensagemPin;
    }

    public interface GetPinCallback {
        void comandoGetPinEncerrado(SaidaComandoGetPin saida);
    }
}
