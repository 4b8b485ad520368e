/*
 * Loads the EMV tables into the pinpad on a background thread. It sends an init string, then each
 * AID record, each CAPK record and each revoked-certificate record, then makes a closing status
 * call whose code becomes the result. Record lists that are null are skipped entirely. Every
 * record is built by String.format from the helpers that pad text and hex to fixed widths, and a
 * variable field's byte count comes right before it. The caller's callback gets the mapped code on
 * the UI thread.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.commands;

import android.os.AsyncTask;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadDriver;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.formatadores.LengthPrefixFormatter;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.formatadores.ResultCodeMapper;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.TabelaAID;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.TabelaCAPK;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.TabelaCertificadosRevogados;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoTableLoad;
import br.com.talrezo.gpos720.PPLogger;

import java.util.Locale;

/**
 * Table load: PP_TableLoadInit with the acquirer (two digits) and the EMV table version, one
 * PP_TableLoadRec per AID, CAPK and revoked-certificate record, then PP_TableLoadEnd. The first
 * nonzero code ends it.
 * A record is the table's id ("1" AID, "2" CAPK, "3" revoked certificate) and its fields in
 * declaration order at fixed widths: numbers in decimal, zero-filled on the left; texts filled with
 * spaces on the right; byte arrays in upper-case hex, zero-filled on the right (a missing text or
 * array is all filler); the AID, the CAPK exponent and the modulus each follow their byte length.
 */
public final class TableLoadTask extends AsyncTask<Void, Void, Integer> {

    private static final PPLogger log = new PPLogger(TableLoadTask.class.getSimpleName());

    private final PinpadDriver connection;
    private final EntradaComandoTableLoad entrada;
    private final EntradaComandoTableLoad.TableLoadCallback callback;

    public TableLoadTask(PinpadDriver connection, EntradaComandoTableLoad entrada,
                         EntradaComandoTableLoad.TableLoadCallback callback) {
        this.connection = connection;
        this.entrada = entrada;
        this.callback = callback;
    }

    /**
     * Null becomes "", which adjustString turns into all spaces; e.g. ("VISA", 16) gives VISA
     * followed by 12 spaces, and text over the width is cut.
     */
    private static String texto(String campo, int largura) {
        return Utils.adjustString(campo == null ? "" : campo, largura);
    }

    /**
     * Hex of the bytes padded with '0' on the right to largura digits; e.g. {0xA0, 0x00} at width
     * 10 gives "A000000000". Null gives all zeros, and a longer value is written in full, not cut.
     */
    private static String hex(byte[] campo, int largura) {
        StringBuilder hex = new StringBuilder(Utils.bytesToHex(campo));
        while (hex.length() < largura) {
            hex.append('0');
        }
        return hex.toString();
    }

    /**
     * Byte count written before a variable-length field; null counts as 0.
     */
    private static int tamanho(byte[] campo) {
        return campo == null ? 0 : campo.length;
    }

    @Override
    protected final Integer doInBackground(Void... params) {
        int res;
        // The init string is built from the acquirer and the table version; a nonzero code ends
        // the task before any record is sent.
        String init = LengthPrefixFormatter.prefixWithTwoDigitCode(entrada.obtemIdentificadorRedeCredenciadora(),
                entrada.obtemVersaoTabelasEMV());
        if ((res = connection.readData(init)) != 0)
            return res;

        if (entrada.obtemTabelasAID() != null) {
            for (TabelaAID t : entrada.obtemTabelasAID()) {
                // Locale.ROOT keeps the digits ASCII whatever the device locale is. The acquirer,
                // index and AID length take two digits each and the AID 32 hex digits. Country and
                // currency codes take three digits, the exponent one unpadded digit and the
                // category code four. E.g. a 7-byte AID gives "07", then 14 hex digits and 18
                // zeros. A number wider than its width is written in full and shifts every later
                // field.
                String rec = String.format(Locale.ROOT, "1%02d%02d%02d%s%02d%s%02d%s%03d%03d%d%s%04d%s%s%s%02d%s%s%s%s%s%s%s%s%s",
                        t.obtemIdentificadorRedeCredenciadora(), t.obtemIndiceRegistroTabela(),
                        tamanho(t.obtemApplicationIdentifier()), hex(t.obtemApplicationIdentifier(), 32),
                        t.obtemTipoAplicacao(), texto(t.obtemRotuloAplicacao(), 16), t.obtemPadraoTecnologico(),
                        hex(t.obtemApplicationVersionNumber(), 4), t.obtemTerminalCountryCode(),
                        t.obtemTransactionCurrencyCode(), t.obtemTransactionCurrencyExponent(),
                        texto(t.obtemMerchantIdentifier(), 15), t.obtemMerchantCategoryCode(),
                        texto(t.obtemTerminalIdentification(), 8), hex(t.obtemTerminalCapabilities(), 6),
                        hex(t.obtemAdditionalTerminalCapabilities(), 10), t.obtemTerminalType(),
                        hex(t.obtemTerminalActionCodeDefault(), 10), hex(t.obtemTerminalActionCodeDenial(), 10),
                        hex(t.obtemTerminalActionCodeOnline(), 10), hex(t.obtemTerminalFloorLimit(), 8),
                        hex(t.obtemDefaultTDOL(), 40), hex(t.obtemDefaultDDOL(), 40),
                        hex(t.obtemContactlessTransactionLimit(), 8), hex(t.obtemContactlessFloorLimit(), 8),
                        hex(t.obtemContactlessCvmLimit(), 8));
                if ((res = connection.writeData(rec)) != 0)
                    return res;
            }
        }

        if (entrada.obtemTabelasCAPK() != null) {
            for (TabelaCAPK t : entrada.obtemTabelasCAPK()) {
                // RID takes 10 hex digits and the key index 2. Then come the exponent length as
                // one unpadded digit, the exponent in 6, the modulus length in three digits, the
                // modulus in 496 (248 bytes) and the checksum in 40. E.g. a 3-byte exponent is
                // written as "3" followed by 6 hex digits.
                String rec = String.format(Locale.ROOT, "2%02d%02d%s%s%d%s%03d%s%s",
                        t.obtemIdentificadorRedeCredenciadora(), t.obtemIndiceRegistroTabela(),
                        hex(t.obtemRegisteredApplicationProviderIdentifier(), 10),
                        hex(t.obtemCertificationAuthorityPublicKeyIndex(), 2),
                        tamanho(t.obtemCertificationAuthorityPublicKeyExponent()),
                        hex(t.obtemCertificationAuthorityPublicKeyExponent(), 6),
                        tamanho(t.obtemCertificationAuthorityPublicKeyModulus()),
                        hex(t.obtemCertificationAuthorityPublicKeyModulus(), 496),
                        hex(t.obtemCertificationAuthorityPublicKeyCheckSum(), 40));
                if ((res = connection.writeData(rec)) != 0)
                    return res;
            }
        }

        if (entrada.obtemTabelasCertificadosRevogados() != null) {
            for (TabelaCertificadosRevogados t : entrada.obtemTabelasCertificadosRevogados()) {
                // RID takes 10 hex digits, the key index 2 and the serial number 6.
                String rec = String.format(Locale.ROOT, "3%02d%02d%s%s%s",
                        t.obtemIdentificadorRedeCredenciadora(), t.obtemIndiceRegistroTabela(),
                        hex(t.obtemRegisteredApplicationProviderIdentifier(), 10),
                        hex(t.obtemCertificationAuthorityPublicKeyIndex(), 2), hex(t.obtemCertificateSerialNumber(), 6));
                if ((res = connection.writeData(rec)) != 0)
                    return res;
            }
        }

        // Reached only after every record was accepted; this call's code is the task's result.
        res = connection.getStatus();
        log.trace("tableLoad - ret = [{}]", res);
        return res;
    }

    @Override
    protected final void onPostExecute(Integer res) {
        // Runs on the UI thread; a code with no CodigosRetorno constant becomes
        // CODIGO_DESCONHECIDO.
        callback.comandoTableLoadEncerrado(ResultCodeMapper.converte(res));
    }
}
