/*
 * Exercises the device SDK classes, each obtained through getInstance with the application,
 * against the stub PosDevice service bound before every test. Each test primes the stub (inserts a
 * card, swipes tracks, sets device fields), then calls the SDK as the app would. It then compares
 * return codes, output buffers and the stub's recorded state. The shared out buffer and len holder
 * receive responses, and out() formats exactly len[0] bytes of them. result keeps what an
 * asynchronous callback reported. The last test unbinds the service to check calls made without
 * it.
 */
package com.bellevan.library.smartpos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.bellevan.library.smartpos.buzzer.Buzzer;
import com.bellevan.library.smartpos.datautils.BytesTypeValue;
import com.bellevan.library.smartpos.device.Device;
import com.bellevan.library.smartpos.errcode.ErrCode;
import com.bellevan.library.smartpos.icreader.IcReader;
import com.bellevan.library.smartpos.icreader.OnIcReaderCallback;
import com.bellevan.library.smartpos.keymanager.KeyManager;
import com.bellevan.library.smartpos.led.Led;
import com.bellevan.library.smartpos.magreader.MagReader;
import com.bellevan.library.smartpos.magreader.OnMagReadCallback;
import com.bellevan.library.smartpos.magreader.TrackDataInfo;
import com.bellevan.library.smartpos.memoryreader.MemoryReader;
import com.bellevan.library.smartpos.nfcreader.MifareKey;
import com.bellevan.library.smartpos.nfcreader.NfcReader;
import com.bellevan.library.smartpos.nfcreader.OnNfcReaderCallback;
import com.bellevan.library.smartpos.posSystem.PosSystem;
import com.bellevan.library.smartpos.printer.OnPrinterCallback;
import com.bellevan.library.smartpos.printer.PrintStatus;
import com.bellevan.library.smartpos.printer.Printer;
import com.bellevan.library.smartpos.psamreader.PsamReader;
import com.bellevan.library.smartpos.rtc.RTC;
import com.bellevan.library.smartpos.serialport.SerialPort;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;

import java.util.Arrays;
import java.util.HexFormat;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.device.Card;
import stubs.device.PosDevice;
import stubs.device.PosService;

@RunWith(RobolectricTestRunner.class)
public class DeviceSdkTest {
    /**
     * Upper-case hex, so formatted output compares directly with the upper-case constants used
     * throughout.
     */
    private static final HexFormat HEX = HexFormat.of().withUpperCase();
    /**
     * ATR is the answer-to-reset of the stub contact card. SELECT is a command that the stub cards
     * look up in their response maps.
     */
    private static final String ATR = "3B6800000073C84013009000", SELECT = "00A404000E315041592E5359532E444446303100";
    private final Application app = RuntimeEnvironment.getApplication();
    private final PosService device = PosDevice.service;
    /**
     * SDK calls write response bytes here and their count into len[0]; 256 bytes covers every
     * response in these tests.
     */
    private final byte[] out = new byte[256];
    private final int[] len = new int[1];
    /**
     * A one-element array, because the anonymous callbacks can only capture effectively final
     * locals but must hand a value back.
     */
    private final String[] result = new String[1];

    @Before
    public void bind() {
        // Runs before each test, so a test that unbinds the service does not leave the others
        // without it.
        PosDevice.bind(app);
    }

    private String out() {
        // Only the first len[0] bytes are formatted, so bytes left from earlier, longer responses
        // are ignored.
        return HEX.formatHex(out, 0, len[0]);
    }

    @Test
    public void icReaderOpensResetsAndExchangesApdus() {
        // The card answers only the commands in its map; this SELECT yields a response ending in
        // status 9000.
        device.icReader.insert(new Card(ATR, Map.of(SELECT, "6F0A8408A0000000041010109000")));
        IcReader ic = IcReader.getInstance(app);
        ic.openCard(5, new OnIcReaderCallback() {
            @Override public void onCardATR(byte[] atr) { result[0] = HEX.formatHex(atr); }
            @Override public void onError(int error) { result[0] = "error " + error; }
        });
        // openCard has already called back by the time it returns, so no idling is needed here,
        // unlike the magnetic test below.
        assertEquals(ATR, result[0]);
        BytesTypeValue atr = new BytesTypeValue();
        assertEquals(0, ic.reset(atr));
        assertEquals(ATR, HEX.formatHex(atr.getData()));
        // The length is in bytes: 40 hex characters / 2 = 20.
        assertEquals(0, ic.sendApduCustomer(HEX.parseHex(SELECT), SELECT.length() / 2, out, len));
        assertEquals("6F0A8408A0000000041010109000", out());
    }

    @Test
    public void samReaderResetsAndExchangesApdusPerSlot() {
        // The card sits in slot 2, and reset and the APDU call pass the same slot number to reach
        // it.
        device.psamReader.insert(2, new Card("3B02145C", Map.of("0084000008", "A19FE827ECCDF984C1A7")));
        PsamReader sam = PsamReader.getInstance(app);
        BytesTypeValue atr = new BytesTypeValue();
        assertEquals(0, sam.reset(2, atr));
        assertEquals("3B02145C", HEX.formatHex(atr.getData()));
        // 5 is the byte count of the 10-hex-character command.
        assertEquals(0, sam.sendApduCustomer(2, HEX.parseHex("0084000008"), 5, out, len));
        assertEquals("A19FE827ECCDF984C1A7", out());
    }

    @Test
    public void nfcReaderGivesTheAtrExchangesApdusAndReadsMifareBlocks() {
        // This card answers SELECT with only the two-byte status 6A82. Its UID, key A and block 5
        // are set for the Mifare steps below.
        Card card = new Card("3B8F8001804F0CA0000003060300030000000068", Map.of(SELECT, "6A82"));
        card.uid = HEX.parseHex("04A1B2C3");
        card.mifareKeyA = HEX.parseHex("FFFFFFFFFFFF");
        card.blocks.put(5, HEX.parseHex("00112233445566778899AABBCCDDEEFF"));
        device.nfcReader.tap(card);
        NfcReader nfc = NfcReader.getInstance(app);
        nfc.openCard(5, new OnNfcReaderCallback() {
            @Override public void onCardATR(byte[] atr) { result[0] = HEX.formatHex(atr); }
            @Override public void onError(int error) { result[0] = "error " + error; }
        });
        // The callback receives the same bytes stored as the Card's atr.
        assertEquals(HEX.formatHex(card.atr), result[0]);
        assertEquals(0, nfc.sendApduCustomer(HEX.parseHex(SELECT), SELECT.length() / 2, out, len));
        assertEquals("6A82", out());
        // Authenticates with the card's own key A and UID, which the stub accepts before the block
        // 5 read.
        assertEquals(0, nfc.mifareAuthentication(1, new MifareKey(MifareKey.MifareKeyType.MifareKey_A,
                card.mifareKeyA), card.uid));
        assertEquals(0, nfc.mifareBlockRead(5, out, len));
        assertEquals("00112233445566778899AABBCCDDEEFF", out());
    }

    @Test
    public void magReaderDeliversTheSwipedTracks() {
        device.magReader.swipe("B4111111111111111^DOE/JOHN^2512101", "4111111111111111=2512101", null);
        TrackDataInfo[] tracks = new TrackDataInfo[1];
        MagReader.getInstance(app).readMagCard(1, 0, new OnMagReadCallback() {
            @Override public void onTrackData(TrackDataInfo data) { tracks[0] = data; }
            @Override public void onError(int error) { result[0] = "error " + error; }
        });
        PosDevice.idleUntil(() -> tracks[0] != null); // the device answers later, on its own thread
        // Track 2 comes back as the ASCII bytes of the swiped string preceded by two zero bytes.
        assertEquals("0000" + HEX.formatHex("4111111111111111=2512101".getBytes()),
                HEX.formatHex(tracks[0].getmTrack2Data()));
        // 36 bytes is two more than the 34 swiped characters, as track 2 also gained two bytes.
        assertEquals(36, tracks[0].getmTrack1Data().length);
        // A track that was not swiped is delivered as null, not as an empty array.
        assertNull(tracks[0].getmTrack3Data());
    }

    @Test
    public void memoryReaderOpensTheCardAndWritesAndReadsIt() {
        device.memoryCard.atr = HEX.parseHex("A2131091");
        MemoryReader memory = MemoryReader.getInstance(app);
        BytesTypeValue atr = new BytesTypeValue();
        assertEquals(0, memory.openCard(6, atr));
        assertEquals("A2131091", HEX.formatHex(atr.getData()));
        // The first command carries CAFE01, which the second command reads back followed by 9000;
        // 8 and 5 are the two commands' byte counts.
        assertEquals(0, memory.sendApdu(HEX.parseHex("FFD6002003CAFE01"), 8, out, len));
        assertEquals("9000", out());
        assertEquals(0, memory.sendApdu(HEX.parseHex("FFB0002003"), 5, out, len));
        assertEquals("CAFE019000", out());
    }

    @Test
    public void keyManagerLoadsKeysUnderTheirProtectionKeyAndEncryptsWithThem() {
        KeyManager keys = KeyManager.getInstance(app);
        BytesTypeValue kcv = new BytesTypeValue();
        // Both key tests set the same group before loading, so their slots live under TEST_GROUP.
        assertEquals(0, keys.setKeyGroupName("TEST_GROUP"));
        // master key (type 2) in the clear, then a data key (type 5) encrypted under it
        byte[] master = HEX.parseHex("0123456789ABCDEFFEDCBA9876543210");
        assertEquals(0, keys.loadSymKey(2, 1, 2, 0, 0, master, 16, kcv));
        // The check value comes back as three bytes; the second key test relies on the same value
        // for this key.
        assertEquals("08D7B4", HEX.formatHex(kcv.getData()));
        byte[] dataKey = HEX.parseHex("9B3A7B883A100F73B4ABA2BB791C50E7");
        assertEquals(0, keys.loadSymKey(5, 1, 2, 2, 1, dataKey, 16, kcv));
        // The data key's check value is read back from the stored key through getKeyKCV, instead
        // of from the load's output.
        assertEquals(0, keys.getKeyKCV(5, 1, kcv));
        assertEquals("D2B91C", HEX.formatHex(kcv.getData()));
        BytesTypeValue cipher = new BytesTypeValue();
        // Encrypts the 8-byte text with an all-zero 8-byte initial vector, giving one 8-byte
        // cipher block.
        assertEquals(0, keys.symEncryptByIndex(5, 1, 2, 1, new byte[8], 8, "Now is t".getBytes(), 8, 2, cipher));
        assertEquals("7705DF7F4E1F72B4", HEX.formatHex(cipher.getData()));
    }

    @Test
    public void keyManagerChecksDecryptsMacsAndDeletesKeys() {
        KeyManager keys = KeyManager.getInstance(app);
        assertEquals(0, keys.setKeyGroupName("TEST_GROUP"));
        byte[] key = HEX.parseHex("0123456789ABCDEFFEDCBA9876543210"), text = "Now is the time for all ".getBytes();
        // the key's check value is 08D7B4: another one refuses the load
        assertEquals(ErrCode.ERR_VERIFY_FAILED, keys.loadSymKeyWithKCV(5, 2, 2, 0, 0, key, 16, HEX.parseHex("08D7B5"), 3));
        // A refused load stores nothing, so the slot still reports the key as missing.
        assertEquals(ErrCode.ERR_KEY_NOT_EXIST, keys.getKeyStatus(5, 2));
        assertEquals(0, keys.loadSymKeyWithKCV(5, 2, 2, 0, 0, key, 16, HEX.parseHex("08D7B4"), 3));
        BytesTypeValue out = new BytesTypeValue();
        // Decryption is called with no initial vector (null, length 0) and returns the original 8
        // characters.
        assertEquals(0, keys.symDecryptByIndex(5, 2, 2, 1, null, 0, HEX.parseHex("D80A0D8B2BAE5E4E"), 8, 2, out));
        assertEquals("Now is t", new String(out.getData()));
        // MAC modes 1 (ISO 9797-1 algorithm 1) and 2 (algorithm 3, the retail MAC)
        assertEquals(0, keys.macByIndex(5, 2, 2, new byte[8], 8, text, 24, 1, 0, out));
        assertEquals("93462A6DB9B4A4D1", HEX.formatHex(out.getData()));
        assertEquals(0, keys.macByIndex(5, 2, 2, new byte[8], 8, text, 24, 2, 0, out));
        assertEquals("A1C72E74EA3FA9B6", HEX.formatHex(out.getData()));
        // deleteKeyByIndex clears one slot. deleteAllKey then also clears the key loaded into slot
        // 3.
        assertEquals(0, keys.deleteKeyByIndex(5, 2));
        assertEquals(ErrCode.ERR_KEY_NOT_EXIST, keys.getKeyStatus(5, 2));
        assertEquals(0, keys.loadSymKey(5, 3, 2, 0, 0, key, 16, out));
        assertEquals(0, keys.deleteAllKey());
        assertEquals(ErrCode.ERR_KEY_NOT_EXIST, keys.getKeyStatus(5, 3));
    }

    @Test
    public void printerKeepsFontsBitmapsQrCodesAndFeedsWithTheText() {
        Printer printer = Printer.getInstance(app);
        Bundle font = new Bundle();
        font.putInt("size", 24);
        assertEquals(0, printer.setFont(font));
        // The stub logs only the bitmap's size, 384x120, not its pixels.
        assertEquals(0, printer.printBmp(Bitmap.createBitmap(384, 120, Bitmap.Config.ARGB_8888)));
        assertEquals(0, printer.printQRCode("PIX 10,00".getBytes(), 200));
        assertEquals(0, printer.feed(3));
        printer.print(new OnPrinterCallback() {
            @Override public void onSuccess() { }
            @Override public void onError(int error) { }
        });
        // The stub's printed log keeps output from earlier tests, so only its end is checked. One
        // line per call in call order proves the font, bitmap, QR code and feed were queued in
        // that sequence and sent by print.
        assertTrue(device.printer.printed.toString().endsWith("[font size=24]\n[bitmap 384x120]\n[QR code PIX 10,00 size 200]\n[feed 3]\n"));
    }

    @Test
    public void printerPrintsWhatItWasGivenAndReportsItsStatus() {
        Printer printer = Printer.getInstance(app);
        assertEquals(0, printer.setGray(3));
        assertEquals(0, printer.printStr("TOTAL 10,00\n"));
        printer.print(new OnPrinterCallback() {
            @Override public void onSuccess() { result[0] = "printed"; }
            @Override public void onError(int error) { result[0] = "error " + error; }
        });
        // The callback must already have run when print returns, because result is checked right
        // away.
        assertEquals("printed", result[0]);
        assertTrue(device.printer.printed.toString().endsWith("TOTAL 10,00\n"));
        PrintStatus status = new PrintStatus();
        assertEquals(0, printer.getStatus(status));
        // The gray level set before printing comes back in the status.
        assertEquals(3, status.getmGray());
        assertTrue(status.getmIsHavePaper());
        assertEquals(device.printer.temperature, status.getmTemperature());
    }

    @Test
    public void serialPortReadsBackWhatWasWritten() throws Exception {
        SerialPort port = SerialPort.getInstance(app);
        // The stub port returns written bytes to the reader, so a 4-byte write is read back in
        // full.
        port.open(115200);
        assertEquals(4, port.write(HEX.parseHex("02414203"), 4));
        // read returns the number of bytes it placed at the start of out.
        assertEquals(4, port.read(out, 100));
        assertArrayEquals(HEX.parseHex("02414203"), Arrays.copyOf(out, 4));
        port.close();
    }

    @Test
    public void rtcKeepsTheTimeItWasSet() {
        RTC rtc = RTC.getInstance(app);
        // The time is a 14-digit string running from year to second; only the part up to the
        // minute is compared, since the seconds may have advanced.
        assertEquals(0, rtc.setRTCDateTime("20240315093000"));
        assertTrue(rtc.getRTCDateTime().startsWith("202403150930"));
    }

    @Test
    public void ledsPowerKeyAndBuzzerTakeTheirSettings() {
        assertEquals(0, Led.getInstance(app).ledStatus(true, false, true, false));
        // The first and third flags on give 5, which is bits 0 and 2.
        assertEquals(5, device.led.lit);
        assertEquals(0, PosSystem.getInstance(app).enableTurningOffScreen(false, 30));
        assertEquals(30, device.systemManager.disabledFor);
        assertEquals(0, PosSystem.getInstance(app).enableTurningOffScreen(true, 30));
        // Enabling screen-off again clears the stored 30 to 0, even though 30 is passed.
        assertEquals(0, device.systemManager.disabledFor);
        // The buzzer count carries over from earlier tests, so it is read first; a beep count of 2
        // adds two.
        int beeps = device.buzzer.beeps;
        assertEquals(0, Buzzer.getInstance(app).beep(2, 100, 50, 0));
        assertEquals(beeps + 2, device.buzzer.beeps);
    }

    @Test
    public void deviceGivesItsIdentityAndVersions() throws Exception {
        device.device.customerSN = "GP720-0001";
        device.device.hardwareVersion = "HW 2.1";
        device.device.kernels.put("EMV", "4.3k");
        device.device.modules.put("F20-PCD-SW", "1.7");
        Device info = Device.getInstance(app);
        assertEquals("GP720-0001", info.getCustomerSN());
        assertEquals("HW 2.1", info.getHardwareVersion());
        // The firmware version is the stub's own default, so it is compared with the stub rather
        // than with a literal.
        assertEquals(device.device.secureFirmwareVersion, info.getSecureFirmwareVersion());
        assertEquals("4.3k", info.getEMVKernelNameVersion().get("EMV"));
        assertEquals("1.7", info.getSystemModulesVersion().get("F20-PCD-SW"));
        assertEquals(0, info.setNfcFieldIntensity(1, 3));
        // setNfcFieldIntensity(1, 3) is stored by the stub under key 1 with value 3.
        assertEquals(Integer.valueOf(3), device.device.nfcField.get(1));
    }

    @Test
    public void rejectedParametersAndCallsWithoutTheService() {
        KeyManager keys = KeyManager.getInstance(app);
        // A null kcv holder yields -536674301, a code distinct from the two checked below.
        assertEquals(-536674301, keys.getKeyKCV(2, 1, null));
        // A date string that is too short returns 1 rather than a negative code.
        assertEquals(1, RTC.getInstance(app).setRTCDateTime("2024"));
        // a host key that is no EC key loads no KBPK
        assertEquals(-536674302, keys.exchangeKeyWithECDH(new byte[] {1, 2, 3}, new byte[8], new byte[0], 1, 6,
                new BytesTypeValue(), new BytesTypeValue(), new BytesTypeValue()));
        // Unbinds the shared service; the @Before bind restores it for the next test.
        ServiceManager.unbindPosServer();
        assertNull(Led.getInstance(app));
        // The KeyManager instance taken before the unbind still answers, but with a third code.
        assertEquals(-536674303, keys.getKeyKCV(2, 1, new BytesTypeValue()));
    }
}
