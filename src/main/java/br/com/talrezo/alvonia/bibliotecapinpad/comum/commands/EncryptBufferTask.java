/*
 * Encrypts a block of data on the pinpad from a background task and returns the ciphertext, plus
 * the KSN in DUKPT mode, to a callback. onPreExecute creates an empty result on the calling
 * thread. doInBackground opens an "EBX" exchange, sends the data, mode, optional IV and working
 * key, and key index, then runs it with getSerial and reads the outputs. onPostExecute turns the
 * integer code into a result code and calls the callback once.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.commands;

import android.os.AsyncTask;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadDriver;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.formatadores.ResultCodeMapper;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.callbacks.AbecsResponse;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.ModoCriptografia;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoEncryptBuffer;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoEncryptBuffer;

public final class EncryptBufferTask extends AsyncTask<EntradaComandoEncryptBuffer, Void, Integer> {

    private EntradaComandoEncryptBuffer.EncryptBufferCallback callback;
    private SaidaComandoEncryptBuffer result;
    private PinpadDriver connection;

    public EncryptBufferTask(PinpadDriver connection, EntradaComandoEncryptBuffer.EncryptBufferCallback callback) {
        this.callback = callback;
        this.connection = connection;
    }

    @Override
    protected void onPreExecute() {
        result = new SaidaComandoEncryptBuffer();
    }

    @Override
    protected final Integer doInBackground(EntradaComandoEncryptBuffer... params) {
        Integer res;
        StringBuilder mode = new StringBuilder();

        EntradaComandoEncryptBuffer entrada = params[0];

        if ((res = connection.updateKeyInternalCmd("EBX")) != 0)
            return res;

        // An empty or null data block returns 11 after the "EBX" exchange has been opened but
        // before anything is sent.
        if ( entrada.obtemBlocoDados() == null || entrada.obtemBlocoDados().length <= 0 ) {
            return 11;
        }

        String dadosFormatados = Utils.bytesToHex(entrada.obtemBlocoDados());
        if( (res = connection.showMessage(15,dadosFormatados.length(), dadosFormatados)) != 0 )  {
            return res;
        }

        // The mode is two characters: the first is "1" for MK/WK 3DES, or "3" or "5" for DUKPT
        // depending on the variant. Any other mode returns 11.
        switch (entrada.obtemModoCriptografia())
        {
            case MK_WK_3DES:
                mode.append("1");
                break;
            case DUKPT_3DES:
                if ( entrada.obtemVarianteDUKPT() == EntradaComandoEncryptBuffer.VarianteDUKPT.VARIANTE_DAT1 ){
                    mode.append("3");
                } else {
                    mode.append("5");
                }
                break;
            default:
                return 11;
        }

        // The second mode character is the CBC flag; for example, DUKPT with variant DAT1 in CBC
        // mode gives "31".
        if (entrada.modoBlocoCBC() == true) {
            mode.append("1");
        } else {
            mode.append("0");
        }

        if( (res = connection.showMessage(3,mode.toString().length(), mode.toString())) != 0 )  {
            return res;
        }


        // An initialization vector is sent only in CBC mode and only when one is given; otherwise
        // no IV is sent.
        if ( entrada.modoBlocoCBC() == true && entrada.obtemVetorInicializacaoCBC() != null && entrada.obtemVetorInicializacaoCBC().length > 0 ) {

            String vInicializacaoModoBlocoCBC = Utils.bytesToHex(entrada.obtemVetorInicializacaoCBC());
            if( (res = connection.showMessage(29,vInicializacaoModoBlocoCBC.length(), vInicializacaoModoBlocoCBC)) != 0 )  {
                return res;
            }

        }

        // A working key is sent only in MK/WK mode and only when it is not empty.
        if ( entrada.obtemModoCriptografia() == ModoCriptografia.MK_WK_3DES ) {
            if (entrada.obtemWorkingKey() != null && entrada.obtemWorkingKey().length > 0) {

                String workingKey = Utils.bytesToHex(entrada.obtemWorkingKey());
                if ((res = connection.showMessage(10, workingKey.length(), workingKey)) != 0) {
                    return res;
                }

            }
        }

        // The key index is sent as two decimal digits; for example, 5 becomes "05".
        String index = String.format("%02d",  entrada.obtemIndiceChave());
        if( (res = connection.showMessage(9,index.length(), index)) != 0 )  {
            return res;
        }

        if ((res = connection.getSerial()) != 0)
            return res;

        AbecsResponse resp = new AbecsResponse();

        connection.abecsGetResp(32846, resp);
        if (resp.codigo == 0) {
            result.informaDadosCriptografados(resp.dados);
        }

        // A KSN is read back only in DUKPT mode.
        if ( entrada.obtemModoCriptografia() == ModoCriptografia.DUKPT_3DES ) {

            connection.abecsGetResp(32844, resp);
            if (resp.codigo == 0) {
                result.informaKSN(resp.dados);
            }

        }

        return 0;
    }

    protected final void onPostExecute(Integer result) {
        this.result.informaResultadoOperacao(ResultCodeMapper.converte(result));
        callback.comandoEncryptBufferEncerrado(this.result);
    }
}
