/*
 * Drives the terminal's contactless EMV kernel and NFC reader through static methods that a host
 * calls in a fixed order. A session powers the field with powerOn. startTransaction then clears
 * every kernel list and all local state. defApp, defData and defCapk load candidate apps, tags and
 * keys. processTransaction builds one kernel parameter bean per candidate and blocks on the shared
 * EmvStateMachine until the online stage. getFinalSelect and getAppAfterGPO set currentApp and its
 * label, after which getData, getResult and completeTransaction read results and finish the flow,
 * with all state held in static fields for one transaction at a time.
 */
package br.com.talrezo.gpos720.emv;

import androidx.annotation.Keep;

import br.com.talrezo.gpos720.DeviceManager;
import br.com.talrezo.gpos720.HexUtil;
import br.com.talrezo.gpos720.Info;
import br.com.talrezo.gpos720.PPLogger;

import com.bellevan.library.smartpos.bean.CAmexBean;
import com.bellevan.library.smartpos.bean.CDiscoverBean;
import com.bellevan.library.smartpos.bean.CMastercardBean;
import com.bellevan.library.smartpos.bean.CUnionPayBean;
import com.bellevan.library.smartpos.bean.CVisaBean;
import com.bellevan.library.smartpos.bean.DefaultParamsBean;
import com.bellevan.library.smartpos.emv.Amount;
import com.bellevan.library.smartpos.emv.CAPublicKeyInfo;
import com.bellevan.library.smartpos.emv.TransRequest;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class HCLESS {

  static final PPLogger LOG = new PPLogger(HCLESS.class.getSimpleName());

  private static final DeviceManager terminal = DeviceManager.getInstance();
  private static final EmvStateMachine stateMachine = EmvStateMachine.getInstance();
  /**
   * Process-wide singletons; transOutcome carries resultCode, lastRequest and lastResponse across
   * calls and is read by getResult, signalResult and endTransaction.
   */
  static final KernelStatus transOutcome = KernelStatus.getInstance();

  /**
   * Holds terminal-wide tags in the form last written to the kernel by writeTag; they are read
   * back as hex strings when building beans and default parameters, and cleared by
   * startTransaction.
   */
  private static final TlvStore tagStore = new TlvStore();
  /**
   * Kernel callback object passed to startEMV; it shares tagStore, stateMachine and transOutcome
   * with this class and supplies the transaction amount.
   */
  private static final EMVTransaction emvTransaction = new EMVTransaction(tagStore, stateMachine, transOutcome, true);

  /**
   * Candidate apps are keyed by refData, not by ref, so a second defApp with the same refData
   * replaces the first.
   */
  private static final Map<Integer, CandidateAid> appsByRef = new HashMap<>();

  /**
   * Set by getFinalSelect, relabelled by getAppAfterGPO, and set back to null by startTransaction.
   */
  private static SelectedCandidate currentApp;
  /**
   * Set by powerOn and cleared by powerOff and startTransaction; when true, completeTransaction
   * relights the LEDs and signals the result itself.
   */
  private static boolean secondTap;

  /**
   * Computed in startTransaction from the previous transaction's outcome and passed to the next
   * TransRequest.
   */
  private static boolean seePhoneContinue;

  /**
   * Volatile so that the polling loop in activate observes the false written by onNfcReaderEvent.
   */
  static volatile boolean activating;
  /**
   * Holds the stored answer-to-reset bytes that activate copies out; nothing in this class assigns
   * it.
   */
  static byte[] atr;

  private HCLESS() {
  }

  @Keep
  public static String getVersion(final byte kernelId) {
    final int id;

    // kernel id -> Info key of the kernel version
    switch (kernelId) {

      case 1:
        id = 32785;
        break;

      case 2:
        id = 32787;
        break;

      case 3:
        id = 32786;
        break;

      case 4:
        id = 32788;
        break;

      case 5:
        id = 32789;
        break;

      case 8:
        id = 32792;
        break;

      default:
        return "";
    }

    final String version = Info.getInfo(id);
    LOG.trace("version = [{}]", version);

    return version;
  }

  @Keep
  public static int powerOn(final boolean secondTap) {
    LOG.trace("powerOn :: secondTap = {}", secondTap);

    HCLESS.secondTap = secondTap;

    int ret = terminal.getNfcReader().checkNFCCardreader();

    LOG.trace("powerOn :: checkNFCCardreader = {}", ret);

    if (ret != 0)
      return -3;

    ret = terminal.getNfcReader().mifarePowerOn();

    LOG.trace("powerOn :: ret = {}", ret);

    if (ret != 0)
      return -3;

    setLED(/* DEVICE_LED_BLUE_ON */true,
        /* DEVICE_LED_YELLOW_ON */false,
        /* DEVICE_LED_GREEN_ON */false,
        /* DEVICE_LED_RED_ON */false);

    return 0;
  }

  @Keep
  public static void powerOff() {
    final int ret = terminal.getNfcReader().close();

    LOG.trace("powerOff :: close = {}", ret);

    if (ret == 0) {
      setLED(/* DEVICE_LED_BLUE_OFF */false,
          /* DEVICE_LED_YELLOW_OFF */false,
          /* DEVICE_LED_GREEN_OFF */false,
          /* DEVICE_LED_RED_OFF */false);
    }

    secondTap = false;
  }

  @Keep
  public static int checkCard() {
    final int ret = terminal.getNfcReader().checkNFCCardreader();

    LOG.trace("checkCard :: checkNFCCardreader = {}", ret);

    // noinspection ConstantConditions
    if (terminal.getNfcReader().isExist()) {
      LOG.trace("checkCard :: card present");

      return 0;
    } else {
      LOG.trace("checkCard :: no card");

      return -21;
    }
  }

  @Keep
  public static void startTransaction() {
    LOG.trace("startTransaction");

    // Any earlier run is stopped first; if the state machine shows it sits between app initial and
    // kernel end, the wait lets the kernel reach its end state before the lists are cleared.
    terminal.getEmv().stopEMV();

    LOG.trace("stopEMV");

    if (stateMachine.isAfter(EmvState.EMV_STATE_APP_INITIAL)
        && stateMachine.isBefore(EmvState.EMV_STATE_KNL_END_PROCESS)) {

      LOG.trace("wait process");

      stateMachine.waitForState(EmvState.EMV_STATE_KNL_END_PROCESS, /* timeout */100);
    }

    final int ret =
        terminal.getDevice().setNfcFieldIntensity(1, 2);

    LOG.trace("setNfcFieldIntensity = {}", ret);

    // clear all
    terminal.getEmv().manageEmvAppParameters(2, null);

    // Mode 2 is the clearing mode used for every kernel list here; defCapk and processTransaction
    // add entries with mode 0.
    terminal.getEmv().manageEmvclAppParameters(2, null);

    terminal.getEmv().manageCAPubKey(2, null);

    terminal.getEmv().manageDRL(2, null);

    terminal.getEmv().setCRL(2, null);

    terminal.getEmv().setExceptionList(2, null);

    appsByRef.clear();
    tagStore.clear();

    stateMachine.reset();

    // Must be evaluated before transOutcome.reset and before currentApp is nulled, since it reads
    // the previous transaction's resultCode (-94) and kernel id ("04").
    seePhoneContinue = (transOutcome.resultCode == -94)
        && currentApp.statusText.equals("04");

    transOutcome.reset();

    secondTap = false;
    currentApp = null;
  }

  @Keep
  public static void defApp(final int ref, final byte[] aid, final int refData) {
    LOG.trace("defApp :: ref = [{}] refData = [{}]", ref, refData);
    LOG.traceHex("aid", aid, aid.length);

    final CandidateAid cAid = new CandidateAid(ref, HexUtil.bytesToHex(aid), refData);

    appsByRef.put(refData, cAid);
  }

  @Keep
  public static int defData(final int refData, final int tag, final byte[] data) {
    LOG.trace("defData :: tag = [{}] refData = {}", tag, refData);
    LOG.traceHex("data", data, data.length);

    switch (tag) {

      case 0x81:
      case 0x9A:
      case 0x9C:
      case 0x5F36:
      case 0x9F02:
      case 0x9F03:
      case 0x9F15:
      case 0x9F16:
      case 0x9F1C:
      case 0x9F21:
      case 0x9F35:
        return writeTag(tag, data);

      default:
        break;
    }

    final CandidateAid cAid = appsByRef.get(refData);

    if (cAid == null)
      return -3;

    LOG.trace("ref app = {}", cAid.ref);

    switch (tag) {

      // Only the first 9F09 value for an app is kept; later ones return 0 without overwriting it.
      case 0x9F09:
        if (cAid.tlv.contains(tag))
          return 0;
        break;

      case 0xDF14:
        // DF14 is not kept in the tag set. Its first byte becomes statusByte and is mapped to the
        // two-digit kernel id in statusText, which selects the bean builder in processTransaction.
        // For example, 0x35 gives "04" (Amex bean), and any unlisted byte gives "01", which
        // processTransaction skips.
        cAid.statusByte = data[0];

        final String kernelId;

        switch (data[0]) {

          case 0x10:
          case 0x33:
          case 0x34:
            kernelId = "02";
            break;

          case 0x31:
          case 0x32:
            kernelId = "03";
            break;

          case 0x35:
          case 0x36:
            kernelId = "04";
            break;

          case 0x38:
          case 0x39:
            kernelId = "06";
            break;

          case 0x42:
            kernelId = "07";
            break;

          default:
            kernelId = "01";
            break;
        }

        cAid.statusText = kernelId;
        return 0;

      default:
        break;
    }

    // Stored as hex text; getFinalSelect later sends these to the kernel and the bean builders
    // read them.
    cAid.tlv.putString(tag, HexUtil.bytesToHex(data));

    return 0;
  }

  @Keep
  public static int defCapk(final byte[] rid, final byte index, final byte[] modulus,
      final byte[] exp) {
    LOG.trace("defCapk = {}", index);
    LOG.traceHex("rid", rid, rid.length);

    final CAPublicKeyInfo keyInfo = new CAPublicKeyInfo();

    keyInfo.setRid(rid);
    keyInfo.setIndex(index);
    keyInfo.setPubKey(modulus);
    keyInfo.setExponent(exp);
    keyInfo.setDigestFlag((byte) 0);

    final int ret = terminal.getEmv()
        .manageCAPubKey(0, keyInfo);

    LOG.trace("manageCAPubKey = {}", ret);

    if (ret != 0)
      return -3;

    return 0;
  }

  @Keep
  public static int processTransaction(final byte[] labelOut) {
    LOG.trace("processTransaction");

    Arrays.fill(labelOut, (byte) 0x20);

    setLED(/* DEVICE_LED_BLUE_ON */true,
        /* DEVICE_LED_YELLOW_ON */true,
        /* DEVICE_LED_GREEN_OFF */false,
        /* DEVICE_LED_RED_OFF */false);

    try {
      final byte[] temp = new byte[3];
      // Builds the RTC value as "20" + YYMMDD from 9A + hhmmss from 9F21; for example, 9A 25 03 15
      // and 9F21 14 30 00 give "20250315143000". The clock is set only when both reads succeed,
      // and exceptions are only logged.
      final StringBuilder sb = new StringBuilder("20");

      if (getData(0x9A, temp) >= 0) {
        sb.append(HexUtil.bytesToHex(temp));

        if (getData(0x9F21, temp) >= 0) {
          sb.append(HexUtil.bytesToHex(temp));

          final String dateTime = sb.toString();

          final int ret = DeviceManager.getInstance()
              .getRtc()
              .setRTCDateTime(dateTime);

          LOG.trace("setRTCDateTime({}) = {}", dateTime, ret);
        }
      }
    } catch (final Exception e) {
      LOG.error(e.toString());
    }

    // Each candidate becomes one contactless app entry built by the bean for its kernel id; ids
    // without a builder are skipped rather than failing the transaction.
    for (final CandidateAid candidate : appsByRef.values()) {
      final byte[] tlv;

      switch (candidate.statusText) {

        case "02":
          LOG.trace("getMastercardBean app ref = {}", candidate.ref);
          tlv = getMastercardBean(candidate).toTlvByteArray();
          break;

        case "03":
          LOG.trace("getVisaBean app ref = {}", candidate.ref);
          tlv = getVisaBean(candidate).toTlvByteArray();
          break;

        case "04":
          LOG.trace("getAmexBean app ref = {}", candidate.ref);
          tlv = getAmexBean(candidate).toTlvByteArray();
          break;

        case "07":
          LOG.trace("getUnionPayBean app ref = {}", candidate.ref);
          tlv = getUnionPayBean(candidate).toTlvByteArray();
          break;

        case "06":
          LOG.trace("getDiscoverBean app ref = {}", candidate.ref);
          tlv = getDiscoverBean(candidate).toTlvByteArray();
          break;

        default:
          LOG.trace("kernel invalido = {}", candidate.statusText);
          continue;
      }

      if (tlv != null) {
        final int ret = terminal.getEmv().manageEmvclAppParameters(0, tlv);

        LOG.trace("manageEmvclAppParameters = {}", ret);
        LOG.traceHex("tlv", tlv, tlv.length);
      }
    }

    // Default parameters take 9F40 and 9F35 from tagStore plus the last 8 characters of the
    // serial; for example, a 12-character serial keeps characters 4 to 11, while one of 8 or fewer
    // characters is used whole.
    final DefaultParamsBean bean = new DefaultParamsBean();

    bean.setmAdditionalTerminalCapabilities_9F40(tagStore.get(0x9F40));
    bean.setmTerminalType_9F35(tagStore.get(0x9F35));

    final String serialNumber = Info.getInfo(32769);

    if (serialNumber != null) {
      final int start = Math.max(serialNumber.length(), 8) - 8;

      bean.setmIFDSerial_9F1E(serialNumber.substring(start));
    }

    // A NullPointerException while building or sending the defaults ends the call with -1 before
    // the kernel is started.
    try {
      final byte[] tlv = bean.toTlvByteArray();

      if (tlv == null)
        return -3;

      final int ret = terminal.getEmv().setDefaultAppParameters(tlv);

      LOG.trace("setDefaultAppParameters = {}", ret);
    } catch (final NullPointerException npe) {
      LOG.error(npe.toString());

      return -1;
    }

    // The stored 9C hex text is parsed as a decimal integer, so "20" becomes 20, not 0x20.
    final int trnTypeInt = Integer.parseInt(tagStore.get(0x9C));
    LOG.trace("trnTypeInt = {}", trnTypeInt);

    final TransRequest emvTransReq = new TransRequest(trnTypeInt);

    // Every stage callback is enabled so emvTransaction sees each kernel step, and
    // seePhoneContinue carries the previous outcome into this run.
    emvTransReq.setCardType(2);
    emvTransReq.setEnableAppSelectCallback(true);
    emvTransReq.setFinalSelectCallback(true);
    emvTransReq.setGetProcessOptionCallback(true);
    emvTransReq.setReadRecordCallback(true);
    emvTransReq.setOfflineDataAuthenticationCallback(true);
    emvTransReq.setProcessLimitCallback(true);
    emvTransReq.setCardHolderVerfyCallback(true);
    emvTransReq.setTerminalRiskCallback(true);
    emvTransReq.setTerminalActionAnalysisCallback(true);
    emvTransReq.setIssuerAuthenticationCallback(true);
    emvTransReq.setSeePhoneContinueTrans(seePhoneContinue);
    emvTransReq.setMaxTimeoutEMVThreadWait(300);

    final Amount amount = emvTransaction.getTransAmount();

    terminal.getEmv().startEMV(amount, emvTransReq, emvTransaction);
    // The state is set after startEMV returns; the wait then blocks until the kernel reaches the
    // online process state or the timeout expires.
    stateMachine.setState(EmvState.EMV_STATE_APP_INIT_PROCESS);

    LOG.trace("processTransaction :: wait for state");

    stateMachine.waitForState(EmvState.EMV_STATE_KNL_ONLINE_PROCESS, /* timeout */5000);

    LOG.trace("processTransaction :: end process");

    final int ret;

    // currentApp is only set by getFinalSelect when a candidate matches, so -85 means no candidate
    // matched the selected AID.
    if (currentApp != null) {
      ret = currentApp.ref;

      System.arraycopy(currentApp.rawLabel, 0, labelOut, 0,
          Math.min(16, currentApp.rawLabel.length));
    } else {
      ret = -85;
    }

    // Buzzer and LEDs report ret before endTransaction runs, and endTransaction may still replace
    // ret with a non-zero resultCode.
    signalResult(ret);

    return endTransaction(ret);
  }

  @Keep
  public static int getResult(final byte[] resultOut) {
    final byte[] temp = new byte[3];
    LOG.trace("getResult");

    // 9F34 holds three bytes: temp[0] selects the case and temp[2] is compared with 1. For
    // example, 02 00 00 sets lastResponse to 2, while 1E or 5E set 3 whatever temp[2] is.
    final int size = readTag(EMVTransaction.getTagForCode(0x9F34), temp);

    if (size > 0) {

      switch (temp[0]) {

        case 0x01:
        case 0x3F:
          if ((temp[2] != 1)
              && currentApp.statusText.equals("02"))
            transOutcome.lastResponse = 6;
          break;

        case 0x02:
          if (temp[2] != 1)
            transOutcome.lastResponse = 2;
          break;

        case 0x1E:
        case 0x5E:
          transOutcome.lastResponse = 3;
          break;
      }

      LOG.trace("cvmResult = {}", transOutcome.lastResponse);
    }

    // Kernel-specific overrides run after the CVM switch and win: for "04" a first 9F71 byte of 01
    // sets 6, and for "06" bit 0x02 of the fourth 9F10 byte sets 6.
    if (currentApp.statusText.equals("04")) {
      final int size2 = readTag("9F71", temp);

      if ((size2 > 0) && (temp[0] == 0x01))
        transOutcome.lastResponse = 6;
    } else if (currentApp.statusText.equals("06")) {
      final byte[] data = new byte[32];
      final int size2 = getData(0x9F10, data);

      if ((size2 > 0) && ((data[3] & 2) == 2))
        transOutcome.lastResponse = 6;
    }

    resultOut[0] =
        (transOutcome.lastResponse > 0) ? (byte) transOutcome.lastResponse : (byte) 0x00;

    resultOut[1] =
        (transOutcome.lastRequest > 0) ? (byte) transOutcome.lastRequest : (byte) 0x00;

    return 0;
  }

  @Keep
  public static int getData(final int tag, final byte[] dataOut) {
    int size = 0;

    switch (tag) {

      // 1F0C returns the selected app's label; an all-zero label returns 0 for statusByte 0x32 and
      // -86 otherwise.
      case 0x1F0C:
        boolean zeros = true;

        for (final byte b : currentApp.rawLabel) {

          if (b != 0x00) {
            zeros = false;
            break;
          }
        }

        if (zeros) {

          if (currentApp.statusByte == 0x32)
            return 0;
          else
            return -86;
        }

        size = currentApp.rawLabel.length;
        System.arraycopy(currentApp.rawLabel, 0, dataOut, 0, size);
        break;

      // Strips a trailing 0x3F, checking the second-to-last byte first, and one leading 0x3B or
      // 0x25, shifting the rest left. For example, 10 bytes with 0x3F at index 8 and 0x3B at index
      // 0 become 7 bytes taken from indexes 1 to 7.
      case 0x1F25:
        size = readTag(EMVTransaction.getTagForCode(tag), dataOut);

        if (size > 0) {

          if ((size > 3) && (dataOut[size - 2] == (byte) 0x3F))
            size -= 2;
          else if ((size > 2) && (dataOut[size - 1] == (byte) 0x3F))
            size -= 1;

          int offset = 0;

          if ((dataOut[0] == (byte) 0x3B) || (dataOut[0] == (byte) 0x25)) {
            size -= 1;
            offset = 1;
          }

          System.arraycopy(dataOut, offset, dataOut, 0, size);
        }
        break;

      // Same trimming as 1F25, applied to the 1F26 value.
      case 0x1F26:
        size = readTag(EMVTransaction.getTagForCode(tag), dataOut);

        if (size > 0) {

          if ((size > 3) && (dataOut[size - 2] == (byte) 0x3F))
            size -= 2;
          else if ((size > 2) && (dataOut[size - 1] == (byte) 0x3F))
            size -= 1;

          int offset = 0;

          if ((dataOut[0] == (byte) 0x3B) || (dataOut[0] == (byte) 0x25)) {
            size -= 1;
            offset = 1;
          }

          System.arraycopy(dataOut, offset, dataOut, 0, size);
        }
        break;

      // When the kernel has no 5F24, the expiry is rebuilt as YYMMDD from track 2 (57), and this
      // case returns directly rather than through the shared tail.
      case 0x5F24:
        size = readTag(EMVTransaction.getTagForCode(tag), dataOut);

        if (size <= 0) {

          final byte[] track2 = new byte[100];

          size = getData(0x57, track2);

          if (size > 0) {

            // The separator may sit in a low or a high nibble, and the low-nibble test comes
            // first; the loop bound keeps two following bytes in range. For example, bytes 3D 25
            // 12 give YYMM 25 12 directly, while D2 51 22 are shifted by one nibble to give 25 12.
            for (int i = 0; i + 2 < size; ++i) {

              if ((track2[i] & 0x0D) == 0x0D) {
                dataOut[0] = track2[i + 1];
                dataOut[1] = track2[i + 2];
                size = 3;
                break;
              }

              if ((track2[i] & 0xD0) == 0xD0) {
                dataOut[0] = (byte) ((track2[i] & 0x0F) << 4);
                dataOut[0] |= (track2[i + 1] & 0xF0) >> 4;
                dataOut[1] = (byte) ((track2[i + 1] & 0x0F) << 4);
                dataOut[1] |= (track2[i + 2] & 0xF0) >> 4;
                size = 3;
                break;
              }
            }
          }

          if (size == 3) {

            // day: last day of the month
            switch (HexUtil.bcdToDecimal(dataOut[1])) {

              case 2:
                // The BCD year is taken as 20YY; for example, 0x24 gives 2024, a leap year, so
                // February ends on BCD 29, while 2025 gets 28.
                final int year = 2000 + HexUtil.bcdToDecimal(dataOut[0]);

                if ((year % 400 == 0) || ((year % 4 == 0) && (year % 100 != 0)))
                  dataOut[2] = 0x29;

                else
                  dataOut[2] = 0x28;

                break;

              case 4:
              case 6:
              case 9:
              case 11:
                dataOut[2] = 0x30;
                break;

              default:
                dataOut[2] = 0x31;
                break;
            }
          }

          // Returns -86 when neither the kernel nor track 2 gave an expiry.
          if (size != 3)
            return -86;
        }
        return size;

      // Without 5F30, the service code is the three digits after the separator and the four YYMM
      // digits, prefixed with 0 to make two bytes. For example, "D2512201" yields "0201", written
      // as 02 01 with size 2. Only a D after position 0 is accepted.
      case 0x5F30:
        size = readTag(EMVTransaction.getTagForCode(tag), dataOut);

        if (size <= 0) {
          final byte[] temp = new byte[19];

          size = readTag("57", temp);

          if (size > 0) {
            final String track2Data = HexUtil.bytesToHex(temp);
            final int indexD = track2Data.indexOf("D");

            if (indexD > 0) {

              final String serviceCodeHex = "0" + track2Data.substring(indexD + 5, indexD + 8);
              final byte[] serviceCode = HexUtil.hexToBytes(serviceCodeHex);

              System.arraycopy(serviceCode, 0, dataOut, 0, serviceCode.length);
              size = serviceCode.length;
            }
          }
        }
        break;

      // 9F5B is answered from the kernel's 1F0E tag instead.
      case 0x9F5B:
        size = readTag("1F0E", dataOut);
        break;

      // Kernels "06" and "03" report no 9F34 here (-86); others fall through to the normal kernel
      // read.
      case 0x9F34:

        if (currentApp.statusText.equals("06")
            || currentApp.statusText.equals("03"))
          return -86;
        break;

      // Reports a status byte derived from the stored one. 0x10 always yields 0x34. When a 1F25
      // value is readable, each paired byte collapses to the lower of its pair (0x32 to 0x31, 0x34
      // to 0x33, 0x36 to 0x35, 0x39 to 0x38), and unlisted bytes become 0x30.
      case 0xDF14:
        size = 1;

        if (currentApp.statusByte == 0x10) {
          dataOut[0] = 0x34;
          break;
        }

        boolean found1F25 = false;
        final byte[] tlv = new byte[80];
        final int tlvSize = readTag("1F25", tlv);

        if (tlvSize > 0)
          found1F25 = true;

        final byte statusDefault;

        if (found1F25) {

          switch (currentApp.statusByte) {

            case 0x31:
            case 0x33:
            case 0x35:
            case 0x38:
              statusDefault = currentApp.statusByte;
              break;

            case 0x32:
              statusDefault = 0x31;
              break;

            case 0x34:
              statusDefault = 0x33;
              break;

            case 0x36:
              statusDefault = 0x35;
              break;

            case 0x39:
              statusDefault = 0x38;
              break;

            default:
              statusDefault = 0x30;
              break;
          }

        } else {
          statusDefault = currentApp.statusByte;
        }

        dataOut[0] = statusDefault;
        break;

      default:
        break;
    }

    // Derived values are only logged; a non-positive size retries with a direct kernel read, which
    // also covers every unlisted tag.
    if (size > 0) {
      LOG.traceHex("data:", dataOut, size);
    } else {
      size = readTag(EMVTransaction.getTagForCode(tag), dataOut);
    }

    return size;
  }

  /**
   * Reads one tag from the kernel, which returns tag, length and value in buffer, and copies only
   * the value. The header is taken to be the tag bytes plus one length byte, so "9F34" skips 3
   * bytes and a 6-byte reply yields 3 value bytes.
   */
  private static int readTag(final String tagName, final byte[] dataOut) {
    int size = (tagName.length() / 2) + 1;

    final int[] len = new int[1];
    final byte[] buffer = new byte[size + dataOut.length];

    LOG.trace("getData tag = {}", tagName);

    // len carries the buffer capacity in and the filled length out.
    len[0] = buffer.length;
    terminal.getEmv().getTLV(tagName, buffer, len);
    LOG.traceHex("buffer:", buffer, len[0]);

    if (len[0] == 0)
      return -86;

    // Tag 90 gets one more header byte skipped.
    if (tagName.equals("90"))
      size += 1;

    // The full value length is returned even when dataOut was smaller and the copy was clipped;
    // -86 means nothing came back, and -3 means a reply shorter than the header.
    final int dataSize = len[0] - size;

    if (dataSize < 0)
      return -3;

    System.arraycopy(buffer, size, dataOut, 0, Math.min(dataSize, dataOut.length));
    return dataSize;
  }

  @Keep
  public static int completeTransaction(int result, final byte[] authRes, final byte[] issuerData,
      final byte[] script71, final byte[] script72) {
    LOG.trace("completeTransaction :: onlineResult = {}", result);
    LOG.indent('+');

    switch (transOutcome.lastRequest = result) {

      case 0:
      case 1:
        result = 0;
        break;

      default:
        result = 1;
        break;
    }

    if (secondTap)
      setLED(/* DEVICE_LED_BLUE_ON */true,
          /* DEVICE_LED_YELLOW_ON */true,
          /* DEVICE_LED_GREEN_OFF */false,
          /* DEVICE_LED_RED_OFF */false);

    final String sRes;

    // authRes bytes are turned into a string through their hex form, so each byte becomes one
    // character; empty or null arrays are sent as null.
    if ((authRes != null) && (authRes.length > 0))
      sRes = HexUtil.hexToString(HexUtil.bytesToHex(authRes));
    else
      sRes = null;

    final String sIssuerData;

    if ((issuerData != null) && (issuerData.length > 0))
      sIssuerData = HexUtil.bytesToHex(issuerData);
    else
      sIssuerData = null;

    final String sScript71;

    if ((script71 != null) && (script71.length > 0))
      sScript71 = HexUtil.bytesToHex(script71);
    else
      sScript71 = null;

    final String sScript72;

    if ((script72 != null) && (script72.length > 0))
      sScript72 = HexUtil.bytesToHex(script72);
    else
      sScript72 = null;

    LOG.trace("authRespCode = [{}]\nissuerAuthData = [{}]\nissuerScript71 = [{}]\nissuerScript72 = [{}]",
        sRes, sIssuerData, sScript71, sScript72);

    final int ret = terminal.getEmv().setIssuerOnlineResponseData(result,
        null, sRes, sIssuerData, sScript71, sScript72);

    LOG.trace("setIssuerOnlineResponseData = {}", ret);

    // The kernel is released and awaited only when it accepted the response; otherwise the call
    // goes straight to signalling and endTransaction.
    if (ret == 0) {
      stateMachine.setState(EmvState.EMV_STATE_APP_COMPLETE);
      terminal.getEmv().respondEvent(null);
      stateMachine.waitForState(EmvState.EMV_STATE_KNL_END_PROCESS, /* timeout */5000);
    }

    if (secondTap)
      signalResult(transOutcome.lastRequest);

    LOG.trace("result = {}", transOutcome.lastRequest);
    LOG.indent('-');

    return endTransaction(transOutcome.lastRequest);
  }

  /**
   * Called by NfcCallback on the reader's answer (ATR or error); ends the wait in activate.
   */
  static void onNfcReaderEvent() {
    activating = false;
  }

  @Keep
  public static int activate(final byte[] atr) {
    int size = 0;
    LOG.trace("activate");

    activating = true;
    transOutcome.reset();

    terminal.getNfcReader().openCard(1, new NfcCallback());

    while (activating) {

      try {
        Thread.sleep(10);
      } catch (final InterruptedException e) {
        LOG.error(e.toString());
      }
    }

    // A negative resultCode is returned as it is; otherwise up to atr.length stored ATR bytes are
    // copied and their count returned, or 0 when none is stored.
    if (transOutcome.resultCode < 0)
      return transOutcome.resultCode;

    // The parameter shadows the static field, so HCLESS.atr is the stored reply and atr is the
    // caller's buffer.
    if (HCLESS.atr != null) {
      size = Math.min(atr.length, HCLESS.atr.length);

      System.arraycopy(HCLESS.atr, 0, atr, 0, size);
      LOG.traceHex("activate :: atr", atr, atr.length);
    }

    return size;
  }

  @Keep
  public static int sendAPDU(final byte[] dataIn, final byte[] dataOut) {
    final int[] dataOutLen = new int[1];
    LOG.trace("sendAPDU");
    LOG.traceHex("cmd", dataIn, dataIn.length);

    dataOutLen[0] = dataOut.length;
    final int ret = terminal.getNfcReader().sendApduCustomer(dataIn, dataIn.length, dataOut,
        dataOutLen);

    LOG.trace("ret = {} len = {}", ret, dataOutLen[0]);

    if ((ret == 0) && (dataOutLen[0] > 0)) {
      LOG.traceHex("resp", dataOut, dataOutLen[0]);

      return dataOutLen[0];
    } else {
      return -23;
    }
  }

  @Keep
  public static int setLED(final boolean blueOn, final boolean yellowOn, final boolean greenOn,
      final boolean redOn) {
    final int ret = terminal.getLed()
        .ledStatus(redOn, yellowOn, greenOn, blueOn);

    LOG.trace("setLED :: red[{}] yellow[{}] green[{}] blue[{}] :: ret = {}", redOn, yellowOn,
        greenOn, blueOn, ret);

    if (ret != 0)
      return -3;

    return 0;
  }

  /**
   * Combines the candidate's own tags with terminal-wide tags from tagStore; the four DF812x
   * limits are converted to packed BCD before use.
   */
  private static CMastercardBean getMastercardBean(final CandidateAid candidate) {
    final TlvStore tags = candidate.tlv;

    final CMastercardBean bean = new CMastercardBean(candidate.aid);
    bean.setmASI_1F14("00");
    bean.setmKernelID_1F60(candidate.statusText);
    bean.setmTransCurrencyCode_5F2A(tags.get(0x5F2A));
    bean.setmTransCurrencyExponent_5F36(tagStore.get(0x5F36));
    bean.setmTransType_9C(tagStore.get(0x9C));
    bean.setmAppVersionNumber_9F09(tags.get(0x9F09));
    bean.setmMerchantCategoryCode_9F15(tagStore.get(0x9F15));
    bean.setmMerchantID_9F16(tagStore.get(0x9F16));
    bean.setmTerminalCountryCode_9F1A(tags.get(0x9F1A));
    bean.setmTerminalID_9F1C(tagStore.get(0x9F1C));
    bean.setmIFDSerial_9F1E(terminal.getEmv().getDefaultIFDSerial());
    bean.setmTerminalCapabilities_9F33(tags.get(0x9F33));
    bean.setmTerminalType_9F35(tagStore.get(0x9F35));
    bean.setmAdditionalTerminalCapabilities_9F40(tags.get(0x9F40));
    // DF8117 and DF811F are cut from the 9F33 hex text: its first byte (characters 0-1) and its
    // third byte (characters 4-5).
    bean.setmCardDataInputCapability_DF8117(tags.get(0x9F33).substring(0, 2));
    bean.setmCVMCapability_Required_DF8118(tags.get(0xDF8118));
    bean.setmCVMCapability_NotRequired_DF8119(tags.get(0xDF8119));
    bean.setmKernelConfiguration_DF811B(tags.get(0xDF811B));
    bean.setmSecurityCapability_DF811F(tags.get(0x9F33).substring(4, 6));
    bean.setmTerminalActionCodeDefault_DF8120(tags.get(0xDF8120));
    bean.setmTerminalActionCodeDenial_DF8121(tags.get(0xDF8121));
    bean.setmTerminalActionCodeOnline_DF8122(tags.get(0xDF8122));
    bean.setmReaderContactlessFloorLimit_DF8123(HexUtil.toPackedBcd(tags.get(0xDF8123)));
    bean.setmNoOndeviceCVMTransactionLimit_DF8124(HexUtil.toPackedBcd(tags.get(0xDF8124)));
    bean.setmOndeviceCVMTransactionLimit_DF8125(HexUtil.toPackedBcd(tags.get(0xDF8125)));
    bean.setmCVMRequiredLimit_DF8126(HexUtil.toPackedBcd(tags.get(0xDF8126)));
    bean.setmExtraTags(tags.toTlvString(0x9F1D));

    return bean;
  }

  /**
   * The TTQ starts from the app's 9F66 and has its limit bits set against the current amount
   * before it is stored; DF13 supplies the zero-amount flag.
   */
  private static CUnionPayBean getUnionPayBean(final CandidateAid candidate) {
    final TlvStore tags = candidate.tlv;

    final CUnionPayBean bean = new CUnionPayBean(candidate.aid);
    bean.setASI_1F14("00");
    bean.setZeroAmountAllowed_1F33(tags.get(0xDF13));
    bean.setKernelID_1F60(candidate.statusText);
    bean.setTransCurrencyCode_5F2A(tags.get(0x5F2A));
    bean.setTransType_9C(tagStore.get(0x9C));
    bean.setIFDSerial_9F1E(terminal.getEmv().getDefaultIFDSerial());
    bean.setTerminalType_9F35(tagStore.get(0x9F35));
    final byte[] ttq = HexUtil.hexToBytes(tags.get(0x9F66));
    setTerminalTransactionQualifier(ttq, tags);
    bean.setTerminalTransactionQualifier_9F66(HexUtil.bytesToHex(ttq));
    bean.setReaderContactlessFloorLimit_DF8123(HexUtil.toPackedBcd(tags.get(0xDF8123)));
    bean.setReaderContactlessTransactionLimit_DF8124(HexUtil.toPackedBcd(tags.get(0xDF8124)));
    bean.setCVMRequiredLimit_DF8126(HexUtil.toPackedBcd(tags.get(0xDF8126)));
    bean.setExtraTags(tags.toTlvString(0x9F1A));

    return bean;
  }

  /**
   * Uses the same TTQ handling as the UnionPay bean, and adds the currency exponent from tagStore
   * and the app's country code.
   */
  private static CVisaBean getVisaBean(final CandidateAid candidate) {
    final TlvStore tags = candidate.tlv;

    final CVisaBean bean = new CVisaBean(candidate.aid);
    bean.setmASI_1F14("00");
    bean.setmZeroAmountAllowed_1F33(tags.get(0xDF13));
    bean.setmKernelID_1F60(candidate.statusText);
    bean.setmTransCurrencyCode_5F2A(tags.get(0x5F2A));
    bean.setmTransCurrencyExponent_5F36(tagStore.get(0x5F36));
    bean.setmTransType_9C(tagStore.get(0x9C));
    bean.setmTerminalCountryCode_9F1A(tags.get(0x9F1A));
    bean.setmIFDSerial_9F1E(terminal.getEmv().getDefaultIFDSerial());
    bean.setmTerminalType_9F35(tagStore.get(0x9F35));
    final byte[] ttq = HexUtil.hexToBytes(tags.get(0x9F66));
    setTerminalTransactionQualifier(ttq, tags);
    bean.setmTerminalTransactionQualifier_9F66(HexUtil.bytesToHex(ttq));
    bean.setmReaderContactlessFloorLimit_DF8123(HexUtil.toPackedBcd(tags.get(0xDF8123)));
    bean.setmReaderContactlessTransactionLimit_DF8124(HexUtil.toPackedBcd(tags.get(0xDF8124)));
    bean.setmCVMRequiredLimit_DF8126(HexUtil.toPackedBcd(tags.get(0xDF8126)));

    return bean;
  }

  /**
   * Uses the same TTQ handling as the Visa bean, and adds 9F09 and the merchant category code from
   * tagStore.
   */
  private static CDiscoverBean getDiscoverBean(final CandidateAid candidate) {
    final TlvStore tags = candidate.tlv;

    final CDiscoverBean bean = new CDiscoverBean(candidate.aid);
    bean.setASI_1F14("00");
    bean.setKernelID_1F60(candidate.statusText);
    bean.setTransCurrencyCode_5F2A(tags.get(0x5F2A));
    bean.setTransType_9C(tagStore.get(0x9C));
    bean.setAppVersionNumber_9F09(tags.get(0x9F09));
    bean.setMerchantCategoryCode_9F15(tagStore.get(0x9F15));
    bean.setTerminalCountryCode_9F1A(tags.get(0x9F1A));
    bean.setIFDSerial_9F1E(terminal.getEmv().getDefaultIFDSerial());
    bean.setTerminalType_9F35(tagStore.get(0x9F35));
    final byte[] ttq = HexUtil.hexToBytes(tags.get(0x9F66));
    setTerminalTransactionQualifier(ttq, tags);
    bean.setTerminalTransactionQualifier_9F66(HexUtil.bytesToHex(ttq));
    bean.setReaderContactlessFloorLimit_DF8123(HexUtil.toPackedBcd(tags.get(0xDF8123)));
    bean.setReaderContactlessTransactionLimit_DF8124(HexUtil.toPackedBcd(tags.get(0xDF8124)));
    bean.setCVMRequiredLimit_DF8126(HexUtil.toPackedBcd(tags.get(0xDF8126)));

    return bean;
  }

  /**
   * The app's DF8120-DF8122 action codes are passed as the bean's 1F04-1F06, and limits are packed
   * BCD as for the other kernels.
   */
  private static CAmexBean getAmexBean(final CandidateAid candidate) {
    final TlvStore tags = candidate.tlv;

    final CAmexBean bean = new CAmexBean(candidate.aid);
    bean.setTerminalActionCodeDefault_1F04(tags.get(0xDF8120));
    bean.setTerminalActionCodeDenial_1F05(tags.get(0xDF8121));
    bean.setTerminalActionCodeOnline_1F06(tags.get(0xDF8122));
    bean.setASI_1F14("00");
    bean.setKernelID_1F60(candidate.statusText);
    bean.setTransCurrencyCode_5F2A(tags.get(0x5F2A));
    bean.setTransCurrencyExponent_5F36(tagStore.get(0x5F36));
    bean.setTransType_9C(tagStore.get(0x9C));
    bean.setAppVersionNumber_9F09(tags.get(0x9F09));
    bean.setTerminalCountryCode_9F1A(tags.get(0x9F1A));
    bean.setIFDSerial_9F1E(terminal.getEmv().getDefaultIFDSerial());
    bean.setTerminalCapabilities_9F33(tags.get(0x9F33));
    bean.setTerminalType_9F35(tagStore.get(0x9F35));
    bean.setAdditionalTerminalCapabilities_9F40(tags.get(0x9F40));
    bean.setContactlessReaderCapabilities_9F6D(tags.get(0x9F6D));
    bean.setEnhancedContactlessReaderCapabilities_9F6E(tags.get(0x9F6E));
    bean.setReaderContactlessFloorLimit_DF8123(HexUtil.toPackedBcd(tags.get(0xDF8123)));
    bean.setReaderContactlessTransactionLimit_DF8124(HexUtil.toPackedBcd(tags.get(0xDF8124)));
    bean.setCVMRequiredLimit_DF8126(HexUtil.toPackedBcd(tags.get(0xDF8126)));

    return bean;
  }

  /**
   * Matches the kernel's selected AID (9F06) against the candidates and loads the match's tags
   * into the kernel through writeTag, which also records them in tagStore.
   */
  static void getFinalSelect() {
    final byte[] aid = new byte[16];
    LOG.trace("getFinalSelect");

    // The 16-byte buffer is zero-padded, so its hex form can end in 00 pairs; contains lets a
    // shorter candidate AID still match.
    if (readTag("9F06", aid) <= 0)
      return;

    final String aidStr = HexUtil.bytesToHex(aid);
    LOG.trace("aid = {}", aidStr);

    for (final CandidateAid candidate : appsByRef.values()) {

      if (aidStr.contains(candidate.aid)) {
        LOG.trace("achou a app selecionada: ref = {}", candidate.ref);
        // Every matching candidate replaces currentApp and writes its tags, so with several
        // matches the last one iterated wins.
        currentApp = new SelectedCandidate(candidate, false, 0, new byte[16]);

        LOG.trace("loadData");

        if (currentApp != null) {

          for (final Map.Entry<Integer, String> entry : currentApp.tlv.entries.entrySet()) {

            // 9F53 is withheld from the kernel for kernel id "06".
            if (entry.getKey().equals(0x9F53) && currentApp.statusText.equals("06"))
              continue;

            writeTag(entry.getKey(), HexUtil.hexToBytes(entry.getValue()));

            LOG.trace("tag [{}] data [{}]", entry.getKey(), entry.getValue());
          }
        }
      }
    }
  }

  /**
   * Takes the label from 9F12 when 9F11 reads as the single byte 01, and from 50 only when the
   * preceding read returned nothing. The label is trimmed to the bytes read before it is stored in
   * a new SelectedCandidate.
   */
  static void getAppAfterGPO() {
    byte[] label = new byte[16];
    final byte[] codeTableIndex = new byte[1];

    LOG.trace("getAppAfterGPO");

    int size = readTag("9F11", codeTableIndex);

    if (size == 1 && codeTableIndex[0] == 1) {
      size = readTag("9F12", label);
      LOG.traceHex("label 9F12:", label, 16);
    }

    if (size <= 0) {
      size = readTag("50", label);
      LOG.traceHex("label 50:", label, 16);
    }

    if (size > 0)
      label = Arrays.copyOf(label, size);

    LOG.traceHex("label:", label, label.length);

    // Without a selected app, the label is discarded.
    if (currentApp != null)
      currentApp = new SelectedCandidate(currentApp, false, 0, label);
  }

  /**
   * Sends one tag to the kernel as hex and, only on success, records the input bytes in tagStore;
   * returns -3 on failure.
   */
  private static int writeTag(final int tag, final byte[] data) {
    final String tagHex = EMVTransaction.getTagForCode(tag);
    final String dataHex;

    switch (tag) {

      // 9F66 is first adjusted in place by the amount limits and then falls through to plain hex
      // encoding, so tagStore also receives the adjusted TTQ.
      case 0x9F66:
        setTerminalTransactionQualifier(data, currentApp.tlv);
      default:
        dataHex = HexUtil.bytesToHex(data);
        break;

      // When the stored transaction type 9C is "20", DF8121 is sent to the kernel as all-F bytes,
      // while tagStore still records the given data.
      case 0xDF8121:
        if (!tagStore.get(0x9C).equals("20")) {
          dataHex = HexUtil.bytesToHex(data);
        } else {
          dataHex = "FFFFFFFFFF";
        }
        break;

      // The limit tags go to the kernel as packed BCD, while tagStore keeps the unconverted bytes.
      case 0xDF8123:
      case 0xDF8124:
      case 0xDF8125:
      case 0xDF8126:
        dataHex = HexUtil.toPackedBcd(HexUtil.bytesToHex(data));
        break;
    }

    final int ret = terminal.getEmv().setTLV(tagHex, dataHex);
    LOG.trace("set TLV [{}] = {}", tagHex, ret);

    if (ret != 0)
      return -3;

    tagStore.putBytes(tag, data);
    return 0;
  }

  /**
   * The limits are read from the app's TLV set that is passed in (appTags), not from the static
   * tagStore.
   */
  private static void setTerminalTransactionQualifier(final byte[] ttq, final TlvStore appTags) {
    final Amount amount = emvTransaction.getTransAmount();

    LOG.traceHex("TTQ in", ttq, ttq.length);

    // Each limit is read as a 4-byte big-endian integer and compared with amount plus other
    // amount. For example, DF8123 00 00 13 88 is 5000, so an amount of 6000 sets bit 0x80 of the
    // second TTQ byte. DF8126 sets bit 0x40 the same way, and an empty limit skips its test.
    String sLimit = appTags.get(0xDF8123);

    if (!sLimit.isEmpty()) {
      final int limit = ByteBuffer.wrap(HexUtil.hexToBytes(sLimit)).getInt();

      if (amount.getmAmount() + amount.getmOtherAmount() > limit)
        ttq[1] |= (byte) 0x80;
    }

    sLimit = appTags.get(0xDF8126);

    if (!sLimit.isEmpty()) {
      final int limit = ByteBuffer.wrap(HexUtil.hexToBytes(sLimit)).getInt();

      if (amount.getmAmount() + amount.getmOtherAmount() > limit)
        ttq[1] |= (byte) 0x40;
    }

    LOG.traceHex("TTQ out", ttq, ttq.length);
  }

  /**
   * A negative result while the kernel has not reached its end state stops the kernel and waits
   * briefly; any non-zero resultCode then replaces the result, so a kernel error takes precedence
   * over the app ref.
   */
  private static int endTransaction(int result) {

    if ((result < 0) && stateMachine.isBefore(EmvState.EMV_STATE_KNL_END_PROCESS)) {
      terminal.getEmv().stopEMV();
      LOG.trace("endTransaction :: stopEMV");

      stateMachine.waitForState(EmvState.EMV_STATE_KNL_END_PROCESS, /* timeout */100);
    }

    if (transOutcome.resultCode != 0)
      result = transOutcome.resultCode;

    return result;
  }

  /**
   * Success needs a non-negative result and a zero resultCode, giving one long beep at 3000 with
   * blue, yellow and green lit. Otherwise a lower-pitched beep pattern plays with only red lit,
   * and the frequency is then set back to 3000.
   */
  private static void signalResult(final int result) {
    int ret;

    // Enable buzzer
    ret = DeviceManager.getInstance().getBuzzer().enableBuzzer(1);
    LOG.trace("enableBuzzer(1) = {}", ret);

    if ((result >= 0) && (transOutcome.resultCode == 0)) {

      // Beep
      ret = terminal.getBuzzer()
          .setBuzzerFrequency(3000);
      LOG.trace("setBuzzerFrequency({}) = {}", 3000, ret);

      ret = terminal.getBuzzer()
          .beep(0, 500, 0, 0);
      LOG.trace("beep() = {}", ret);

      // BLUE, YELLOW and GREEN LED ON
      setLED(/* DEVICE_LED_BLUE_ON */true, /* DEVICE_LED_YELLOW_ON */true,
          /* DEVICE_LED_GREEN_ON */true, /* DEVICE_LED_RED_OFF */false);
    } else {

      // Error
      ret = terminal.getBuzzer()
          .setBuzzerFrequency(750);
      LOG.trace("setBuzzerFrequency({}) = {}", 750, ret);

      ret = terminal.getBuzzer()
          .beep(2, 200, 200, 0);
      LOG.trace("beep() = {}", ret);

      // RED LED ON
      setLED(/* DEVICE_LED_BLUE_OFF */false, /* DEVICE_LED_YELLOW_OFF */false,
          /* DEVICE_LED_GREEN_OFF */false, /* DEVICE_LED_RED_ON */true);

      ret = terminal.getBuzzer()
          .setBuzzerFrequency(3000);
      LOG.trace("setBuzzerFrequency({}) = {}", 3000, ret);
    }
  }
}
