/*
 * Bridges a static EMV API to the device EMV kernel reached through DeviceManager, keeping one
 * transaction's state in static fields. startTransaction stops any kernel run and clears kernel
 * tables and local lists, then defApp and defData record accepted AIDs and data elements.
 * getCandidateList loads these into the kernel, starts it with the EMVTransaction object and
 * blocks until matchCandidates sets the KNL_GET_CANDIDATES state. selectApp, finishSelectApp,
 * processTransaction and completeTransaction each move the kernel forward by setting or answering
 * a state and waiting on the shared EmvStateMachine, and their results pass through
 * finishWithResult.
 */
package br.com.talrezo.gpos720.emv;

import androidx.annotation.Keep;

import br.com.talrezo.gpos720.DebugConfig;
import br.com.talrezo.gpos720.DeviceManager;
import br.com.talrezo.gpos720.HexUtil;
import br.com.talrezo.gpos720.Info;
import br.com.talrezo.gpos720.PPLogger;

import com.bellevan.library.smartpos.bean.CEmvAidBean;
import com.bellevan.library.smartpos.bean.DefaultParamsBean;
import com.bellevan.library.smartpos.emv.Amount;
import com.bellevan.library.smartpos.emv.CAPublicKeyInfo;
import com.bellevan.library.smartpos.emv.CandidateAIDInfo;
import com.bellevan.library.smartpos.emv.TransRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LEMV {

    private static final PPLogger logger;
    /**
     * Holds the data elements accepted by defData, keyed by tag code; the same instance is handed
     * to the EMVTransaction below.
     */
    private static final TlvStore tlvStore;
    private static final EmvStateMachine stateMachine;
    private static final KernelStatus result;
    private static final EMVTransaction transaction;
    /**
     * AIDs in defApp order; every matching pass walks this list, so its order decides the order of
     * matches for one card AID.
     */
    private static final List<CandidateAid> candidates;
    /**
     * Card AIDs that matched a defined AID; the index a caller passes to selectApp refers to this
     * list, in the same order as the labels written by getCandidateList.
     */
    private static final List<SelectedCandidate> selectedCandidates;
    /**
     * Set only by selectApp, so selectApp must run before processTransaction or getData(0x1F0C),
     * which read it without a null check.
     */
    private static SelectedCandidate selected;

    static {
        logger = new PPLogger(LEMV.class.getSimpleName());
        tlvStore = new TlvStore();
        stateMachine = EmvStateMachine.getInstance();
        result = KernelStatus.getInstance();
        // The transaction shares tlvStore, stateMachine and result with this class, so values
        // stored here and state changes are seen on both sides.
        transaction = new EMVTransaction(tlvStore, stateMachine, result, false);
        candidates = new ArrayList<>();
        selectedCandidates = new ArrayList<>();

        // Kernel debug mode is 0 unless DebugConfig.debugEnabled, in which case 3 is passed; the
        // return value is only logged.
        int mode = 0;
        if (DebugConfig.debugEnabled) {
            mode = 3;
        }
        int ret = DeviceManager.getInstance().getEmv().switchDebug(mode);
        logger.trace("switchDebug :: mode = {} ret = {}", mode, ret);
    }

    /**
     * Obtem a chave publica da CA.
     *
     * @param index Indice da chave EMV (tag 8F)
     * @param rid   Prefixo da AID selecionada
     * @return tamanho e modulo seguidos de tamanho e expoente, ou null
     */
    private native static byte[] getCAPK(int index, byte[] rid);

    private LEMV() {
        // intencionalmente privado.
    }

    /**
     * Retorna versao da biblioteca EMV.
     */
    @Keep
    public static String getVersion() {
        String text = Info.getInfo(0x8010);
        logger.trace("version = [{}]", text);
        return text;
    }

    /**
     * Inicializa tabelas e buffers internos da biblioteca EMV. <br>
     */
    @Keep
    public static void startTransaction() {
        logger.trace("startTransaction");

        // The kernel is stopped first; if a previous run is between APP_INITIAL and
        // KNL_END_PROCESS, the code then waits at most 100 ms for it to reach its end.
        DeviceManager.getInstance().getEmv().stopEMV();
        logger.trace("stopEMV");

        if (stateMachine.isAfter(EmvState.EMV_STATE_APP_INITIAL) && stateMachine.isBefore(EmvState.EMV_STATE_KNL_END_PROCESS)) {
            logger.trace("wait process");
            stateMachine.waitForState(EmvState.EMV_STATE_KNL_END_PROCESS, 100);
        }

        // The same code 2 with null data is sent to the app, contactless app, CA key, DRL, CRL and
        // exception list tables, matching the reset of the local lists and stores below.
        DeviceManager.getInstance().getEmv().manageEmvAppParameters(2, null);
        DeviceManager.getInstance().getEmv().manageEmvclAppParameters(2, null);
        DeviceManager.getInstance().getEmv().manageCAPubKey(2, null);
        DeviceManager.getInstance().getEmv().manageDRL(2, null);
        DeviceManager.getInstance().getEmv().setCRL(2, null);
        DeviceManager.getInstance().getEmv().setExceptionList(2, null);

        candidates.clear();
        selectedCandidates.clear();
        selected = null;

        tlvStore.clear();
        stateMachine.reset();
        result.reset();
    }

    /**
     * Adiciona uma AID aceita. Chamado uma vez para cada AID desejada.
     *
     * @param ref        Uma referencia unica associada a AID, devolvida em
     *                   {@link #getCandidateList(byte[])}.
     * @param aid        AID em binario.
     * @param exactMatch <i>true</i> para um nome completo, <i>false</i> se for permitido
     *                   um nome parcial.
     */
    @Keep
    public static void defApp(byte ref, byte[] aid, boolean exactMatch) {
        logger.trace("defApp :: ref = [{}] exactMatch = [{}]", ref, exactMatch);
        logger.traceHex("aid", aid, aid.length);
        // The AID is kept as a hex string, so a partial match later is a substring test on hex
        // digits: "A000000004" matches a card AID "A0000000041010".
        candidates.add(new CandidateAid(ref, HexUtil.bytesToHex(aid), exactMatch));
    }

    /**
     * Definir o valor de um elemento especifico dos dados.
     *
     * @param tag  campo a ser definido
     * @param data dados - se nulo, usa o valor do terminal
     * @return 0 Sucesso<br>
     * -3 erro ao definir o TLV<br>
     * -86 dados ausentes<br>
     */
    @Keep
    public static int defData(int tag, byte[] data) {
        logger.trace("defData :: tag = [{}]", tag);
        if (data != null) {
            logger.traceHex("data", data, data.length);
        }

        // A null argument falls back to the terminal value from EMVTransaction; if that is also
        // null, -86 is returned and nothing is sent to the kernel.
        if (data == null) {
            data = EMVTransaction.getTermData(tag);
            if (data == null) {
                return -86;
            }
        }

        String emvTag = EMVTransaction.getTagForCode(tag);
        int ret = DeviceManager.getInstance().getEmv().setTLV(emvTag, HexUtil.bytesToHex(data));
        logger.trace("set TLV [{}] = {}", emvTag, ret);

        if (ret != 0) {
            return -3;
        }

        // manter em memoria
        tlvStore.putBytes(tag, data);
        return 0;
    }

    /**
     * Recebe a lista de candidatas na forma de labels.<br>
     *
     * @param labels 17 x nCandidatas<br>
     *               1 - Referencia da AID<br>
     *               16 - Label ou espaco<br>
     * @return <i>&gt;0</i> = Numero de candidatas; 0 se houver uma unica candidata com o
     * indicador de confirmacao da tag 87; -84 se nao houver candidatas; ou outro erro negativo.
     */
    @Keep
    public static int getCandidateList(byte[] labels) {
        logger.trace("getCandidateList");

        // Each defined AID is loaded with code 0; ASI is "01" for exact and "00" for partial
        // matching, and a failed load is only logged, not returned.
        for (CandidateAid ca : candidates) {
            CEmvAidBean aidBean = new CEmvAidBean(ca.aid);
            aidBean.setmASI_1F14(ca.exactMatch ? "01" : "00");

            aidBean.setmTerminalActionCodeDefault_1F04("0000000000");
            aidBean.setmTerminalActionCodeDenial_1F05("0000000000");
            aidBean.setmTerminalActionCodeOnline_1F06("0000000000");
            aidBean.setmTerminalCapabilities_9F33("000000");

            aidBean.setTransSupportFloorlimitCheck_1F12("01");
            aidBean.setTransSupportTransLog_1F13("01");
            aidBean.setTransSupportRandomTransSelection_1F15("01");
            aidBean.setTransSupportVelocityCheck_1F16("01");

            byte[] tlv = aidBean.toTlvByteArray();

            logger.traceHex("TLV", tlv, tlv.length);
            int ret = DeviceManager.getInstance().getEmv().manageEmvAppParameters(
                    0,
                    tlv
            );
            logger.trace("manageEmvAppParameters = {}", ret);
        }

        // parametros padrao
        DefaultParamsBean dpb = new DefaultParamsBean();
        byte[] tlv;

        // Tags 9F40 and 9F35 must have terminal values; without either, -1 is returned before the
        // kernel is started.
        if ((tlv = EMVTransaction.getTermData(0x9F40)) == null) {
            return -1;
        }
        logger.traceHex("addTermCap", tlv, tlv.length);
        dpb.setmAdditionalTerminalCapabilities_9F40(HexUtil.bytesToHex(tlv));

        if ((tlv = EMVTransaction.getTermData(0x9F35)) == null) {
            return -1;
        }
        logger.traceHex("termType", tlv, tlv.length);
        dpb.setmTerminalType_9F35(HexUtil.bytesToHex(tlv));

        String serial = Info.getInfo(0x8001);
        if (serial != null) {
            // Keeps the last 8 characters: a 12-character serial gives substring(4); a 5-character
            // one gives max(5,8)-8 = 0, so it is kept whole.
            dpb.setmIFDSerial_9F1E(serial.substring(Math.max(serial.length(), 8) - 8));
        }

        // A NullPointerException while building or sending the default parameters is logged and
        // turned into -1.
        try {
            byte[] tlvDefparams = dpb.toTlvByteArray();
            if (tlvDefparams == null) {
                return -3;
            }
            int ret = DeviceManager.getInstance().getEmv().setDefaultAppParameters(tlvDefparams);
            logger.trace("setDefaultAppParameters = {}", ret);
        } catch (NullPointerException e) {
            logger.error(e.toString());
            return -1;
        }

        if ((tlv = EMVTransaction.getTermData(0x9C)) == null) {
            return -1;
        }

        // The transaction type bytes are read as decimal digits of their hex form: 0x20 becomes
        // "20" and then the int 20.
        int trnTypeInt = Integer.parseInt(HexUtil.bytesToHex(tlv));
        logger.trace("trnTypeInt = {}", trnTypeInt);

        TransRequest transRequest = new TransRequest(trnTypeInt);
        transRequest.setCardType(1);

        transRequest.setEnableAppSelectCallback(true);
        transRequest.setFinalSelectCallback(true);
        transRequest.setGetProcessOptionCallback(true);
        transRequest.setReadRecordCallback(true);
        transRequest.setOfflineDataAuthenticationCallback(true);
        transRequest.setProcessLimitCallback(true);
        transRequest.setCardHolderVerfyCallback(true);
        transRequest.setTerminalRiskCallback(true);
        transRequest.setTerminalActionAnalysisCallback(true);
        transRequest.setIssuerAuthenticationCallback(true);

        transRequest.setMaxTimeoutEMVThreadWait(300);

        Amount transactionAmount = transaction.getTransAmount();
        // The kernel runs with the amount taken from the shared transaction object, which is also
        // passed to startEMV with the callback flags set above.
        DeviceManager.getInstance().getEmv().startEMV(transactionAmount, transRequest, transaction);

        // espera a lista de candidatas
        if (!stateMachine.waitForState(EmvState.EMV_STATE_KNL_GET_CANDIDATES, 60 * 1000)) {
            return finishWithResult(-5);
        }

        logger.trace("labels.length = {}", labels.length);
        logger.trace("candidateList.size() = {}", selectedCandidates.size());
        int n = 0;
        int startOffset = 0;
        for (SelectedCandidate sc : selectedCandidates) {
            logger.trace("ref = {} priority = {}", sc.ref, sc.selectionPriority);
            // Each candidate takes 17 bytes, one for the reference and 16 for the label. The loop
            // stops before a next entry would run past the buffer.
            System.arraycopy(sc.labelField, 0, labels, startOffset, sc.labelField.length);
            n++;
            startOffset += sc.labelField.length;
            // With a 34-byte buffer, the first entry fills bytes 0 to 16 and the second bytes 17
            // to 33; then 34 < 51 stops the loop with n = 2.
            if (labels.length < startOffset + sc.labelField.length) {
                break;
            }
        }
        logger.traceHex("labels:", labels, labels.length);
        // No match gives -84; exactly one match whose tag 87 had the confirmation bit gives 0, so
        // the caller can skip asking; otherwise n is the count.
        if (n == 0) {
            n = -84;

        } else if (n == 1 && selectedCandidates.get(0).confirmed) {
            n = 0;
        }

        // While the kernel status still holds -1, it is handed -84 and the count; finishWithResult
        // then returns any nonzero status code in place of n.
        if (result.resultCode == -1) {
            result.onKernelResult(-84, n);
        }

        return finishWithResult(n);
    }

    /**
     * O usuario escolheu a AID.<br>
     *
     * @param index Selecionar a AID e usar essa selecao para executar o processo de transacao. <br>
     * @return Valores de erro<br>
     * -5 tempo esgotado<br>
     * -85 erro na resposta da selecao
     */
    @Keep
    public static int selectApp(int index) {
        logger.trace("selectApp index = {}", index);

        int ret = 0;

        // Only a kernel that has not yet reached final selection is answered: tag 1F66, length 01
        // and the index as one hex byte, so index 2 sends "1F660102".
        if (stateMachine.isBefore(EmvState.EMV_STATE_KNL_FINAL_SELECT)) {

            final String tag = "1F66";
            String tlv = String.format("%s01%02X", tag, index);

            ret = DeviceManager.getInstance().getEmv().respondEvent(tlv);
            logger.trace("respondEvent ret = {} tlv = {}", ret, tlv);

            // After answering, the kernel has 5 s to reach final selection; otherwise -5 is
            // returned and the kernel is stopped.
            if (!stateMachine.waitForState(EmvState.EMV_STATE_KNL_FINAL_SELECT, 5000)) {
                return finishWithResult(-5);
            }
        }
        // The choice is recorded even when the kernel was already past final selection, in which
        // case ret stays 0; index must be within selectedCandidates.
        selected = selectedCandidates.get(index);

        if (ret != 0) {
            return finishWithResult(-85);
        }
        return finishWithResult(0);
    }

    /**
     * Fim da selecao de aplicacao.
     *
     * @return 0 Continue a transacao.
     */
    @Keep
    public static int finishSelectApp() {
        logger.trace("finishSelectApp");
        // The state is moved to APP_END_SELECT only once; the wait for the processing-options
        // state is bounded at 5 s and its outcome is not checked, so 0 passes on unless the kernel
        // status holds a code.
        if (stateMachine.isBefore(EmvState.EMV_STATE_APP_END_SELECT)) {
            stateMachine.setState(EmvState.EMV_STATE_APP_END_SELECT);
            stateMachine.waitForState(EmvState.EMV_STATE_KNL_GET_PROCESS_OPTION, 5000);
        }

        return finishWithResult(0);
    }

    /**
     * Processa a transacao para a AID selecionada.<br>
     * Carrega a CAPK indicada pela tag 8F, preenche a tag 1F3E com o valor acumulado e
     * aguarda o processamento online.
     *
     * @param options HEMVOPT_EXCP_FILE 0x04, HEMVOPT_ONL_ONLY 0x08
     * @param result  [0] resultado do CVM, [1] ultimo resultado online
     * @return 0 ou valor de erro negativo
     */
    @Keep
    public static int processTransaction(int options, byte[] result) {

        final String tCapkIndex = "8F";

        byte[] buf = new byte[3];

        logger.trace("processTransaction :: options = {}", options);

        logger.indent('+');

        // A kernel that already finished gets -6 at once, returned directly rather than through
        // finishWithResult.
        if (stateMachine.isState(EmvState.EMV_STATE_KNL_END_PROCESS))
            return -6;

        byte[] capkIndex = new byte[1];

        logger.trace("loadCAPK");
        // Reads the one-byte CA key index (tag 8F); with no value, readTlv is negative and no key
        // is loaded.
        int n = readTlv(tCapkIndex, capkIndex);
        if (n >= 0) {
            logger.trace("index = {} rid = {}", capkIndex[0], selected.getAidPrefix());
            // The RID is the first 10 hex digits, that is 5 bytes, of the selected AID.
            byte[] capk = getCAPK(capkIndex[0], HexUtil.hexToBytes(selected.getAidPrefix()));
            if (capk != null) {
                logger.traceHex("getCAPK:", capk, capk.length);

                // The key bytes are laid out as [modLen][modulus][expLen][exponent]: with modLen
                // 0x80 the modulus is bytes 1 to 128, expLen sits at byte 129 and an expLen of 1
                // puts the exponent at byte 130.
                int modIndex = 1;
                int modLen = capk[modIndex - 1] & 0xff;
                int expIndex = modIndex + modLen + 1;
                int expLen = capk[expIndex - 1] & 0xff;
                logger.trace("modIndex = {} expIndex = {} modLen = {} expLen = {}", modIndex, expIndex, modLen, expLen);
                byte[] modulus = Arrays.copyOfRange(capk, modIndex, modIndex + modLen);
                logger.traceHex("module:", modulus, modulus.length);
                byte[] exponent = Arrays.copyOfRange(capk, expIndex, expIndex + expLen);
                logger.traceHex("exponent:", exponent, exponent.length);

                CAPublicKeyInfo cak = new CAPublicKeyInfo();
                cak.setRid(HexUtil.hexToBytes(selected.getAidPrefix()));
                cak.setIndex(capkIndex[0]);
                cak.setPubKey(modulus);
                cak.setExponent(exponent);
                cak.setDigestFlag((byte) 0);

                // Code 0 is the same one used to load AIDs; the result is only logged, and
                // processing goes on without a key.
                int ret = DeviceManager.getInstance().getEmv().manageCAPubKey(0, cak);
                logger.trace("manageCAPubKey = {}", ret);
            }
        }

        // +1f3e
        String cumulativeAmount = transaction.getCumulativeAmount();
        int ret = DeviceManager.getInstance().getEmv().setTLV("1F3E", cumulativeAmount);
        logger.trace("setTLV TAG_CUSTOM_CUMULATIVE_AMOUNT ret = {} cumulativeAmount = [{}]", ret, cumulativeAmount);

        // Option bits are tested one by one, so options 12 sets both 1F0A and 1F3F to "01".
        if ((options & 8) != 0) {
            logger.trace("options :: HEMVOPT_ONL_ONLY");
            final String tag = "1F0A";
            final String value = "01";
            int r = DeviceManager.getInstance().getEmv().setTLV(tag, value);
            logger.trace("set TLV {} = {}", tag, r);
        }

        if ((options & 4) != 0) {
            logger.trace("options :: HEMVOPT_EXCP_FILE");
            final String tag = "1F3F";
            final String value = "01";
            int r = DeviceManager.getInstance().getEmv().setTLV(tag, value);
            logger.trace("set TLV {} = {}", tag, r);
        }

        // Setting APP_INIT_PROCESS lets the kernel continue; the wait below returns either when
        // the kernel reaches online processing or after the limit, and both cases go on the same
        // way.
        stateMachine.setState(EmvState.EMV_STATE_APP_INIT_PROCESS);

        // nunca esperar por timeout mais do que 5 min
        logger.trace("processTransaction :: wait for state");
        stateMachine.waitForState(EmvState.EMV_STATE_KNL_ONLINE_PROCESS, 5 * 60 * 1000);

        logger.trace("processTransaction :: end process");

        // resultado do CVM (tag 9F34)
        ret = getData(0x9F34, buf);
        logger.trace("ret = {}", ret);

        // 0x3F skips the mapping. The low five bits choose the value: 1 or 4 give 1, 2 gives 2, 3
        // or 5 give 4, and 0x1E gives 3 whatever buf[2] holds. Other codes, or buf[2] equal to 1
        // for codes 1 to 5, leave lastResponse unchanged; 9F34 = 42 03 00 gives 0x42 & 0x1F = 2,
        // so 2.
        if (ret > 0 && buf[0] != 0x3F) {
            switch (buf[0] & 0x1F) {
                case 1:
                case 4:
                    if (buf[2] == 1)
                        break;
                    LEMV.result.lastResponse = 1;
                    break;
                case 2:
                    if (buf[2] == 1)
                        break;
                    LEMV.result.lastResponse = 2;
                    break;
                case 3:
                case 5:
                    if (buf[2] == 1)
                        break;
                    LEMV.result.lastResponse = 4;
                    break;
                case 0x1E:
                    LEMV.result.lastResponse = 3;
                    break;
            }

            logger.trace("cvmResult = {}", LEMV.result.lastResponse);
        }

        // The parameter named result hides the static field, hence LEMV.result for the shared
        // status; a zero or negative value is written as 0.
        result[0] = LEMV.result.lastResponse > 0 ? (byte) LEMV.result.lastResponse : 0;
        result[1] = LEMV.result.lastRequest > 0 ? (byte) LEMV.result.lastRequest : 0;

        logger.indent('-');

        return finishWithResult(0);
    }

    /**
     * Notifica o kernel da resposta da comunicacao com o emissor.<br>
     *
     * @param onlineResult resultado da comunicacao; 0 e 1 sao repassados ao kernel como 0,
     *                     os demais como 1
     * @param authRespCode Codigo de resposta do emissor
     * @param authData     Dados de autenticacao do emissor - opcional
     * @param script71     Script 71 - opcional
     * @param script72     Script 72 - opcional
     * @return Resultado da transacao ou valor de erro
     */
    @Keep
    public static int completeTransaction(
            int onlineResult,
            String authRespCode,
            byte[] authData,
            byte[] script71,
            byte[] script72
    ) {
        logger.trace("completeTransaction :: onlineResult = {}", onlineResult);
        logger.indent('+');
        // The raw value is kept before mapping; it becomes this call's return value and result[1]
        // of a later processTransaction, so 2 reaches the kernel as 1 but is returned as 2.
        result.lastRequest = onlineResult;
        switch (onlineResult) {
            case 0:
            case 1:
                onlineResult = 0;
                break;
            default:
                onlineResult = 1;
        }

        // Null and empty arrays are both passed to the kernel as null.
        String authDataStr = authData != null && authData.length > 0 ? HexUtil.bytesToHex(authData) : null;
        String script71Str = script71 != null && script71.length > 0 ? HexUtil.bytesToHex(script71) : null;
        String script72Str = script72 != null && script72.length > 0 ? HexUtil.bytesToHex(script72) : null;
        logger.trace("authRespCode = [{}]\nissuerAuthData = [{}]\nissuerScript71 = [{}]\nissuerScript72 = [{}]",
                authRespCode, authDataStr, script71Str, script72Str);
        int ret = DeviceManager.getInstance().getEmv().setIssuerOnlineResponseData(onlineResult, null, authRespCode, authDataStr, script71Str, script72Str);
        logger.trace("setIssuerOnlineResponseData = {}", ret);

        // Only an accepted response moves the state to APP_COMPLETE and releases the kernel, which
        // then has 5 s to finish; on failure the same lastRequest is still returned.
        if (ret == 0) {
            stateMachine.setState(EmvState.EMV_STATE_APP_COMPLETE);
            DeviceManager.getInstance().getEmv().respondEvent(null);
            stateMachine.waitForState(EmvState.EMV_STATE_KNL_END_PROCESS, 5 * 1000);
        }

        logger.trace("result = {}", result.lastRequest);
        logger.indent('-');

        return finishWithResult(result.lastRequest);
    }

    /**
     * Obtem o valor de um elemento de dados.<br>
     *
     * @param tag  codigo da tag
     * @param data Dados obtidos
     * @return tamanho dos dados ou valor de erro negativo<br>
     */
    @Keep
    public static int getData(int tag, byte[] data) {

        int length = 0;
        // Tag 0x1F0C gives the full label of the app chosen in selectApp, not read from the
        // kernel; data must hold rawLabel.length bytes.
        if (tag == 0x1F0C) {
            length = selected.rawLabel.length;
            System.arraycopy(selected.rawLabel, 0, data, 0, length);
            return length;
        }

        if (tag == 0x9F5B) { // 1f0e
            return readTlv("1F0E", data);
        }

        // Service code: the mapped tag is tried first; if it is absent, tag 57 is read and the 3
        // digits after the 'D' separator and the 4-digit expiry are taken, so "...D2512201..."
        // yields "0201", two bytes 02 01.
        if (tag == 0x5F30) {
            length = readTlv(EMVTransaction.getTagForCode(tag), data);
            if (length <= 0) {
                byte[] t57 = new byte[19];
                // obter a partir da trilha 2 (tag 57)
                if ((length = readTlv("57", t57)) > 0) {
                    final String track2 = HexUtil.bytesToHex(t57);
                    int separator = track2.indexOf("D");
                    // A separator at position 0, or none at all, leaves the track 2 read length in
                    // length without writing the service code into data.
                    if (separator > 0) {
                        byte[] serviceCode = HexUtil.hexToBytes("0" + track2.substring(separator + 5, separator + 8));
                        System.arraycopy(serviceCode, 0, data, 0, serviceCode.length);
                        length = serviceCode.length;
                    }
                }

            }

            if (length > 0) {
                logger.traceHex("data:", data, length);
                return length;
            }
        }

        // Every other tag, and a service code not found by the steps above, goes to the kernel
        // under the tag mapped from the code.
        return readTlv(EMVTransaction.getTagForCode(tag), data);
    }

    /**
     * Le uma tag do kernel.
     *
     * @param tag Em hexa
     * @param out Destino dos dados solicitados
     * @return Tamanho dos dados ou negativo em caso de erro.
     */
    public static int readTlv(String tag, byte[] out) {
        logger.trace("getData tag = {}", tag);

        // The kernel writes tag bytes, one length byte and the value, so the header is skipped:
        // "9F34" gives offset 3 and, for a 3-byte out, a 6-byte buffer.
        int offset = (tag.length() / 2) + 1; // len
        int[] len = new int[1];
        byte[] buffer = new byte[offset + out.length];

        // Once final selection is passed, a read waits up to 5 s for the read-record state; if it
        // is not reached, -3 goes through finishWithResult.
        if (stateMachine.isAfter(EmvState.EMV_STATE_KNL_FINAL_SELECT)
                && !stateMachine.waitForState(EmvState.EMV_STATE_KNL_READ_RECORD, 5000)) {

            return finishWithResult(-3);
        }

        len[0] = buffer.length;
        DeviceManager.getInstance().getEmv().getTLV(tag, buffer, len);
        logger.traceHex("buffer:", buffer, len[0]);

        if (len[0] == 0) {
            return -86;

        } else if (tag.equals("90")) {
            // For tag 90 one more header byte is skipped.
            offset += 1;
        }

        // The value length is what the kernel wrote minus the header, so 6 bytes for 9F34 give 3;
        // fewer bytes than the header give -3.
        len[0] -= offset;
        if (len[0] < 0) {
            return -3;
        }

        // At most out.length bytes are copied, but the full value length is returned, so callers
        // can see when out was too small.
        System.arraycopy(buffer, offset, out, 0, Math.min(len[0], out.length));

        return len[0];
    }

    /**
     * Builds selectedCandidates from the card's candidate list, choosing for each entry a label,
     * the tag 87 fields and every defined AID that matches it. The list is appended to, not
     * cleared, so a reselect pass adds to earlier entries.
     */
    static void matchCandidates(
            boolean reselect,
            List<CandidateAIDInfo> list
    ) {

        logger.trace("onAppSelect reselect = {} len = {}", reselect, list.size());
        logger.indent('+');

        for (CandidateAIDInfo candidate : list) {
            byte[] label;

            // The preferred name 9F12 is used only when the code table index 9F11 equals 1;
            // otherwise the label comes from tag 50.
            if (candidate.getCodeTableIndex_tag9F11() == 1) {
                label = candidate.getAppname_tag9F12();
            } else {
                label = null;
            }

            if (label != null) {
                logger.traceHex("label 9F12:", label, label.length);
            } else if ((label = candidate.getApplicationLabel_tag50()) != null) {
                logger.traceHex("label 50:", label, label.length);
            } else {
                // A candidate with neither label is skipped; the scan goes on with the next one.
                continue;
            }

            int APIpriority;
            boolean APIconfirmation;
            if (candidate.getAPI_tag87() != null) {
                logger.traceHex("tag 87:", candidate.getAPI_tag87(), candidate.getAPI_tag87().length);
                // Masking the sign-extended byte with 0xFFFFFF80 tests bit 0x80, and the low four
                // bits give the priority: 0x81 means confirmation required with priority 1.
                APIconfirmation = (candidate.getAPI_tag87()[0] & 0xFFFFFF80) != 0;
                APIpriority = candidate.getAPI_tag87()[0] & 0xF;
            } else {
                APIconfirmation = false;
                APIpriority = 0;
            }

            String candidateAID = HexUtil.bytesToHex(candidate.getDFName_tag84());
            logger.trace("candidateAID = [{}]", candidateAID);

            // Each defined AID that matches adds its own entry, so one card AID can yield several
            // entries with the same label but different refs.
            for (CandidateAid ca : candidates) {
                if ((ca.exactMatch && ca.aid.equals(candidateAID))
                        || (!ca.exactMatch && candidateAID.contains(ca.aid))) {

                    logger.trace("achou candidata: ref = {}", ca.ref);

                    SelectedCandidate match = new SelectedCandidate(ca, APIconfirmation, APIpriority, label);
                    selectedCandidates.add(match);
                }
            }
        }

        logger.indent('-');
        // This state releases the wait in getCandidateList, even when no entry matched.
        stateMachine.setState(EmvState.EMV_STATE_KNL_GET_CANDIDATES);
    }

    /**
     * Used only when matching produced no entries: the final selected app's data is read from
     * kernel tags and matched against the defined AIDs the same way.
     */
    static void selectFinalCandidate() {
        byte[] api = new byte[1];
        byte[] label = new byte[16];
        byte[] label9f11 = new byte[1];
        byte[] aid84 = new byte[16];

        logger.trace("getFinalSelect");

        if (selectedCandidates.isEmpty()) {
            int n;

            // Tag 9F11 must read exactly one byte equal to 1 for 9F12 to be tried; a failed or
            // empty 9F12 read also falls back to tag 50.
            if ((n = readTlv("9F11", label9f11)) == 1 && label9f11[0] == 0x01) {
                n = readTlv("9F12", label);
                logger.traceHex("label 9F12:", label, 16);
            } else {
                // sem nome preferencial: usar o label da tag 50
                n = 0;
            }

            if (n <= 0) {
                // Without either label nothing is added, and selectedCandidates stays empty.
                if ((n = readTlv("50", label)) <= 0) {
                    return;
                }
                logger.traceHex("label 50:", label, 16);
            }
            byte[] candidateLabel = Arrays.copyOf(label, n);

            int APIpriority;
            boolean APIconfirmation;
            if ((n = readTlv("87", api)) > 0) {
                logger.trace("api = {}", n, api[0]);
                APIconfirmation = (api[0] & 0xFFFFFF80) != 0;
                APIpriority = api[0] & 0xF;
            } else {
                APIconfirmation = false;
                APIpriority = 0;
            }

            // The AID is used only when tag 84 reads 1 to 16 bytes, and only those bytes are
            // turned to hex.
            if ((n = readTlv("84", aid84)) > 0 && n <= 16) {
                final String candidateAID = HexUtil.bytesToHex(Arrays.copyOf(aid84, n));

                logger.traceHex("label:", candidateLabel, candidateLabel.length);
                logger.trace("aid = {} confirmation = {} priority = {}", candidateAID, APIconfirmation, APIpriority);

                for (CandidateAid ca : candidates) {
                    if ((ca.exactMatch && ca.aid.equals(candidateAID))
                            || (!ca.exactMatch && candidateAID.contains(ca.aid))) {
                        logger.trace("achou candidata: ref = {}", ca.ref);
                        SelectedCandidate match = new SelectedCandidate(ca, APIconfirmation, APIpriority, candidateLabel);
                        selectedCandidates.add(match);
                    }
                }
            }
        }
    }

    /**
     * A negative result while the kernel is still running stops it and waits up to 100 ms for its
     * end. A nonzero resultCode in the shared KernelStatus then replaces ret, so a step's own
     * value is returned only while that code is 0.
     */
    private static int finishWithResult(int ret) {
        if (ret < 0 && stateMachine.isBefore(EmvState.EMV_STATE_KNL_END_PROCESS)) {
            DeviceManager.getInstance().getEmv().stopEMV();
            logger.trace("endTransaction :: stopEMV");
            stateMachine.waitForState(EmvState.EMV_STATE_KNL_END_PROCESS, 100);
        }

        if (result.resultCode != 0) {
            return result.resultCode;
        }

        return ret;
    }


}
