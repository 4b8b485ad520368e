/*
 * Runs the chip card processing step of a transaction. execute creates a fresh output and runs the
 * "GOX" connection step. It then passes each input parameter to the connection under its own
 * numeric tag, stopping at the first nonzero code, and sends optional values only when they are
 * present. processResponse finishes the exchange with the returned frame. On success, notifyResult
 * reads the EMV result tags into the same output before mapping the code and calling back.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.commands;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadDriver;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.AbecsApiConverter;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.callbacks.AbecsFrame;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.callbacks.AbecsResponse;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.formatadores.ResultCodeMapper;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoGoOnChip;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoGoOnChip;

public final class GoOnChipCommand extends AbecsCommandBase {

    private EntradaComandoGoOnChip entrada;
    /**
     * Created at the start of execute; readEmvResult and notifyResult write into it, so execute
     * must run before either of them.
     */
    private SaidaComandoGoOnChip saida;
    private EntradaComandoGoOnChip.GoOnChipCallback callback;

    public GoOnChipCommand(PinpadDriver driver, EntradaComandoGoOnChip data, EntradaComandoGoOnChip.GoOnChipCallback cb) {
        super(driver);
        this.entrada = data;
        this.callback = cb;
    }

    /**
     * Reads the result tags after a successful exchange. Each read is checked on its own, so a
     * failed tag leaves its field unset without stopping the rest, and the method always returns
     * 0.
     */
    private Integer readEmvResult() {
        AbecsResponse resp = new AbecsResponse();
        this.connection.abecsGetResp(32854, resp);

        if (resp.codigo == 0) {
            String resultFlagsHex;
            try {
                // Flags: EMV outcome, signature required, PIN capture mode, device cardholder verification
                resultFlagsHex = Utils.bytesToHex(resp.dados);
                char[] resultFlags = resultFlagsHex.toCharArray();
                this.saida.informaResultadoProcessamentoEMV(AbecsApiConverter.toResultadoProcessamentoEMV(resultFlags[0]));
                this.saida.informaDeveColetarAssinatura(resultFlags[1] == 49);
                if (resultFlags[2] == 49) {
                    this.saida.informaModoCapturaPIN(SaidaComandoGoOnChip.ModoCapturaPIN.PIN_VERIFICADO_OFFLINE);
                } else if (resultFlags[2] == 50) {
                    this.saida.informaModoCapturaPIN(SaidaComandoGoOnChip.ModoCapturaPIN.PIN_DEVE_SER_VERIFICADO_ONLINE);
                } else if (resultFlags[3] == 49) {
                    this.saida.informaVerificacaoPortadorDispositivo(true);
                } else {
                    this.saida.informaModoCapturaPIN(SaidaComandoGoOnChip.ModoCapturaPIN.PIN_NAO_CAPTURADO);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.connection.abecsGetResp(32855, resp);
        if (resp.codigo == 0) {
            this.saida.informaPinCriptografado(resp.dados);
        }

        this.connection.abecsGetResp(32844, resp);
        if (resp.codigo == 0) {
            this.saida.informaKsn(resp.dados);
        }

        this.connection.abecsGetResp(32852, resp);
        if (resp.codigo == 0) {
            this.saida.informaDadosEMV(resp.dados);
        }

        return 0;
    }

    @Override
    public int execute() {
        // A new output is made on each run, so values from an earlier run cannot carry into this
        // one.
        this.saida = new SaidaComandoGoOnChip();
        Integer res;
        if ((res = this.connection.updateKeyInternalCmd("GOX")) != 0) {
            return res;
        } else {
            String msg;
            // The acquirer index is sent as two decimal digits, so 3 becomes "03".
            if ((res = this.connection.showMessage(16, (msg = String.format("%02d", this.entrada.obtemIndiceAdquirente())).length(), msg)) != 0) {
                return res;
            } else if ((res = this.connection.showMessage(33, (msg = String.format("%02X", this.entrada.obtemTipoTransacao())).length(), msg)) != 0) {
                return res;
            } else {
                if (this.entrada.obtemTipoTransacao() > 0 && (res = this.connection.showMessage(34, (msg = String.format("%d", this.entrada.obtemTipoTransacao())).length(), msg)) != 0) {
                    return res;
                } else {
                    // Zero amounts are skipped, and the others are padded to twelve digits, so
                    // 1050 becomes "000000001050".
                    if (this.entrada.obtemValorTotal() != 0L && (res = this.connection.showMessage(19, (msg = String.format("%012d", this.entrada.obtemValorTotal())).length(), msg)) != 0) {
                        return res;
                    } else {
                        if (this.entrada.obtemValorTroco() != 0L && (res = this.connection.showMessage(20, (msg = String.format("%012d", this.entrada.obtemValorTroco())).length(), msg)) != 0) {
                            return res;
                        } else {
                            // Flags: PAN on exception list, force online, bypass not allowed
                            char[] emvBypass = "00000".toCharArray();
                            if (this.entrada.panNaListaExcecao()) {
                                emvBypass[0] = 49;
                            }

                            if (this.entrada.forcaTransacaoOnline()) {
                                emvBypass[1] = 49;
                            }

                            if (!this.entrada.permiteBypass()) {
                                emvBypass[2] = 49;
                            }

                            if ((res = this.connection.showMessage(24, emvBypass.length, new String(emvBypass))) != 0) {
                                return res;
                            } else if ((res = this.connection.showMessage(2, 1, Integer.toString(Utils.obtemModoCriptografia(this.entrada.obtemModoCriptografia())))) != 0) {
                                return res;
                            } else if ((res = this.connection.showMessage(9, 2, msg = String.format("%02d", this.entrada.obtemIndiceChave()))) != 0) {
                                return res;
                            } else {
                                // A null or empty PIN message is skipped. The null or empty byte
                                // arrays below are skipped the same way; the others are sent as
                                // hex text.
                                if (this.entrada.obtemMensagemPin() != null && this.entrada.obtemMensagemPin().length() > 0 && (res = this.connection.showMessage(27, this.entrada.obtemMensagemPin().length(), this.entrada.obtemMensagemPin())) != 0) {
                                    return res;
                                } else {
                                    if (this.entrada.obtemParametrosTerminalRiskManagement() != null) {
                                        msg = AbecsApiConverter.toTerminalRiskString(this.entrada.obtemParametrosTerminalRiskManagement());
                                        if ((res = this.connection.showMessage(26, msg.length(), msg)) != 0) {
                                            return res;
                                        }
                                    }

                                    if (this.entrada.obtemWorkingKey() != null && this.entrada.obtemWorkingKey().length > 0) {
                                        msg = Utils.bytesToHex(this.entrada.obtemWorkingKey());
                                        if ((res = this.connection.showMessage(10, msg.length(), msg)) != 0) {
                                            return res;
                                        }
                                    }

                                    if (this.entrada.obtemDadosEMV() != null && this.entrada.obtemDadosEMV().length > 0) {
                                        msg = Utils.bytesToHex(this.entrada.obtemDadosEMV());
                                        if ((res = this.connection.showMessage(5, msg.length(), msg)) != 0) {
                                            return res;
                                        }
                                    }

                                    // The inactivity timeout is sent in hex, so 60 becomes "3C";
                                    // zero or a negative value skips it.
                                    if (this.entrada.obtemTimeoutInatividade() > 0 && (res = this.connection.showMessage(12, (msg = String.format("%02X", this.entrada.obtemTimeoutInatividade())).length(), msg)) != 0) {
                                        return res;
                                    } else {
                                        if (this.entrada.obtemListaTagsEMV() != null && this.entrada.obtemListaTagsEMV().length > 0 && (res = this.connection.showMessage(4, (msg = Utils.bytesToHex(this.entrada.obtemListaTagsEMV())).length(), msg)) != 0) {
                                            return res;
                                        } else {
                                            // Once every parameter has been accepted, the
                                            // connection's state code becomes the result of
                                            // execute.
                                            return this.connection.getState();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public int processResponse(AbecsFrame frame) {
        // Code 2 from the finished frame is reported as 1, and every other code passes through
        // unchanged. frame.codigo itself is overwritten.
        this.connection.abecsFinishExec(frame);
        if (frame.codigo == 2) {
            frame.codigo = 1;
        }

        return frame.codigo;
    }

    @Override
    public void notifyResult(Integer res) {
        // Only a zero result triggers the reads, and they return 0, so on that path the code given
        // to the mapper stays 0.
        if (res == 0) {
            res = this.readEmvResult();
        }

        this.saida.informaResultadoOperacao(ResultCodeMapper.toCodigoRetorno(res));
        this.callback.comandoGoOnChipEncerrado(this.saida);
    }
}
