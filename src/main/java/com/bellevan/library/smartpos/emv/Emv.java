/*
 * Wraps a remote EMV service for a payment terminal: each public call looks up the IServiceManager
 * binder, turns it into an IEMV (or IDevice, or the F100 system binder) and forwards the call,
 * mapping a missing binder or a RemoteException to an ErrCode value. A transaction starts with
 * startEMV, which packs amounts and option flags into TLV hex and a Bundle. The service then calls
 * back through an IEMVEventHandler, whose events are relayed to the caller, who answers with
 * searchCard, respondEvent, setTLV or StartPinInput. The pieces share state kept in fields:
 * searchCard records the card type, the insert flag and any fallback error; the
 * cardholder-verification event records online or offline PIN mode; a send-out event records the
 * PAN. StartPinInput later reads all of these, so it must follow those events within the same
 * transaction. On the F100 model every EMV call stops at once with ERR_NOT_SUPPORTED or null, and
 * only switchDebug takes a separate F100 route.
 */
package com.bellevan.library.smartpos.emv;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.IServiceManagerF100;
import com.bellevan.apiservice.aidl.device.IDevice;
import com.bellevan.apiservice.aidl.emv.CAPublicKey;
import com.bellevan.apiservice.aidl.emv.CVMMethod;
import com.bellevan.apiservice.aidl.emv.CandidateAID;
import com.bellevan.apiservice.aidl.emv.ICS;
import com.bellevan.apiservice.aidl.emv.IEMV;
import com.bellevan.apiservice.aidl.emv.IEMVEventHandler;
import com.bellevan.apiservice.aidl.emv.IPinEntryListener;
import com.bellevan.apiservice.aidl.emv.ISearchCardListener;
import com.bellevan.apiservice.aidl.emv.PinpadRegion;
import com.bellevan.apiservice.aidl.systeminsider.ISystemInsiderF100;
import com.bellevan.library.smartpos.errcode.ErrCode;
import com.bellevan.library.smartpos.pin.GetRegionCallBack;
import com.bellevan.library.smartpos.pin.OnPinInputListener;
import com.bellevan.library.smartpos.pin.PinSeting;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;
import com.bellevan.library.smartpos.util.LogUtil;
import com.bellevan.library.smartpos.util.PaymentTags;
import com.bellevan.library.smartpos.util.SpUtil;
import com.bellevan.library.smartpos.util.TLV;
import com.bellevan.library.smartpos.util.TlvUtil;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One shared instance serves the whole process, and several of its fields are static, so the state
 * of one transaction is seen by every later call until it is reset.
 */
public class Emv {
    /**
     * Kept from the first getInstance call and used for every service lookup and for the debug
     * preference store; later Context arguments are ignored.
     */
    Context context;

    private static Emv instance = null;

    // single instance
    public static  Emv getInstance(Context context) {
        // The service check runs on every call, so null is returned whenever the service is
        // unavailable, even if an instance was created earlier. Both the check and the creation
        // run under the class lock, so two threads cannot each build an instance.
        synchronized (Emv.class) {
            if (!ServiceManager.checkServiceManager(context)) {
                return null;
            }
            if (instance == null) {
                instance = new Emv(context);
            }
        }
        return instance;
    }

    /**
     * Filled only by the send-out event with identify 7, as uppercase hex of the bytes received.
     * PIN entry uses it as the PAN when the PinSeting supplies none.
     */
    private static String pan;
    /**
     * Copied from TransRequest.getCardType() at the start of a transaction and read by searchCard
     * to choose which readers to enable; 0 leaves the reader choice to the service.
     */
    private static int cardTypeSupport = 0;
    /**
     * 0 after a transaction starts, then 1 for an inserted card, 2 for a tapped card and 8 for a
     * swiped card, as set by the searchCard listener. The value 8 forces online PIN entry.
     */
    private int transCardtype = 0;
    /**
     * 0 means no fallback error. searchCard and both transaction starts reset it to 0, and once
     * set it replaces every end-of-process result until the next reset.
     */
    private static int fallback = 0;

    public int getTransCardtype() {
        return transCardtype;
    }

    private void setTransCardtype(int transCardtype) {
        this.transCardtype = transCardtype;
    }

    /**
     * 0 selects online PIN entry and 1 offline verification; written by the
     * cardholder-verification event and read when PIN input starts.
     */
    private byte pinMode = 0;
    /**
     * 0 for the CVM flag 0x01 and 1 for 0x04, passed unchanged as the pinType of the offline
     * verification call; it keeps its last value when the online flag arrives.
     */
    private byte offlinePinType;
    /**
     * Set to 1 only when a card is inserted, and cleared when the startEMV flow ends; while it is
     * 1, PIN input adds 0x10000000 to the policy it sends.
     */
    private byte transFlag = 0;
    /**
     * PIN_CANCELED_BY_USER is the value written back to pinMode at the end of a flow and after a
     * failed PIN call; being 0, it also means online PIN mode.
     */
    private static final byte PIN_CANCELED_BY_USER = 0;
    private static final byte PIN_BYPASS = 1;
    private static final byte PIN_NORMAL = 2;
    private static final byte PIN_TIMEOUT = 3;
    private static final byte OFFLINE_PIN_EXCEED_LIMIT = 4;
    private static final byte OFFLINE_PIN_6983 = 5;

    private static final byte CARD_EMV_NORMAL = 0;
    private static final byte CARD_SHOW_CARD_AGAIN = 1;
    private static final byte CARD_ISS_SCRIPT_UPDATE = 2;
    private static final byte CARD_EXECUTE_CDCVM = 3;

    /**
     * These flags are compared with the CVM code sent by the kernel and passed unchanged to
     * onPinEntry: 0x01 and 0x04 lead to offline PIN with type 0 and 1, 0x02 to online PIN. Any
     * other code is answered at once with a null response.
     */
    public static final byte EMV_CVMFLAG_PLOFFLINE_PIN_SIGN = 0x01;
    public static final byte EMV_CVMFLAG_OLPIN_SIGN = 0x02;
    public static final byte EMV_CVMFLAG_ENOFFLINE_PIN_SIGN = 0x04;


    public byte getPinMode() {
        return pinMode;
    }

    public void setPinMode(byte pinMode) {
        this.pinMode = pinMode;
    }

    private static final char[] HEX = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Returns uppercase hex with two characters per byte, and "" for null or empty input; for
     * example {0x1A, (byte) 0xF0} gives "1AF0".
     */
    private static String toHexString(byte... d) {
        if (d == null || d.length == 0) return "";
        return toHexString(d, 0, d.length);
    }

    /**
     * The range offset to offset+len-1 must lie inside d. The shift and mask work on the
     * sign-extended byte, so a negative byte still gives its unsigned digits: (byte) 0xF0 is -16,
     * -16 >> 4 is -1, and -1 & 0xF is 15, which gives 'F'.
     */
    private static String toHexString(byte[] d, int offset, int len) {
        int end = offset + len;
        char[] cs = new char[len * 2];
        for (int i = offset, n = 0; i < end; i++) {
            byte b = d[i];
            cs[n++] = HEX[(b >> 4) & 0xF];
            cs[n++] = HEX[b & 0xF];
        }
        return new String(cs);
    }

    /**
     * Chooses a BER length field from the data size: under 128 one byte; 128 to 255 the byte 0x81
     * and then the length; 256 and up the byte 0x82 and then two bytes, high byte first, so 300
     * bytes give 82 01 2C. The string returned is the hex of data alone, and "" for null or empty
     * data.
     */
    private static String getTLVData(byte[] tag, byte[] data) {
        int i;
        ByteBuffer byteBuffertmp;
        byte[] len = null;

        if (null == data || data.length <= 0) {
            return "";
        }

        if (data.length >= 256) {
            len = new byte[3];
            len[0] = (byte) 0x82;
            i = (data.length & 0xFF00) >> 8;
            len[1] = (byte) i;
            i = data.length & 0xFF;
            len[2] = (byte) i;
        } else if (data.length >= 128 && data.length < 256) {
            len = new byte[2];
            len[0] = (byte) 0x81;
            i = data.length & 0xFF;
            len[1] = (byte) i;
        } else if (data.length > 0) {
            len = new byte[1];
            i = data.length & 0xFF;
            len[0] = (byte) i;
        } else {
            return "";
        }

        byteBuffertmp = ByteBuffer.allocate((tag.length + len.length + data.length));
        byteBuffertmp.put(tag);
        byteBuffertmp.put(len);
        byteBuffertmp.put(data);

        return toHexString(data);
    }


    /**
     * Reads two characters per byte after upper-casing, high nibble first; the characters are not
     * checked, so the input must be hex digits, and a trailing odd character is dropped.
     * "000000001234" gives the six bytes 00 00 00 00 12 34.
     */
    private byte[] hexToBytes(String hexString) {
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        int pos = 0;
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            char high = hexString.charAt(pos++);
            int value = (high <= '9' ? high - '0' : high - 'A' + 10) << 4;
            char low = hexString.charAt(pos++);
            value = value | (low <= '9' ? low - '0' : low - 'A' + 10);
            d[i] = (byte) value;
        }
        return d;
    }

    /**
     * Returns the digit's index in the uppercase hex alphabet, or -1 for any other character, so
     * callers upper-case first.
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Returns null for null or "", otherwise pairs of digits as bytes, high digit first: "a1B2"
     * gives {0xA1, 0xB2}. With an odd length the last character is dropped.
     */
    private static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * Reverses the characters by swapping from both ends toward the middle; the middle character
     * of an odd-length string stays where it is.
     */
    private static String reChange(String str) {
        char[] c = str.toCharArray();
        char temp;
        int len = c.length;
        for (int i = 0; i < len / 2; i++) {
            temp = c[i];
            c[i] = c[len - 1 - i];
            c[len - 1 - i] = temp;
        }
        return String.valueOf(c);
    }

    /**
     * Rotates the string left by n, using the three-reversal method: "ABCDE" with n = 2 reverses
     * "AB" and "CDE" into "BA" and "EDC", and reversing "BAEDC" gives "CDEAB". n must be between 0
     * and the length.
     */
    private static String leftMoveIndex(String str, int n) {
        String string1 = str.substring(0, n);
        String string2 = str.substring(n);
        string1 = reChange(string1);
        string2 = reChange(string2);
        return reChange(string1 + string2);
    }

    /**
     * Maps an ISO 4217 numeric currency code to its number of minor-unit digits. Codes not listed
     * get 2, so 392 gives 0, 414 gives 3 and 840 gives 2.
     */
    private int getCurrencyExponent(int CurrencyCode) {
        int fractionDigits = 0;
        switch (CurrencyCode) {
            case 48:// BHD
            case 368:// IQD
            case 400:// JOD
            case 414:// KWD
            case 434:// LYD
            case 512:// OMR
            case 788:// TND
            case 990:// CLF
                fractionDigits = 3;
                break;
            case 132://CVE
            case 152://CLP
            case 174://KMF
            case 262://DJF
            case 324://GNF
            case 352://ISK
            case 392://JPY
            case 410://KRW
            case 548://VUV
            case 600://PYG
            case 646://RWF
            case 704://VND
            case 800://UGX
            case 940://UYI
            case 950://XAF
            case 952://XOF
            case 953://XPF
                fractionDigits = 0;
                break;
            case 478://MRO
            case 969://MGA
                fractionDigits = 1;
                break;
            default:
                fractionDigits = 2;
                break;
        }
        return fractionDigits;
    }

    /**
     * Finds the first place the tag's characters occur, ignoring case, at any character position,
     * then reads the BER length just after it and returns the value hex, or null when the tag is
     * absent. In short form, "9F0206000000001000" with tag "9F02" reads length 06 and returns the
     * next 12 characters, "000000001000".
     */
    private String tlvFindGetData(String listTlv, String tag) {
        String tmp;
        byte[] temp;
        int len, lenSupLen;
        int tagIndex;

        if (listTlv == null && tag == null) {
            return null;
        }

        tagIndex = listTlv.toUpperCase().indexOf(tag.toUpperCase());
        if ((tagIndex) == (-1)) {
            return null;
        }

        tmp = listTlv.substring((tagIndex + tag.length()), (tagIndex + tag.length() + 2));

        temp = hexStringToBytes(tmp);
        if ((temp[0] & 0xFF) < 0x80) {
            len = temp[0];
            tmp = listTlv.substring((tagIndex + tag.length() + 2), (tagIndex + tag.length() + 2 + (len * 2)));
            return tmp;
        } else {
            // long form: the low bits give the number of following length bytes
            lenSupLen = temp[0] & 0x7F;
            len = 0;
            // With one length byte, 81 90 means 0x90 = 144 value bytes; with two, the bytes are
            // joined high byte first, so 82 01 2C means 300. Any other count of length bytes
            // leaves len at 0, and the value returned is then "".
            if (lenSupLen == 0x01) {
                tmp = listTlv.substring((tagIndex + tag.length() + 2), (tagIndex + tag.length() + 2 + (lenSupLen * 2)));
                temp = hexStringToBytes(tmp);
                len = temp[0] & 0xFF;
            }
            if (lenSupLen == 0x02) {
                tmp = listTlv.substring((tagIndex + tag.length() + 2), (tagIndex + tag.length() + 2 + (lenSupLen * 2)));
                temp = hexStringToBytes(tmp);
                len = temp[0] & 0xFF;
                len = len << 8;
                len = len | (temp[1] & 0xFF);
            }
            // The value starts after the first length byte and the extra length bytes, and spans
            // len * 2 hex characters, since every byte takes two characters.
            tmp = listTlv.substring((tagIndex + tag.length() + 2 + (lenSupLen * 2)), (tagIndex + tag.length() + 2 + (lenSupLen * 2) + (len * 2)));
        }
        return tmp;
    }


    /**
     * Private, so instances are made only through getInstance, which also checks that the service
     * manager is available.
     */
    private Emv(Context context) {
        this.context = context;
    }

    /**
     * 启动EMV
     */
    public void startEMV(Amount amount, TransRequest transRequest, final OnEmvResponse responseCallBack) {
        // A null callback or request returns without any callback at all. Every later failure is
        // reported once through onEndProcess, and a successful start leaves the rest of the flow
        // to the event handler.
        if (responseCallBack == null || transRequest == null)
            return;
        // The F100 model has no EMV service on this path. Most calls return ERR_NOT_SUPPORTED or
        // report it through their callback.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            responseCallBack.onEndProcess(ErrCode.ERR_NOT_SUPPORTED, null);
            return;
        }

        Map<Integer, TLV> tlvMap = new HashMap<>();
        // Both are cleared so that the card type and fallback error of an earlier transaction
        // cannot affect this one.
        setTransCardtype(0);
        fallback = 0;

        com.bellevan.apiservice.aidl.IServiceManager iServiceManager = null;
        iServiceManager = ServiceManager.getServiceManager(context);
        if (iServiceManager == null) {
            // In this class, ERR_SERVICE_NOT_CONNECTED means the service or binder is missing,
            // ERR_SDK_REMOTE_EXCEPTION means a remote call failed, and ERR_SDK_INVALID_PARAMETER
            // means a parameter was rejected.
            responseCallBack.onEndProcess(ErrCode.ERR_SERVICE_NOT_CONNECTED, null);
            return;
        }

        // Stored before the kernel starts, because searchCard is normally called from the
        // wait-for-card event and reads this value there.
        cardTypeSupport = transRequest.getCardType();

        TLV tlv;
        // With no Amount, no amount tags are sent. A negative amount stops the call with
        // ERR_INVALID_PARAMETER before anything reaches the service.
        if (amount != null) {
            if (amount.getmAmount() < 0 || amount.getmOtherAmount() < 0) {
                responseCallBack.onEndProcess(ErrCode.ERR_INVALID_PARAMETER, null);
                return;
            }
            // Formatting as twelve decimal digits and then parsing the text as hex gives six-byte
            // BCD: 1234 becomes "000000001234" and then the bytes 00 00 00 00 12 34. A value with
            // more than twelve digits gives a longer string and more bytes.
            String azAmount = String.format(Locale.US, "%012d", amount.getmAmount());
            String azOtherAmount = String.format(Locale.US, "%012d", amount.getmOtherAmount());

            LogUtil.e("FTSDK", "azAmount " + azAmount);
            tlv = new TLV(PaymentTags.AMOUNT_AUTHORIZED_NUMERIC, hexToBytes(azAmount));
            tlvMap.put(PaymentTags.AMOUNT_AUTHORIZED_NUMERIC, tlv);

            tlv = new TLV(PaymentTags.AMOUNT_OTHER_NUMERIC, hexToBytes(azOtherAmount));
            tlvMap.put(PaymentTags.AMOUNT_OTHER_NUMERIC, tlv);
        }

        // Two decimal digits become one BCD byte in the same way: type 9 gives "09" and then 0x09,
        // and type 20 gives 0x20.
        String azTransType = String.format(Locale.US, "%02d", transRequest.getmTransType());
        LogUtil.e("FTSDK", "azTransType " + azTransType);
        tlv = new TLV(PaymentTags.TRANSACTION_TYPE, hexToBytes(azTransType));
        tlvMap.put(PaymentTags.TRANSACTION_TYPE, tlv);

        // The currency code string is used as hex digits just as given, so "0840" becomes the
        // bytes 08 40; a null code leaves the tag out.
        if (null != transRequest.getmCurrencyCode()) {
            tlv = new TLV(PaymentTags.TRANSACTION_CURRENCY_CODE, hexToBytes(transRequest.getmCurrencyCode()));
            tlvMap.put(PaymentTags.TRANSACTION_CURRENCY_CODE, tlv);
        }

        // The flag is inverted: service-code processing enabled sends "00" and disabled sends
        // "01". The quick-pass and PIN-skip flags below send "01" when enabled.
        String azMagTransServiceCode = transRequest.isMagTransServiceCodeProcess() ? "00" : "01";
        tlv = new TLV(PaymentTags.FT_MAG_TRAMS_FALLBACK_FLAG, hexToBytes(azMagTransServiceCode));
        tlvMap.put(PaymentTags.FT_MAG_TRAMS_FALLBACK_FLAG, tlv);

        String azMagTransQuickPass = transRequest.isMagTransQuickPass() ? "01" : "00";
        tlv = new TLV(PaymentTags.FT_MAG_QUICK_PASS, hexToBytes(azMagTransQuickPass));
        tlvMap.put(PaymentTags.FT_MAG_QUICK_PASS, tlv);

        String azVerifyPinSkipFlag = transRequest.isVerifyPinSkip() ? "01" : "00";
        tlv = new TLV(PaymentTags.FT_VERIFY_PIN_SKIP, hexToBytes(azVerifyPinSkipFlag));
        tlvMap.put(PaymentTags.FT_VERIFY_PIN_SKIP, tlv);

        // This tag is present only when the option is set, with the single byte 1; when the option
        // is off the tag is left out entirely.
        if (transRequest.isSeePhoneContinueTrans()) {
            tlv = new TLV(PaymentTags.FT_AMEX_SEE_PHONE_FLAG, new byte[]{1});
            tlvMap.put(PaymentTags.FT_AMEX_SEE_PHONE_FLAG, tlv);
        }

        // The map holds one entry per tag, and any extra TLV hex from the request is appended to
        // the end as it is, without parsing, so a tag that appears in both is sent twice.
        String azTrans = TlvUtil.getTlvString(tlvMap);

        if (transRequest.getAdditionalTlvData() != null)
            azTrans += transRequest.getAdditionalTlvData();

        LogUtil.e("FTSDK", "azTrans " + azTrans);

        try {
            final com.bellevan.apiservice.aidl.emv.IEMV iemv;
            final Bundle bundle = new Bundle();
            // The nine booleans ask the kernel to stop and raise an event at each named EMV step,
            // so the caller can step in there; a step left false runs without an event.
            bundle.putInt("timeout", transRequest.getMaxTimeoutEMVThreadWait());
            bundle.putString("tlvData", azTrans);

            bundle.putBoolean("finalSelect", transRequest.isFinalSelectCallback());
            bundle.putBoolean("getProcessOption", transRequest.isGetProcessOptionCallback());
            bundle.putBoolean("readRecord", transRequest.isReadRecordCallback());
            bundle.putBoolean("offlineDataAuthentication", transRequest.isOfflineDataAuthenticationCallback());
            bundle.putBoolean("processLimit", transRequest.isProcessLimitCallback());
            bundle.putBoolean("cardHolderVerify", transRequest.isCardHolderVerfyCallback());
            bundle.putBoolean("terminalRiskManage", transRequest.isTerminalRiskCallback());
            bundle.putBoolean("terminalActionAnalysis", transRequest.isTerminalActionAnalysisCallback());
            bundle.putBoolean("issuerAuthentication", transRequest.isIssuerAuthenticationCallback());

            // asInterface returns null for a null binder, so a missing EMV service is reported
            // here as not connected.
            iemv = IEMV.Stub.asInterface(iServiceManager.getEmv());
            if(iemv == null) {
                responseCallBack.onEndProcess(ErrCode.ERR_SERVICE_NOT_CONNECTED, null);
                return;
            }

            // The service calls these handler methods over binder, so they run on a binder thread
            // and the caller's callbacks do too, not on the main thread.
            iemv.startEMV(bundle, new IEMVEventHandler.Stub() {
                @Override
                public void onAppSelect(boolean reselect, List<CandidateAID> candidateAIDList) throws RemoteException {
                    // When the caller asked for application selection, every candidate is copied
                    // field by field into a CandidateAIDInfo and handed over. Otherwise a fixed
                    // TLV reply is sent at once, so the kernel is never left waiting for a choice.
                    if (transRequest.isEnableAppSelectCallback()) {
                        List<CandidateAIDInfo> aidInfoList = new ArrayList<>();
                        for (int i = 0; i < candidateAIDList.size(); i++) {
                            CandidateAIDInfo candidateAIDInfo = new CandidateAIDInfo();
                            candidateAIDInfo.setAppname_tag9F12(candidateAIDList.get(i).getAppname_tag9F12());
                            candidateAIDInfo.setAPI_tag87(candidateAIDList.get(i).getAPI_tag87());
                            candidateAIDInfo.setPpse_ASRPD_tag9F0A(candidateAIDList.get(i).getPpse_ASRPD_tag9F0A());
                            candidateAIDInfo.setADF_ASRPD(candidateAIDList.get(i).getADF_ASRPD_tagxxxx());
                            candidateAIDInfo.setCodeTableIndex_tag9F11(candidateAIDList.get(i).getCodeTableIndex_tag9F11());
                            candidateAIDInfo.setApplicationLabel_tag50(candidateAIDList.get(i).getApplicationLabel_tag50());
                            candidateAIDInfo.setDFName_tag84(candidateAIDList.get(i).getDFName_tag84());
                            aidInfoList.add(candidateAIDInfo);
                        }
                        responseCallBack.onAppSelect(reselect, aidInfoList);
                    } else {
                        iemv.respondEvent("1F660100");
                    }
                }

                @Override
                public void onCardHolderVerify(CVMMethod cvmMethod) throws RemoteException {
                    // pinMode 0 selects online PIN entry, 1 offline PIN verification
                    switch (cvmMethod.getCVM()) {
                        // pinMode and offlinePinType are set before onPinEntry is called, so a
                        // StartPinInput made from inside that callback already sees the chosen
                        // mode and type.
                        case EMV_CVMFLAG_PLOFFLINE_PIN_SIGN:
                            pinMode = 1;
                            offlinePinType = 0;
                            responseCallBack.onPinEntry(EMV_CVMFLAG_PLOFFLINE_PIN_SIGN);
                            break;
                        case EMV_CVMFLAG_OLPIN_SIGN:
                            pinMode = 0;
                            responseCallBack.onPinEntry(EMV_CVMFLAG_OLPIN_SIGN);
                            break;
                        case EMV_CVMFLAG_ENOFFLINE_PIN_SIGN:
                            pinMode = 1;
                            offlinePinType = 1;
                            responseCallBack.onPinEntry(EMV_CVMFLAG_ENOFFLINE_PIN_SIGN);
                            break;
                        // An unknown CVM code is answered with a null response so the kernel can
                        // go on; the caller gets no PIN request for it.
                        default:
                            LogUtil.e("FTSDK", "doCardHolderVerify =================== " + cvmMethod.getCVM());
                            try {
                                iemv.respondEvent(null);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }

                @Override
                public void onUpdateParameters(byte[] confidence) throws RemoteException {
                    // Takes a fresh Amount from the caller, who must not return null, and encodes
                    // it as BCD in the same way as at the start, then answers the kernel with just
                    // the two amount tags.
                    Map<Integer, TLV> tlvMap = new HashMap<>();
                    TLV tlv;
                    Amount amount = responseCallBack.onUpdateTransAmount();
                    String azAmount = String.format(Locale.US, "%012d", amount.getmAmount());
                    String azOtherAmount = String.format(Locale.US, "%012d", amount.getmOtherAmount());
                    tlv = new TLV(PaymentTags.AMOUNT_AUTHORIZED_NUMERIC, hexToBytes(azAmount));
                    tlvMap.put(PaymentTags.AMOUNT_AUTHORIZED_NUMERIC, tlv);
                    tlv = new TLV(PaymentTags.AMOUNT_OTHER_NUMERIC, hexToBytes(azOtherAmount));
                    tlvMap.put(PaymentTags.AMOUNT_OTHER_NUMERIC, tlv);
                    String azTrans = TlvUtil.getTlvString(tlvMap);
                    LogUtil.e("FTSDK", "azTrans " + azTrans);
                    iemv.respondEvent(azTrans);
                }

                @Override
                public void onOnlineProcess(String tlvList) throws RemoteException {
                    // The kernel's TLV list is not passed on; the caller receives null and has to
                    // reply to the kernel itself.
                    responseCallBack.onOnlineProcess(null);
                }

                @Override
                public void onEndProcess(int result, String tlvList) throws RemoteException {
                    // A stored fallback error (ERR_IC_NO_ATR or ERR_IC_NOT_RECOGNIZED) wins over
                    // the kernel result, so the caller sees why the chip read fell back.
                    if (fallback != 0) {
                        responseCallBack.onEndProcess(fallback, null);
                    } else {
                        responseCallBack.onEndProcess(result, null);
                    }
                    // The end of the flow resets pinMode to online and clears the insert flag, so
                    // the next transaction does not inherit them; the kernel's TLV list is not
                    // passed on.
                    pinMode = PIN_CANCELED_BY_USER;
                    transFlag = 0;
                }

                @Override
                public void onObtainData(int identify, byte[] data, byte[] showData) throws RemoteException {
                    responseCallBack.onObtainData(identify, data, showData);
                }

                @Override
                public void onSendOut(int identify, byte[] data) throws RemoteException {
                    // Only identify 7 is handled: its bytes become uppercase hex in the static
                    // pan, which later serves as the PIN entry PAN, and the same string goes to
                    // onDisplayPanInfo. Other identifiers are ignored.
                    if (identify == 7) {
                        pan = bytesToHex(data);
                        responseCallBack.onDisplayPanInfo(pan);
                    }
                }

                @Override
                public void onWaitCard(int waitCardMode) throws RemoteException {
                    // Mode 1 asks the caller to search again and any other mode asks for a first
                    // search; in both cases the caller is expected to start the reader with
                    // searchCard.
                    if (waitCardMode == 1) {
                        responseCallBack.onSearchCardAgain();
                    } else {
                        responseCallBack.onSearchCard();
                    }
                }

                @Override
                public void onProcessInteractionPoint(int pointType) throws RemoteException {
                    // The interaction point type is passed on unchanged, and the caller decides
                    // how to answer it.
                    responseCallBack.onProcessInteractionPoint(pointType);
                }
            });
        } catch (RemoteException e) {
            // A failure while getting the binder or starting the kernel ends the flow with
            // ERR_SDK_REMOTE_EXCEPTION and an empty string, where the other failures pass null.
            e.printStackTrace();
            responseCallBack.onEndProcess(ErrCode.ERR_SDK_REMOTE_EXCEPTION, "");
        }

    }

    /**
     * 停止EMV流程
     *
     */
    public void stopEMV() {
        // Every failure here is silent: the F100 model, a missing service and a RemoteException
        // all return without any report.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return;
        }

        IServiceManager iServiceManager = ServiceManager.getServiceManager(context);
        try {
            IEMV iemv;
            if (iServiceManager == null) {
                return;
            }

            iemv = IEMV.Stub.asInterface(iServiceManager.getEmv());
            if (iemv == null) {
                return;
            }
            iemv.stopEMV();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件驱动模式下处理响应
     */
    public int respondEvent(String tlvList) {
        // Returns the kernel's own result when the call goes through; ERR_SDK_REMOTE_EXCEPTION is
        // kept as the result only when the remote call throws.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }
        int ret;

        ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        com.bellevan.apiservice.aidl.IServiceManager iServiceManager = null;

        try {

            iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            IEMV iemv = IEMV.Stub.asInterface(iServiceManager.getEmv());
            if (iemv == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            ret = iemv.respondEvent(tlvList);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 设置TLV数据
     */
    public int setTLV(String tag, String data) {
        // The service and binder are checked before the arguments, so with the service down a null
        // tag gives ERR_SERVICE_NOT_CONNECTED, not ERR_SDK_INVALID_PARAMETER.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        int ret;

        ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        com.bellevan.apiservice.aidl.IServiceManager iServiceManager = null;

        try {

            iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            IEMV iemv = IEMV.Stub.asInterface(iServiceManager.getEmv());
            if (iemv == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            if (tag == null || data == null) {
                return ErrCode.ERR_SDK_INVALID_PARAMETER;
            }

            ret = iemv.setTLV(tag, data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 获取某一些TLV数据
     */
    public String getTlvList(String tags) {
        // The F100 model, a missing service or binder, null tags and a remote failure all give
        // null, so a null result cannot tell these cases apart from an empty answer.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return null;
        }

        String ret;

        ret = null;
        com.bellevan.apiservice.aidl.IServiceManager iServiceManager = null;

        try {

            iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                return null;
            }

            IEMV iemv = IEMV.Stub.asInterface(iServiceManager.getEmv());
            if (iemv == null) {
                return null;
            }

            if (tags == null) {
                return null;
            }

            ret = iemv.getTlvList(tags);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 获取TLV数据
     */
    public void getTLV(String tagStr, byte[] data, int[] len) {
        // len must have at least one element and is set to 0 before any check, so each early
        // return reports zero bytes. The whole TLV list returned by the service, tags and lengths
        // included, is copied into data, which must be large enough to hold it.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return;
        }

        len[0] = 0;

        if (data == null) {
            return;
        }

        String tlvList;
        byte[] bData;

        LogUtil.d("FTSDK", "getTLV :" + tagStr);

        try {

            com.bellevan.apiservice.aidl.IServiceManager iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                return;
            }

            IEMV iemv = IEMV.Stub.asInterface(iServiceManager.getEmv());
            if (iemv == null) {
                return;
            }

            tlvList = iemv.getTlvList(tagStr);

            if (tlvList == null) {
                return;
            } else if (tlvList.length() == 0)
                return;
            LogUtil.d("FTSDK", "getTLV result:" + tlvList);
            // A reply of "9F0206000000001000" becomes 9 bytes, which are copied from index 0 so
            // that len[0] is 9.
            bData = hexStringToBytes(tlvList);
            System.arraycopy(bData, 0, data, 0, bData.length);
            len[0] = bData.length;

        } catch (RemoteException e) {
            // ignored, len[0] stays 0
        }
    }

    /**
     * 获取TLV数据
     */
    public void getTLV(int tag, byte[] data, int[] len) {
        // Unlike the String overload, this one returns only the value of the requested tag: 0x9F02
        // becomes "9f02", and tlvFindGetData compares ignoring case, so "9F0206000000001000"
        // yields 6 bytes and len[0] = 6.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return;
        }

        len[0] = 0;

        String tlvList, sTag;
        byte[] bData;
        LogUtil.d("FTSDK", "getTLV :" + tag);
        if (data == null) {
            return;
        }
        try {

            com.bellevan.apiservice.aidl.IServiceManager iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                return;
            }

            IEMV iemv = IEMV.Stub.asInterface(iServiceManager.getEmv());
            if (iemv == null) {
                return;
            }

            // Integer.toHexString drops leading zeros and gives lowercase, so the int must hold
            // the tag exactly as its hex digits are written, such as 0x5F2A for tag 5F2A.
            sTag = Integer.toHexString(tag);

            tlvList = iemv.getTlvList(sTag);

            if (tlvList == null) {
                return;
            }

            tlvList = tlvFindGetData(tlvList, sTag);

            if (null == tlvList)
                return;
            LogUtil.d("FTSDK", "getTLV result:" + tlvList);

            bData = hexStringToBytes(tlvList);
            System.arraycopy(bData, 0, data, 0, bData.length);
            len[0] = bData.length;

        } catch (RemoteException e) {
            // ignored, len[0] stays 0
        }
    }

    /**
     * 设置默认的应用参数
     *
     * @param appParameters TLV数据包
     */
    public int setDefaultAppParameters(byte[] appParameters) {
        // A fresh ICSparameter supplies the default feature set, which is sent before the
        // application parameters. The setICS result is discarded, so the value returned comes from
        // setDefaultAppParameters alone, and a throw from setICS skips that second call.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        int ret;

        ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        com.bellevan.apiservice.aidl.IServiceManager iServiceManager = null;

        try {

            iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            IEMV iemv = IEMV.Stub.asInterface(iServiceManager.getEmv());
            if (iemv == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            ICSparameter defaultIcs = new ICSparameter();

            ICS emvICS = new ICS();
            emvICS.setSupportPSESelection(defaultIcs.isEMVSupportPSESelection());
            emvICS.setSupportCardholderConfirm(defaultIcs.isEMVSupportCardholderConfirm());
            emvICS.setSupportPartialAIDSelect(defaultIcs.isEMVSupportPartialAIDSelect());
            emvICS.setSupportMultiLanguage(defaultIcs.isEMVSupportMultiLanguage());
            emvICS.setSupportASRPD(defaultIcs.isEMVSupportASRPD());
            emvICS.setSupportRevocationOfIssuerPubKeyCert(defaultIcs.isEMVSupportRevocationOfIssuerPubKeyCert());
            emvICS.setSupportDefaultDDOL(defaultIcs.isEMVSupportDefaultDDOL());
            emvICS.setSupportPINBypass(defaultIcs.isEMVSupportPINBypass());
            emvICS.setSupportSubsequentPINBypass(defaultIcs.isEMVSupportSubsequentPINBypass());
            emvICS.setSupportGetPINTryCounter(defaultIcs.isEMVSupportGetPINTryCounter());
            emvICS.setSupportExceptionFile(defaultIcs.isEMVSupportExceptionFile());
            emvICS.setSupportDefaultActionCodeSkipped(defaultIcs.isEMVSupportDefaultActionCodeSkipped());
            emvICS.setSupportForcedOnline(defaultIcs.isEMVSupportForcedOnline());
            emvICS.setSupportForcedAcceptance(defaultIcs.isEMVSupportForcedAcceptance());
            emvICS.setSupportAdvice(defaultIcs.isEMVSupportAdvice());
            emvICS.setSupportIssuerReferral(defaultIcs.isEMVSupportIssuerReferral());
            emvICS.setSupportDefaultTDOL(defaultIcs.isEMVSupportDefaultTDOL());

            iemv.setICS(emvICS);
            ret = iemv.setDefaultAppParameters(appParameters);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 设置ICS
     */
    public int setICS(ICSparameter ics) {
        // Each supported-feature flag is copied one to one into the AIDL ICS. A null argument
        // gives ERR_SDK_INVALID_PARAMETER, but only after the service checks pass.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        int ret;

        ret = 0;

        ICS emvICS = new ICS();

        com.bellevan.apiservice.aidl.IServiceManager iServiceManager = null;
        try {
            iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            IEMV iemv = IEMV.Stub.asInterface(iServiceManager.getEmv());
            if (iemv == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            if (ics != null) {
                emvICS.setSupportPSESelection(ics.isEMVSupportPSESelection());
                emvICS.setSupportCardholderConfirm(ics.isEMVSupportCardholderConfirm());
                emvICS.setSupportPartialAIDSelect(ics.isEMVSupportPartialAIDSelect());
                emvICS.setSupportMultiLanguage(ics.isEMVSupportMultiLanguage());
                emvICS.setSupportASRPD(ics.isEMVSupportASRPD());
                emvICS.setSupportRevocationOfIssuerPubKeyCert(ics.isEMVSupportRevocationOfIssuerPubKeyCert());
                emvICS.setSupportDefaultDDOL(ics.isEMVSupportDefaultDDOL());
                emvICS.setSupportPINBypass(ics.isEMVSupportPINBypass());
                emvICS.setSupportSubsequentPINBypass(ics.isEMVSupportSubsequentPINBypass());
                emvICS.setSupportGetPINTryCounter(ics.isEMVSupportGetPINTryCounter());
                emvICS.setSupportExceptionFile(ics.isEMVSupportExceptionFile());
                emvICS.setSupportDefaultActionCodeSkipped(ics.isEMVSupportDefaultActionCodeSkipped());
                emvICS.setSupportForcedOnline(ics.isEMVSupportForcedOnline());
                emvICS.setSupportForcedAcceptance(ics.isEMVSupportForcedAcceptance());
                emvICS.setSupportAdvice(ics.isEMVSupportAdvice());
                emvICS.setSupportIssuerReferral(ics.isEMVSupportIssuerReferral());
                emvICS.setSupportDefaultTDOL(ics.isEMVSupportDefaultTDOL());

                ret = iemv.setICS(emvICS);
            } else
                return ErrCode.ERR_SDK_INVALID_PARAMETER;

        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * EMV应用参数管理
     */
    public int manageEmvAppParameters(int operType, byte[] appParameters) {
        // A plain pass-through: what operType means and how appParameters is read is decided by
        // the service, whose result is returned unchanged.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        int ret;

        ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        com.bellevan.apiservice.aidl.IServiceManager iServiceManager = null;

        try {

            iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            IEMV iemv = IEMV.Stub.asInterface(iServiceManager.getEmv());
            if (iemv == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            ret = iemv.manageEmvAppParameters(operType, appParameters);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * EMVCL应用参数管理
     */
    public int manageEmvclAppParameters(int operType, byte[] appParameters) {
        // Same pattern as the contact application parameters, but sent to the contactless
        // parameter store.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        int ret;

        ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        com.bellevan.apiservice.aidl.IServiceManager iServiceManager = null;

        try {

            iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            IEMV iemv = IEMV.Stub.asInterface(iServiceManager.getEmv());
            if (iemv == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            ret = iemv.manageEmvclAppParameters(operType, appParameters);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 管理DRL
     */
    public int manageDRL(int operType, byte[] appParameters) {
        // A pass-through like the others: operType and the bytes reach the service unchanged, and
        // its result is returned.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        int ret;

        ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        com.bellevan.apiservice.aidl.IServiceManager iServiceManager = null;

        try {

            iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            IEMV iemv = IEMV.Stub.asInterface(iServiceManager.getEmv());
            if (iemv == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            ret = iemv.manageDRL(operType, appParameters);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 管理PRmacq
     */
    public int managePRmacq(int operType, byte[] appParameters) {
        // A pass-through like the others: operType and the bytes reach the service unchanged, and
        // its result is returned.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        int ret;

        ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        com.bellevan.apiservice.aidl.IServiceManager iServiceManager = null;

        try {

            iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            IEMV iemv = IEMV.Stub.asInterface(iServiceManager.getEmv());
            if (iemv == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            ret = iemv.managePRmacq(operType, appParameters);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 管理CA公钥
     */
    public int manageCAPubKey(int operType, CAPublicKeyInfo caPubKeyInfo) {
        // For every operType except 2, all eight key fields are read from caPubKeyInfo, so it must
        // be non-null for those operations. The mapping runs before the service checks, so a null
        // argument there fails before any connection error could be reported.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        int ret;

        ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        CAPublicKey caPubKey = new CAPublicKey();
        if (operType != 2) {// the key fields are not needed for operation 2
            caPubKey.setAlg(caPubKeyInfo.getAlg());
            caPubKey.setDigest(caPubKeyInfo.getDigest());
            caPubKey.setDigestFlag(caPubKeyInfo.getDigestFlag());
            caPubKey.setExpDate(caPubKeyInfo.getExpDate());
            caPubKey.setExponent(caPubKeyInfo.getExponent());
            caPubKey.setIndex(caPubKeyInfo.getIndex());
            caPubKey.setPubKey(caPubKeyInfo.getPubKey());
            caPubKey.setRid(caPubKeyInfo.getRid());
        }

        com.bellevan.apiservice.aidl.IServiceManager iServiceManager = null;
        try {

            iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            IEMV iemv = IEMV.Stub.asInterface(iServiceManager.getEmv());
            if (iemv == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            ret = iemv.manageCAPubKey(operType, caPubKey);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 初始化PIN输入
     */
    public String initPinEntry() {
        // Returns the service's string unchanged; the F100 model, a missing service and a remote
        // failure all give null.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return null;
        }

        String ret;

        ret = null;
        com.bellevan.apiservice.aidl.IServiceManager iServiceManager = null;

        try {

            iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                return null;
            }

            IEMV iemv = IEMV.Stub.asInterface(iServiceManager.getEmv());
            if (iemv == null) {
                return null;
            }

            ret = iemv.initPinEntry();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 联机PIN输入
     */
    private void inputOnlinePin(int timeOutMS, int pinKeyType, final int pinKeyIndex, int pinBlockFormat, String formatPan,
                                int pinLenMin, int pinLenMax, int policy, byte[] keyWorkAlg, PinpadRegion pinpadRegionTypeInfo, final OnPinEntryCallback onPinEntryCallback) {
        // Called only from PIN input once online mode is chosen. A null callback returns silently,
        // and every other failure goes through onError.
        if (null == onPinEntryCallback) {
            return;
        }

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            onPinEntryCallback.onError(ErrCode.ERR_NOT_SUPPORTED);
            return;
        }

        Bundle bundle = new Bundle();

        // The key type sits above the low byte and the index in the low byte: type 2 with index 5
        // gives 0x205, which is 517. An index above 255 would spill into the type bits.
        int keyInfo = (pinKeyType << 8) | pinKeyIndex;
        bundle.putInt("timeout", timeOutMS);
        bundle.putInt("pinBlockFormat", pinBlockFormat);
        // The PAN text is sent as the bytes given by its hex digits; a null or empty PAN puts a
        // null array in the bundle.
        bundle.putByteArray("formatPan", hexStringToBytes(formatPan));

        bundle.putInt("bypass", policy);

        bundle.putByteArray("keyworkalg", keyWorkAlg);

        bundle.putInt("pinLenMin", pinLenMin);
        bundle.putInt("pinLenMax", pinLenMax);

        com.bellevan.apiservice.aidl.IServiceManager iServiceManager = null;
        try {

            iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                onPinEntryCallback.onError(ErrCode.ERR_SERVICE_NOT_CONNECTED);
                return;
            }

            IEMV iemv = IEMV.Stub.asInterface(iServiceManager.getEmv());
            if (iemv == null) {
                onPinEntryCallback.onError(ErrCode.ERR_SERVICE_NOT_CONNECTED);
                return;
            }

            // The four listener events are forwarded unchanged, and onConfirm passes on the PIN
            // block bytes the service returns.
            iemv.inputOnlinePin(keyInfo, bundle, pinpadRegionTypeInfo, new IPinEntryListener.Stub() {
                @Override
                public void onConfirm(byte[] data) throws RemoteException {
                    onPinEntryCallback.onConfirm(data);
                }

                @Override
                public void onCancel() throws RemoteException {
                    onPinEntryCallback.onCancel();
                }

                @Override
                public void onError(int error) throws RemoteException {
                    onPinEntryCallback.onError(error);
                }

                @Override
                public void onKeyDown(int keyCode, int key) throws RemoteException {
                    onPinEntryCallback.onKeyDown(keyCode, key);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            onPinEntryCallback.onError(ErrCode.ERR_SDK_REMOTE_EXCEPTION);
        }
    }

    /**
     * 验证离线PIN
     */
    private void verifyOfflinePin(int timeOutMS, int pinType, int pinLenMin, int pinLenMax,
                                  int policy, PinpadRegion pinpadRegionTypeInfo, final OnPinEntryCallback onPinEntryCallback) {
        // Uses no key, PAN or block format: the card checks the PIN itself. The service's confirm
        // bytes reach the callback unchanged, and PIN input reads a two-byte status word from
        // them.
        if (null == onPinEntryCallback) {
            return;
        }

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            onPinEntryCallback.onError(ErrCode.ERR_NOT_SUPPORTED);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("timeout", timeOutMS);
        bundle.putInt("bypass", policy);
        bundle.putInt("pinLenMin", pinLenMin);
        bundle.putInt("pinLenMax", pinLenMax);

        com.bellevan.apiservice.aidl.IServiceManager iServiceManager = null;
        try {

            iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                onPinEntryCallback.onError(ErrCode.ERR_SERVICE_NOT_CONNECTED);
                return;
            }
            IEMV iemv = IEMV.Stub.asInterface(iServiceManager.getEmv());
            if (iemv == null) {
                onPinEntryCallback.onError(ErrCode.ERR_SERVICE_NOT_CONNECTED);
                return;
            }

            iemv.verifyOfflinePin(pinType, bundle, pinpadRegionTypeInfo, new IPinEntryListener.Stub() {
                @Override
                public void onConfirm(byte[] reserved) throws RemoteException {
                    onPinEntryCallback.onConfirm(reserved);
                }

                @Override
                public void onCancel() throws RemoteException {
                    onPinEntryCallback.onCancel();
                }

                @Override
                public void onError(int error) throws RemoteException {
                    onPinEntryCallback.onError(error);
                }

                @Override
                public void onKeyDown(int keyCode, int key) throws RemoteException {
                    onPinEntryCallback.onKeyDown(keyCode, key);
                }
            });

        } catch (RemoteException e) {
            e.printStackTrace();
            onPinEntryCallback.onError(ErrCode.ERR_SDK_REMOTE_EXCEPTION);
        }
    }

    /**
     * 寻卡
     */

    public void searchCard(int timeOutMS, final OnSearchCardCallback onSearchCardCallback) {

        // Clears any fallback error before the reader starts, so only an error from this search
        // can replace the transaction result.
        if (null == onSearchCardCallback) {
            return;
        }

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            onSearchCardCallback.onError(ErrCode.ERR_NOT_SUPPORTED);
            return;
        }

        Bundle bundle = new Bundle();
        String supportICCard = "supportICCard";
        String supportMagCard = "supportMagCard";
        String supportRFCard = "supportRFCard";

        fallback = 0;

        com.bellevan.apiservice.aidl.IServiceManager iServiceManager = null;

        try {
            iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                onSearchCardCallback.onError(ErrCode.ERR_SERVICE_NOT_CONNECTED);
                return;
            }

            bundle.putInt("timeout", timeOutMS);
            // card type bits: 1 IC, 2 RF, 8 magnetic stripe
            if (cardTypeSupport != 0) {
                // With a card type of 11 (1 + 2 + 8) all three readers are enabled; with 9 only
                // the contact and magnetic stripe readers are enabled and contactless is off.
                if ((cardTypeSupport & 1) == 1)
                    bundle.putBoolean(supportICCard, true);
                else
                    bundle.putBoolean(supportICCard, false);

                if ((cardTypeSupport & 2) == 2)
                    bundle.putBoolean(supportRFCard, true);
                else
                    bundle.putBoolean(supportRFCard, false);

                if ((cardTypeSupport & 8) == 8)
                    bundle.putBoolean(supportMagCard, true);
                else
                    bundle.putBoolean(supportMagCard, false);

            }
            // As in the other calls, a missing EMV binder is reported to the callback.
            IEMV emv = IEMV.Stub.asInterface(iServiceManager.getEmv());
            if (emv == null) {
                onSearchCardCallback.onError(ErrCode.ERR_SERVICE_NOT_CONNECTED);
                return;
            }
            emv.searchCard(bundle, new ISearchCardListener.Stub() {

                @Override
                public void onCardInsert() throws RemoteException {
                    // Only an inserted card sets transFlag, which makes the next PIN input add
                    // 0x10000000 to its policy; a tapped or swiped card leaves it unchanged.
                    setTransCardtype(1);
                    transFlag = 1;
                    onSearchCardCallback.onSuccess(1, null);
                }

                @Override
                public void onCardTapped() throws RemoteException {
                    setTransCardtype(2);
                    onSearchCardCallback.onSuccess(2, null);
                }

                @Override
                public void onCardSwiped(Bundle bundleTrack) throws RemoteException {
                    // Each track array holds a two-byte status followed by the track text, which
                    // is decoded as GB18030. A missing or shorter array gives null data.
                    byte[] track1 = null;
                    byte[] track2 = null;
                    byte[] track3 = null;
                    int errorCode = 0;

                    TrackData trackData = new TrackData();
                    try {
                        track1 = bundleTrack.getByteArray("TRACK1");

                        if (track1 != null && track1.length >= 2) {
                            // The status is read high byte first: 0x01 0x02 gives 0x0102, which is
                            // 258. Track 1 keeps its status even with no data, while tracks 2 and
                            // 3 record a status only when data follows it.
                            errorCode = ((track1[0] & 0xff) << 8) | (track1[1] & 0xff);
                            trackData.setTrack1errode(errorCode);
                            if (track1.length - 2 > 0) {
                                byte[] data1 = new byte[track1.length - 2];
                                System.arraycopy(track1, 2, data1, 0, track1.length - 2);
                                trackData.setTrack1Data(new String(data1, "gb18030"));
                            } else {
                                trackData.setTrack1Data(null);

                            }
                        } else {
                            trackData.setTrack1Data(null);
                        }

                        track2 = bundleTrack.getByteArray("TRACK2");
                        if (track2 != null && track2.length >= 2) {
                            if (track2.length - 2 > 0) {
                                byte[] data2 = new byte[track2.length - 2];
                                errorCode = ((track2[0] & 0xff) << 8) | (track2[1] & 0xff);
                                trackData.setTrack2errode(errorCode);
                                System.arraycopy(track2, 2, data2, 0, track2.length - 2);
                                trackData.setTrack2Data(new String(data2, "gb18030"));
                            } else {
                                trackData.setTrack2Data(null);
                            }
                        } else {
                            trackData.setTrack2Data(null);
                        }

                        track3 = bundleTrack.getByteArray("TRACK3");
                        if (track3 != null && track3.length >= 2) {
                            if (track3.length - 2 > 0) {
                                byte[] data3 = new byte[track3.length - 2];
                                errorCode = ((track3[0] & 0xff) << 8) | (track3[1] & 0xff);
                                trackData.setTrack3errode(errorCode);
                                System.arraycopy(track3, 2, data3, 0, track3.length - 2);
                                trackData.setTrack3Data(new String(data3, "gb18030"));
                            } else {
                                trackData.setTrack3Data(null);
                            }
                        } else {
                            trackData.setTrack3Data(null);
                        }
                        // The card type is set to swiped only after all three tracks have been
                        // parsed; any exception on the way is reported as
                        // ERR_SDK_INVALID_PARAMETER and the type stays unchanged.
                        setTransCardtype(8);
                        onSearchCardCallback.onSuccess(8, trackData);
                    } catch (Exception e) {
                        onSearchCardCallback.onError(ErrCode.ERR_SDK_INVALID_PARAMETER);
                    }

                }

                @Override
                public void onError(int error) throws RemoteException {
                    // ERR_IC_NO_ATR and ERR_IC_NOT_RECOGNIZED are kept in the static fallback
                    // field. That value then replaces the kernel's result when the EMV flow ends.
                    if (error == ErrCode.ERR_IC_NO_ATR || error == ErrCode.ERR_IC_NOT_RECOGNIZED)
                        fallback = error;
                    onSearchCardCallback.onError(error);
                }

            });
        } catch (RemoteException e) {
            e.printStackTrace();
            onSearchCardCallback.onError(ErrCode.ERR_SDK_REMOTE_EXCEPTION);
        }
    }

    /**
     * 设置EMV调试模式
     */
    private int switchDebug_F200(int flag) {
        // Returns -1 when the service or EMV binder is missing, or when the remote call throws,
        // since ret keeps its first value; otherwise it returns the service's result.
        int ret = -1;
        com.bellevan.apiservice.aidl.IServiceManager iServiceManager = null;

        try {
            iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                return -1;
            }

            IEMV iemv = IEMV.Stub.asInterface(iServiceManager.getEmv());
            if (iemv == null) {
                return -1;
            }

            ret = iemv.switchDebug(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Goes through the F100 service manager and its system binder rather than the EMV binder, with
     * the same -1 results for a missing service or a failed remote call.
     */
    private int switchDebug_F100(int flag) {
        int ret = -1;
        IServiceManagerF100 iServiceManagerF100 = null;

        try {
            iServiceManagerF100 = ServiceManager.getServiceManagerF100(context);
            if (iServiceManagerF100 == null) {
                return -1;
            }

            ISystemInsiderF100 iSystemInsiderF100 = ISystemInsiderF100.Stub.asInterface(iServiceManagerF100.getSystemInsider());
            if (iSystemInsiderF100 == null) {
                return -1;
            }

            ret = iSystemInsiderF100.switchDebug(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * The only operation that works on both models. The flag is saved in local preferences first,
     * so it is stored even when the remote call then fails.
     */
    public int switchDebug(int flag) {

        if (null != context)
            SpUtil.setLogFlagInt(context, flag);

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return switchDebug_F100(flag);
        }else{
            return switchDebug_F200(flag);
        }
    }


    private static final char[] CS = "0123456789ABCDEF".toCharArray();

    /**
     * Gives the same uppercase hex as toHexString; masking with 0xFF makes the byte unsigned
     * first, and the array must be non-null.
     */
    private String bytesToHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        int ci = 0;
        for (byte b : bytes) {
            int bi = 0xFF & b;
            chars[ci++] = CS[bi >> 4 & 0xF];
            chars[ci++] = CS[bi >> 0 & 0x0F];
        }
        return new String(chars);
    }


    /**
     * pin输入
     *
     * @param pinSetting       pin的相关设置信息
     * @param pinInputListener pin操作结果的回调
     */
    public void StartPinInput(final PinSeting pinSetting, final OnPinInputListener pinInputListener) {
        // Works the same as the three-argument form with no region callback, which then passes
        // null to getSafeKeyboard.
        if (null == pinInputListener) {
            return;
        }

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            pinInputListener.onError(ErrCode.ERR_NOT_SUPPORTED);
            return;
        }

        InternalStartPinInput(pinSetting, pinInputListener, null);
    }

    /**
     * pin输入
     *
     * @param pinSetting        pin的相关设置信息
     * @param pinInputListener  pin操作结果的回调
     * @param getRegionCallBack 安全键盘回调

     */
    public void StartPinInput(final PinSeting pinSetting, final OnPinInputListener pinInputListener, GetRegionCallBack getRegionCallBack) {
        // The region callback goes to PinSeting.getSafeKeyboard, which supplies the pinpad region
        // given to the service.
        if (null == pinInputListener) {
            return;
        }

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            pinInputListener.onError(ErrCode.ERR_NOT_SUPPORTED);
            return;
        }

        InternalStartPinInput(pinSetting, pinInputListener, getRegionCallBack);
    }

    /**
     * PIN输入
     *
     * @param pinSetting        PIN设置参数
     */
    private void InternalStartPinInput(final PinSeting pinSetting, final OnPinInputListener pinInputListener, GetRegionCallBack getRegionCallBack) {
        // Steps run in order: keyboard init, binder lookup, length checks, policy bits, then
        // online or offline entry. A non-zero keyboard init result or a missing service manager
        // returns without calling the listener, while a missing EMV binder reports
        // ERR_SERVICE_NOT_CONNECTED.
        int initPinRet;

        Bundle bundle = null;

        // The working key algorithm is sent as a single byte, and 0 when it is not set.
        byte[] keyWorkAlg = new byte[1];

        int maxLen = 0, minLen = 0;
        int timeOut = 0;

        int policy = 0;

        if (null == pinInputListener) {
            return;
        }

        try {
            initPinRet = pinSetting.keyboardInit(pinInputListener);
            if (initPinRet != 0) {
                return;
            }

            IServiceManager iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                return;
            }

            IEMV iemv = IEMV.Stub.asInterface(iServiceManager.getEmv());
            if (iemv == null) {
                pinInputListener.onError(ErrCode.ERR_SERVICE_NOT_CONNECTED);
                return;
            }

            // Each option adds its own bit to the policy: bypass 0x01, zero length 0x02, shorter
            // than the minimum 0x04, fixed length 0x08, longer than the maximum 0x1000, and
            // inserted card 0x10000000. Bypass with fixed length on an inserted card gives
            // 0x10000009.
            if (pinSetting.getOnlinePinByPass())
                policy = 0x01;

            // The PIN length must have a minimum above zero, a maximum of at most 15, and a
            // minimum no larger than the maximum. Any other combination is reported as
            // ERR_SDK_INVALID_PARAMETER before the PIN pad is opened.
            if ((pinSetting.getMinPinLen() > 0) && (pinSetting.getMaxPinLen() <= 15)) {
                // With minimum 4 and maximum 12 the lengths are kept; a minimum of 0, a maximum of
                // 16, or minimum 6 with maximum 4 all report the error.
                if (pinSetting.getMinPinLen() > pinSetting.getMaxPinLen()) {
                    pinInputListener.onError(ErrCode.ERR_SDK_INVALID_PARAMETER);
                    return;
                }

                minLen = pinSetting.getMinPinLen();
                maxLen = pinSetting.getMaxPinLen();

            } else {
                pinInputListener.onError(ErrCode.ERR_SDK_INVALID_PARAMETER);
                return;
            }

            // Adding works like a bitwise OR here, since each bit is added at most once and no two
            // options share a bit.
            if (pinSetting.getOptionZeroPinLen() != 0)
                policy += 0x02;

            if (pinSetting.getOptionPinLenLessThanMinValue() != 0)
                policy += 0x04;

            if (pinSetting.getOptionFixedPinLen() != 0)
                policy += 0x08;

            if (pinSetting.getOptionAllowGreaterThanMaxValue() != 0)
                policy += 0x1000;

            if (transFlag == 1) {
                policy += 0x10000000;
            }

            timeOut = pinSetting.getTimeout();
            if (0 != pinSetting.getWorkingKeyAlg())
                keyWorkAlg[0] = pinSetting.getWorkingKeyAlg();
            else
                keyWorkAlg[0] = 0x00;

            // magnetic stripe cards always use online PIN
            if (getTransCardtype() == 8) {
                pinMode = 0;
            }
            // pinMode comes from the last cardholder-verification event, or from the swipe
            // override above. Offline mode uses offlinePinType from that same event.
            if (pinMode == 0) {
                int pinFormat = pinSetting.getOnlinePinBlockFormat();
                int pinIndex = pinSetting.getOnlinePinKeyIndex();
                int pinType = pinSetting.getOnlinePinKeyType();

                String panTmp;
                panTmp = pinSetting.getPan();

                // When the PinSeting has no PAN, the one the kernel sent out during this
                // transaction is used; if neither exists, the PAN sent to the service is null.
                if (panTmp == null)
                    panTmp = pan;

                // The pinpad region comes from the PinSeting and may be null when no region
                // callback was passed.
                inputOnlinePin(timeOut, pinType, pinIndex, pinFormat, panTmp, minLen, maxLen, policy, keyWorkAlg, pinSetting.getSafeKeyboard(getRegionCallBack), new OnPinEntryCallback() {

                    @Override
                    public void onKeyDown(int keyCode, int key) {
                        LogUtil.e("FTSDK", "inputOnlinePin onKeyDown" + keyCode + "  " + key);
                        pinInputListener.onDispalyPin(keyCode, key);
                    }

                    @Override
                    public void onError(int error) {
                        LogUtil.e("FTSDK", "inputOnlinePin onError " + error);
                        // ERR_OP_TIMEOUT from the PIN pad is reported as a timeout instead of an
                        // error. The offline path below does the same.
                        if (error == ErrCode.ERR_OP_TIMEOUT)
                            pinInputListener.onTimeout();
                        else
                            pinInputListener.onError(error);
                    }

                    @Override
                    public void onConfirm(byte[] data) {
                        LogUtil.e("FTSDK", "inputOnlinePin onConfirm =================== " + bytesToHex(data));
                        pinInputListener.onSuccess(data);
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.e("FTSDK", "inputOnlinePin onCancel");
                        pinInputListener.onCancel();
                    }
                });
            } else {
                bundle = new Bundle();
                verifyOfflinePin(timeOut, offlinePinType, minLen, maxLen, policy, pinSetting.getSafeKeyboard(getRegionCallBack), new OnPinEntryCallback() {

                    @Override
                    public void onKeyDown(int keyCode, int key) {
                        pinInputListener.onDispalyPin(keyCode, key);
                    }

                    @Override
                    public void onError(int error) {
                        if (error == ErrCode.ERR_OP_TIMEOUT)
                            pinInputListener.onTimeout();
                        else
                            pinInputListener.onError(error);
                    }

                    @Override
                    public void onConfirm(byte[] data) {
                        // The first two bytes are the card's status word, high byte first. 0x9000
                        // means the PIN was accepted and onSuccess gets null; any other word, such
                        // as 0x6983 which is 27011, goes to onError as the error code. data must
                        // hold at least two bytes.
                        int sw = ((data[0] & 0xff) << 8) | (data[1] & 0xff);
                        if (sw == 0x9000) {
                            LogUtil.e("FTSDK", "verifyOfflinePin onConfirm =================== " + bytesToHex(data));
                            pinInputListener.onSuccess(null);
                        } else {
                            LogUtil.e("FTSDK", "verifyOfflinePin onError =================== " + bytesToHex(data));
                            pinInputListener.onError(sw);
                        }

                    }

                    @Override
                    public void onCancel() {
                        LogUtil.e("FTSDK", "verifyOfflinePin onCancel =================== ");
                        pinInputListener.onCancel();
                    }
                });
            }
        } catch (RemoteException e) {
            // After a remote failure pinMode goes back to online, so a retry does not keep the
            // offline mode.
            pinMode = PIN_CANCELED_BY_USER;
            e.printStackTrace();
            pinInputListener.onError(ErrCode.ERR_SDK_REMOTE_EXCEPTION);
        }
    }

    /**
     * 发卡行脚本传递/交易状态通知
     */
    public int setIssuerOnlineResponseData(int onlineResult, String AuthenticationCode,
                                           String authenticationResponseCode, String issuerAuthenticationData, String issuerScript71, String issuerScript72) {
        // onlineResult must be 0 or 1, written as "00" or "01" under tag 1F11; any other value
        // returns ERR_SDK_INVALID_PARAMETER before any tag is written. The tags are written one by
        // one, so a remote failure part way leaves the earlier ones set.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        int ret = 0;
        com.bellevan.apiservice.aidl.IServiceManager iServiceManager = null;

        try {
            iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            IEMV iemv = IEMV.Stub.asInterface(iServiceManager.getEmv());
            if (iemv == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            if (onlineResult == 0) {
                iemv.setTLV("1F11", "00");
            } else if (onlineResult == 1)
                iemv.setTLV("1F11", "01");
            else return ErrCode.ERR_SDK_INVALID_PARAMETER;

            // The response code is sent as the hex of its text bytes in the platform default
            // charset, so "00" becomes "3030"; the issuer data and script strings must already be
            // hex and are sent as they are.
            if (authenticationResponseCode != null)
                iemv.setTLV("8A", toHexString(authenticationResponseCode.getBytes()));

            if (issuerAuthenticationData != null)
                iemv.setTLV("91", issuerAuthenticationData);
            if (issuerScript71 != null)
                iemv.setTLV("71", issuerScript71);
            if (issuerScript72 != null)
                iemv.setTLV("72", issuerScript72);
        } catch (RemoteException e) {
            ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        }

        // The results of the setTLV calls are not checked, so 0 is returned unless a remote call
        // throws.
        return ret;
    }

    /**
     * A pass-through: operType and the revocation list bytes go to the service unchanged, and its
     * result is returned.
     */
    public int setCRL(int operType, byte[] crlData) {
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        int ret;

        ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        com.bellevan.apiservice.aidl.IServiceManager iServiceManager = null;

        try {

            iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            IEMV iemv = IEMV.Stub.asInterface(iServiceManager.getEmv());
            if (iemv == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            ret = iemv.setCRL(operType, crlData);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * A pass-through: operType and the exception list bytes go to the service unchanged, and its
     * result is returned.
     */
    public int setExceptionList(int operType, byte[] exceptionList) {
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        int ret;

        ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        com.bellevan.apiservice.aidl.IServiceManager iServiceManager = null;

        try {

            iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            IEMV iemv = IEMV.Stub.asInterface(iServiceManager.getEmv());
            if (iemv == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            ret = iemv.setExceptionList(operType, exceptionList);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads a system property through reflection, since SystemProperties is not public API. A
     * non-empty value is returned; an empty value or any exception gives Build.MODEL instead, so
     * oldValue is never returned.
     */
    private static String getSystemProperty(String propName, String oldValue) {
        String line = oldValue;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method method = c.getDeclaredMethod("get", String.class);
            line = (String) method.invoke(null, propName);
            if (!TextUtils.isEmpty(line)) {
                return line;
            }
        } catch (Exception e) {
            LogUtil.e("SDK", "getSystemProperty: Unable to read system properties");
        }
        return Build.MODEL;
    }

    /**
     * 读取IFD序列号
     *
     * @return 终端序列号
     */
    public String getDefaultIFDSerial() {
        // Has no model check and uses the device binder, not the EMV one. The serial must be at
        // least 15 characters long; the result is the 8 characters at indices 7 through 14.
        try {
            IServiceManager iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                return null;
            }
            IDevice iDevice = IDevice.Stub.asInterface(iServiceManager.getDevice());
            if (iDevice == null) {
                return null;
            }
            String serialNo = iDevice.getSerialNumber();
            if (serialNo == null) {
                return null;
            }
            return serialNo.substring(7, 15);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * @param amToDisplay ICC/PBOC/RF交易的金额
     * @param trans       交易信息
     * @param callback    交易结果的回调函数
     */
    private void startTransaction(final Amount amToDisplay, final TransRequest trans, final OnTransactionResponse callback) {
        // Works like startEMV, but the callback gets only result codes. It adds no check for
        // negative amounts and no see-phone flag, and it answers online and interaction-point
        // events at once with a null response.
        if (null == callback) {
            return;
        }

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            callback.onEndProcess(ErrCode.ERR_NOT_SUPPORTED);
            return;
        }

        Map<Integer, TLV> tlvMap = new HashMap<>();
        setTransCardtype(0);
        fallback = 0;

        com.bellevan.apiservice.aidl.IServiceManager iServiceManager = null;
        iServiceManager = ServiceManager.getServiceManager(context);
        if (iServiceManager == null) {
            callback.onEndProcess(ErrCode.ERR_SERVICE_NOT_CONNECTED);
            return;
        }
        if (callback == null || trans == null)
            return;

        cardTypeSupport = trans.getCardType();
        TLV tlv;
        if (amToDisplay != null) {
            String azAmount = String.format(Locale.US, "%012d", amToDisplay.getmAmount());
            String azOtherAmount = String.format(Locale.US, "%012d", amToDisplay.getmOtherAmount());

            LogUtil.e("FTSDK", "azAmount " + azAmount);
            tlv = new TLV(PaymentTags.AMOUNT_AUTHORIZED_NUMERIC, hexToBytes(azAmount));
            tlvMap.put(PaymentTags.AMOUNT_AUTHORIZED_NUMERIC, tlv);

            tlv = new TLV(PaymentTags.AMOUNT_OTHER_NUMERIC, hexToBytes(azOtherAmount));
            tlvMap.put(PaymentTags.AMOUNT_OTHER_NUMERIC, tlv);
        }
        String azTransType = String.format(Locale.US, "%02d", trans.getmTransType());
        LogUtil.e("FTSDK", "azTransType " + azTransType);
        tlv = new TLV(PaymentTags.TRANSACTION_TYPE, hexToBytes(azTransType));
        tlvMap.put(PaymentTags.TRANSACTION_TYPE, tlv);

        if (null != trans.getmCurrencyCode()) {
            tlv = new TLV(PaymentTags.TRANSACTION_CURRENCY_CODE, hexToBytes(trans.getmCurrencyCode()));
            tlvMap.put(PaymentTags.TRANSACTION_CURRENCY_CODE, tlv);
        }

        String azMagTransServiceCode = trans.isMagTransServiceCodeProcess() ? "00" : "01";
        tlv = new TLV(PaymentTags.FT_MAG_TRAMS_FALLBACK_FLAG, hexToBytes(azMagTransServiceCode));
        tlvMap.put(PaymentTags.FT_MAG_TRAMS_FALLBACK_FLAG, tlv);

        String azMagTransQuickPass = trans.isMagTransQuickPass() ? "01" : "00";
        tlv = new TLV(PaymentTags.FT_MAG_QUICK_PASS, hexToBytes(azMagTransQuickPass));
        tlvMap.put(PaymentTags.FT_MAG_QUICK_PASS, tlv);

        String azVerifyPinSkipFlag = trans.isVerifyPinSkip() ? "01" : "00";
        tlv = new TLV(PaymentTags.FT_VERIFY_PIN_SKIP, hexToBytes(azVerifyPinSkipFlag));
        tlvMap.put(PaymentTags.FT_VERIFY_PIN_SKIP, tlv);

        String azTrans = TlvUtil.getTlvString(tlvMap);

        if (trans.getAdditionalTlvData() != null)
            azTrans += trans.getAdditionalTlvData();

        LogUtil.e("FTSDK", "azTrans " + azTrans);

        try {
            final com.bellevan.apiservice.aidl.emv.IEMV iemv;
            final Bundle bundle = new Bundle();
            bundle.putInt("timeout", trans.getMaxTimeoutEMVThreadWait());
            bundle.putString("tlvData", azTrans);

            bundle.putBoolean("finalSelect", trans.isFinalSelectCallback());
            bundle.putBoolean("getProcessOption", trans.isGetProcessOptionCallback());
            bundle.putBoolean("readRecord", trans.isReadRecordCallback());
            bundle.putBoolean("offlineDataAuthentication", trans.isOfflineDataAuthenticationCallback());
            bundle.putBoolean("processLimit", trans.isProcessLimitCallback());
            bundle.putBoolean("cardHolderVerify", trans.isCardHolderVerfyCallback());
            bundle.putBoolean("terminalRiskManage", trans.isTerminalRiskCallback());
            bundle.putBoolean("terminalActionAnalysis", trans.isTerminalActionAnalysisCallback());
            bundle.putBoolean("issuerAuthentication", trans.isIssuerAuthenticationCallback());

            iemv = IEMV.Stub.asInterface(iServiceManager.getEmv());
            if(iemv == null) {
                callback.onEndProcess(ErrCode.ERR_SERVICE_NOT_CONNECTED);
                return;
            }
            // The kernel call gives its result only when the kernel returns, so it runs on a new
            // thread to keep the calling thread free; the callbacks run on that thread or on
            // binder threads.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        int ret = iemv.startTransaction(bundle, new IEMVEventHandler.Stub() {
                            @Override
                            public void onAppSelect(boolean reselect, List<CandidateAID> candidateAIDList) throws RemoteException {
                                if (trans.isEnableAppSelectCallback()) {
                                    List<CandidateAIDInfo> aidInfoList = new ArrayList<>();
                                    for (int i = 0; i < candidateAIDList.size(); i++) {
                                        CandidateAIDInfo candidateAIDInfo = new CandidateAIDInfo();
                                        candidateAIDInfo.setAppname_tag9F12(candidateAIDList.get(i).getAppname_tag9F12());
                                        candidateAIDInfo.setAPI_tag87(candidateAIDList.get(i).getAPI_tag87());
                                        candidateAIDInfo.setPpse_ASRPD_tag9F0A(candidateAIDList.get(i).getPpse_ASRPD_tag9F0A());
                                        candidateAIDInfo.setADF_ASRPD(candidateAIDList.get(i).getADF_ASRPD_tagxxxx());
                                        candidateAIDInfo.setCodeTableIndex_tag9F11(candidateAIDList.get(i).getCodeTableIndex_tag9F11());
                                        candidateAIDInfo.setApplicationLabel_tag50(candidateAIDList.get(i).getApplicationLabel_tag50());
                                        candidateAIDInfo.setDFName_tag84(candidateAIDList.get(i).getDFName_tag84());
                                        aidInfoList.add(candidateAIDInfo);
                                    }
                                    callback.onAppSelect(reselect, aidInfoList);
                                } else {
                                    // Without the selection callback a fixed TLV reply lets the
                                    // kernel choose on its own, as in startEMV.
                                    iemv.respondEvent("1F660100");
                                }
                            }

                            @Override
                            public void onCardHolderVerify(CVMMethod cvmMethod) throws RemoteException {
                                switch (cvmMethod.getCVM()) {
                                    case EMV_CVMFLAG_PLOFFLINE_PIN_SIGN:
                                        pinMode = 1;
                                        offlinePinType = 0;
                                        callback.onPinEntry(EMV_CVMFLAG_PLOFFLINE_PIN_SIGN);
                                        break;
                                    case EMV_CVMFLAG_OLPIN_SIGN:
                                        pinMode = 0;
                                        callback.onPinEntry(EMV_CVMFLAG_OLPIN_SIGN);
                                        break;
                                    case EMV_CVMFLAG_ENOFFLINE_PIN_SIGN:
                                        pinMode = 1;
                                        offlinePinType = 1;
                                        callback.onPinEntry(EMV_CVMFLAG_ENOFFLINE_PIN_SIGN);
                                        break;
                                    default:
                                        LogUtil.e("FTSDK", "doCardHolderVerify =================== " + cvmMethod.getCVM());
                                        try {
                                            iemv.respondEvent(null);
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                }
                            }

                            @Override
                            public void onUpdateParameters(byte[] confidence) throws RemoteException {
                                Map<Integer, TLV> tlvMap = new HashMap<>();
                                TLV tlv;
                                Amount amount = callback.onUpdateTransAmount();
                                String azAmount = String.format(Locale.US, "%012d", amount.getmAmount());
                                String azOtherAmount = String.format(Locale.US, "%012d", amount.getmOtherAmount());
                                tlv = new TLV(PaymentTags.AMOUNT_AUTHORIZED_NUMERIC, hexToBytes(azAmount));
                                tlvMap.put(PaymentTags.AMOUNT_AUTHORIZED_NUMERIC, tlv);
                                tlv = new TLV(PaymentTags.AMOUNT_OTHER_NUMERIC, hexToBytes(azOtherAmount));
                                tlvMap.put(PaymentTags.AMOUNT_OTHER_NUMERIC, tlv);
                                String azTrans = TlvUtil.getTlvString(tlvMap);
                                LogUtil.e("FTSDK", "azTrans " + azTrans);
                                iemv.respondEvent(azTrans);
                            }

                            @Override
                            public void onOnlineProcess(String tlvList) throws RemoteException {
                                // No online step is offered to the caller here: the event is
                                // answered with a null response and the kernel goes on.
                                iemv.respondEvent(null);
                            }

                            @Override
                            public void onEndProcess(int result, String tlvList) throws RemoteException {
                                if (fallback != 0) {
                                    callback.onEndProcess(fallback);
                                } else {
                                    callback.onEndProcess(result);
                                }
                            }

                            @Override
                            public void onObtainData(int identify, byte[] data, byte[] showData) throws RemoteException {
                                callback.onObtainData(identify, data, showData);
                            }

                            @Override
                            public void onSendOut(int identify, byte[] data) throws RemoteException {

                            }

                            @Override
                            public void onWaitCard(int waitCardMode) throws RemoteException {
                                if (waitCardMode == 1) {
                                    callback.onSearchCardAgain();
                                } else {
                                    callback.onSearchCard();
                                }
                            }

                            @Override
                            public void onProcessInteractionPoint(int pointType) throws RemoteException {
                                iemv.respondEvent(null);
                            }
                        });
                        // A result from 0x1001 to 0x1009 becomes an interaction-point type from 1
                        // to 9: 0x1003 gives 3. Other values from 0x100A to 0x1FFF give type 0,
                        // and any result outside that range ends the process, with a stored
                        // fallback error taking priority.
                        if ((ret > 0x1000) && (ret < 0x2000)) {
                            LogUtil.e("FTDEMO", "onProcessInteractionPoint:" + Integer.toHexString(ret));
                            int showType = 0;
                            switch (ret) {
                                case 0x1001:
                                    showType = 1;
                                    break;
                                case 0x1002:
                                    showType = 2;
                                    break;
                                case 0x1003:
                                    showType = 3;
                                    break;
                                case 0x1004:
                                    showType = 4;
                                    break;
                                case 0x1005:
                                    showType = 5;
                                    break;
                                case 0x1006:
                                    showType = 6;
                                    break;
                                case 0x1007:
                                    showType = 7;
                                    break;
                                case 0x1008:
                                    showType = 8;
                                    break;
                                case 0x1009:
                                    showType = 9;
                                    break;
                                default:
                                    break;
                            }
                            callback.onProcessInteractionPoint(showType);
                        } else {
                            if (fallback != 0) {
                                callback.onEndProcess(fallback);
                            } else {
                                callback.onEndProcess(ret);
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        callback.onEndProcess(ErrCode.ERR_SDK_REMOTE_EXCEPTION);
                    }
                }
            }).start();
        } catch (RemoteException e) {
            e.printStackTrace();
            callback.onEndProcess(ErrCode.ERR_SDK_REMOTE_EXCEPTION);
        }
    }

    /**
     * 继续交易
     *
     * @param tlvData  TLV数据包
     * @param callback 交易回调函数
     */
    private void continueTransaction(String tlvData, final OnTransactionResponse callback) {
        // Resumes the kernel on a new thread, with an optional TLV string in the bundle. It uses
        // the same event handling and result mapping as startTransaction, except that application
        // selection always goes to the caller, with no opt-in check.
        if (null == callback) {
            return;
        }

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            callback.onEndProcess(ErrCode.ERR_NOT_SUPPORTED);
            return;
        }

        final Bundle bundle = new Bundle();


        com.bellevan.apiservice.aidl.IServiceManager iServiceManager = null;

        iServiceManager = ServiceManager.getServiceManager(context);

        if (iServiceManager == null) {
            callback.onEndProcess(ErrCode.ERR_SERVICE_NOT_CONNECTED);
            return;
        }

        if (callback == null)
            return;

        // With null tlvData the bundle is sent empty, and the kernel resumes with no new data.
        if (tlvData != null) {
            bundle.putString("tlvData", tlvData);
        }

        try {
            final IEMV iemv = IEMV.Stub.asInterface(iServiceManager.getEmv());
            if(iemv == null) {
                callback.onEndProcess(ErrCode.ERR_SERVICE_NOT_CONNECTED);
                return;
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        int ret = iemv.continueTransaction(bundle, new IEMVEventHandler.Stub() {
                            @Override
                            public void onAppSelect(boolean reselect, List<CandidateAID> candidateAIDList) throws RemoteException {
                                List<CandidateAIDInfo> aidInfoList = new ArrayList<>();
                                for (int i = 0; i < candidateAIDList.size(); i++) {
                                    CandidateAIDInfo candidateAIDInfo = new CandidateAIDInfo();
                                    candidateAIDInfo.setAppname_tag9F12(candidateAIDList.get(i).getAppname_tag9F12());
                                    candidateAIDInfo.setAPI_tag87(candidateAIDList.get(i).getAPI_tag87());
                                    candidateAIDInfo.setPpse_ASRPD_tag9F0A(candidateAIDList.get(i).getPpse_ASRPD_tag9F0A());
                                    candidateAIDInfo.setADF_ASRPD(candidateAIDList.get(i).getADF_ASRPD_tagxxxx());
                                    candidateAIDInfo.setCodeTableIndex_tag9F11(candidateAIDList.get(i).getCodeTableIndex_tag9F11());
                                    candidateAIDInfo.setApplicationLabel_tag50(candidateAIDList.get(i).getApplicationLabel_tag50());
                                    candidateAIDInfo.setDFName_tag84(candidateAIDList.get(i).getDFName_tag84());
                                    aidInfoList.add(candidateAIDInfo);
                                }
                                callback.onAppSelect(reselect, aidInfoList);
                            }

                            @Override
                            public void onCardHolderVerify(CVMMethod cvmMethod) throws RemoteException {
                                switch (cvmMethod.getCVM()) {
                                    case EMV_CVMFLAG_PLOFFLINE_PIN_SIGN:
                                        pinMode = 1;
                                        offlinePinType = 0;
                                        callback.onPinEntry(EMV_CVMFLAG_PLOFFLINE_PIN_SIGN);
                                        break;
                                    case EMV_CVMFLAG_OLPIN_SIGN:
                                        pinMode = 0;
                                        callback.onPinEntry(EMV_CVMFLAG_OLPIN_SIGN);
                                        break;
                                    case EMV_CVMFLAG_ENOFFLINE_PIN_SIGN:
                                        pinMode = 1;
                                        offlinePinType = 1;
                                        callback.onPinEntry(EMV_CVMFLAG_ENOFFLINE_PIN_SIGN);
                                        break;
                                    default:
                                        LogUtil.e("FTSDK", "doCardHolderVerify =================== " + cvmMethod.getCVM());
                                        try {
                                            iemv.respondEvent(null);
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                }
                            }

                            @Override
                            public void onUpdateParameters(byte[] confidence) throws RemoteException {
                                Map<Integer, TLV> tlvMap = new HashMap<>();
                                TLV tlv;

                                Amount amount = callback.onUpdateTransAmount();
                                String azAmount = String.format(Locale.US, "%012d", amount.getmAmount());
                                String azOtherAmount = String.format(Locale.US, "%012d", amount.getmOtherAmount());
                                tlv = new TLV(PaymentTags.AMOUNT_AUTHORIZED_NUMERIC, hexToBytes(azAmount));
                                tlvMap.put(PaymentTags.AMOUNT_AUTHORIZED_NUMERIC, tlv);

                                tlv = new TLV(PaymentTags.AMOUNT_OTHER_NUMERIC, hexToBytes(azOtherAmount));
                                tlvMap.put(PaymentTags.AMOUNT_OTHER_NUMERIC, tlv);

                                String azTrans = TlvUtil.getTlvString(tlvMap);
                                LogUtil.e("FTSDK", "azTrans " + azTrans);
                                iemv.respondEvent(azTrans);
                            }

                            @Override
                            public void onOnlineProcess(String tlvList) throws RemoteException {
                                iemv.respondEvent(null);
                            }

                            @Override
                            public void onEndProcess(int result, String tlvList) throws RemoteException {
                                if (fallback != 0) {
                                    callback.onEndProcess(fallback);
                                } else {
                                    callback.onEndProcess(result);
                                }
                            }

                            @Override
                            public void onObtainData(int identify, byte[] data, byte[] showData) throws RemoteException {
                                callback.onObtainData(identify, data, showData);
                            }

                            @Override
                            public void onSendOut(int identify, byte[] data) throws RemoteException {

                            }

                            @Override
                            public void onWaitCard(int waitCardMode) throws RemoteException {
                                if (waitCardMode == 1) {
                                    callback.onSearchCardAgain();
                                } else {
                                    callback.onSearchCard();
                                }
                            }

                            @Override
                            public void onProcessInteractionPoint(int pointType) throws RemoteException {
                                iemv.respondEvent(null);
                            }
                        });
                        if ((ret > 0x1000) && (ret < 0x2000)) {
                            LogUtil.e("FTDEMO", "onProcessInteractionPoint:" + Integer.toHexString(ret));
                            int showType = 0;
                            switch (ret) {
                                case 0x1001:
                                    showType = 1;
                                    break;
                                case 0x1002:
                                    showType = 2;
                                    break;
                                case 0x1003:
                                    showType = 3;
                                    break;
                                case 0x1004:
                                    showType = 4;
                                    break;
                                case 0x1005:
                                    showType = 5;
                                    break;
                                case 0x1006:
                                    showType = 6;
                                    break;
                                case 0x1007:
                                    showType = 7;
                                    break;
                                case 0x1008:
                                    showType = 8;
                                    break;
                                case 0x1009:
                                    showType = 9;
                                    break;
                                default:
                                    break;
                            }
                            callback.onProcessInteractionPoint(showType);
                        } else {
                            if (fallback != 0) {
                                callback.onEndProcess(fallback);
                            } else {
                                callback.onEndProcess(ret);
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        callback.onEndProcess(ErrCode.ERR_SDK_REMOTE_EXCEPTION);
                    }
                }
            }).start();
        } catch (RemoteException e) {
            e.printStackTrace();
            callback.onEndProcess(ErrCode.ERR_SDK_REMOTE_EXCEPTION);
        }
    }

    /**
     * 结束交易
     */
    private int endTransaction() {
        // Can be called from any thread and does not touch pinMode, transFlag or fallback, so
        // those keep their values until the next start.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }
        int ret = 0;
        final com.bellevan.apiservice.aidl.IServiceManager iServiceManager = ServiceManager.getServiceManager(context);
        if (iServiceManager == null) {
            return ErrCode.ERR_SERVICE_NOT_CONNECTED;
        }


        try {
            IEMV iemv = IEMV.Stub.asInterface(iServiceManager.getEmv());
            if(iemv == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            // This returns the kernel's result directly. Only a remote failure is changed to
            // ERR_SDK_REMOTE_EXCEPTION.
            ret = iemv.endTransaction();
            return ret;
        } catch (RemoteException e) {
            e.printStackTrace();
            ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        }
        return ret;

    }

    /**
     * The tag string reaches the service unchanged; the F100 model, a missing service or binder, a
     * null tag and a remote failure all give null.
     */
    public String getCardData(String tag) {
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return null;
        }

        String ret;

        ret = null;

        com.bellevan.apiservice.aidl.IServiceManager iServiceManager = null;

        try {

            iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                return null;
            }

            IEMV iemv = IEMV.Stub.asInterface(iServiceManager.getEmv());
            if (iemv == null) {
                return null;
            }

            if (tag == null) {
                return null;
            }

            ret = iemv.getCardData(tag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
