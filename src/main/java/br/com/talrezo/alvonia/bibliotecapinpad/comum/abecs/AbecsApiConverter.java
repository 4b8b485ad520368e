/*
 * Converts between the pinpad library's ABECS representations and the API types. Two-character
 * card-type codes and one-character EMV decision digits become enums, and dates are parsed from
 * text. Terminal risk management parameters are packed into one fixed-width string through
 * bytesToEightChars and twoDigits, which both rely on lastChars to zero-fill or cut each field.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs;

import androidx.annotation.Nullable;

import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoGoOnChip;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoGetCard;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoGoOnChip;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Módulo auxiliar para encapsular a conversão de representações entre {@code AbecsLib} e a API.
 */
public final class AbecsApiConverter {
    private static String logTag = "AbecsLibToAPI";

    /**
     * Encapsula o mapeamento de um tipo de cartão lido, representado como string, para um enumerado
     * {@code TipoCartaoLido}.
     *  @param tipoCartao código do tipo de cartão lido.
     */
    public static SaidaComandoGetCard.TipoCartaoLido toTipoCartaoLido(String tipoCartao) {
        // Only the four listed codes are accepted. Any other code throws IllegalArgumentException,
        // and a null code throws NullPointerException from the string switch.
        switch (tipoCartao) {
            case "00":
                return SaidaComandoGetCard.TipoCartaoLido.MAGNETICO;
            case "03":
                return SaidaComandoGetCard.TipoCartaoLido.EMV_COM_CONTATO;
            case "05":
                return SaidaComandoGetCard.TipoCartaoLido.TARJA_SEM_CONTATO;
            case "06":
                return SaidaComandoGetCard.TipoCartaoLido.EMV_SEM_CONTATO;
            default:
                throw new IllegalArgumentException("O tipo de cartao informado nao e suportado!");
        }
    }

    public static Date parseDate(String date, String format) {
        Date resultDate = null;
        DateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        try {
            // Text that cannot be parsed prints the stack trace and leaves the result null, so
            // callers must check for null. The pattern is read with the device's default locale.
            resultDate = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return resultDate;
    }

    private static String lastChars(String s, int numChars) {
        // A string no longer than numChars is returned whole with its spaces turned into zeros. A
        // longer string keeps only its last numChars characters, with no replacement. For example,
        // lastChars("   12345", 8) gives "00012345" and lastChars("1234567890", 8) gives
        // "34567890".
        if (numChars >= s.length()) {
            return s.replace(' ', '0');
        }

        return s.substring(s.length() - numChars);
    }

    private static String bytesToEightChars(@Nullable byte[] valor) {
        // A missing value becomes eight '0' bytes, so the field reads "00000000".
        if (valor == null) {
            valor = new byte[8];
            Arrays.fill(valor, (byte) '0');
        }
        // Right-aligns the bytes, as text, to width 8. lastChars then zero-fills the padding or
        // keeps only the last eight characters.
        return lastChars(String.format("%8s", new String(valor)), 8);
    }

    private static String twoDigits(int valor) {
        // Locale.US keeps the digits ASCII. Values above 99 keep only their last two digits, so
        // 123 gives "23", while 5 gives "05".
        return lastChars(String.format(java.util.Locale.US, "%02d", valor), 2);
    }

    public static String toTerminalRiskString(EntradaComandoGoOnChip.ParametrosTerminalRiskManagement params){
        StringBuilder terminalRiskStringBuffer = new StringBuilder();
        // The field order is floor limit, target percentage, threshold, then max target
        // percentage, which gives 20 characters when each value fits. A floor of "5000" and a
        // target of 20 start the string as "0000500020".
        terminalRiskStringBuffer
                .append(bytesToEightChars(params.obtemTerminalFloorLimit()))
                .append(twoDigits(params.obtemTargetPercentage()))
                .append(bytesToEightChars(params.obtemThresholdValue()))
                .append(twoDigits(params.obtemMaxTargetPercentage()));

        return terminalRiskStringBuffer.toString();
    }

    /**
     * Mapeia o caractere de decisão para um enumerado {@code ResultadoProcessamentoEMV}.
     *
     * @param resultadoProcessamento caractere de decisão do processamento EMV.
     */
    public static SaidaComandoGoOnChip.ResultadoProcessamentoEMV
    toResultadoProcessamentoEMV(
            char resultadoProcessamento) {
        // Any character other than '0', '1' or '2' throws IllegalArgumentException.
        switch (resultadoProcessamento) {
            case '0':
                return SaidaComandoGoOnChip.ResultadoProcessamentoEMV.
                        TRANSACAO_APROVADA_OFFLINE;
            case '1':
                return SaidaComandoGoOnChip.ResultadoProcessamentoEMV.
                        TRANSACAO_NEGADA_OFFLINE;
            case '2':
                return SaidaComandoGoOnChip.ResultadoProcessamentoEMV.
                        TRANSACAO_REQUER_APROVACAO_ONLINE;
            default:
                throw new IllegalArgumentException("Valor inesperado de decisão!");
        }
    }
}
