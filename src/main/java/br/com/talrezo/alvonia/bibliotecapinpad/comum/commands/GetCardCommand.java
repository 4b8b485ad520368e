/*
 * Drives one Get Card exchange in three phases that AbecsCommandExecutor calls in order. First,
 * execute opens GCX and sends the transaction parameters one by one through showMessage. Then
 * processResponse polls abecsFinishExec until the driver stops reporting work. Finally,
 * notifyResult reads the result fields back and hands the output to the caller's callback. The
 * output object is created in execute and completed in notifyResult, so execute must run first.
 * The first nonzero code from any step stops the parameter sequence and becomes the command's
 * result.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.commands;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadDriver;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.AbecsApiConverter;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.callbacks.AbecsFrame;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.callbacks.AbecsResponse;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.formatadores.ResultCodeMapper;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoGetCard;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoGetCard;
import br.com.talrezo.gpos720.PPLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Runs the Get Card exchange ("GCX"): the transaction parameters go out in execute, and the card
 * read is filled into the output in notifyResult.
 * Parameters: 16 acquirer index, 33 transaction type (hex), 13 application types, 14 AID records
 * (acquirer and record index pairs), 19 amount, 20 cashback, 17 currency code, 21 date (yyMMdd),
 * 22 time (HHmmss), 7 contactless allowed, 5 EMV data, 4 EMV tag list, 12 timeout (hex),
 * 27 capture message, 8 timestamp.
 * Result fields: 0x8041 card type, 0x8042 last chip read status, 0x8043 application type,
 * 0x8047 AID record (acquirer and record index), 0x8044-0x8046 tracks 1-3, 0x8048 PAN, 0x8049 PAN
 * sequence number, 0x804A application label, 0x804B cardholder name, 0x804D expiry (yyMMdd),
 * 0x804F issuer country code, 0x8054 EMV data.
 */
public final class GetCardCommand extends AbecsCommandBase {

    private static final PPLogger log = new PPLogger(GetCardCommand.class.getSimpleName());

    /**
     * Caller's input, read only while execute builds the parameters.
     */
    private EntradaComandoGetCard entrada;
    /**
     * Replaced by each execute and completed by notifyResult, so the object holds the output of
     * its latest run.
     */
    private SaidaComandoGetCard saida;
    private EntradaComandoGetCard.GetCardCallback callback;

    public GetCardCommand(PinpadDriver driver, EntradaComandoGetCard data, EntradaComandoGetCard.GetCardCallback cb) {
        super(driver);
        this.entrada = data;
        this.callback = cb;
    }

    /**
     * Sends one numbered parameter with its length in characters; e.g. param(16, "03") passes id
     * 16 and length 2. Returns the driver's code, 0 on success.
     */
    private int param(int id, String msg) {
        return this.connection.showMessage(id, msg.length(), msg);
    }

    /**
     * The field's bytes, or null when the read failed.
     */
    private byte[] campo(int id) {
        // A fresh holder for each read, so nothing from an earlier field carries over into this
        // one.
        AbecsResponse resp = new AbecsResponse();
        this.connection.abecsGetResp(id, resp);
        return resp.codigo == 0 ? resp.dados : null;
    }

    /**
     * Converts the field's bytes to ISO-8859-1 text, one character per byte, or returns null when
     * the read failed.
     */
    private String campoTexto(int id) {
        byte[] dados = campo(id);
        return dados == null ? null : Utils.parseString(dados);
    }

    /**
     * Fills the output from the result fields; reads that fail leave their values unset, and the
     * method always returns 0.
     */
    private Integer readCardResult() {
        SaidaComandoGetCard.DadosCartao cartao = this.saida.obtemDadosCartao();
        byte[] dados;
        String texto;

        // Track 1 is passed on as the hex text of its raw bytes. Tracks 2 and 3 are packed BCD and
        // are unpacked to track characters; e.g. bytes {0x12, 0x3D} give "123=".
        if ((dados = campo(0x8044)) != null) {
            cartao.informaTrilha1(Utils.bytesToHex(dados));
        }
        if ((dados = campo(0x8045)) != null) {
            cartao.informaTrilha2(Utils.BCDtoString(dados));
        }
        if ((dados = campo(0x8046)) != null) {
            cartao.informaTrilha3(Utils.BCDtoString(dados));
        }
        if ((texto = campoTexto(0x8048)) != null) {
            cartao.informaPan(texto);
        }
        if ((texto = campoTexto(0x804A)) != null) {
            cartao.informaNomeAplicacao(texto);
        }
        if ((texto = campoTexto(0x804B)) != null) {
            // trim removes spaces around the name, such as fixed-width padding.
            cartao.informaNomePortador(texto.trim());
        }
        if ((texto = campoTexto(0x804D)) != null) {
            cartao.informaDataVencimento(AbecsApiConverter.parseDate(texto, "yyMMdd"));
        }
        if ((dados = campo(0x8054)) != null) {
            this.saida.informaDadosEMV(dados);
        }

        // The conversions that can throw are grouped here. A non-numeric value or an out-of-range
        // status skips every field after it in this block, while the fields set above stay set.
        try {
            if ((texto = campoTexto(0x8041)) != null) {
                this.saida.informaTipoCartaoLido(AbecsApiConverter.toTipoCartaoLido(texto));
            }
            if ((texto = campoTexto(0x8042)) != null) {
                // The number is used as an index into the enum's constants in declaration order,
                // so "0" selects the first one; a number past the last constant throws and is
                // caught below.
                this.saida.informaStatusUltimaLeituraChip(SaidaComandoGetCard.StatusUltimaLeituraChip.values()[Integer.parseInt(texto)]);
            }
            if ((texto = campoTexto(0x8049)) != null) {
                cartao.informaPanSequenceNumber(Integer.parseInt(texto));
            }
            if ((texto = campoTexto(0x804F)) != null) {
                cartao.informaIssuerCountryCode(Integer.parseInt(texto));
            }
            // The AID info is built only when both the type and the record are read; e.g. record
            // "0105" gives acquirer 1 and record index 5. A record shorter than four characters
            // throws.
            String tipoAplicacao = campoTexto(0x8043);
            String registroAID = campoTexto(0x8047);
            if (tipoAplicacao != null && registroAID != null) {
                SaidaComandoGetCard.InformacaoTabelaAID info = new SaidaComandoGetCard.InformacaoTabelaAID();
                info.informaTipoAplicacao(Integer.parseInt(tipoAplicacao));
                info.informaListaRegistrosAID(new EntradaComandoGetCard.ListaRegistrosAID().adicionaEntrada(
                        Integer.parseInt(registroAID.substring(0, 2)), Integer.parseInt(registroAID.substring(2, 4))));
                List<SaidaComandoGetCard.InformacaoTabelaAID> infos = new ArrayList<>();
                infos.add(info);
                this.saida.informaInformacaoTabelaAIDs(infos);
            }
        } catch (Exception e) {
            // A value out of its format is only logged; the fields read so far stay set.
            log.error(e.toString());
        }

        return 0;
    }

    @Override
    public int execute() {
        // Created before any driver call, so notifyResult has an output to carry the result code
        // even when a step below fails.
        this.saida = new SaidaComandoGetCard();
        int res;
        // Opens GCX before any parameter goes out; a nonzero code here ends execute with no
        // parameter sent.
        if ((res = this.connection.updateKeyInternalCmd("GCX")) != 0)
            return res;
        // Two zero-filled digits: acquirer index 3 becomes "03".
        if ((res = param(16, String.format("%02d", this.entrada.obtemIndiceAdquirente()))) != 0)
            return res;
        // Two upper-case hex digits, e.g. 32 gives "20".
        if ((res = param(33, String.format("%02X", this.entrada.obtemTipoTransacao()))) != 0)
            return res;

        // Each type adds two decimal digits, e.g. [1, 2] gives "0102"; a null or empty list sends
        // no parameter 13.
        if (this.entrada.obtemTipoAplicacao() != null && !this.entrada.obtemTipoAplicacao().isEmpty()) {
            StringBuilder tipos = new StringBuilder();
            for (Integer tipo : this.entrada.obtemTipoAplicacao()) {
                tipos.append(String.format("%02d", tipo));
            }
            if ((res = param(13, tipos.toString())) != 0)
                return res;
        }

        EntradaComandoGetCard.ListaRegistrosAID registros = this.entrada.obtemListaRegistrosAID();
        if (registros != null && !registros.getListaIndiceAdquirente().isEmpty()) {
            StringBuilder lista = new StringBuilder();
            // Both lists are read at the same index, so the record list must be at least as long
            // as the acquirer list; e.g. pairs (1,5) and (2,7) give "01050207".
            for (int i = 0; i < registros.getListaIndiceAdquirente().size(); i++) {
                lista.append(String.format("%02d%02d", registros.getListaIndiceAdquirente().get(i), registros.getListaIndiceRegistro().get(i)));
            }
            if ((res = param(14, lista.toString())) != 0)
                return res;
        }

        // Twelve zero-filled digits, e.g. 1050 gives "000000001050". A zero value short-circuits
        // the && so that param is never called.
        if (this.entrada.obtemValorTotal() != 0L && (res = param(19, String.format("%012d", this.entrada.obtemValorTotal()))) != 0)
            return res;
        if (this.entrada.obtemValorSaque() != 0L && (res = param(20, String.format("%012d", this.entrada.obtemValorSaque()))) != 0)
            return res;
        // Three digits, e.g. 986 gives "986"; sent only when the code is positive.
        if (this.entrada.obtemCodigoMoeda() > 0 && (res = param(17, String.format("%03d", this.entrada.obtemCodigoMoeda()))) != 0)
            return res;
        // Date and time are always sent and are both taken from the same date-time value.
        if ((res = param(21, new SimpleDateFormat("yyMMdd", Locale.US).format(this.entrada.obtemDataHoraTransacao()))) != 0)
            return res;
        if ((res = param(22, new SimpleDateFormat("HHmmss", Locale.US).format(this.entrada.obtemDataHoraTransacao()))) != 0)
            return res;
        // Always sent: "1" allows contactless reading, "0" does not.
        if ((res = param(7, this.entrada.permiteCtls() ? "1" : "0")) != 0)
            return res;
        if (this.entrada.obtemDadosEMV() != null && this.entrada.obtemDadosEMV().length > 0
                && (res = param(5, Utils.bytesToHex(this.entrada.obtemDadosEMV()))) != 0)
            return res;
        if (this.entrada.obtemListaTagsEMV() != null && this.entrada.obtemListaTagsEMV().length > 0
                && (res = param(4, Utils.bytesToHex(this.entrada.obtemListaTagsEMV()))) != 0)
            return res;
        // Two upper-case hex digits, e.g. 60 gives "3C"; a value above 255 gives more digits.
        if (this.entrada.obtemTimeoutOperacao() > 0 && (res = param(12, String.format("%02X", this.entrada.obtemTimeoutOperacao()))) != 0)
            return res;
        if (this.entrada.obtemMensagemCapturaCartao() != null && this.entrada.obtemMensagemCapturaCartao().length() > 0
                && (res = param(27, this.entrada.obtemMensagemCapturaCartao())) != 0)
            return res;
        if (this.entrada.obtemTimestamp() != null && this.entrada.obtemTimestamp().length() > 0
                && (res = param(8, this.entrada.obtemTimestamp())) != 0)
            return res;

        // With every parameter accepted, the driver's state is returned. A 0 lets the executor
        // start polling, and any other code goes straight to notifyResult.
        return this.connection.getState();
    }

    @Override
    public int processResponse(AbecsFrame frame) {
        // The driver fills frame.codigo with this round's status.
        this.connection.abecsFinishExec(frame);
        // A notification is turned into 1 because AbecsCommandExecutor loops only on 1, so polling
        // continues; the message text is not used here.
        if (frame.codigo == 2) {
            frame.codigo = 1;
        }

        return frame.codigo;
    }

    @Override
    public void notifyResult(Integer res) {
        // Only a successful run has result fields to read. readCardResult returns 0, so the result
        // stays OK even when some reads fail.
        if (res == 0) {
            res = this.readCardResult();
        }

        // A code with no CodigosRetorno constant is reported as CODIGO_DESCONHECIDO. Under
        // AbecsCommandExecutor this runs on the UI thread, and so does the callback.
        this.saida.informaResultadoOperacao(ResultCodeMapper.toCodigoRetorno(res));
        this.callback.comandoGetCardEncerrado(this.saida);
    }
}
