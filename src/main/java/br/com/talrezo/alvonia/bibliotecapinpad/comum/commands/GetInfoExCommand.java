/*
 * Answers an extended information request by reading tagged values from the pinpad connection and
 * packing them into an output object for the caller's callback. The work happens in
 * processResponse, not execute. It first runs the connection step keyed by "GIX". It then branches
 * on the requested info type: the general device read, the MK 3DES key map, the DUKPT key reads or
 * the EMV table versions. Each branch that succeeds stores its output in saida and returns 0, and
 * notifyResult replaces saida when the code is nonzero before invoking the callback with it.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.commands;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadDriver;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.callbacks.AbecsFrame;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.callbacks.AbecsResponse;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.formatadores.ResultCodeMapper;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoGetInfoEx;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoGetInfo;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoGetInfoEx;

import java.util.ArrayList;
import java.util.List;

public final class GetInfoExCommand extends AbecsCommandBase {
    private EntradaComandoGetInfoEx entrada;
    /**
     * Set by processResponse or its helpers on each path that returns 0; notifyResult hands it to
     * the callback.
     */
    private SaidaComandoGetInfoEx saida;
    private EntradaComandoGetInfoEx.GetInfoExCallback callback;

    public GetInfoExCommand(PinpadDriver driver, EntradaComandoGetInfoEx data, EntradaComandoGetInfoEx.GetInfoExCallback cb) {
        super(driver);
        this.entrada = data;
        this.callback = cb;
    }

    @Override
    public int execute() {
        // Nothing is sent here; the whole exchange runs inside processResponse.
        return 0;
    }

    @Override
    public int processResponse(AbecsFrame frame) {
        Integer res;
        // The "GIX" step must succeed before any field is read. A nonzero code is returned
        // unchanged with no output built, so notifyResult builds the failure output.
        if ((res = this.connection.updateKeyInternalCmd("GIX")) != 0) {
            return res.intValue();
        } else {
            switch (this.entrada.obtemTipoInfo()) {
                case INFO_KEYMAP_DUKPT3DES_PIN:
                case INFO_KEYMAP_DUKPT3DES_DATA:
                    // Both DUKPT types share one helper, which picks the field base from the type
                    // itself.
                    res = this.loadDukptKeyInfo();
                    break;
                case INFO_KEYMAP_MK3DES_PIN:
                case INFO_KEYMAP_MK3DES_DATA: {
                    int field;
                    int end;
                    List infos = new ArrayList<>();
                    // field is the single tag whose response holds the whole key map. The outer
                    // cases make this default unreachable, but it keeps field definitely assigned.
                    switch (this.entrada.obtemTipoInfo()) {
                        case INFO_KEYMAP_MK3DES_PIN:
                            field = 32818;
                            break;
                        case INFO_KEYMAP_MK3DES_DATA:
                            field = 32819;
                            break;
                        default:
                            return 11;
                    }

                    // The tag is sent as uppercase hex with no padding, so 32818 becomes "8032"
                    // and 32819 becomes "8033".
                    String infoMsg = String.format("%X", field);
                    // If either call fails, res keeps its nonzero code. The empty branch falls
                    // through to break, and that code is returned with no output built.
                    if ((res = this.connection.showMessage(1, infoMsg.length(), infoMsg)) != 0) {
                    } else if ((res = this.connection.getSerial()) != 0) {
                    } else {
                        AbecsResponse resp = new AbecsResponse();
                        int start;
                        // A negative index means all keys from 0 through 99, giving 100 entries;
                        // otherwise only the given index is reported, as a single entry.
                        if (this.entrada.obtemIndiceInfo() < 0) {
                            start = 0;
                            end = 99;
                        } else {
                            start = this.entrada.obtemIndiceInfo();
                            end = this.entrada.obtemIndiceInfo();
                        }

                        // The read's own return is ignored, and only resp.codigo decides whether
                        // the map is used. When codigo is nonzero, infos stays empty, yet the
                        // output below still reports OK.
                        this.connection.abecsGetResp(field, resp);
                        if (resp.codigo == 0) {
                            // One character per key index; '1' marks a loaded key
                            String keyMap = Utils.parseString(resp.dados);

                            for (int i = start; i <= end; ++i) {
                                SaidaComandoGetInfoEx.InformacaoChave keyInfo = new SaidaComandoGetInfoEx.InformacaoChave();
                                // 49 is the character '1'. Indices past the end of the map count
                                // as absent, so a 10-character map queried at index 42 yields
                                // CHAVE_AUSENTE rather than an exception.
                                if (i < keyMap.length() && keyMap.charAt(i) == 49) {
                                    keyInfo.informaStatusChave(SaidaComandoGetInfoEx.InformacaoChave.StatusChave.CHAVE_PRESENTE);
                                } else {
                                    keyInfo.informaStatusChave(SaidaComandoGetInfoEx.InformacaoChave.StatusChave.CHAVE_AUSENTE);
                                }

                                infos.add(keyInfo);
                            }
                        }

                        this.saida = new SaidaComandoGetInfoEx(this.entrada.obtemTipoInfo(), infos, br.com.talrezo.alvonia.bibliotecapinpad.definicoes.CodigosRetorno.OK);
                        res = 0;
                    }
                    break;
                }
                case INFO_VERSAO_TABELAS_EMV:
                    res = this.loadEmvTableVersions();
                    break;
                case INFO_GERAL: {
                    // Unlike the other branches, no tag list is sent first; after getSerial
                    // succeeds, each field is read directly.
                    if ((res = this.connection.getSerial()) != 0) {
                    } else {
                        SaidaComandoGetInfo info = new SaidaComandoGetInfo();
                        // resp is reused for every read, so each codigo check depends on the call
                        // just before it having set codigo.
                        AbecsResponse resp = new AbecsResponse();
                        this.connection.abecsGetResp(32772, resp);
                        if (resp.codigo == 0) {
                            info.informaFabricantePinpad(Utils.parseString(resp.dados));
                        }

                        this.connection.abecsGetResp(32771, resp);
                        if (resp.codigo == 0) {
                            info.informaModeloPinpad(Utils.parseString(resp.dados));
                        }

                        // This read's result is never checked; capabilities are always set to a
                        // fixed CapacidadesPinpad(true).
                        this.connection.abecsGetResp(32773, resp);
                        info.informaCapacidadesPinpad(new SaidaComandoGetInfo.CapacidadesPinpad(true));
                        this.connection.abecsGetResp(32774, resp);
                        if (resp.codigo == 0) {
                            info.informaVersaoSistemaOperacionalPinpad(Utils.parseString(resp.dados));
                        }

                        this.connection.abecsGetResp(32775, resp);
                        if (resp.codigo == 0) {
                            info.informaVersaoEspecificacao(Utils.parseString(resp.dados));
                        }
                        this.connection.abecsGetResp(32777, resp);
                        if (resp.codigo == 0) {
                            info.informaVersaoAplicacaoAbecs(Utils.parseString(resp.dados));
                        }

                        this.connection.abecsGetResp(32769, resp);
                        if (resp.codigo == 0) {
                            info.informaNumeroSeriePinpad(Utils.parseString(resp.dados));
                        }

                        this.connection.abecsGetResp(32770, resp);
                        if (resp.codigo == 0) {
                            info.informaPartNumberPinpad(Utils.parseString(resp.dados));
                        }
                        this.connection.abecsGetResp(32778, resp);
                        if (resp.codigo == 0) {
                            info.informaVersaoAplicacaoExtensao(Utils.parseString(resp.dados));
                        }

                        this.connection.abecsGetResp(32784, resp);
                        if (resp.codigo == 0) {
                            info.informaVersaoKernelEMV(Utils.parseString(resp.dados));
                        }
                        this.connection.abecsGetResp(32785, resp);
                        if (resp.codigo == 0) {
                            info.informaVersaoKernelCtls(Utils.parseString(resp.dados));
                        }
                        this.connection.abecsGetResp(32776, resp);
                        if (resp.codigo == 0) {
                            info.informaVersaoAplicacaoGerenciadora(Utils.parseString(resp.dados));
                        }

                        // Fields whose read failed are left unset, the result is still OK, and the
                        // general info becomes the only element of the list.
                        info.informaResultadoOperacao(br.com.talrezo.alvonia.bibliotecapinpad.definicoes.CodigosRetorno.OK);
                        ArrayList infos = new ArrayList();
                        infos.add(info);
                        this.saida = new SaidaComandoGetInfoEx(EntradaComandoGetInfoEx.TipoInfo.INFO_GERAL, infos, br.com.talrezo.alvonia.bibliotecapinpad.definicoes.CodigosRetorno.OK);
                        res = 0;
                    }
                    break;
                }
                default:
                    res = 11;
            }
            return res;
        }
    }

    @Override
    public void notifyResult(Integer res) {
        if (res != 0) {
            // A nonzero code discards any partial output: the callback gets a null info list and
            // the code mapped by ResultCodeMapper.
            this.saida = new SaidaComandoGetInfoEx(EntradaComandoGetInfoEx.TipoInfo.INFO_VERSAO_TABELAS_EMV, null, ResultCodeMapper.toCodigoRetorno(res));
        }

        this.callback.comandoGetInfoExEncerrado(this.saida);
    }

    /**
     * Reads EMV table version strings from tags 0x9300 plus the index. It covers all indices 0 to
     * 99 when the requested index is negative, and only the requested one otherwise.
     */
    private int loadEmvTableVersions() {
        int start;
        int end;
        if (this.entrada.obtemIndiceInfo() >= 0) {
            start = this.entrada.obtemIndiceInfo();
            end = this.entrada.obtemIndiceInfo();
        } else {
            start = 0;
            end = 99;
        }

        StringBuilder fields = new StringBuilder();

        int version;
        for (version = start; version <= end; ++version) {
            // Builds one string of unpadded hex tags. Index 5 gives "9305" and index 12 gives
            // "930C", while the full range gives 100 four-character tags, 400 characters in all.
            fields.append(String.format("%X", 0x9300 + version));
        }

        // version is reused here as the return code; a nonzero code from either call is returned
        // without touching saida.
        if ((version = this.connection.showMessage(1, fields.toString().length(), fields.toString())) != 0) {
            return version;
        } else if ((version = this.connection.getSerial()) != 0) {
            return version;
        } else {
            AbecsResponse resp = new AbecsResponse();
            List infos = new ArrayList<>();

            for (int f = start; f <= end; ++f) {
                this.connection.abecsGetResp(0x9300 + f, resp);
                // Only successful reads add an entry. The list can therefore be shorter than the
                // range, and an entry's position does not tell which index it came from.
                if (resp.codigo == 0) {
                    infos.add(Utils.parseString(resp.dados));
                }
            }

            this.saida = new SaidaComandoGetInfoEx(EntradaComandoGetInfoEx.TipoInfo.INFO_VERSAO_TABELAS_EMV, infos, br.com.talrezo.alvonia.bibliotecapinpad.definicoes.CodigosRetorno.OK);
            return 0;
        }
    }

    /**
     * Reports DUKPT key status per index, using base 0x9100 for PIN keys and 0x9200 for data keys,
     * plus the index. Unlike the EMV helper, every index in the range gets an entry.
     */
    private int loadDukptKeyInfo() {
        List infoList = new ArrayList<>();
        int start;
        int end;
        if (this.entrada.obtemIndiceInfo() >= 0) {
            start = this.entrada.obtemIndiceInfo();
            end = this.entrada.obtemIndiceInfo();
        } else {
            start = 0;
            end = 99;
        }

        int field;
        switch (this.entrada.obtemTipoInfo()) {
            case INFO_KEYMAP_DUKPT3DES_PIN:
                field = 0x9100;
                break;
            case INFO_KEYMAP_DUKPT3DES_DATA:
                field = 0x9200;
                break;
            default:
                // Reached only when called for another type; code 11 is returned and no output is
                // built.
                return 11;
        }

        StringBuilder fields = new StringBuilder();

        int res;
        for (res = start; res <= end; ++res) {
            // Example: PIN keys with index 3 give the single tag "9103".
            fields.append(String.format("%X", field + res));
        }

        if ((res = this.connection.showMessage(1, fields.toString().length(), fields.toString())) != 0) {
            return res;
        } else if ((res = this.connection.getSerial()) != 0) {
            return res;
        } else {
            AbecsResponse resp = new AbecsResponse();

            for (int i = start; i <= end; ++i) {
                SaidaComandoGetInfoEx.InformacaoChave info = new SaidaComandoGetInfoEx.InformacaoChave();
                this.connection.abecsGetResp(field + i, resp);
                // A successful read marks the key present and stores the raw response bytes as its
                // KSN; a failed read marks it absent with no KSN.
                if (resp.codigo == 0) {
                    info.informaStatusChave(SaidaComandoGetInfoEx.InformacaoChave.StatusChave.CHAVE_PRESENTE);
                    info.informaKSN(resp.dados);
                } else {
                    info.informaStatusChave(SaidaComandoGetInfoEx.InformacaoChave.StatusChave.CHAVE_AUSENTE);
                }

                infoList.add(info);
            }


            // The output's type echoes the requested DUKPT type, and its code is OK even when
            // every key is absent.
            this.saida = new SaidaComandoGetInfoEx(this.entrada.obtemTipoInfo(), infoList, br.com.talrezo.alvonia.bibliotecapinpad.definicoes.CodigosRetorno.OK);
            return 0;
        }
    }
}
