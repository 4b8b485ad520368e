/*
 * Carries a direct chip-slot request: which of the ten slots to address and which of four
 * operations to run. Optional command bytes, a PIN block format and a PIN message can be set
 * afterwards. The result comes back through ChipDirectCallback as a SaidaComandoChipDirect.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.entradas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoChipDirect;

public class EntradaComandoChipDirect {

    private IdentificadorSlotCartao identificadorSlotCartao;
    private Operacao operacao;
    private byte[] comandoCartao;
    private FormatoPinBlock formatoPinBlock;
    private String mensagemPin;

    /**
     * Only the slot and the operation are taken here. The command, format and message remain null
     * until their informa methods are called, and no check here links them to the chosen
     * operation.
     */
    public EntradaComandoChipDirect(@NonNull IdentificadorSlotCartao identificadorSlotCartao,
                                    @NonNull Operacao operacao) {
        this.identificadorSlotCartao = identificadorSlotCartao;
        this.operacao = operacao;
    }

    public void informaComandoCartao(@NonNull byte[] comandoCartao) {
        this.comandoCartao = comandoCartao;
    }

    public void informaFormatoPinBlock(@NonNull FormatoPinBlock formatoPinBlock) {
        this.formatoPinBlock = formatoPinBlock;
    }

    public void informaMensagemPin(@NonNull String mensagemPin) {
        this.mensagemPin = mensagemPin;
    }

    public @NonNull
    IdentificadorSlotCartao obtemIdentificadorSlotCartao() {
        return identificadorSlotCartao;
    }

    public @NonNull
    Operacao obtemOperacao() {
        return operacao;
    }

    /**
     * Returns the stored array itself, or null when informaComandoCartao was never called.
     */
    public @Nullable
    byte[] obtemComandoCartao() {
        return comandoCartao;
    }

    public @Nullable
    FormatoPinBlock obtemFormatoPinBlock() {
        return formatoPinBlock;
    }

    public @Nullable
    String obtemMensagemPin() {
        return mensagemPin;
    }

    public enum IdentificadorSlotCartao {
        ICC_ACOPLADOR_PRINCIPAL,
        SAM_SLOT_1,
        SAM_SLOT_2,
        SAM_SLOT_3,
        SAM_SLOT_4,
        SAM_SLOT_5,
        SAM_SLOT_6,
        SAM_SLOT_7,
        SAM_SLOT_8,
        CONTACTLESS,
    }

    public enum Operacao {
        DESLIGAR_CARTAO,
        LIGAR_CARTAO,
        TROCAR_COMANDO,
        VERIFICAR_PIN,
    }

    /**
     * Declared in the order 0, 1, 2, 9, so FORMATO_9 has ordinal 3, not 9.
     */
    public enum FormatoPinBlock {
        FORMATO_0,
        FORMATO_1,
        FORMATO_2,
        FORMATO_9
    }

    public interface ChipDirectCallback {
        void comandoChipDirectEncerrado(SaidaComandoChipDirect saida);
    }
}
