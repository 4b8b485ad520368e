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

/**
 * Table load: PP_TableLoadInit with the acquirer (two digits) and the EMV table version, one
 * PP_TableLoadRec per AID, CAPK and revoked-certificate record, then PP_TableLoadEnd. The first
 * nonzero code ends it.
 * A record is its table's fields concatenated in declaration order: ints in decimal, byte arrays
 * in upper-case hex, texts as they are (a missing array or text adds nothing).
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

    private static String registro(Object... campos) {
        StringBuilder registro = new StringBuilder();
        for (Object campo : campos) {
            if (campo instanceof byte[]) {
                registro.append(Utils.bytesToHex((byte[]) campo));
            } else if (campo != null) {
                registro.append(campo);
            }
        }
        return registro.toString();
    }

    @Override
    protected final Integer doInBackground(Void... params) {
        int res;
        String init = LengthPrefixFormatter.prefixWithTwoDigitCode(entrada.obtemIdentificadorRedeCredenciadora(),
                entrada.obtemVersaoTabelasEMV());
        if ((res = connection.readData(init)) != 0)
            return res;

        if (entrada.obtemTabelasAID() != null) {
            for (TabelaAID t : entrada.obtemTabelasAID()) {
                String rec = registro(t.obtemIdentificadorRedeCredenciadora(), t.obtemIndiceRegistroTabela(),
                        t.obtemApplicationIdentifier(), t.obtemTipoAplicacao(), t.obtemRotuloAplicacao(),
                        t.obtemPadraoTecnologico(), t.obtemApplicationVersionNumber(), t.obtemTerminalCountryCode(),
                        t.obtemTransactionCurrencyCode(), t.obtemTransactionCurrencyExponent(),
                        t.obtemMerchantIdentifier(), t.obtemMerchantCategoryCode(), t.obtemTerminalIdentification(),
                        t.obtemTerminalCapabilities(), t.obtemAdditionalTerminalCapabilities(), t.obtemTerminalType(),
                        t.obtemTerminalActionCodeDefault(), t.obtemTerminalActionCodeDenial(),
                        t.obtemTerminalActionCodeOnline(), t.obtemTerminalFloorLimit(), t.obtemDefaultTDOL(),
                        t.obtemDefaultDDOL(), t.obtemContactlessTransactionLimit(), t.obtemContactlessFloorLimit(),
                        t.obtemContactlessCvmLimit());
                if ((res = connection.writeData(rec)) != 0)
                    return res;
            }
        }

        if (entrada.obtemTabelasCAPK() != null) {
            for (TabelaCAPK t : entrada.obtemTabelasCAPK()) {
                String rec = registro(t.obtemIdentificadorRedeCredenciadora(), t.obtemIndiceRegistroTabela(),
                        t.obtemRegisteredApplicationProviderIdentifier(), t.obtemCertificationAuthorityPublicKeyIndex(),
                        t.obtemCertificationAuthorityPublicKeyExponent(), t.obtemCertificationAuthorityPublicKeyModulus(),
                        t.obtemCertificationAuthorityPublicKeyCheckSum());
                if ((res = connection.writeData(rec)) != 0)
                    return res;
            }
        }

        if (entrada.obtemTabelasCertificadosRevogados() != null) {
            for (TabelaCertificadosRevogados t : entrada.obtemTabelasCertificadosRevogados()) {
                String rec = registro(t.obtemIdentificadorRedeCredenciadora(), t.obtemIndiceRegistroTabela(),
                        t.obtemRegisteredApplicationProviderIdentifier(), t.obtemCertificationAuthorityPublicKeyIndex(),
                        t.obtemCertificateSerialNumber());
                if ((res = connection.writeData(rec)) != 0)
                    return res;
            }
        }

        res = connection.getStatus();
        log.trace("tableLoad - ret = [{}]", res);
        return res;
    }

    @Override
    protected final void onPostExecute(Integer res) {
        callback.comandoTableLoadEncerrado(ResultCodeMapper.converte(res));
    }
}
