/*
 * Serializes a chip-direct command into text made of a slot digit, an operation digit, then a
 * length field and the command data. For PIN verification the length is fixed at "004", followed
 * by the command left-padded to eight characters, a PIN block format digit and an optional message
 * 32 wide. For other operations the length is the hex length halved, followed by the hex itself.
 * With no command data, only "000" follows.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.formatadores;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoChipDirect;

public final class ChipDirectFormatter {

    public static String formatarComandoChipDirect(EntradaComandoChipDirect entradaComandoChipDirect) {
        final StringBuilder stringBuilder = new StringBuilder();

        final String comandoCartaoHex = Utils.bytesToHex(entradaComandoChipDirect.obtemComandoCartao());

        final EntradaComandoChipDirect.IdentificadorSlotCartao slotCartao =
                entradaComandoChipDirect.obtemIdentificadorSlotCartao();
        Integer codigoSlot = 0;
        // Switching on a null slot throws NullPointerException. Any unmatched value leaves the
        // code at 0, the same code as the main coupler.
        switch (slotCartao) {
            case ICC_ACOPLADOR_PRINCIPAL:
                codigoSlot = 0;
                break;
            case SAM_SLOT_1:
                codigoSlot = 1;
                break;
            case SAM_SLOT_2:
                codigoSlot = 2;
                break;
            case SAM_SLOT_3:
                codigoSlot = 3;
                break;
            case SAM_SLOT_4:
                codigoSlot = 4;
                break;
            case SAM_SLOT_5:
                codigoSlot = 5;
                break;
            case SAM_SLOT_6:
                codigoSlot = 6;
                break;
            case SAM_SLOT_7:
                codigoSlot = 7;
                break;
            case SAM_SLOT_8:
                codigoSlot = 8;
                break;
            case CONTACTLESS:
                codigoSlot = 9;
                break;
            default:
                break;
        }
        // append returns the same builder, so builderComSlot and stringBuilder are one object and
        // appends through either extend the same string.
        final StringBuilder builderComSlot = stringBuilder.append(codigoSlot);

        final EntradaComandoChipDirect.Operacao operacao = entradaComandoChipDirect.obtemOperacao();
        Integer codigoOperacao = 0;
        // As with the slot, an unmatched operation falls back to 0, which is the code of
        // DESLIGAR_CARTAO.
        switch (operacao) {
            case DESLIGAR_CARTAO:
                codigoOperacao = 0;
                break;
            case LIGAR_CARTAO:
                codigoOperacao = 1;
                break;
            case TROCAR_COMANDO:
                codigoOperacao = 2;
                break;
            case VERIFICAR_PIN:
                codigoOperacao = 3;
                break;
            default:
                break;
        }
        builderComSlot.append(codigoOperacao);

        if ((comandoCartaoHex != null) && !comandoCartaoHex.equals("")) {
            if (entradaComandoChipDirect.obtemOperacao() == EntradaComandoChipDirect.Operacao.VERIFICAR_PIN) {
                // Here the length field is always "004", whatever the command length. A hex longer
                // than eight characters is still appended whole.
                stringBuilder.append("004");
                // Completa o comando com zeros à esquerda até 8 caracteres
                stringBuilder.append(String.format("%8s", comandoCartaoHex).replace(' ', '0'));
                final EntradaComandoChipDirect.FormatoPinBlock formatoPinBlock =
                        entradaComandoChipDirect.obtemFormatoPinBlock();
                Integer codigoFormatoPinBlock = 0;
                // A null format skips the switch and sends 0.
                if (formatoPinBlock != null) switch (formatoPinBlock) {
                    case FORMATO_0:
                        codigoFormatoPinBlock = 0;
                        break;
                    case FORMATO_1:
                        codigoFormatoPinBlock = 1;
                        break;
                    case FORMATO_2:
                        codigoFormatoPinBlock = 2;
                        break;
                    case FORMATO_9:
                        codigoFormatoPinBlock = 9;
                        break;
                    default:
                        break;
                }
                stringBuilder.append(codigoFormatoPinBlock);
                if ((entradaComandoChipDirect.obtemMensagemPin() != null) && !entradaComandoChipDirect.obtemMensagemPin().equals("")) {
                    // Right-aligns the message in 32 columns with leading spaces. A longer message
                    // is not cut, and an empty or null one adds nothing.
                    stringBuilder.append(String.format("%32s",
                            entradaComandoChipDirect.obtemMensagemPin()));
                }
            } else {
                // The length is half the hex text, written three digits wide. For example, slot
                // SAM_SLOT_2, TROCAR_COMANDO and an 8-character hex yield "22004" followed by the
                // hex.
                stringBuilder.append(String.format("%03d",
                        comandoCartaoHex.length() / 2));
                stringBuilder.append(comandoCartaoHex);
            }
        } else {
            stringBuilder.append("000");
        }

        return stringBuilder.toString();
    }
}
