/*
 * Drives whole EMV transactions through Emv against the EmvKernel that PosDevice binds into the
 * app before each test. A test puts a card into the kernel and starts a transaction with run, and
 * Transaction answers the SDK's callbacks and records PIN results and interaction steps. run waits
 * on Transaction.end until onEndProcess has stored the result code. Afterwards tlv reads tags back
 * from the kernel, so each test checks both the outcome and the data behind it.
 */
package com.bellevan.library.smartpos.emv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.bellevan.library.smartpos.bean.CEmvAidBean;
import com.bellevan.library.smartpos.bean.CExceptionListBean;
import com.bellevan.library.smartpos.bean.DefaultParamsBean;
import com.bellevan.library.smartpos.datautils.BytesTypeValue;
import com.bellevan.library.smartpos.errcode.ErrCode;
import com.bellevan.library.smartpos.keymanager.KeyManager;
import com.bellevan.library.smartpos.pin.OnPinInputListener;
import com.bellevan.library.smartpos.pin.PinSeting;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.device.EmvCard;
import stubs.device.EmvKernel;
import stubs.device.PosDevice;

@RunWith(RobolectricTestRunner.class)
public class EmvTest {
    /**
     * Uppercase output, so read-back values compare directly with the uppercase expected strings.
     */
    private static final HexFormat HEX = HexFormat.of().withUpperCase();
    private static final String PAN = "4111111111111111", MASTERCARD = "A0000000041010";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every test drives this one kernel: cards are inserted, tapped or removed on it, and
     * onPinEntry sets typedPin on it.
     */
    private final EmvKernel kernel = PosDevice.service.emv;
    private Emv emv;
    private PinSeting pinPad;

    @Before
    public void bind() {
        PosDevice.bind(app);
        emv = Emv.getInstance(app);
        // Mode 2 with null data comes before mode 0 loads the MASTERCARD AID, and the exception
        // list gets the same mode 2 call.
        emv.manageEmvAppParameters(2, null);
        emv.manageEmvAppParameters(0, new CEmvAidBean(MASTERCARD).toTlvByteArray());
        emv.setExceptionList(2, null);
        pinPad = new PinSeting(app, emv);
        // The pin pad takes ten key views, one per digit; the tests never press them, because
        // onPinEntry supplies the PIN through kernel.typedPin.
        View[] keys = new View[10];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = new View(app);
        }
        pinPad.setButtonNum(keys);
        pinPad.setMinPinLen(4);
        // Key type 4 and index 1 match loadSymKey(4, 1, ...) in the online PIN test, so the pin
        // pad encrypts under that key.
        pinPad.setOnlinePinKeyType(4);
        pinPad.setOnlinePinKeyIndex(1);
    }

    /** A card whose MASTERCARD application answers the terminal's request with this cryptogram (9F27). */
    private static EmvCard card(String cid) {
        // offlinePinWrongThenRight expects 4321 to be accepted and 9F17 to read 03 after that, so
        // these are the card's offline PIN and its try count.
        EmvCard card = new EmvCard("4321", 3);
        // cid becomes 9F27, which steers the outcome in these tests: 80 ends online approved, 00
        // offline declined, and 40 offline approved.
        card.app(MASTERCARD, "MASTERCARD").put("5A", PAN).put("5F24", "301231").put("5F34", "01")
                .put("57", PAN + "D30122010000000000").put("9F26", "8E1F2C3A4B5D6E7F").put("9F27", cid);
        return card;
    }

    /**
     * When callbacks is true, every step calls onProcessInteractionPoint, giving steps 1 to 9 in
     * the first test; when it is false, events holds only PIN results.
     */
    private static TransRequest request(boolean callbacks) {
        TransRequest request = new TransRequest(0);
        // Card type 1 is the contact chip; cardSearchReportsInsertTapAndSwipe ORs in 2 for tap and
        // 8 for swipe.
        request.setCardType(1);
        request.setMaxTimeoutEMVThreadWait(10);
        request.setEnableAppSelectCallback(callbacks);
        request.setFinalSelectCallback(callbacks);
        request.setGetProcessOptionCallback(callbacks);
        request.setReadRecordCallback(callbacks);
        request.setOfflineDataAuthenticationCallback(callbacks);
        request.setProcessLimitCallback(callbacks);
        request.setCardHolderVerfyCallback(callbacks);
        request.setTerminalRiskCallback(callbacks);
        request.setTerminalActionAnalysisCallback(callbacks);
        request.setIssuerAuthenticationCallback(callbacks);
        return request;
    }

    private int run(Transaction transaction, TransRequest request) throws InterruptedException {
        emv.startEMV(new Amount(1000, 0), request, transaction);
        // The latch is released in onEndProcess, and the bounded wait makes a stalled kernel fail
        // the test instead of hanging it.
        assertTrue(transaction.end.await(10, TimeUnit.SECONDS));
        return transaction.result;
    }

    private String tlv(int tag) {
        // getTLV fills the 64-byte buffer and puts the value's length in len[0], and only those
        // bytes become hex; a two-byte 5F2A therefore reads back as "0840".
        byte[] value = new byte[64];
        int[] len = new int[1];
        emv.getTLV(tag, value, len);
        return HEX.formatHex(value, 0, len[0]);
    }

    /** The app's side: answers each callback, types the queued PINs and notes what happened. */
    private final class Transaction implements OnEmvResponse, OnPinInputListener {
        /**
         * Callbacks may run on another thread while the test reads these fields, so they use a
         * copy-on-write list, latches and volatile fields.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        final Deque<String> pins = new ArrayDeque<>();
        /**
         * end is released by onEndProcess and searching by onSearchCard, which the kernel calls
         * when no card is present.
         */
        final CountDownLatch end = new CountDownLatch(1), searching = new CountDownLatch(1);
        volatile int result, choice;
        volatile List<CandidateAIDInfo> candidates;
        volatile String pan;

        @Override public void onAppSelect(boolean reselect, List<CandidateAIDInfo> list) {
            candidates = list;
            // Tag 1F66, length 01, then the zero-based index: a choice of 1 picks the second
            // candidate, so tag 84 then reads A0000000043060.
            emv.respondEvent(String.format("1F6601%02X", choice));
        }

        @Override public void onPinEntry(int cvm) {
            // Types each queued PIN through its own StartPinInput call until the queue is empty.
            // With 1111 then 4321, the first try logs error 63c2 and the second logs pin ok. The
            // do-while tries once even when the queue is empty, and then typedPin is null.
            do {
                kernel.typedPin = pins.poll();
                emv.StartPinInput(pinPad, this);
            } while (!pins.isEmpty());
            emv.respondEvent("1F630102");
        }

        @Override public Amount onUpdateTransAmount() { return new Amount(1000, 0); }

        @Override public void onOnlineProcess(String tlvList) {
            events.add("online");
            // The issuer's reply is set before respondEvent lets the kernel go on; with this reply
            // the online test ends in ERR_ONLINE_APPROVED.
            emv.setIssuerOnlineResponseData(0, null, "00", "0102030405060708", null, null);
            emv.respondEvent(null);
        }

        @Override public void onEndProcess(int result, String tlvList) {
            // The result is stored before end is released, so run reads it only after the wait.
            this.result = result;
            end.countDown();
        }

        @Override public void onProcessInteractionPoint(int step) {
            // Records the step and lets the kernel go on at once; the first test compares the
            // resulting order.
            events.add("step " + step);
            emv.respondEvent(null);
        }

        @Override public void onDisplayPanInfo(String pan) { this.pan = pan; }
        @Override public void onSearchCard() { searching.countDown(); }
        @Override public void onSearchCardAgain() { }
        @Override public void onObtainData(int identify, byte[] data, byte[] showData) { }
        /**
         * A null block is logged as "pin ok" and is what the offline PIN test expects; the online
         * test expects the encrypted block here as hex.
         */
        @Override public void onSuccess(byte[] block) { events.add(block == null ? "pin ok" : "pin " + HEX.formatHex(block)); }
        /**
         * Integer.toHexString writes lowercase, so error 0x63C2 is logged as "pin error 63c2".
         */
        @Override public void onError(int error) { events.add("pin error " + Integer.toHexString(error)); }
        @Override public void onTimeout() { events.add("pin timeout"); }
        @Override public void onCancel() { events.add("pin cancel"); }
        @Override public void onDispalyPin(int length, int type) { }
        @Override public void onSetDigits(Object key, char digit) { }
    }

    @Test
    public void contactTransactionWithOnlinePinGoesOnlineAndIsApproved() throws Exception {
        KeyManager keys = KeyManager.getInstance(app);
        keys.setKeyGroupName("EMV_TEST");
        byte[] pinKey = HEX.parseHex("0123456789ABCDEFFEDCBA9876543210");
        // Loads the 16-byte key into the slot the pin pad uses, type 4 and index 1 from bind; 0
        // means it was stored.
        assertEquals(0, keys.loadSymKey(4, 1, 2, 0, 0, pinKey, 16, new BytesTypeValue()));
        EmvCard card = card("80");
        card.apps.get(0).put("8E", "000000000000000042031F00"); // online PIN first
        kernel.insert(card);
        Transaction transaction = new Transaction();
        transaction.pins.add("1234");
        // request(true) turns on every interaction point, so the PIN block comes between steps 6
        // and 7 and "online" between 8 and 9. The block's PAN part 0000111111111111 is the twelve
        // digits of 4111111111111111 before its check digit.
        assertEquals(ErrCode.ERR_ONLINE_APPROVED, run(transaction, request(true)));
        // ISO 9564 format 0: 041234FFFFFFFFFF xor 0000111111111111 under the PIN key
        assertEquals(List.of("step 1", "step 2", "step 3", "step 4", "step 5", "step 6", "pin 2A3D408A1977DDE9",
                "step 7", "step 8", "online", "step 9"), transaction.events);
        // onDisplayPanInfo received the card's 5A value.
        assertEquals(PAN, transaction.pan);
    }

    @Test
    public void cardDeclinesOfflineInTheRequestsCurrency() throws Exception {
        // Cryptogram information 00 makes the card decline offline.
        kernel.insert(card("00"));
        TransRequest request = request(false);
        // The test expects the kernel's 5F2A to carry the request's currency code.
        request.setmCurrencyCode("0840");
        assertEquals(ErrCode.ERR_OFFLINE_DECLINED, run(new Transaction(), request));
        assertEquals("0840", tlv(0x5F2A));
    }

    @Test
    public void appSelectionOffersBothCandidatesOrTakesTheFirst() throws Exception {
        EmvCard card = new EmvCard("4321", 3);
        card.app(MASTERCARD, "MASTERCARD").put("9F27", "40");
        card.app("A0000000043060", "MAESTRO").put("9F27", "40");
        kernel.insert(card);
        // A second AID is loaded so that both of the card's applications match and appear as
        // candidates.
        emv.manageEmvAppParameters(0, new CEmvAidBean("A0000000043060").toTlvByteArray());
        Transaction chooser = new Transaction();
        chooser.choice = 1;
        assertEquals(ErrCode.ERR_OFFLINE_APPROVED, run(chooser, request(true)));
        List<String> labels = new ArrayList<>();
        // Labels come from tag 50 in the card's order; chooser picks index 1 of this list.
        chooser.candidates.forEach(candidate -> labels.add(new String(candidate.getApplicationLabel_tag50())));
        assertEquals(List.of("MASTERCARD", "MAESTRO"), labels);
        assertEquals("A0000000043060", tlv(0x84));
        // without the app-select callback the SDK answers with the first candidate
        assertEquals(ErrCode.ERR_OFFLINE_APPROVED, run(new Transaction(), request(false)));
        assertEquals(MASTERCARD, tlv(0x84));
    }

    @Test
    public void cardSearchReportsInsertTapAndSwipe() throws Exception {
        // Without a card, startEMV calls onSearchCard; stopEMV then ends that transaction before
        // searchCard is called directly.
        kernel.remove();
        TransRequest request = request(false);
        // 1 | 2 | 8 is 11, which accepts contact, contactless and swipe; searchCard reports which
        // one it found as 1, 2 or 8.
        request.setCardType(1 | 2 | 8);
        Transaction waiting = new Transaction();
        emv.startEMV(new Amount(1000, 0), request, waiting);
        assertTrue(waiting.searching.await(5, TimeUnit.SECONDS)); // no card: the kernel asks for one
        emv.stopEMV();
        int[] found = new int[1];
        TrackData[] tracks = new TrackData[1];
        OnSearchCardCallback search = new OnSearchCardCallback() {
            @Override public void onSuccess(int cardType, TrackData trackData) {
                found[0] = cardType;
                tracks[0] = trackData;
            }
            // Errors are stored negative so they differ from the positive card types.
            @Override public void onError(int error) { found[0] = -error; }
        };
        // Each card is presented before searchCard, and the test expects the callback to have run
        // when searchCard returns.
        PosDevice.service.magReader.swipe("B4111111111111111^DOE/JOHN^3012201", PAN + "=3012201", null);
        emv.searchCard(30, search);
        assertEquals(8, found[0]);
        assertEquals(PAN + "=3012201", tracks[0].getTrack2Data());
        assertEquals(8, emv.getTransCardtype());
        kernel.tap(card("40"));
        emv.searchCard(30, search);
        assertEquals(2, found[0]);
        kernel.insert(card("40"));
        emv.searchCard(30, search);
        assertEquals(1, found[0]);
    }

    @Test
    public void offlinePinWrongThenRight() throws Exception {
        EmvCard card = card("40");
        card.apps.get(0).put("8E", "00000000000000000100"); // plaintext offline PIN
        kernel.insert(card);
        Transaction transaction = new Transaction();
        transaction.pins.add("1111");
        transaction.pins.add("4321");
        // With request(false), events holds only PIN results: 1111 fails with 63C2, which leaves
        // two of the three tries, then 4321 passes and 9F17 goes back to 03.
        assertEquals(ErrCode.ERR_OFFLINE_APPROVED, run(transaction, request(false)));
        assertEquals(List.of("pin error 63c2", "pin ok"), transaction.events);
        assertEquals("03", tlv(0x9F17));
    }

    @Test
    public void kernelParameterBeansAreLoadedAndReadBackInTheTransaction() throws Exception {
        DefaultParamsBean terminal = new DefaultParamsBean();
        terminal.setmTerminalCountryCode_9F1A("0076");
        // Terminal-wide defaults: the 9F1A set here must show up in the transaction's data.
        assertEquals(0, emv.setDefaultAppParameters(terminal.toTlvByteArray()));
        CEmvAidBean aid = new CEmvAidBean(MASTERCARD);
        aid.setmAppVersionNumber_9F09("0002");
        aid.setmTerminalActionCodeDenial_1F05("1000000000"); // deny cards on the exception file
        assertEquals(0, emv.manageEmvAppParameters(0, aid.toTlvByteArray()));
        // Puts the test PAN on the exception file with 01, the card's 5F34, so the card matches
        // the entry.
        assertEquals(0, emv.setExceptionList(0, new CExceptionListBean(PAN, "01").toTlvByteArray()));
        kernel.insert(card("80"));
        // The card answers 80, yet the test expects an offline decline: the exception file match
        // meets the denial code set on the AID.
        assertEquals(ErrCode.ERR_OFFLINE_DECLINED, run(new Transaction(), request(false)));
        assertEquals("0076", tlv(0x9F1A));
        assertEquals("0002", tlv(0x9F09));
        assertEquals("9000000000", tlv(0x95)); // offline data authentication not performed, on the exception file
    }
}
