/*
 * Implements the EMV kernel's callback interface for one card transaction, turning each kernel
 * event into a state change on a shared EmvStateMachine and, in most cases, a reply through
 * Emv.respondEvent. Contact and contactless cards take different paths: contact cards use LEMV for
 * final selection and TLV reads and go through the native PIN functions, while contactless cards
 * defer to HCLESS and skip PIN handling. Outcomes are written into a KernelStatus, and its
 * lastRequest field is read back when the kernel later asks for data. Two static fields carry PIN
 * status between handlePinResult, getPinTriesLeft and onPinEntry, so every instance shares them.
 */
package br.com.talrezo.gpos720.emv;

import com.bellevan.library.smartpos.emv.Amount;
import com.bellevan.library.smartpos.emv.CandidateAIDInfo;
import com.bellevan.library.smartpos.emv.Emv;
import com.bellevan.library.smartpos.emv.OnEmvResponse;
import com.bellevan.library.smartpos.emv.OnSearchCardCallback;
import com.bellevan.library.smartpos.emv.TrackData;
import com.bellevan.library.smartpos.errcode.ErrCode;

import br.com.talrezo.gpos720.DeviceManager;
import br.com.talrezo.gpos720.HexUtil;
import br.com.talrezo.gpos720.PPLogger;

import java.nio.ByteBuffer;
import java.util.List;

public class EMVTransaction implements OnEmvResponse
{
    private static final PPLogger log = new PPLogger(EMVTransaction.class.getSimpleName());

    /**
     * Source of the transaction's tag values; getTransAmount and getCumulativeAmount read amounts
     * and a limit from it by tag number.
     */
    private final TlvStore transData;
    private final EmvStateMachine state;
    /**
     * Receives each kernel outcome through onKernelResult; the callbacks also set its lastRequest
     * and lastResponse, and lastRequest is returned to the kernel for tag 1F10.
     */
    private final KernelStatus result;
    private final Emv emv;
    private final boolean contactless;

    /**
     * Reply for the next PIN event, set by handlePinResult and cleared by onPinEntry once used;
     * being static, it outlives any one instance.
     */
    private static String pendingPin;
    /**
     * While set, getPinTriesLeft returns -1 for online checks; it is cleared at final selection
     * (interaction step 1).
     */
    private static boolean pinLocked;

    EMVTransaction(TlvStore transData, EmvStateMachine state, KernelStatus result, boolean isCtls)
    {
        // The Emv handle is fetched once from the DeviceManager singleton, and every reply and
        // stop in this class goes through it.
        this.emv = DeviceManager.getInstance().getEmv();
        this.transData = transData;
        this.state = state;
        this.result = result;
        this.contactless = isCtls;
    }

    @Override
    public void onAppSelect(boolean canRetry, List<CandidateAIDInfo> list)
    {
        // Candidate matching goes to LEMV for both interfaces, and this callback sends no reply
        // itself.
        LEMV.matchCandidates(canRetry, list);
    }

    @Override
    public void onPinEntry(int which)
    {
        String response = null;
        log.trace("onPinEntry :: cvm = {}", which);
        log.indent('+');

        state.setState(EmvState.EMV_STATE_KNL_INIT_PIN_ENTRY);

        // -1 matches no case in the reply switch, so the reply stays null: this covers contactless
        // cards, CVM codes other than 1, 2 and 4, and a negative offline count.
        int ret = -1;
        switch(which)
        {
            case 1:
            case 4:
                if (!contactless)
                {
                    // Offline PIN is tried only when a count comes back; -1 (contactless, locked,
                    // or an unreadable counter) skips it.
                    int offlineRetries = getPinTriesLeft(true);
                    if(offlineRetries >= 0)
                    {
                        // lastResponse records the PIN path taken (1 offline, 2 online); the
                        // failure replies below reset it to -1.
                        result.lastResponse = 1;
                        ret = getOfflinePIN(offlineRetries);
                        log.trace("onPinEntry :: getPINOffline ret = {}", ret);
                    }
                }
                break;

            case 2:
                // Called for its side effect, since a zero counter marks the PIN locked; the count
                // is ignored.
                getPinTriesLeft(false);
                result.lastResponse = 2;
                if (!contactless)
                {
                    ret = getOnlinePIN();
                    log.trace("onPinEntry :: getPINOnline ret = {}", ret);
                }
                break;

            default:
                break;
        }


        if (!contactless)
        {
            // Each reply is tag 1F63 with length 01 and a one-byte value; for example ret 0 gives
            // "1F630102".
            switch (ret) {
                case 0:
                    response = String.format("%s01%02x", "1F63", 2);
                    break;

                case 1:
                    // With no reply prepared by handlePinResult, value 0 is sent and the kernel
                    // result is reported with -5.
                    if (pendingPin == null)
                    {
                        response = String.format("%s01%02x", "1F63", 0);
                        result.lastResponse = -1;
                        result.onKernelResult(0, -5);
                        break;
                    }
                    response = pendingPin;
                    pendingPin = null;
                    break;

                case 2:
                    response = String.format("%s01%02x", "1F63", 1);
                    result.lastResponse = -1;
                    pendingPin = null;
                    break;

                case 3:
                    // Here a missing reply stops the transaction and returns early, so
                    // END_PIN_ENTRY is never set and no respondEvent is sent.
                    if (pendingPin == null)
                    {
                        emv.stopEMV();
                        log.trace("onPinEntry :: stopEMV");
                        log.indent('-');
                        return;
                    }
                    response = pendingPin;
                    pendingPin = null;
                    break;

                case 4:
                    response = String.format("%s01%02x", "1F63", 3);
                    result.lastResponse = -1;
                    break;

                default:
                    break;
            }
        }
        // END_PIN_ENTRY releases the wait in interaction step 6; it is set before the reply goes
        // out.
        state.setState(EmvState.EMV_STATE_KNL_END_PIN_ENTRY);
        int respond = emv.respondEvent(response);
        log.trace("onPinEntry :: respondEvent ret = {}", respond);
        log.indent('-');
    }

    @Override
    public void onOnlineProcess(String s)
    {
        log.trace("onOnlineProcess [{}]", s);
        result.lastRequest = 2;
        state.setState(EmvState.EMV_STATE_KNL_ONLINE_PROCESS);
        // Waits for the application to reach APP_COMPLETE with a 60_000 timeout; the wait result
        // is ignored and no reply is sent here.
        state.waitForState(EmvState.EMV_STATE_APP_COMPLETE, 60_000);
    }

    @Override
    public void onEndProcess(final int status, String s)
    {
        log.trace("onEndProcess status = {} [{}]", status, s);
        log.indent('+');

        int ret = status;

        // On a contact card, an invalid card response after cardholder verification is reported as
        // a request to use another interface; before that point it passes through unchanged.
        if((ret == ErrCode.ERR_CARD_RESP_INVALID) && !contactless)
        {
            if(state.isAfter(EmvState.EMV_STATE_KNL_CARDHOLDER_VERIFY))
            {
                ret = ErrCode.ERR_USE_ANOTHER_INTERFACE;
            }
        }

        result.onKernelResult(ret, 0);
        // END_PROCESS is skipped only for an invalid-parameter status while the machine is still
        // at APP_INITIAL.
        if((status != ErrCode.ERR_INVALID_PARAMETER) || !state.isState(EmvState.EMV_STATE_APP_INITIAL))
        {
            state.setState(EmvState.EMV_STATE_KNL_END_PROCESS);
        }

        // lastRequest becomes 2 for online outcomes, 1 for approvals and 0 for declines; any other
        // code leaves it unchanged.
        switch(ret)
        {
            case ErrCode.ERR_INPUT_ONLINE_PIN:
            case ErrCode.ERR_GO_ONLINE:
            case ErrCode.ERR_GO_ONLINE_B:
            case ErrCode.ERR_GO_ONLINE_D:
                result.lastRequest = 2;
                break;

            case ErrCode.ERR_ONLINE_APPROVED:
            case ErrCode.ERR_OFFLINE_APPROVED:
                result.lastRequest = 1;
                break;

            case ErrCode.ERR_ONLINE_DECLINED:
            case ErrCode.ERR_OFFLINE_DECLINED:
            case ErrCode.ERR_ONLINE_END_CARD_DECLINED:
            case ErrCode.ERR_AAC_NOT_CASH_NOT_CASHBACK:
                result.lastRequest = 0;
                break;
        }
        log.indent('-');
    }

    @Override
    public void onDisplayPanInfo(String s)
    {
        log.trace("onDisplayPanInfo");
    }

    @Override
    public void onSearchCard()
    {
        log.trace("onSearchCard");
        DeviceManager.getInstance().getBuzzer().enableBuzzer(0);
        emv.searchCard(1, new SearchCardCallback());
    }

    @Override
    public void onSearchCardAgain()
    {
        log.trace("onSearchCardAgain");
        DeviceManager.getInstance().getBuzzer().enableBuzzer(0);
        // Same as onSearchCard except that 30 is passed to searchCard instead of 1.
        emv.searchCard(30, new SearchCardCallback());
    }

    @Override
    public void onProcessInteractionPoint(int step)
    {
        log.trace("onProcessInteractionPoint step = {}", step);
        log.indent('+');

        // Each kernel step is mirrored as a KNL state, and every branch, unknown steps included,
        // ends with respondEvent(null) below.
        switch (step)
        {
            case 1:
                log.trace("FinalSelect");
                // A new selection clears any PIN lock left by an earlier card.
                pinLocked = false;
                if (contactless)
                {
                    HCLESS.getFinalSelect();
                }
                else
                {
                    LEMV.selectFinalCandidate();
                    state.setState(EmvState.EMV_STATE_KNL_FINAL_SELECT);
                    // The contact path waits for APP_END_SELECT with a 5_000 timeout; the wait
                    // result is ignored.
                    state.waitForState(EmvState.EMV_STATE_APP_END_SELECT, 5_000);
                }
                break;

            case 2:
                log.trace("GetProcessOption");
                if (contactless)
                {
                    HCLESS.getAppAfterGPO();
                }
                state.setState(EmvState.EMV_STATE_KNL_GET_PROCESS_OPTION);
                break;

            case 3:
                log.trace("ReadRecord");
                state.setState(EmvState.EMV_STATE_KNL_READ_RECORD);
                if (!contactless)
                {
                    // If the application does not reach APP_INIT_PROCESS in time, the transaction
                    // is stopped, yet respondEvent(null) is still sent below.
                    boolean ok = state.waitForState(EmvState.EMV_STATE_APP_INIT_PROCESS, 60_000);
                    if (!ok)
                    {
                        emv.stopEMV();
                    }
                }
                break;
            case 4:
                log.trace("OfflineDataAuthentication");
                state.setState(EmvState.EMV_STATE_KNL_OFFLINE_DATA_AUTHENTICATION);
                break;

            case 5:
                log.trace("ProcessLimit");
                state.setState(EmvState.EMV_STATE_KNL_PROCESS_LIMIT);
                break;

            case 6:
                log.trace("CardHolderVerify");
                // A 100 wait checks whether PIN entry has begun; if it has, this waits up to
                // 300_000 for onPinEntry to finish before verification is recorded.
                if (state.waitForState(EmvState.EMV_STATE_KNL_INIT_PIN_ENTRY, 100))
                {
                    state.waitForState(EmvState.EMV_STATE_KNL_END_PIN_ENTRY, 300_000);
                }
                // Refreshes the PIN lock from the try counter; the count is discarded.
                getPinTriesLeft(false);
                state.setState(EmvState.EMV_STATE_KNL_CARDHOLDER_VERIFY);
                break;

            case 7:
                log.trace("TerminalRisk");
                state.setState(EmvState.EMV_STATE_KNL_TERMINAL_RISK);
                break;

            case 8:
                log.trace("TerminalActionAnalysis");
                state.setState(EmvState.EMV_STATE_KNL_TERMINAL_ACTION_ANALYSIS);
                break;

            case 9:
                log.trace("IssuerAuthentication");
                state.setState(EmvState.EMV_STATE_KNL_ISSUER_AUTHENTICATION);
                break;

            default:
                log.trace("nao identificado");
                break;
        }
        emv.respondEvent(null);
        log.indent('-');
    }

    @Override
    public void onObtainData(int len, byte[] tag_data, byte[] tlv_data)
    {
        // OBTAIN_DATA lasts only for this callback, and previousState is restored before the
        // reply.
        state.setState(EmvState.EMV_STATE_KNL_OBTAIN_DATA);

        log.trace("onObtainData i = {}", len);
        log.indent('+');

        String tag = "";
        String tlv = "";

        if(tag_data != null) { tag = HexUtil.bytesToHex(tag_data); }
        if(tlv_data != null) { tlv = HexUtil.bytesToHex(tlv_data); }

        log.trace("tag = [{}] tlv = [{}]", tag, tlv);

        // Only events with len 5 get a TLV set; all others get the plain reply.
        if (len == 5)
        {
            int ret;
            switch (tag)
            {
                case "1F10":
                    // lastRequest is sent as two hex digits, so 2 becomes "02".
                    ret = emv.setTLV(tag, String.format("%02X", result.lastRequest));
                    log.trace("setTLV ret = {} result = [{}]", ret, result.lastRequest);
                    break;

                case "1F3E":
                    String cumulativeAmount = getCumulativeAmount();
                    ret = emv.setTLV(tag, cumulativeAmount);
                    log.trace("setTLV ret = {} cumulativeAmount = [{}]", ret, cumulativeAmount);
                    break;

                default:
                    log.trace("onObtainData :: nao identificado");
                    break;
            }
        }

        state.setState(state.previousState);
        int ret = emv.respondEvent(null);
        log.trace("respondEvent ret = {}", ret);
        log.indent('-');
    }

    @Override
    public Amount onUpdateTransAmount()
    {
        log.trace("onUpdateTransAmount");
        return getTransAmount();
    }

    /**
     * Maps a card status to the native PIN result and prepares the 1F63 reply onPinEntry sends
     * next: 0x63C0 gives native 2 and "1F630104"; 0x6983 gives native 3 and "1F630105" and sets
     * the lock; any other value gives native 1 and leaves pendingPin untouched.
     */
    public static void handlePinResult(int result)
    {
        log.trace("setPINResult :: result = {}", result);
        int resultNative;
        switch(result)
        {
            case 0x63C0:
                resultNative = 2;
                pendingPin = String.format("%s01%02x", "1F63", 4);
                break;

            case 0x6983:
                resultNative = 3;
                pendingPin = String.format("%s01%02x", "1F63", 5);
                pinLocked = true;
                break;

            default:
                resultNative = 1;
                break;
        }
        setPINResult(resultNative);
    }

    /**
     * Both amounts are read as decimal digit strings; an empty value counts as 0, and a
     * non-numeric one makes Long.parseLong throw NumberFormatException.
     */
    final Amount getTransAmount()
    {
        log.indent('+');

        String amountAuthS = transData.get(0x9F02);
        long amountAuthL = (amountAuthS.isEmpty() ? 0 : Long.parseLong(amountAuthS));
        log.trace("amountAuthL = {}", amountAuthL);

        String amountOtherS = transData.get(0x9F03);
        long amountOtherL = (amountOtherS.isEmpty() ? 0 : Long.parseLong(amountOtherS));
        log.trace("amountOtherL = {}", amountOtherL);
        log.indent('-');

        return new Amount(amountAuthL, amountOtherL);
    }

    public static void resetStateMachine()
    {
        // Only delegates to EmvStateMachine.cancelWait; the static PIN fields are not reset here.
        EmvStateMachine.cancelWait();
    }

    /* ################################################################## */
    /*                      SUPPORT FUNCTIONS                             */
    /* ################################################################## */

    final String getCumulativeAmount()
    {
        // Default reply when tag 9F1B is empty or the total does not exceed it.
        String cumulativeAmount = "00000000";

        String dataHex = transData.get(0x9F1B);
        if(!dataHex.isEmpty())
        {
            Amount amounts = getTransAmount();
            byte[] dataBytes = HexUtil.hexToBytes(dataHex);
            ByteBuffer bLimit = ByteBuffer.wrap(dataBytes);
            // getInt reads the first four bytes big-endian, so the value must hold at least four
            // bytes or a BufferUnderflowException is thrown.
            int cumulativeLimit = bLimit.getInt();

            // Example: amount 1500, other 0, limit 1000 gives 500, returned as "000001F4"; a total
            // of 800 gives -200 and the default stays.
            long cumulative = amounts.getmAmount() + amounts.getmOtherAmount() - cumulativeLimit;
            log.trace("limit = {} cumulative = {}", cumulativeLimit, cumulative);


            if (cumulative > 0L)
            {
                cumulativeAmount = String.format("%08X", cumulative);
            }
        }
        return cumulativeAmount;
    }

    /**
     * Codes 7941 to 7946 (0x1F05 to 0x1F0A) map to fixed 1Fxx tags rather than their own hex, so
     * 7941 gives "1F07"; any other code is formatted with %X, so 40706 gives "9F02".
     */
    static String getTagForCode(int code)
    {
        String tag;
        switch (code)
        {
            case 7941:
                tag = "1F07";
                break;

            case 7942:
                tag = "1F08";
                break;

            case 7943:
                tag = "1F04";
                break;

            case 7944:
                tag = "1F05";
                break;

            case 7945:
                tag = "1F06";
                break;

            case 7946:
                tag = "1F09";
                break;
            default:
                tag = String.format("%X", code);
                break;
        }
        return tag;
    }

    /**
     * Reads the try count from tag 9F17 for contact cards; -1 comes back when contactless or when
     * the PIN is locked and an online check is asked for, and a read length of zero or less is
     * returned unchanged.
     */
    private int getPinTriesLeft(boolean offlinePin)
    {
        byte[] pinTries = new byte[1];
        if(contactless)
        {
            return -1;
        }
        else if(pinLocked && !offlinePin)
        {
            return -1;
        }

        int len = LEMV.readTlv("9F17", pinTries);

        if (len > 0)
        {
            // Zero tries is treated as a blocked PIN. The pending reply created by handlePinResult
            // is discarded, so only the lock remains, and no prompt is shown.
            if (pinTries[0] == 0)
            {
                handlePinResult(0x6983);
                pendingPin = null;
                pinLocked = true;
                return -1;
            }
            return pinTries[0];
        }
        return len;
    }

    // Handles the outcome of a card search
    final class SearchCardCallback implements OnSearchCardCallback
    {
        /**
         * The kernel is released with respondEvent(null) for any card type; type 8 only adds a log
         * of the three track statuses.
         */
        @Override
        public final void onSuccess(int cardType, TrackData trackData)
        {
            log.trace("onSuccess cardType = {}", cardType);
            log.indent('+');

            int ret = DeviceManager.getInstance().getBuzzer().enableBuzzer(1);
            log.trace("enableBuzzer(1) = {}", ret);

            if(cardType == 8)
            {
                log.trace("track1 status = {} track2 status = {} track3 status = {}", trackData.getTrack1errode(), trackData.getTrack2errode(), trackData.getTrack3errode());

            }
            ret = emv.respondEvent(null);
            log.trace("respondEvent ret = {}", ret);
            log.indent('-');
        }

        /**
         * A timeout is reported with result -23 and any other error with 0, then the transaction
         * is stopped without a reply to the kernel.
         */
        @Override
        public final void onError(int retval)
        {
            log.trace("onError error = {}", retval);
            int ret = DeviceManager.getInstance().getBuzzer().enableBuzzer(1);
            log.trace("enableBuzzer(1) = {}", ret);

            int resp = 0;
            if(retval == ErrCode.ERR_OP_TIMEOUT)
            {
                resp = -23;
            }
            result.onKernelResult(retval, resp);
            emv.stopEMV();
        }
    }

    /* ################################################################## */
    /*                      EMV NATIVE FUNCTIONS                          */
    /* ################################################################## */
    static native byte[] getTermData(int tag);
    /**
     * Receives the code chosen by handlePinResult.
     */
    private static native void setPINResult(int status);
    /**
     * Its return value drives the reply switch in onPinEntry, where 0 to 4 select a 1F63 reply and
     * 1 and 3 send pendingPin when it is set.
     */
    private native int getOfflinePIN(int tries);
    private native int getOnlinePIN();
}
