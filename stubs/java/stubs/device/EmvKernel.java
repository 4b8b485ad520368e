// Stands in for the POS device's EMV kernel (binder IEMV): its tables (default terminal data, contact and
// contactless AIDs, DRL, PRmacq, CA public keys, CRL, exception list, ICS), a plain kernel that walks the
// EMV card presented to it, card search, PIN entry with the digits the host sets (none set: the entry
// stays open and touch(x, y) presses its keys by their screen regions: a digit as initPinEntry laid the
// digit keys out, OK, clear or cancel), and the debug flag. What setTLV sets while no transaction runs
// is the next transaction's.
//
// A transaction (startEMV) runs on a thread of its own: it waits for a card (onWaitCard) if none is
// presented; selects among the card's applications that match an AID of the interface's table (partial
// match unless the AID's 1F14 is 01), through onAppSelect answered with 1F66 and the index on the contact
// interface, the first one on the contactless interface (the entry point asks no one); calls
// back each step the Bundle's flags ask for (onProcessInteractionPoint 1-9, each answered by
// respondEvent); asks onUpdateParameters for the amount when there is none; reports the PAN
// (onSendOut 7); verifies the cardholder by the first rule of the card's CVM list 8E (onCardHolderVerify,
// answered with 1F63: 00 cancelled, 01 bypassed, 02 PIN entered, 03 timeout, 04/05 tries exhausted);
// builds the TVR (95: offline data authentication not performed, card on the exception file, expired
// application, PIN results, floor limit exceeded); and does the terminal action analysis in its plainest
// form: AAC on TVR & (1F05 | 9F0E), else ARQC on TVR & (1F06 | 9F0F) or force online 1F0A 01, else TC,
// never more than the card's 9F27 gives (absent action codes count as zeros). An ARQC goes online
// (onOnlineProcess, answered once 1F11 and 8A are set): 1F11 00 with 8A "00" approves, other codes
// decline, 1F11 01 falls back to TVR & (1F04 | 9F0D). onEndProcess reports 66/67 online approved or
// declined, 69/70 offline approved or declined, or what ended the walk. stopEMV ends it quietly.
package stubs.device;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.emv.CAPublicKey;
import com.bellevan.apiservice.aidl.emv.CVMMethod;
import com.bellevan.apiservice.aidl.emv.CandidateAID;
import com.bellevan.apiservice.aidl.emv.ICS;
import com.bellevan.apiservice.aidl.emv.IEMV;
import com.bellevan.apiservice.aidl.emv.IEMVEventHandler;
import com.bellevan.apiservice.aidl.emv.IPinEntryListener;
import com.bellevan.apiservice.aidl.emv.ISearchCardListener;
import com.bellevan.apiservice.aidl.emv.KeyRegion;
import com.bellevan.apiservice.aidl.emv.PinpadRegion;
import com.bellevan.library.smartpos.errcode.ErrCode;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

public final class EmvKernel extends IEMV.Stub {
    private static final int CONTACT = 1, CONTACTLESS = 2, ADD = 0, CLEAR = 2, AAC = 0, ARQC = 1, TC = 2;
    private static final String[] STEPS = {"finalSelect", "getProcessOption", "readRecord",
            "offlineDataAuthentication", "processLimit", "cardHolderVerify", "terminalRiskManage",
            "terminalActionAnalysis", "issuerAuthentication"};

    /** The debug flag: 1 and 3 turn the SDK's logging on. */
    public volatile int debugFlag;
    /**
     * PIN entry: the digits typed (null presses cancel; "" none yet, the entry stays open for touch(x, y));
     * a non-zero error ends the entry with it.
     */
    public volatile String typedPin = "";
    public volatile int pinError;
    /** The open entry's listener, its end and its keys (left, top, right, bottom, kind, digit), for touch(x, y). */
    private volatile IPinEntryListener openEntry;
    private volatile Entry openEnd;
    private volatile List<int[]> pinKeys = List.of();
    private volatile String layout = "0123456789";
    private final StringBuilder touched = new StringBuilder();

    private final KeyStore keys;
    private final StripeReader stripe;
    private volatile EmvCard card;
    private volatile int cardInterface;

    private volatile Map<String, String> defaults = Collections.emptyMap();
    private final List<Map<String, String>> contactAids = new CopyOnWriteArrayList<>(),
            contactlessAids = new CopyOnWriteArrayList<>(), drl = new CopyOnWriteArrayList<>(),
            prmacq = new CopyOnWriteArrayList<>(), crl = new CopyOnWriteArrayList<>(),
            exceptionList = new CopyOnWriteArrayList<>();
    private final List<CAPublicKey> caKeys = new CopyOnWriteArrayList<>();
    private volatile ICS ics;

    /** The transaction's data (tag to value, hex), what was set for the next one, and its selected application. */
    private final Map<String, String> data = new ConcurrentHashMap<>(), preset = new ConcurrentHashMap<>();
    private volatile EmvCard.App selected;
    private volatile Thread kernel;
    private volatile boolean awaiting;
    private final BlockingQueue<String> responses = new LinkedBlockingQueue<>();

    EmvKernel(KeyStore keys, StripeReader stripe) {
        this.keys = keys;
        this.stripe = stripe;
    }

    public void insert(EmvCard card) {
        this.card = card;
        cardInterface = CONTACT;
    }

    public void tap(EmvCard card) {
        this.card = card;
        cardInterface = CONTACTLESS;
    }

    public void remove() {
        card = null;
    }

    /** What ends a transaction's walk: a result for onEndProcess, or null when it was stopped. */
    private static final class Ended extends Exception {
        final Integer result;

        Ended(Integer result) {
            this.result = result;
        }
    }

    private interface Call {
        void run() throws RemoteException;
    }

    /** What a PIN entry does with the digits once they are confirmed. */
    private interface Entry {
        void end(String pin) throws RemoteException;
    }

    @Override
    public void startEMV(Bundle param, IEMVEventHandler handler) {
        stopEMV();
        Thread thread = new Thread(() -> {
            Integer result;
            try {
                result = transact(param, handler);
            } catch (Ended e) {
                result = e.result;
            } catch (RemoteException e) {
                result = null;
            }
            try {
                if (result != null && kernel == Thread.currentThread()) {
                    handler.onEndProcess(result, null);
                }
            } catch (RemoteException e) {
                // the caller is gone
            }
        }, "emv-kernel");
        kernel = thread;
        thread.start();
    }

    @Override
    public void stopEMV() {
        kernel = null;
        responses.offer("");
    }

    @Override
    public int respondEvent(String tlvList) {
        if (!awaiting) {
            return ErrCode.ERR_BAD_ORDER;
        }
        awaiting = false;
        responses.offer(tlvList == null ? "" : tlvList);
        return 0;
    }

    private int transact(Bundle param, IEMVEventHandler handler) throws RemoteException, Ended {
        long wait = param.getInt("timeout") > 0 ? param.getInt("timeout") : 60;
        data.clear();
        selected = null;
        data.putAll(defaults);
        data.putAll(preset);
        preset.clear();
        data.putAll(parse(Card.HEX.parseHex(Objects.toString(param.getString("tlvData"), ""))));
        data.putIfAbsent("9A", LocalDate.now().format(DateTimeFormatter.ofPattern("yyMMdd")));
        if (card == null) {
            handler.onWaitCard(0);
            for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(wait); card == null; pause()) {
                if (kernel != Thread.currentThread()) {
                    throw new Ended(null);
                }
                if (System.nanoTime() > end) {
                    return ErrCode.ERR_OP_TIMEOUT;
                }
            }
        }
        EmvCard now = card;

        List<EmvCard.App> apps = new ArrayList<>();
        List<Map<String, String>> params = new ArrayList<>();
        for (EmvCard.App app : now.apps) {
            for (Map<String, String> aid : cardInterface == CONTACT ? contactAids : contactlessAids) {
                String terminalAid = aid.getOrDefault("9F06", "");
                if ("01".equals(aid.get("1F14")) ? app.aid.equals(terminalAid) : app.aid.startsWith(terminalAid)) {
                    apps.add(app);
                    params.add(aid);
                    break;
                }
            }
        }
        if (apps.isEmpty()) {
            return ErrCode.ERR_EMPTY_APP_CANDIDATE_LIST;
        }
        List<CandidateAID> candidates = new ArrayList<>();
        for (EmvCard.App app : apps) {
            candidates.add(candidate(app));
        }
        String choice = cardInterface == CONTACTLESS ? null
                : parse(ask(wait, () -> handler.onAppSelect(false, candidates))).get("1F66");
        int index = choice == null ? 0 : Integer.parseInt(choice, 16);
        if (index >= apps.size()) {
            return ErrCode.ERR_NOT_FOUND_MATCHED_APP;
        }
        selected = apps.get(index);
        data.putAll(params.get(index));
        data.put("4F", selected.aid);
        data.put("84", selected.aid);
        data.put("50", Card.HEX.formatHex(selected.label.getBytes()));
        data.putAll(selected.data);
        step(1, param, handler, wait);
        if (!data.containsKey("9F02")) {
            data.putAll(parse(ask(wait, () -> handler.onUpdateParameters(new byte[0]))));
        }
        step(2, param, handler, wait);
        if (data.containsKey("5A")) {
            handler.onSendOut(7, Card.HEX.parseHex(data.get("5A")));
        }
        step(3, param, handler, wait);

        byte[] tvr = new byte[5];
        tvr[0] |= 0x80; // offline data authentication was not performed
        step(4, param, handler, wait);
        if (data.getOrDefault("5F24", "999999").compareTo(data.get("9A")) < 0) {
            tvr[1] |= 0x40; // expired application
        }
        step(5, param, handler, wait);
        step(6, param, handler, wait);
        verifyCardholder(handler, tvr, wait);
        String pan = data.getOrDefault("5A", "").replace("F", "");
        for (Map<String, String> entry : exceptionList) {
            if (pan.equals(entry.getOrDefault("5A", "").replace("F", ""))
                    && (!entry.containsKey("5F34") || entry.get("5F34").equals(data.get("5F34")))) {
                tvr[0] |= 0x10; // card appears on the exception file
            }
        }
        if (number("9F02", -1) >= number("9F1B", Long.MAX_VALUE)) {
            tvr[3] |= 0x80; // transaction exceeds floor limit
        }
        step(7, param, handler, wait);
        data.put("95", Card.HEX.formatHex(tvr));
        step(8, param, handler, wait);

        int asked = any(tvr, "1F05", "9F0E") ? AAC
                : any(tvr, "1F06", "9F0F") || "01".equals(data.get("1F0A")) ? ARQC : TC;
        int cid = Integer.parseInt(data.getOrDefault("9F27", "00"), 16) & 0xC0;
        int cryptogram = Math.min(asked, cid == 0x40 ? TC : cid == 0x80 ? ARQC : AAC);
        data.put("9F27", cryptogram == TC ? "40" : cryptogram == ARQC ? "80" : "00");
        if (cryptogram != ARQC) {
            return cryptogram == TC ? ErrCode.ERR_OFFLINE_APPROVED : ErrCode.ERR_OFFLINE_DECLINED;
        }
        ask(wait, () -> handler.onOnlineProcess(null));
        step(9, param, handler, wait);
        if ("00".equals(data.get("1F11"))) {
            return "3030".equals(data.get("8A")) ? ErrCode.ERR_ONLINE_APPROVED : ErrCode.ERR_ONLINE_DECLINED;
        }
        return any(tvr, "1F04", "9F0D") ? ErrCode.ERR_OFFLINE_DECLINED : ErrCode.ERR_OFFLINE_APPROVED;
    }

    /** A decimal (n) data element, or the fallback when it is absent or not decimal. */
    private long number(String tag, long fallback) {
        String value = data.getOrDefault(tag, "");
        return value.matches("\\d{1,18}") ? Long.parseLong(value) : fallback;
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Calls back and waits for respondEvent's answer (hex TLV, "" for none). */
    private String ask(long wait, Call call) throws RemoteException, Ended {
        responses.clear();
        awaiting = true;
        call.run();
        String answer;
        try {
            answer = responses.poll(wait, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            answer = null;
        }
        awaiting = false;
        if (kernel != Thread.currentThread()) {
            throw new Ended(null);
        }
        if (answer == null) {
            throw new Ended(ErrCode.ERR_WAIT_TIME_OUT_EMV_THREAD_TIMEOUT);
        }
        return answer;
    }

    private void step(int step, Bundle param, IEMVEventHandler handler, long wait) throws RemoteException, Ended {
        if (param.getBoolean(STEPS[step - 1])) {
            ask(wait, () -> handler.onProcessInteractionPoint(step));
        }
    }

    private static CandidateAID candidate(EmvCard.App app) {
        CandidateAID candidate = new CandidateAID();
        candidate.setDFName_tag84(Card.HEX.parseHex(app.aid));
        if (app.label != null) {
            candidate.setApplicationLabel_tag50(app.label.getBytes());
        }
        if (app.data.containsKey("87")) {
            candidate.setAPI_tag87(Card.HEX.parseHex(app.data.get("87")));
        }
        if (app.data.containsKey("9F12")) {
            candidate.setAppname_tag9F12(Card.HEX.parseHex(app.data.get("9F12")));
        }
        if (app.data.containsKey("9F11")) {
            candidate.setCodeTableIndex_tag9F11(Card.HEX.parseHex(app.data.get("9F11"))[0]);
        }
        return candidate;
    }

    /** The first rule of the CVM list 8E (after the amounts X and Y) decides; only PINs concern the kernel. */
    private void verifyCardholder(IEMVEventHandler handler, byte[] tvr, long wait) throws RemoteException, Ended {
        String cvmList = data.get("8E");
        if (cvmList == null || cvmList.length() < 20) {
            return;
        }
        int method = Integer.parseInt(cvmList.substring(16, 18), 16) & 0x3F;
        CVMMethod cvm = new CVMMethod();
        cvm.setCVM((byte) method);
        String result = parse(ask(wait, () -> handler.onCardHolderVerify(cvm))).get("1F63");
        if (method != 1 && method != 2 && method != 4) {
            return;
        }
        switch (result == null ? "" : result) {
            case "00":
                throw new Ended(ErrCode.ERR_CANCELED_BY_USER);
            case "02":
                tvr[2] |= method == 2 ? 0x04 : 0; // online PIN entered
                return;
            case "03":
                throw new Ended(ErrCode.ERR_OP_TIMEOUT);
            case "01":
                tvr[2] |= (byte) 0x88; // not successful, PIN not entered
                return;
            case "04":
            case "05":
                tvr[2] |= (byte) 0xA0; // not successful, PIN try limit exceeded
                return;
            default:
                tvr[2] |= (byte) 0x80; // not successful
        }
    }

    /** Whether the TVR has a bit set in the terminal's or the card's action code. */
    private boolean any(byte[] tvr, String terminalCode, String cardCode) {
        byte[] tac = Card.HEX.parseHex(data.getOrDefault(terminalCode, "0000000000"));
        byte[] iac = Card.HEX.parseHex(data.getOrDefault(cardCode, "0000000000"));
        for (int i = 0; i < tvr.length; i++) {
            if ((tvr[i] & ((i < tac.length ? tac[i] : 0) | (i < iac.length ? iac[i] : 0))) != 0) {
                return true;
            }
        }
        return false;
    }

    /** Top-level TLVs (tag to value, hex). */
    static Map<String, String> parse(byte[] tlv) {
        Map<String, String> out = new LinkedHashMap<>();
        for (int i = 0; i < tlv.length; ) {
            int start = i;
            if ((tlv[i++] & 0x1F) == 0x1F) {
                while ((tlv[i++] & 0x80) != 0) {
                    // more tag bytes follow
                }
            }
            String tag = Card.HEX.formatHex(tlv, start, i);
            int len = tlv[i++] & 0xFF;
            if ((len & 0x80) != 0) {
                int n = len & 0x7F;
                for (len = 0; n-- > 0; ) {
                    len = len << 8 | (tlv[i++] & 0xFF);
                }
            }
            out.put(tag, Card.HEX.formatHex(tlv, i, i + len));
            i += len;
        }
        return out;
    }

    private static Map<String, String> parse(String hex) {
        return parse(Card.HEX.parseHex(hex));
    }

    private static String firstTag(String tags) {
        byte[] b = Card.HEX.parseHex(tags);
        int i = 1;
        if ((b[0] & 0x1F) == 0x1F) {
            while ((b[i++] & 0x80) != 0) {
                // more tag bytes follow
            }
        }
        return Card.HEX.formatHex(b, 0, i);
    }

    @Override
    public int setTLV(String tag, String value) {
        Thread running = kernel;
        (running != null && running.isAlive() ? data : preset).put(tag.toUpperCase(), value.toUpperCase());
        return 0;
    }

    /** The first tag asked for as one TLV with a one-byte length; "" when the kernel does not have it. */
    @Override
    public String getTlvList(String tags) {
        String tag = firstTag(tags.toUpperCase());
        EmvCard now = card;
        String value = tag.equals("9F17") && now != null ? String.format("%02X", now.pinTries()) : data.get(tag);
        return value == null ? "" : tag + String.format("%02X", value.length() / 2) + value;
    }

    @Override
    public String getCardData(String tag) {
        EmvCard.App app = selected;
        return app == null ? null : app.data.get(tag.toUpperCase());
    }

    /** Inserted or tapped as the host presented the card, else a swipe on the stripe reader; answers at once. */
    @Override
    public void searchCard(Bundle param, ISearchCardListener listener) throws RemoteException {
        boolean presented = card != null;
        if (presented && cardInterface == CONTACT && param.getBoolean("supportICCard", true)) {
            listener.onCardInsert();
        } else if (presented && cardInterface == CONTACTLESS && param.getBoolean("supportRFCard", true)) {
            listener.onCardTapped();
        } else {
            byte[][] tracks = param.getBoolean("supportMagCard", true) ? stripe.take() : null;
            if (tracks == null) {
                listener.onError(ErrCode.ERR_OP_TIMEOUT);
                return;
            }
            Bundle swiped = new Bundle();
            for (int i = 0; i < 3; i++) {
                swiped.putByteArray("TRACK" + (i + 1), tracks[i]);
            }
            listener.onCardSwiped(swiped);
        }
    }

    /** The digits 0-9 in a fresh random order, as the keys of a scrambled PIN pad. */
    @Override
    public String initPinEntry() {
        List<Character> digits = new ArrayList<>();
        for (char c = '0'; c <= '9'; c++) {
            digits.add(c);
        }
        Collections.shuffle(digits, new SecureRandom());
        StringBuilder layout = new StringBuilder();
        digits.forEach(layout::append);
        return this.layout = layout.toString();
    }

    /** The typed digits, each reported as a key press, then the entry's end; with none typed the entry stays open. */
    private void type(Bundle param, PinpadRegion region, IPinEntryListener listener, Entry end) throws RemoteException {
        String pin = typedPin;
        openEntry = null;
        if (pinError != 0) {
            listener.onError(pinError);
            return;
        }
        if (pin == null) {
            listener.onCancel();
            return;
        }
        Entry checked = digits -> {
            if (digits.length() < param.getInt("pinLenMin") || digits.length() > param.getInt("pinLenMax")) {
                listener.onError(ErrCode.ERR_PIN_LENGTH_ERR);
            } else {
                end.end(digits);
            }
        };
        if (pin.isEmpty()) {
            pinKeys = pinKeys(region);
            touched.setLength(0);
            openEnd = checked;
            openEntry = listener;
            return;
        }
        for (int i = 1; i <= pin.length(); i++) {
            listener.onKeyDown(i, 0);
        }
        checked.end(pin);
    }

    /** The keys of the region as the device gets it over the binder (keypad, function keys, digit keys), the
     *  digit keys in the order of the last initPinEntry's digits. */
    private List<int[]> pinKeys(PinpadRegion region) {
        Parcel p = Parcel.obtain();
        region.writeToParcel(p, 0);
        p.setDataPosition(0);
        if (p.readInt() != 0) {
            KeyRegion.CREATOR.createFromParcel(p);
        }
        List<int[]> keys = new ArrayList<>();
        for (int list = 0, digit = 0; list < 2; list++) {
            for (int n = p.readInt(); n > 0; n--) {
                if (p.readInt() != 0) {
                    int[] key = {p.readInt(), p.readInt(), p.readInt(), p.readInt(), p.readInt(), 0};
                    key[5] = key[4] == 5 ? layout.charAt(digit++ % 10) : 0;
                    keys.add(key);
                }
            }
        }
        p.recycle();
        return keys;
    }

    /**
     * A finger at screen point (x, y) on the open entry's keypad: a digit key adds its digit, clear (kind 2)
     * takes the digits back, OK (1) ends the entry with them, cancel (4) cancels it; true when a digit key
     * under it was pressed.
     */
    public boolean touch(int x, int y) throws RemoteException {
        IPinEntryListener listener = openEntry;
        for (int[] k : pinKeys) {
            if (listener == null || x < k[0] || x >= k[2] || y < k[1] || y >= k[3]) {
                continue;
            }
            if (k[4] == 5) {
                listener.onKeyDown(touched.append((char) k[5]).length(), 0);
                return true;
            }
            if (k[4] == 2) {
                touched.setLength(0);
                listener.onKeyDown(0, 0);
            } else if (k[4] == 1) {
                openEntry = null;
                openEnd.end(touched.toString());
            } else if (k[4] == 4) {
                openEntry = null;
                listener.onCancel();
            }
            return false;
        }
        return false;
    }

    /** An ISO 9564 format 0 block from the PAN, encrypted with the key of type keyInfo >> 8, index keyInfo & FF. */
    @Override
    public void inputOnlinePin(int keyInfo, Bundle param, PinpadRegion region, IPinEntryListener listener)
            throws RemoteException {
        byte[] key = keys.key(keyInfo >> 8, keyInfo & 0xFF);
        byte[] formatPan = param.getByteArray("formatPan");
        if (param.getInt("pinBlockFormat") != 0 || formatPan == null) {
            listener.onError(ErrCode.ERR_INVALID_PARAMETER);
            return;
        }
        if (key == null) {
            listener.onError(ErrCode.ERR_KEY_NOT_EXIST);
            return;
        }
        type(param, region, listener, pin -> listener.onConfirm(pinBlock(key, formatPan, pin)));
    }

    private static byte[] pinBlock(byte[] key, byte[] formatPan, String pin) {
        String pan = Card.HEX.formatHex(formatPan).replace("F", "");
        byte[] block = Card.HEX.parseHex((String.format("0%X", pin.length()) + pin + "FFFFFFFFFFFFFF").substring(0, 16));
        byte[] panField = Card.HEX.parseHex("0000" + pan.substring(pan.length() - 13, pan.length() - 1));
        for (int i = 0; i < 8; i++) {
            block[i] ^= panField[i];
        }
        return KeyStore.crypt(Cipher.ENCRYPT_MODE, key, 1, null, block);
    }

    /** VERIFY against the presented card's PIN; the card's status word goes to onConfirm. */
    @Override
    public void verifyOfflinePin(int pinType, Bundle param, PinpadRegion region, IPinEntryListener listener)
            throws RemoteException {
        EmvCard now = card;
        if (now == null) {
            listener.onError(ErrCode.ERR_NO_CARD_PRESENT);
            return;
        }
        type(param, region, listener, pin -> listener.onConfirm(now.verify(pin)));
    }

    /** -1 asks for the current flag; any other value sets it. */
    @Override
    public int switchDebug(int flag) {
        if (flag != -1) {
            debugFlag = flag;
        }
        return debugFlag;
    }

    @Override
    public int setDefaultAppParameters(byte[] params) {
        defaults = parse(params);
        return 0;
    }

    @Override
    public int setICS(ICS ics) {
        this.ics = ics;
        return 0;
    }

    /** Op 0 adds an entry (replacing the one with the same key tag), op 2 clears the table. */
    private static int manage(List<Map<String, String>> table, int op, byte[] tlv, String keyTag) {
        if (op == CLEAR) {
            table.clear();
            return 0;
        }
        if (op != ADD || tlv == null) {
            return ErrCode.ERR_INVALID_PARAMETER;
        }
        Map<String, String> entry = parse(tlv);
        table.removeIf(old -> keyTag != null && Objects.equals(old.get(keyTag), entry.get(keyTag)));
        table.add(entry);
        return 0;
    }

    @Override public int manageEmvAppParameters(int op, byte[] params) { return manage(contactAids, op, params, "9F06"); }
    @Override public int manageEmvclAppParameters(int op, byte[] params) { return manage(contactlessAids, op, params, "9F06"); }
    @Override public int manageDRL(int op, byte[] params) { return manage(drl, op, params, "1F61"); }
    @Override public int managePRmacq(int op, byte[] params) { return manage(prmacq, op, params, null); }
    @Override public int setCRL(int op, byte[] crlData) { return manage(crl, op, crlData, null); }
    @Override public int setExceptionList(int op, byte[] list) { return manage(exceptionList, op, list, null); }

    @Override
    public int manageCAPubKey(int op, CAPublicKey key) {
        if (op == CLEAR) {
            caKeys.clear();
            return 0;
        }
        if (op != ADD) {
            return ErrCode.ERR_INVALID_PARAMETER;
        }
        caKeys.removeIf(old -> Arrays.equals(old.getRid(), key.getRid()) && old.getIndex() == key.getIndex());
        caKeys.add(key);
        return 0;
    }

    // The calls nothing makes (only dead code in the SDK) answer plainly.
    @Override public int startTransaction(Bundle a, IEMVEventHandler b) { return 0; }
    @Override public int continueTransaction(Bundle a, IEMVEventHandler b) { return 0; }
    @Override public int endTransaction() { return 0; }
}
