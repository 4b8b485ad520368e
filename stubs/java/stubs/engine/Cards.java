// Stands in for the card and EMV commands of the native engine libPPCompGPOS720-v1.33 (tests and
// examples only) and for the natives the EMV plugs call back. Get card (GCR, GCX) waits for a swipe
// (MagCard), a chip (IFDPlug, then LEMV: the AIDs of the tables, candidates, UI.menu for several,
// selection, the card's data) or a tap (HCLESS: AIDs, data and CA keys of the tables, activation,
// the whole contactless transaction); go on chip (GOC, GOX) runs LEMV's transaction (a tap's result
// is already there) with the PIN through getOnlinePIN/getOfflinePIN (PinPlug.getPIN with the PAN and
// the key of the command); finish chip (FNC, FCX) completes it with the host's answer.
//
// Tables: the lines of engine_tables_<acquirer>.dat (Commands), one TLR record each, at fixed widths:
//   AID  "1", acquirer N2, record N2, AID length N2, AID H32, application type N2, label A16,
//        technology N2 (03 contact EMV, 06 contactless EMV), version H4 (9F09), country N3 (9F1A),
//        currency N3 (5F2A), exponent N1 (5F36), merchant A15 (9F16), category N4 (9F15), terminal
//        A8 (9F1C), capabilities H6 (9F33), additional capabilities H10 (9F40), terminal type N2
//        (9F35), action codes default, denial and online H10 each, floor limit H8 (9F1B), TDOL H40,
//        DDOL H40, contactless transaction, floor and CVM limits H8 each;
//   CAPK "2", acquirer N2, record N2, RID H10, index H2, exponent length N1, exponent H6, modulus
//        length N3, modulus H496, checksum H40 (not read);
//   revoked certificate "3", acquirer N2, record N2, RID H10, index H2, serial H6 (not read).
// A contactless AID's kernel (HCLESS's DF14) follows its RID: Visa '1', Mastercard '3', Amex '5',
// Discover '8', UnionPay 'B'.
// Serial layouts (after CMD LLL):
//   GCR in:  acquirer N2 (00 all), application type N2 (99 all), amount N12, date N6, time N6, table
//            version N10, number of AID records N2, each acquirer N2 and record N2, contactless N1;
//            no data resumes the last get card.
//   GCR out: card type N2 (00 stripe, 03 chip, 06 tap), last chip read N1 (0 read, 1 failed, 2 no
//            application), application type N2, acquirer N2, record N2, tracks 1-3 each with its
//            length (N2 A76, N2 A37, N3 A104), PAN N2 A19, PAN sequence N2, label A16, service code
//            N3, cardholder A26, expiry N6, reserved N29, issuer country N3, acquirer data A70.
//   GOC in:  amount N12, cashback N12, PAN on the exception list N1, online only N1, method N1 (0-1
//            MK/WK, 2-3 DUKPT), key index N2, working key H32, risk management N1, floor limit H8,
//            then (not used) percentages and threshold; after the data LLL and the tags to answer.
//   GOC out: decision N1 (0 approved, 1 declined, 2 online), signature N1, offline PIN N1, wrong
//            offline PINs N1, PIN blocked N1, online PIN N1, PIN block H16, KSN H20, LLL EMV data.
//   FNC in:  host N1 (0 approved, 1 declined, 2 no answer), issuer type N1, response code A2, then
//            LLL and the tags to answer; after the data LLL and the issuer's data (TLV, hex).
//   FNC out: decision N1 (0 approved, 1 declined), LLL EMV data, LLL issuer script results.
package stubs.engine;

import java.io.ByteArrayOutputStream;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.TipoNotificacao;
import br.com.talrezo.files.posplug.File;
import br.com.talrezo.gpos720.IFDPlug;
import br.com.talrezo.gpos720.MagCard;
import br.com.talrezo.gpos720.PinPlug;
import br.com.talrezo.gpos720.UI;
import br.com.talrezo.gpos720.emv.EMVTransaction;
import br.com.talrezo.gpos720.emv.HCLESS;
import br.com.talrezo.gpos720.emv.LEMV;

import stubs.engine.Commands.Result;

final class Cards {
    private static final HexFormat HEX = HexFormat.of().withUpperCase();
    private static final int NONE = 0, CHIP = 1, TAP = 2;

    /** The terminal data getTermData answers: the AID record in use and the transaction's. */
    static final Map<Integer, byte[]> terminal = new ConcurrentHashMap<>();
    private static volatile Request last;
    private static volatile int chipRead, kind;
    private static volatile List<String[]> capks = List.of();
    /** The card's PAN and the PIN key of the go on chip, for the PIN natives; what they captured. */
    private static volatile String pan = "", pinMessage = "";
    private static volatile boolean dukpt, bypass, pinBlocked;
    private static volatile int keyIndex, wrongPins;
    private static volatile byte[] workingKey = new byte[16], pinBlock, ksn, tapResult;

    private Cards() {
    }

    /** A get card's input. */
    private static final class Request {
        int acquirer, type, timeout = -1;
        final List<Integer> types = new ArrayList<>();
        final List<String> records = new ArrayList<>();
        String amount = "000000000000", cashback = "000000000000", date = "", time = "", message = "", stamp;
        boolean ctls;
        byte[] tags = {};
    }

    /** An AID record: where it is, its AID and the data elements it gives. */
    private static final class Aid {
        final int acquirer, record, appType;
        final String tech, label;
        final byte[] aid;
        final Map<Integer, byte[]> tags = new LinkedHashMap<>();

        Aid(String r) {
            acquirer = Integer.parseInt(r.substring(1, 3));
            record = Integer.parseInt(r.substring(3, 5));
            aid = HEX.parseHex(r, 7, 7 + 2 * Integer.parseInt(r.substring(5, 7)));
            appType = Integer.parseInt(r.substring(39, 41));
            label = r.substring(41, 57).strip();
            tech = r.substring(57, 59);
            int[][] fields = {{0x9F09, 59, 63}, {0x9F1A, 63, 66}, {0x5F2A, 66, 69}, {0x5F36, 69, 70}, {0x9F15, 85, 89},
                    {0x9F33, 97, 103}, {0x9F40, 103, 113}, {0x9F35, 113, 115}, {0x1F07, 115, 125}, {0x1F08, 125, 135},
                    {0x1F09, 135, 145}, {0x9F1B, 145, 153}, {0xDF8124, 233, 241}, {0xDF8123, 241, 249},
                    {0xDF8126, 249, 257}};
            // the action codes go under the engine's 1F07-1F09, which LEMV's getTagForCode gives the kernel
            // as 1F04-1F06; odd decimal fields (N3, N1) take a leading zero to whole bytes
            for (int[] f : fields) {
                tags.put(f[0], HEX.parseHex(((f[2] - f[1]) % 2 == 0 ? "" : "0") + r.substring(f[1], f[2])));
            }
            tags.put(0x9F16, Commands.ascii(r.substring(70, 85)));
            tags.put(0x9F1C, Commands.ascii(r.substring(89, 97)));
        }
    }

    /** What a get card read. */
    private static final class Read {
        String type = "00", track1 = "", track2 = "", track3 = "", pan = "", label = "", service = "", name = "",
                expiry = "", country = "";
        int acquirer, record, appType, panSeq, chip;
        byte[] track2Bcd, emv = {};

        String text() {
            return String.format("%s%d%02d%02d%02d%02d%-76s%02d%-37s%03d%-104s%02d%-19s%02d%-16.16s%-3s%-26.26s%-6s%s%-3s%70s",
                    type, chip, appType, acquirer, record, track1.length(), track1, track2.length(), track2,
                    track3.length(), track3, pan.length(), pan, panSeq, label, service, name, expiry, "0".repeat(29),
                    country, "");
        }

        void fields(Map<Integer, byte[]> f) {
            f.put(0x8041, Commands.ascii(type));
            f.put(0x8042, Commands.ascii(String.valueOf(chip)));
            if (!type.equals("00")) {
                f.put(0x8043, Commands.ascii(String.format("%02d", appType)));
                f.put(0x8047, Commands.ascii(String.format("%02d%02d", acquirer, record)));
                f.put(0x8049, Commands.ascii(String.format("%02d", panSeq)));
            }
            String[][] texts = {{"8044", track1}, {"8048", pan}, {"804A", label}, {"804B", name}, {"804D", expiry},
                    {"804F", country}};
            for (String[] t : texts) {
                if (!t[1].isEmpty()) {
                    f.put(Integer.parseInt(t[0], 16), Commands.ascii(t[1]));
                }
            }
            if (track2Bcd != null) {
                f.put(0x8045, track2Bcd);
            }
            if (!track3.isEmpty()) {
                f.put(0x8046, Commands.bcd(track3));
            }
            if (emv.length > 0) {
                f.put(0x8054, emv);
            }
        }
    }

    // ---- get card

    static Result getCard(String data) {
        Request req = last;
        if (!data.isEmpty()) {
            try {
                req = new Request();
                req.acquirer = Commands.digits(data, 0, 2);
                int type = Commands.digits(data, 2, 4);
                if (type != 99) {
                    req.types.add(type);
                }
                req.amount = data.substring(4, 16);
                req.date = data.substring(16, 22);
                req.time = data.substring(22, 28);
                req.stamp = data.substring(28, 38);
                int n = Commands.digits(data, 38, 40);
                for (int i = 0; i < n; i++) {
                    req.records.add(data.substring(40 + 4 * i, 44 + 4 * i));
                }
                req.ctls = data.charAt(40 + 4 * n) == '1';
            } catch (IndexOutOfBoundsException | NumberFormatException e) {
                return Result.text(Commands.INVPARM, "");
            }
            chipRead = 0;
        } else if (req == null) {
            return Result.text(Commands.INVCALL, "");
        }
        Read read = new Read();
        int status = getCard(req, read);
        return Result.text(status, status == Commands.OK ? read.text() : "");
    }

    /** GCX: 16 acquirer, 33 transaction type, 13 application types, 14 AID records, 19 amount, 20
     *  cashback, 21 date, 22 time, 7 contactless, 4 tags, 12 timeout, 27 message, 8 table version. */
    static int getCard(Map<Integer, byte[]> p, Map<Integer, byte[]> fields) {
        Request req = new Request();
        try {
            req.acquirer = Integer.parseInt(text(p.get(16), "00"));
            req.type = p.containsKey(33) ? p.get(33)[0] & 0xFF : 0;
            String types = text(p.get(13), ""), records = text(p.get(14), "");
            for (int i = 0; i + 2 <= types.length(); i += 2) {
                if (!types.startsWith("99", i)) {
                    req.types.add(Integer.parseInt(types.substring(i, i + 2)));
                }
            }
            for (int i = 0; i + 4 <= records.length(); i += 4) {
                req.records.add(records.substring(i, i + 4));
            }
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            return Commands.INVPARM;
        }
        req.amount = text(p.get(19), req.amount);
        req.cashback = text(p.get(20), req.cashback);
        req.date = text(p.get(21), "");
        req.time = text(p.get(22), "");
        req.ctls = "1".equals(text(p.get(7), ""));
        req.tags = p.getOrDefault(4, req.tags);
        req.timeout = p.containsKey(12) ? p.get(12)[0] & 0xFF : -1;
        req.message = text(p.get(27), "");
        req.stamp = text(p.get(8), null);
        chipRead = 0;
        Read read = new Read();
        int status = getCard(req, read);
        if (status == Commands.OK) {
            read.fields(fields);
        }
        return status;
    }

    private static String text(byte[] value, String absent) {
        return value == null ? absent : Commands.text(value);
    }

    /** Waits for a chip, a tap (when allowed) or a swipe until the timeout (seconds) or an abort; the
     *  table version asked for must be the acquirer's loaded one. */
    private static int getCard(Request req, Read out) {
        if (req.stamp != null && !req.stamp.equals(Commands.timestamp(String.format("%02d", req.acquirer)))) {
            return Commands.TABEXP;
        }
        last = req;
        kind = NONE;
        Commands.show(Commands.prompt(req.message, Commands.CARD_PROMPT),
                req.ctls ? TipoNotificacao.DSP_APROXIME_INSIRA_PASSE_CARTAO : TipoNotificacao.DSP_INSIRA_PASSE_CARTAO);
        long end = System.currentTimeMillis() + req.timeout * 1000L;
        while (true) {
            if (Commands.cardPresent()) {
                return chip(req, out);
            }
            if (req.ctls && HCLESS.checkCard() == 0) {
                return tap(req, out);
            }
            if (MagCard.magCardTest() == -201) {
                return stripe(req, out);
            }
            if (req.timeout >= 0 && System.currentTimeMillis() > end) {
                return Commands.TIMEOUT;
            }
            if (!Engine.pause()) {
                return Commands.CANCEL;
            }
        }
    }

    private static int stripe(Request req, Read out) {
        out.track1 = MagCard.magCardRead(1, 76);
        out.track2 = MagCard.magCardRead(2, 37);
        out.track3 = MagCard.magCardRead(3, 104);
        if (out.track1.isEmpty() && out.track2.isEmpty()) {
            return Commands.MCDATAERR;
        }
        out.chip = chipRead;
        out.acquirer = req.acquirer;
        out.appType = req.types.isEmpty() ? 99 : req.types.get(0);
        out.track2Bcd = out.track2.isEmpty() ? null : Commands.bcd(out.track2);
        // track 2: ;PAN=YYMM SSS...   track 1: %B PAN ^NAME^ YYMM SSS...
        String[] t1 = out.track1.split("\\^");
        String t2 = out.track2.replaceAll("^\\D+", "");
        int sep = t2.indexOf('=');
        String rest = sep > 0 ? t2.substring(sep + 1) : t1.length > 2 ? t1[2] : "";
        out.pan = sep > 0 ? t2.substring(0, sep) : t1[0].replaceAll("^\\D+", "");
        out.name = t1.length > 2 ? t1[1].strip() : "";
        if (rest.length() >= 7) {
            out.expiry = expiry(rest.substring(0, 4));
            out.service = rest.substring(4, 7);
        }
        return Commands.OK;
    }

    /** YYMM as YYMMDD on the month's last day. */
    private static String expiry(String yymm) {
        try {
            int days = YearMonth.of(2000 + Integer.parseInt(yymm.substring(0, 2)), Integer.parseInt(yymm.substring(2))).lengthOfMonth();
            return yymm + days;
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static int chip(Request req, Read out) {
        int r = IFDPlug.power(1, 1);
        if (r != 0) {
            chipRead = 1;
            return Commands.status(r, Commands.ERRCARD);
        }
        List<Aid> aids = aids(req, "03");
        if (aids.isEmpty()) {
            chipRead = 2;
            return Commands.CARDAPPNAV;
        }
        define(req, aids.get(0));
        LEMV.startTransaction();
        for (int tag : new int[] {0x9F02, 0x9F03, 0x9C, 0x9A, 0x9F21, 0x9F1A, 0x5F2A, 0x5F36, 0x9F33, 0x9F40, 0x9F35}) {
            LEMV.defData(tag, null);
        }
        for (int i = 0; i < aids.size(); i++) {
            LEMV.defApp((byte) i, aids.get(i).aid, false);
        }
        byte[] labels = new byte[17 * aids.size()];
        int n = LEMV.getCandidateList(labels);
        if (n < 0) {
            chipRead = n == -84 ? 2 : 1;
            return emvStatus(n, false);
        }
        int choice = 0;
        if (n > 1) {
            byte[][] options = new byte[n][];
            for (int i = 0; i < n; i++) {
                options[i] = Commands.ascii(Commands.text(Arrays.copyOfRange(labels, 17 * i + 1, 17 * i + 17)).strip());
            }
            choice = UI.menu(Commands.ascii(Commands.prompt("", Commands.MENU_PROMPT)), options, 60);
            if (choice < 0 || choice >= n) {
                return Commands.CANCEL;
            }
        }
        if ((r = LEMV.selectApp(choice)) < 0) {
            return emvStatus(r, false);
        }
        Aid aid = aids.get(labels[17 * choice]);
        define(req, aid);
        LEMV.finishSelectApp();
        kind = CHIP;
        read(req, aid, "03", out);
        if (!Commands.cardPresent()) {
            // pulled out during the read: the transaction ends, a resumed get card says so
            EMVTransaction.resetStateMachine();
            kind = NONE;
            chipRead = 1;
            return Commands.NOCARD;
        }
        return Commands.OK;
    }

    private static int tap(Request req, Read out) {
        List<Aid> aids = aids(req, "06");
        if (aids.isEmpty()) {
            return Commands.CTLSSAPPNAV;
        }
        define(req, aids.get(0));
        HCLESS.startTransaction();
        for (int i = 0; i < aids.size(); i++) {
            Aid aid = aids.get(i);
            HCLESS.defApp(i, aid.aid, i);
            HCLESS.defData(i, 0xDF14, new byte[] {kernel(aid.aid)});
            int[][] tags = {{0x9F09, 0x9F09}, {0x9F1A, 0x9F1A}, {0x5F2A, 0x5F2A}, {0x9F33, 0x9F33}, {0x9F40, 0x9F40},
                    {0xDF8120, 0x1F07}, {0xDF8121, 0x1F08}, {0xDF8122, 0x1F09}, {0xDF8123, 0xDF8123},
                    {0xDF8124, 0xDF8124}, {0xDF8125, 0xDF8124}, {0xDF8126, 0xDF8126}};
            for (int[] t : tags) {
                HCLESS.defData(i, t[0], aid.tags.get(t[1]));
            }
        }
        for (int tag : new int[] {0x9C, 0x9F02, 0x9F03, 0x9A, 0x9F21, 0x9F35, 0x5F36, 0x9F15, 0x9F16, 0x9F1C}) {
            if (terminal.containsKey(tag)) {
                HCLESS.defData(0, tag, terminal.get(tag));
            }
        }
        for (String[] k : capks) {
            HCLESS.defCapk(HEX.parseHex(k[0]), (byte) Integer.parseInt(k[1], 16), HEX.parseHex(k[3]), HEX.parseHex(k[2]));
        }
        int r = HCLESS.powerOn(false);
        if (r == 0 && (r = HCLESS.activate(new byte[64])) >= 0) {
            r = HCLESS.processTransaction(new byte[16]);
        }
        if (r < 0) {
            return emvStatus(r, true);
        }
        tapResult = new byte[2];
        HCLESS.getResult(tapResult);
        kind = TAP;
        byte[] mode = data(0xDF14);
        read(req, aids.get(r), mode != null && (mode[0] & 1) == 0 ? "05" : "06", out);
        return Commands.OK;
    }

    private static byte kernel(byte[] aid) {
        switch (HEX.formatHex(aid, 0, 5)) {
            case "A000000003": return '1';
            case "A000000004": return '3';
            case "A000000025": return '5';
            case "A000000152": return '8';
            case "A000000333": return 'B';
            default: return '0';
        }
    }

    /** The card's data elements into the answer. */
    private static void read(Request req, Aid aid, String type, Read out) {
        out.type = type;
        out.acquirer = aid.acquirer;
        out.record = aid.record;
        out.appType = aid.appType;
        pan = hex(data(0x5A)).replace("F", "");
        out.pan = pan;
        out.track2Bcd = data(0x57);
        out.track2 = hex(out.track2Bcd).replace('D', '=').replaceAll("F+$", "");
        out.name = text(data(0x5F20), "").strip();
        out.expiry = hex(data(0x5F24));
        String seq = hex(data(0x5F34)), country = hex(data(0x5F28)), service = hex(data(0x5F30));
        out.panSeq = seq.isEmpty() ? 0 : Integer.parseInt(seq);
        out.country = country.substring(Math.max(0, country.length() - 3));
        out.service = service.substring(Math.max(0, service.length() - 3));
        out.label = text(data(0x1F0C), aid.label).strip();
        out.emv = tlv(req.tags);
        out.chip = chipRead = type.equals("03") ? 0 : chipRead;
    }

    /** The AID records of the technology the request asks for, in the tables order; keeps the CA keys
     *  of the same tables for getCAPK and the tap. */
    private static List<Aid> aids(Request req, String tech) {
        List<Aid> aids = new ArrayList<>();
        List<String[]> keys = new ArrayList<>();
        for (int acquirer = req.acquirer == 0 ? 1 : req.acquirer; acquirer <= (req.acquirer == 0 ? 99 : req.acquirer); acquirer++) {
            for (String r : records(acquirer)) {
                try {
                    if (r.startsWith("2")) {
                        int expLen = Integer.parseInt(r.substring(17, 18)), modLen = Integer.parseInt(r.substring(24, 27));
                        keys.add(new String[] {r.substring(5, 15), r.substring(15, 17), r.substring(18, 18 + 2 * expLen),
                                r.substring(27, 27 + 2 * modLen)});
                    } else if (r.startsWith("1")) {
                        Aid aid = new Aid(r);
                        if (aid.tech.equals(tech) && (req.types.isEmpty() || req.types.contains(aid.appType))
                                && (req.records.isEmpty() || req.records.contains(String.format("%02d%02d", aid.acquirer, aid.record)))) {
                            aids.add(aid);
                        }
                    }
                } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
                    // a record out of this layout is not one of these tables
                }
            }
        }
        capks = keys;
        return aids;
    }

    private static List<String> records(int acquirer) {
        String name = Commands.tableFile(String.format("%02d", acquirer));
        long size = File.HW_iFileSize(name);
        if (size < 16) {
            return List.of();
        }
        byte[] file = new byte[(int) size];
        File.HW_iFileReadEx(name, 0, file.length, file);
        String text = Commands.text(file);
        return Arrays.asList(text.substring(16, 16 + Integer.parseInt(text.substring(10, 16))).split("\n"));
    }

    /** The terminal data of the AID record and the transaction's, for getTermData and the defData calls. */
    private static void define(Request req, Aid aid) {
        terminal.clear();
        terminal.putAll(aid.tags);
        terminal.put(0x9F02, HEX.parseHex(req.amount));
        terminal.put(0x9F03, HEX.parseHex(req.cashback));
        terminal.put(0x9C, new byte[] {(byte) req.type});
        if (req.date.length() == 6 && req.time.length() == 6) {
            terminal.put(0x9A, HEX.parseHex(req.date));
            terminal.put(0x9F21, HEX.parseHex(req.time));
        }
    }

    // ---- go on chip

    /** A go on chip's input. */
    private static final class Chip {
        long amount, cashback;
        boolean exception, online;
        byte[] floor, tags = {};
    }

    static Result goOnChip(String data, String tail) {
        Chip in = new Chip();
        try {
            in.amount = Long.parseLong(data.substring(0, 12));
            in.cashback = Long.parseLong(data.substring(12, 24));
            in.exception = data.charAt(24) == '1';
            in.online = data.charAt(25) == '1';
            key(Commands.digits(data, 26, 27) >= 2, Commands.digits(data, 27, 29), Commands.workingKey(data.substring(29, 61)),
                    false, "");
            in.floor = data.charAt(61) == '1' ? HEX.parseHex(data.substring(62, 70)) : null;
            in.tags = list(tail);
        } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
            return Result.text(Commands.INVPARM, "");
        }
        int[] out = new int[2];
        int status = goOnChip(in, out);
        if (status != Commands.OK) {
            return Result.text(status, "");
        }
        String emv = HEX.formatHex(tlv(in.tags));
        return Result.text(status, String.format("%d%d%d%d%d%d%16s%20s%03d%s", out[0], out[1] == 3 || out[1] == 4 ? 1 : 0,
                out[1] == 1 || out[1] == 4 ? 1 : 0, Math.min(wrongPins, 9), pinBlocked ? 1 : 0, pinBlock != null ? 1 : 0,
                pinBlock == null ? "0".repeat(16) : HEX.formatHex(pinBlock), ksn == null ? "0".repeat(20) : HEX.formatHex(ksn),
                emv.length(), emv));
    }

    /** GOX: 19 amount, 20 cashback, 24 flags (exception list, online only, no bypass), 2 method (1 MK/WK,
     *  2 DUKPT), 9 key index, 10 working key, 27 PIN message, 26 risk management (floor limit first), 4 tags. */
    static int goOnChip(Map<Integer, byte[]> p, Map<Integer, byte[]> fields) {
        Chip in = new Chip();
        String flags = text(p.get(24), "000");
        try {
            in.amount = Long.parseLong(text(p.get(19), "0"));
            in.cashback = Long.parseLong(text(p.get(20), "0"));
            key("2".equals(text(p.get(2), "1")), Integer.parseInt(text(p.get(9), "0")), p.getOrDefault(10, new byte[16]),
                    flags.length() > 2 && flags.charAt(2) == '0', text(p.get(27), ""));
        } catch (NumberFormatException e) {
            return Commands.INVPARM;
        }
        in.exception = flags.charAt(0) == '1';
        in.online = flags.length() > 1 && flags.charAt(1) == '1';
        in.floor = p.containsKey(26) ? Arrays.copyOf(p.get(26), 4) : null;
        in.tags = p.getOrDefault(4, in.tags);
        int[] out = new int[2];
        int status = goOnChip(in, out);
        if (status == Commands.OK) {
            int pinMode = pinBlock != null ? 2 : out[1] == 1 || out[1] == 4 ? 1 : 0;
            fields.put(0x8056, new byte[] {(byte) (out[0] << 4 | (out[1] == 3 || out[1] == 4 ? 1 : 0)),
                    (byte) (pinMode << 4 | (out[1] == 6 ? 1 : 0))});
            if (pinBlock != null) {
                fields.put(0x8057, pinBlock);
            }
            if (ksn != null) {
                fields.put(0x804C, ksn);
            }
            byte[] emv = tlv(in.tags);
            if (emv.length > 0) {
                fields.put(0x8054, emv);
            }
        }
        return status;
    }

    private static void key(boolean isDukpt, int index, byte[] wk, boolean mayBypass, String message) {
        dukpt = isDukpt;
        keyIndex = index;
        workingKey = wk;
        bypass = mayBypass;
        pinMessage = message;
    }

    /** Runs the transaction (a tap's ran already); out: decision (0 approved, 1 declined, 2 online) and
     *  the cardholder verification (1 offline PIN, 2 online PIN, 3 signature, 4 offline PIN and
     *  signature, 6 on the device). */
    private static int goOnChip(Chip in, int[] out) {
        pinBlock = ksn = null;
        wrongPins = 0;
        pinBlocked = false;
        byte[] result;
        if (kind == CHIP) {
            LEMV.defData(0x9F02, HEX.parseHex(String.format("%012d", in.amount)));
            LEMV.defData(0x9F03, HEX.parseHex(String.format("%012d", in.cashback)));
            for (int tag : new int[] {0x1F07, 0x1F08, 0x1F09, 0x9F1B}) {
                LEMV.defData(tag, tag == 0x9F1B && in.floor != null ? in.floor : null);
            }
            result = new byte[2];
            int r = LEMV.processTransaction((in.online ? 8 : 0) | (in.exception ? 4 : 0), result);
            if (r < 0) {
                return emvStatus(r, false);
            }
        } else if (kind == TAP) {
            result = tapResult;
            if (result[0] == 2 && pin(false) != 0) {
                return Commands.ERRPIN;
            }
        } else {
            return Commands.INVCALL;
        }
        out[0] = result[1] == 2 ? 2 : result[1] == 1 ? 0 : 1;
        out[1] = result[0];
        return Commands.OK;
    }

    // ---- finish chip

    static Result finishChip(String data, String tail) {
        byte[] tags, issuer;
        try {
            tags = list(data.substring(Math.min(4, data.length())));
            issuer = list(tail);
            int host = Commands.digits(data, 0, 1);
            byte[][] out = new byte[3][];
            int status = finishChip(host, data.substring(2, 4), issuer, tags, out);
            String emv = hex(out[1]), scripts = hex(out[2]);
            return Result.text(status, status != Commands.OK ? "" : String.format("%c%03d%s%03d%s", out[0][0], emv.length(), emv,
                    scripts.length(), scripts));
        } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
            return Result.text(Commands.INVPARM, "");
        }
    }

    /** FCX: 25 options (first the host's answer: 0 approved, 1 declined, 2 none), 28 response code, 5
     *  issuer's data, 4 tags; answers 0x8058 the decision, 0x8054 the tags, 0x8059 the script results. */
    static int finishChip(Map<Integer, byte[]> p, Map<Integer, byte[]> fields) {
        byte[][] out = new byte[3][];
        String options = text(p.get(25), "2");
        int status = finishChip(Character.digit(options.charAt(0), 10), text(p.get(28), "  "), p.getOrDefault(5, new byte[0]),
                p.getOrDefault(4, new byte[0]), out);
        if (status == Commands.OK) {
            fields.put(0x8058, out[0]);
            if (out[1].length > 0) {
                fields.put(0x8054, out[1]);
            }
            if (out[2] != null) {
                fields.put(0x8059, out[2]);
            }
        }
        return status;
    }

    /** out: the decision ('0' approved, '1' declined), the tags, the issuer script results or null. */
    private static int finishChip(int host, String arc, byte[] issuer, byte[] tags, byte[][] out) {
        Map<Integer, byte[]> data = new LinkedHashMap<>();
        for (int i = 0; i < issuer.length; ) {
            int start = i, tag = tag(issuer, i);
            i += (tag > 0xFFFF ? 3 : tag > 0xFF ? 2 : 1);
            int len = issuer[i++] & 0xFF;
            if (len == 0x81) {
                len = issuer[i++] & 0xFF;
            }
            data.put(tag, Arrays.copyOfRange(issuer, i, i + len));
            i += len;
            if (i <= start) {
                break;
            }
        }
        int r;
        if (kind == CHIP) {
            r = LEMV.completeTransaction(host, arc, data.get(0x91), data.get(0x71), data.get(0x72));
        } else if (kind == TAP) {
            r = HCLESS.completeTransaction(host, Commands.ascii(arc), data.get(0x91), data.get(0x71), data.get(0x72));
        } else {
            return Commands.INVCALL;
        }
        if (r < 0) {
            return emvStatus(r, kind == TAP);
        }
        out[0] = Commands.ascii(r == 1 ? "0" : "1");
        out[1] = tlv(tags);
        out[2] = data(0x9F5B);
        kind = NONE;
        return Commands.OK;
    }

    // ---- natives

    /** EMVTransaction's codes: 1 wrong PIN with tries left, 2 wrong PIN and none left, 3 PIN blocked. */
    static void pinResult(int status) {
        if (status == 1 || status == 2) {
            wrongPins++;
        }
        if (status == 2 || status == 3) {
            pinBlocked = true;
        }
    }

    /** PinPlug.getPIN for the kernel's cardholder verification, as the code EMVTransaction maps:
     *  0 entered, 1 cancelled, 2 bypassed, 3 failed, 4 timeout. */
    static int pin(boolean offline) {
        byte[] block = new byte[8], serial = new byte[10];
        String message = Commands.prompt(pinMessage, Commands.PIN_PROMPT);
        int r = PinPlug.getPIN(Commands.ascii(message), !offline && dukpt, pan, offline ? 0 : keyIndex, 4, 12, bypass,
                offline, false, Engine.pinTimeout, offline ? new byte[16] : workingKey, block, serial);
        if (r == 0 && !offline) {
            pinBlock = block;
            ksn = dukpt ? serial : null;
        }
        switch (r) {
            case 0: return 0;
            case -402: return 1;
            case -409: return 2;
            case -400: return 4;
            default: return 3;
        }
    }

    /** [modulus length][modulus][exponent length][exponent] of the tables' CA key, or null. */
    static byte[] capk(int index, byte[] rid) {
        for (String[] k : capks) {
            if (k[0].equals(HEX.formatHex(rid)) && Integer.parseInt(k[1], 16) == (index & 0xFF)) {
                byte[] mod = HEX.parseHex(k[3]), exp = HEX.parseHex(k[2]);
                byte[] out = new byte[2 + mod.length + exp.length];
                out[0] = (byte) mod.length;
                System.arraycopy(mod, 0, out, 1, mod.length);
                out[1 + mod.length] = (byte) exp.length;
                System.arraycopy(exp, 0, out, 2 + mod.length, exp.length);
                return out;
            }
        }
        return null;
    }

    // ---- helpers

    /** The plugs' EMV codes as IPPCompConstants codes. */
    private static int emvStatus(int r, boolean tap) {
        switch (r) {
            case -5: return Commands.CANCEL;
            case -6: return Commands.TIMEOUT;
            case -84: return tap ? Commands.CTLSSAPPNAV : Commands.CARDAPPNAV;
            case -94: return Commands.NOCARD;
            case -93: return Commands.DUMBCARD;
            default: return tap ? Commands.CTLSSPROBLEMS : Commands.ERRCARD;
        }
    }

    /** A data element of the transaction, or null. */
    private static byte[] data(int tag) {
        byte[] buf = new byte[256];
        int n = kind == TAP ? HCLESS.getData(tag, buf) : LEMV.getData(tag, buf);
        return n > 0 ? Arrays.copyOf(buf, Math.min(n, buf.length)) : null;
    }

    private static String hex(byte[] value) {
        return value == null ? "" : HEX.formatHex(value);
    }

    /** The tag starting at i (the first byte's 1F asks for more, each with its high bit). */
    private static int tag(byte[] b, int i) {
        int tag = b[i] & 0xFF;
        if ((tag & 0x1F) == 0x1F) {
            do {
                tag = tag << 8 | b[++i] & 0xFF;
            } while ((b[i] & 0x80) != 0);
        }
        return tag;
    }

    /** The TLVs of the tags listed that the transaction has. */
    private static byte[] tlv(byte[] tags) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < tags.length; ) {
            int tag = tag(tags, i), size = tag > 0xFFFF ? 3 : tag > 0xFF ? 2 : 1;
            i += size;
            byte[] value = data(tag);
            if (value != null) {
                for (int s = size - 1; s >= 0; s--) {
                    out.write(tag >> 8 * s);
                }
                if (value.length > 0x7F) {
                    out.write(0x81);
                }
                out.write(value.length);
                out.writeBytes(value);
            }
        }
        return out.toByteArray();
    }

    /** LLL and that many hex characters, as bytes; nothing without them. */
    private static byte[] list(String text) {
        if (text.length() < 3) {
            return new byte[0];
        }
        return HEX.parseHex(text.substring(3, 3 + Integer.parseInt(text.substring(0, 3))));
    }
}
