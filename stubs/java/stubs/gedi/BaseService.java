// Stands in for the device's base binder-pool service (intent jalrarix.sdk4.base.service.BinderPoolService,
// package jalrarix.sdk4.base): its pool hands out this IBaseService, a plain card reader (chip card and
// magnetic stripe), device clock, processor id, tamper flags, firmware version and random numbers.
package stubs.gedi;

import android.os.IBinder;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Map;
import java.util.Set;

import jalrarix.sdk4.base.IBaseService;
import jalrarix.sdk4.base.IBinderPool;

/**
 * Keeps card, reader and device state in memory: the host sets it through insertCard, removeCard,
 * swipe and the public identity fields, and the interface calls read it back. A chip read or APDU
 * succeeds only while a card is inserted and reader 1 has been opened with openCloseCardReader.
 * Each APDU is looked up by its uppercase hex, so a reply key written with lowercase letters never
 * matches and gets 6D00. A stripe read needs reader 4 open and uses up the pending swipe, so a
 * second read with no new swipe times out. The clock adds the elapsed nanoTime to the last time
 * set. The calls at the end return 0 and fill nothing.
 */
public final class BaseService extends IBaseService.Stub {
    // cardReaderDetact results (BankCard.CARD_READ_*) and reader ids (BankCard.CARD_NMODE_*)
    private static final int MAGENC = 0, FAIL = 1, TIMEOUT = 3, ICDETACT = 5, ICC = 1, MAG = 4;
    private static final HexFormat HEX = HexFormat.of().withUpperCase();
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("uuuuMMddHHmmss");

    /** The pool: code -1 (BaseBinder.BINDER_NONE) gives this service. */
    public final IBinderPool.Stub pool = new IBinderPool.Stub() {
        @Override
        public IBinder queryBinder(int binderCode) {
            return binderCode == -1 ? BaseService.this : null;
        }
    };

    /** Device identity, set by the host. */
    public volatile byte[] processorId = {};
    public volatile String firmwareVersion = "";
    /** Tamper flags: bits 0-3, one per tamper switch. */
    public volatile int tamperFlags;

    private byte[] atr;
    private Map<String, String> replies;
    private final Set<Integer> open = new HashSet<>(), everOpened = new HashSet<>();
    private byte[][] swipe;
    private LocalDateTime clockSetTo = LocalDateTime.now();
    private long clockSetAt = System.nanoTime();

    /** A chip card with this ATR that answers each APDU (hex) with its reply (hex); others get 6D00. */
    public synchronized void insertCard(byte[] atr, Map<String, String> replies) {
        this.atr = atr;
        this.replies = replies;
    }

    public synchronized void removeCard() {
        atr = null;
    }

    /** A card swiped through the stripe reader, read once; with no track at all the read fails. */
    public synchronized void swipe(byte[] track1, byte[] track2, byte[] track3) {
        swipe = new byte[][] {track1, track2, track3};
    }

    @Override
    public synchronized int iccDetect() {
        return atr != null ? 1 : 0;
    }

    @Override
    public synchronized int openCloseCardReader(int play, int action) {
        if (action == 1) {
            open.add(play);
            everOpened.add(play);
        } else {
            open.remove(play);
        }
        return 0;
    }

    /** Whether the reader (1 chip, 4 stripe) has been opened since the device started. */
    public synchronized boolean openedOnce(int reader) {
        return everOpened.contains(reader);
    }

    /** Answers a card read: ICC gives [len][ATR], MAG gives [l1][l2][l3][t1][t2][t3]. */
    @Override
    public synchronized int cardReaderDetact(int action, int mode, int timeout, byte[] buf, int[] len, String tag) {
        if (mode == ICC) {
            if (atr == null) {
                return TIMEOUT;
            }
            if (!open.contains(ICC)) {
                return FAIL;
            }
            buf[0] = (byte) atr.length;
            System.arraycopy(atr, 0, buf, 1, atr.length);
            len[0] = 1 + atr.length;
            return ICDETACT;
        }
        if (mode != MAG || !open.contains(MAG)) {
            return FAIL;
        }
        if (swipe == null) {
            return TIMEOUT;
        }
        byte[][] tracks = swipe;
        swipe = null;
        if (tracks[0].length + tracks[1].length + tracks[2].length == 0) {
            return FAIL;
        }
        int at = 3;
        for (int i = 0; i < 3; i++) {
            buf[i] = (byte) tracks[i].length;
            System.arraycopy(tracks[i], 0, buf, at, tracks[i].length);
            at += tracks[i].length;
        }
        len[0] = at;
        return MAGENC;
    }

    @Override
    public synchronized int sendAPDU(int index, byte[] cmd, int cmdlen, byte[] resp, int[] outlen) {
        if (!open.contains(ICC) || atr == null) {
            return FAIL;
        }
        byte[] reply = HEX.parseHex(replies.getOrDefault(HEX.formatHex(cmd, 0, cmdlen), "6D00"));
        System.arraycopy(reply, 0, resp, 0, reply.length);
        outlen[0] = reply.length;
        return 0;
    }

    @Override
    public synchronized int getDateTime(byte[] dateTime) {
        LocalDateTime now = clockSetTo.plusNanos(System.nanoTime() - clockSetAt);
        System.arraycopy(now.format(CLOCK).getBytes(), 0, dateTime, 0, 14);
        return 0;
    }

    @Override
    public synchronized int setDateTime(byte[] dateTime) {
        clockSetTo = LocalDateTime.parse(new String(dateTime), CLOCK);
        clockSetAt = System.nanoTime();
        return 0;
    }

    @Override
    public int getSpID(byte[] spid, int[] psize) {
        return copy(processorId, spid, psize);
    }

    @Override
    public int getTamper(byte[] data, int[] pSize) {
        return copy(new byte[] {0, (byte) tamperFlags}, data, pSize);
    }

    @Override
    public int getDevicesVersion(byte[] firmwareVersion, int[] pLen) {
        return copy(this.firmwareVersion.getBytes(), firmwareVersion, pLen);
    }

    @Override
    public int genereateRandomNum(int mSize, byte[] mRandomNum) {
        byte[] random = new byte[mSize];
        new SecureRandom().nextBytes(random);
        System.arraycopy(random, 0, mRandomNum, 0, mSize);
        return 0;
    }

    private static int copy(byte[] from, byte[] to, int[] len) {
        System.arraycopy(from, 0, to, 0, from.length);
        len[0] = from.length;
        return 0;
    }

    // The calls GEDI does not make answer 0 and fill nothing.
    @Override public int piccDetect() { return 0; }
    @Override public int readCard(byte a, int b, int c, byte[] d, int[] e, String f) { return 0; }
    @Override public int readCardIndex(byte a, int b, int c, byte[] d, int[] e, int f, int g, int h) { return 0; }
    @Override public int getCardSNFunction(byte[] a, int[] b) { return 0; }
    @Override public int readContactlessInfo(byte[] a, int[] b) { return 0; }
    @Override public int breakOffCommand() { return 0; }
    @Override public int icsLotPower(int a, int b, int c, byte[] d, int[] e) { return 0; }
    @Override public int m1CardKeyAuth(int a, int b, int c, byte[] d, int e, byte[] f, byte[] g, int[] h) { return 0; }
    @Override public int m1CardReadBlockData(int a, byte[] b, int[] c) { return 0; }
    @Override public int m1CardWriteBlockData(int a, int b, byte[] c, byte[] d, int[] e) { return 0; }
    @Override public int m1CardValueOperation(int a, int b, int c, int d, byte[] e, int[] f) { return 0; }
    @Override public int ReadLogicCardData(int a, int b, byte[] c, int[] d) { return 0; }
    @Override public int WriteLogicCardData(byte[] a, int b, int c, byte[] d, byte[] e, int[] f) { return 0; }
    @Override public int NFCTagReadBlock(int a, byte[] b, int[] c) { return 0; }
    @Override public int NFCTagWriteBlock(int a, byte[] b) { return 0; }
    @Override public int L1_Contactless_wupa() { return 0; }
    @Override public int Felica_Open(int a, int b, int c, int[] d, byte[] e, int[] f) { return 0; }
    @Override public int Felica_Transmit(byte[] a, int b, byte[] c, int[] d) { return 0; }
    @Override public int CardActivation(int a, int b, byte[] c, int[] d) { return 0; }
    @Override public int VerifyLogicCardPwd(byte[] a, byte[] b, int[] c) { return 0; }
    @Override public int DesFire_Auth(int a, int b, int c, byte[] d) { return 0; }
    @Override public int DesFire_SelApp(int a, byte[] b, byte[] c, int[] d) { return 0; }
    @Override public int DesFire_DelFile(int a, byte[] b, byte[] c, int[] d) { return 0; }
    @Override public int DesFire_GetCardInfo(int a, int b, byte[] c, int[] d) { return 0; }
    @Override public int DesFire_ReadFile(int a, int b, int c, int d, byte[] e, int[] f) { return 0; }
    @Override public int DesFire_WriteFile(int a, int b, int c, int d, byte[] e, byte[] f, int[] g) { return 0; }
    @Override public int DesFire_CreatApp(int a, int b, int c, byte[] d, byte[] e, int[] f) { return 0; }
    @Override public int DesFire_CreatFile(int a, int b, int c, byte[] d, byte[] e, byte[] f, int[] g) { return 0; }
    @Override public int DesFire_CreatValueFile(int a, int b, int c, byte[] d, byte[] e, byte[] f, byte[] g, int h, byte[] i, int[] j) { return 0; }
    @Override public int DesFire_CreatLine_CycleFile(int a, int b, int c, byte[] d, byte[] e, byte[] f, byte[] g, int[] h) { return 0; }
    @Override public int DesFire_Comfirm_Cancel(int a, byte[] b, int[] c) { return 0; }
    @Override public int DesFire_ValueFileOpr(int a, int b, byte[] c, byte[] d, int[] e) { return 0; }
    @Override public int DesFire_ISO7816(byte[] a, byte[] b, int[] c) { return 0; }
    @Override public int Logic_I2C(byte a, byte[] b, byte[] c) { return 0; }
    @Override public int enableTamper(byte[] a, int[] b) { return 0; }
    @Override public int startPinInput(int a, String b, int c, int d, int e, int f, byte[] g, int h, byte[] i, jalrarix.sdk4.base.ICallbackListener j) { return 0; }
    @Override public int startPinInputForIPEK(int a, String b, int c, int d, int e, int f, byte[] g, int h, byte[] i, jalrarix.sdk4.base.ICallbackListener j) { return 0; }
    @Override public int dataEnDecryptEx(int a, int b, String c, int d, int e, byte[] f, int g, byte[] h, int i, byte[] j, int[] k) { return 0; }
    @Override public int dataEnDecryptForIPEK(int a, int b, String c, int d, int e, byte[] f, int g, byte[] h, int i, byte[] j, int[] k) { return 0; }
}
