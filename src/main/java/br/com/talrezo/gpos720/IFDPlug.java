/*
 * Bridges a caller that addresses card slots by channel number (1 for the ICC reader, 2 and 3 for
 * the two SAM slots) to the device's IC and PSAM readers, using static methods only and no
 * instances. power() either resets a slot and keeps its ATR, or powers it down and drops the ATR.
 * transmit() refuses a channel with no stored ATR, so a successful reset must come first.
 * transmit() also keeps one response cache per channel that handles T=0 style 6Cxx/61xx exchanges,
 * and getCapabilities() reports card presence or returns the stored ATR. Reader codes pass through
 * translateStatus() before they are returned.
 */
package br.com.talrezo.gpos720;

import androidx.annotation.Keep;

import com.bellevan.library.smartpos.datautils.BytesTypeValue;
import com.bellevan.library.smartpos.datautils.IntTypeValue;
import com.bellevan.library.smartpos.errcode.ErrCode;

import java.util.Arrays;

/**
 * Classe de ponte para o acesso ao ICC e aos SAMs pelos leitores do dispositivo.
 */
public class IFDPlug {
    private static final PPLogger log = new PPLogger(IFDPlug.class.getSimpleName());
    /**
     * The last ATR read from each slot, or null when the slot was never reset, its reset failed or
     * it was powered down; both transmit() and getCapabilities() depend on these fields.
     */
    private static CardAtr icc;
    private static CardAtr sam1;
    private static CardAtr sam2;
    private static final DeviceManager device = DeviceManager.getInstance();
    /**
     * One cache per channel, indexed by channel - 1; the static block fills all three slots, so
     * transmit() never meets a null entry.
     */
    private static final ApduCache[] apduCaches = new ApduCache[3];

    static {
        for (int i = 0; i < 3; i++) {
            apduCaches[i] = new ApduCache();
        }
    }

    /**
     * Construtor privado que evita a criação de instâncias
     */
    private IFDPlug() {
    } // IFDPlug


    /**
     * Dá reset ou desliga o SAM/ICC.
     *
     * @param channel 1 para ICC, 2 para SAM 1, 3 para SAM 2
     * @param reset 0 ou 1 para resetar, 2 para desligar
     *
     * @return 0 em caso de sucesso ou um código de erro
     */
    @Keep
    public static int power(int channel, int reset) {

        final BytesTypeValue data = new BytesTypeValue();

        // Actions 0 and 1 both reset and 2 powers down; any other action returns -8 without
        // touching a reader.
        switch (reset) {
            case 0:
            case 1: // reset
                int ret = -8;

                switch (channel) {
                    case 1: // ICC
                        // The ATR is cleared before the reset, so a failed reset leaves the slot
                        // without an ATR and transmit() then returns -92 for it instead of using a
                        // stale one.
                        icc = null;

                        ret = device.getIcReader().reset(data);

                        if (ret == 0) {
                            icc = new CardAtr(data.getData(), data.getData().length);
                            log.traceHex("ICC ATR", data.getData(), data.getData().length);
                        }

                        break;

                    case 2: // SAM 1
                        sam1 = null;

                        ret = device.getPsamReader().reset(1, data);

                        if (ret == 0) {
                            sam1 = new CardAtr(data.getData(), data.getData().length);
                            log.traceHex("SAM1 ATR", data.getData(), data.getData().length);
                        }

                        break;

                    case 3: // SAM 2
                        sam2 = null;

                        ret = device.getPsamReader().reset(2, data);

                        if (ret == 0) {
                            sam2 = new CardAtr(data.getData(), data.getData().length);
                            log.traceHex("SAM2 ATR", data.getData(), data.getData().length);
                        }

                        break;

                    default:
                        log.trace("default: handle [{}]", channel);
                        // An unknown channel returns -8 before any reader call is made.
                        return -8;
                }

                log.trace("reset ret = {}", ret);

                return translateStatus(ret);

            case 2: // power down

                switch (channel) {
                    case 1: // ICC
                        // Powering down also drops the stored ATR, so the slot needs a new reset
                        // before any further transmit() call.
                        icc = null;

                        ret = device.getIcReader().close();
                        break;

                    case 2: // SAM 1
                        sam1 = null;

                        ret = device.getPsamReader().close(1);
                        break;

                    case 3: // SAM 2
                        sam2 = null;

                        ret = device.getPsamReader().close(2);
                        break;

                    default:
                        log.trace("default: handle [{}]", channel);
                        return -8;
                }

                log.trace("power down ret = {}", ret);

                return translateStatus(ret);

            default:
                log.trace("default: action [{}]", reset);
                return -8;
        }

    } // power


    /**
     * Envia/recebe APDUs (Application Protocol Data Unit).
     *
     * @param channel 1 para ICC, 2 para SAM 1, 3 para SAM 2
     * @param txBuf buffer de transmissão, isto é, o APDU com o comando a ser transmitido
     * @param rxBufSize depois da operação conterá o tamanho dos dados recebidos
     * @param rxBuf buffer de recepção, isto é, o APDU com a resposta recebida
     * @param protocol quando 1, o cache de respostas não é usado
     *
     * @return 0 em caso de sucesso ou um código de erro
     */
    @Keep
    public static int transmit(int channel, byte[] txBuf, int[] rxBufSize, byte[] rxBuf,
            char protocol) {

        // Channels outside 1 to 3 are rejected with -8, which also keeps the channel - 1 cache
        // index inside the three-element array.
        if (channel <= 0 || channel > 3) {
            return -8;
        }

        CardAtr atr = null;

        switch (channel) {
            case 1: // ICC
                atr = icc;
                break;

            case 2: // SAM 1
                atr = sam1;
                break;

            case 3: // SAM 2
                atr = sam2;
                break;

            default:
                atr = null;
                break;
        }

        // A slot that has not been reset successfully returns -92 without sending anything.
        if (atr == null) {
            return -92;
        }

        // APDU cache
        final ApduCache cache = apduCaches[channel - 1];

        // Cache desativado quando o TD1 do ATR indica o protocolo T=1
        boolean enabled = true;

        // Walks the ISO 7816 ATR. After TS (0x3B or 0x3F) comes T0, whose bits 0x10, 0x20 and 0x40
        // announce TA1, TB1 and TC1. Each present byte moves offset one place further, so offset
        // ends on TD1, which is present when bit 0x80 is set. Example: T0 = 0x9F skips only TA1,
        // offset becomes 3, and the low bit of byte 3 decides the cache.
        final int hdr = atr.data[0];
        if (atr.data.length >= 2 && (hdr == 0x3B || hdr == 0x3F)) {

            int offset = 2;
            final int t0 = atr.data[1];

            if ((t0 & 0x10) != 0) {
                ++offset;
            }

            if (offset <= atr.data.length) {

                if ((t0 & 0x20) != 0) {
                    ++offset;
                }

                if (offset <= atr.data.length) {

                    if ((t0 & 0x40) != 0) {
                        ++offset;
                    }

                    if (offset <= atr.data.length) {

                        if ((t0 & 0x80) != 0) {

                            if ((atr.data[offset] & 0x01) != 0) {
                                enabled = false;
                            }

                        }

                    }

                }

            }

        }

        // Both flags are recomputed on every call, so a change in the ATR or in the protocol
        // argument takes effect at once.
        cache.enabled = enabled;
        cache.usesFlag = (protocol == 1);

        boolean cached = false;

        if (cache.replyReady && cache.enabled && !cache.usesFlag) {

            // The flag is cleared before the comparison, so a prepared reply serves only the very
            // next command; if that command differs, the reply is discarded and the command goes
            // to the card.
            cache.replyReady = false;

            // Arrays.equals needs the whole command to match the five stored header bytes, so only
            // a five-byte command can hit. On a hit, the stored response, data plus status word,
            // is copied to rxBuf and no reader call is made.
            if (Arrays.equals(txBuf, cache.cmdHeader)) {

                System.arraycopy(cache.cache, 0, rxBuf, 0, cache.cacheLength);
                rxBufSize[0] = cache.cacheLength;

                cached = true;

            }
        }

        if (cached) {
            return 0;
        }

        int ret = -1;

        switch (channel) {

            case 1: // ICC
                ret = device.getIcReader().sendApduCustomer(txBuf , txBuf.length, rxBuf, rxBufSize);

                log.trace("sendAPDU = {}", ret);
                ret = translateStatus(ret);
                break;

            case 2: // SAM 1
                ret = device.getPsamReader().sendApduCustomer(1,txBuf , txBuf.length, rxBuf, rxBufSize);

                log.trace("sendAPDU = {}", ret);
                ret = translateStatus(ret);
                break;

            case 3: // SAM 2
                ret = device.getPsamReader().sendApduCustomer(2,txBuf , txBuf.length, rxBuf, rxBufSize);

                log.trace("sendAPDU = {}", ret);
                ret = translateStatus(ret);
                break;

            default:
                log.trace("default: handle [{}]", channel);
                ret = -8;
        }

        // On failure the translated code is returned and the cache is left as it is.
        if (ret < 0) {
            return ret;
        }

        final int txBufLen = txBuf.length;
        final int rxBufSiz = rxBufSize[0];

        boolean cachedReply = false;

        // Guarda a resposta e prepara as palavras de status 6Cxx/61xx para o próximo comando
        if (cache.enabled) {

            if (!cache.usesFlag) {

                // The full response is stored on each call, even when no status word ends up
                // prepared.
                System.arraycopy(rxBuf, 0, cache.cache, 0, rxBufSiz);
                cache.cacheLength = rxBufSiz;

                // A five-byte command answered with 90 00, whose Le differs from the returned data
                // length, gets status 6C plus the real length, and the header with that length is
                // stored as the expected next command. Example: 00 B2 01 0C 00 answered by 20 data
                // bytes and 90 00 gives rxBufSiz 22. Since txBuf[4] is 0, not 20, the caller sees
                // 6C 14, and a resend of 00 B2 01 0C 14 is served the stored 22 bytes.
                if (txBufLen == 5 && !(txBuf[4] == (rxBufSiz - 2)) &&
                                     (rxBuf[rxBufSiz - 2]   == (byte) 0x90) &&
                                     (rxBuf[rxBufSiz - 1]   == 0x00)) {

                    cache.statusWord[0] = 0x6C;
                    cache.statusWord[1] = (byte) (rxBufSiz - 2);

                    cache.cmdHeader[0] = txBuf[0];
                    cache.cmdHeader[1] = txBuf[1];
                    cache.cmdHeader[2] = txBuf[2];
                    cache.cmdHeader[3] = txBuf[3];
                    cache.cmdHeader[4] = cache.statusWord[1];

                    cache.replyReady = true;

                }

                // A command longer than five bytes gets status 61 plus the data length, and the
                // expected next command is GET RESPONSE 00 C0 00 00 with that length. Example: a
                // 13-byte command answered by 8 data bytes and 90 00 gives 61 08, and the
                // follow-up 00 C0 00 00 08 reads the stored 10 bytes.
                if (txBufLen > 5) {

                    cache.statusWord[0] = 0x61;
                    cache.statusWord[1] = (byte) (rxBufSiz - 2);

                    cache.cmdHeader[0] = 0x00;
                    cache.cmdHeader[1] = (byte) 0xC0;
                    cache.cmdHeader[2] = 0x00;
                    cache.cmdHeader[3] = 0x00;
                    cache.cmdHeader[4] = cache.statusWord[1];

                    cache.replyReady = true;

                }

                cachedReply = cache.replyReady;

            }
            else {

                // With protocol 1 or the cache off, nothing is prepared, so the next call always
                // reaches the card.
                cache.replyReady = false;

            }

        }
        else {

            cache.replyReady = false;

        }

        if (cachedReply) {

            if (cache.replyReady && cache.enabled && !cache.usesFlag) {

                // The real response is replaced by the two-byte status word alone; the caller must
                // send the expected follow-up command to get the data from the cache.
                Arrays.fill(rxBuf, (byte) 0);
                Arrays.fill(rxBufSize, 0);

                System.arraycopy(cache.statusWord, 0, rxBuf, 0, 2);
                rxBufSize[0] = 2;

            }

            return 0;

        }

        return 0;
    }


    /**
     * Obtém informações sobre o SAM/ICC.
     *
     * @param channel 1 para ICC, 2 para SAM 1, 3 para SAM 2
     * @param tag 0x300 para presença do cartão, 0x305 para o ATR
     * @param buf tamanho dos dados devolvidos em value
     * @param value dados devolvidos
     *
     * @return 0 em caso de sucesso ou um código de erro
     */

    @Keep
    public static int getCapabilities(int channel, int tag, int[] buf, byte[] value) {

        // ret stays 0 unless a reader is queried, so the ATR query always ends with 0 for a valid
        // channel, with buf[0] left at 0 when no ATR is stored.
        int ret = 0;

        switch (tag) {
            case 0x300: {

                final IntTypeValue intTypeValue = new IntTypeValue();
                // Presence is answered in one byte: 1 when the reader reports a status above zero,
                // and 0 otherwise, including when the status call fails. The call's own code is
                // still returned after translation.
                value[0] = (byte) 0;
                buf[0] = 0x01;

                switch (channel) {
                    case 1: // ICC
                        ret = device.getIcReader().getCardStatus(intTypeValue);
                        break;

                    case 2: // SAM 1
                        ret = device.getPsamReader().getCardStatus(1, intTypeValue);
                        log.trace("SAM1 ret = {} result = {}", ret, intTypeValue.getData());
                        break;

                    case 3: // SAM 2
                        ret = device.getPsamReader().getCardStatus(2, intTypeValue);
                        log.trace("SAM2 ret = {} result = {}", ret, intTypeValue.getData());
                        break;

                    default:
                        log.trace("default: handle [{}]", channel);
                        return -8;
                }

                if (ret == 0) {
                    if (intTypeValue.getData() > 0) {
                        value[0] = (byte) 1;
                    }
                }

                break;
            }

            case 0x305: {

                buf[0] = 0;

                switch (channel) {
                    case 1: // ICC
                        if (icc != null) {
                            // The ATR bytes are copied into value, which must hold at least the
                            // stored length.
                            System.arraycopy(icc.data, 0, value, 0, icc.length);
                            buf[0] = icc.length;
                        }
                        break;

                    case 2: // SAM 1
                        if (sam1 != null) {
                            System.arraycopy(sam1.data, 0, value, 0, sam1.length);
                            buf[0] = sam1.length;
                        }
                        break;

                    case 3: // SAM 2
                        if (sam2 != null) {
                            System.arraycopy(sam2.data, 0, value, 0, sam2.length);
                            buf[0] = sam2.length;
                        }
                        break;

                    default:
                        log.trace("default: handle [{}]", channel);
                        return -8;
                }


                return translateStatus(ret);

            }

            default:
                log.trace("default: tag [{}]", tag);
                return -8;
        }

        return translateStatus(ret);

    } // getCapabilities


    /**
     * Maps reader codes to this interface's codes: 0 stays 0, a missing card becomes -94, the two
     * ATR errors become -93, the busy group becomes -10, and every other code becomes -92.
     */
    private static int translateStatus(int status) {
        int result = -1;

        switch (status) {
            case 0:
                return 0;

            case ErrCode.ERR_NO_CARD_PRESENT:
                result = -94;
                break;

            case ErrCode.ERR_IC_NO_ATR:
            case ErrCode.ERR_IC_NOT_RECOGNIZED:
                result = -93;
                break;

            case 135:
            case ErrCode.ERR_SERVER_BUSY:
            case 32777:
                result = -10;
                break;

            default:
                result = -92;
                break;

        }


        log.trace("translateStatus - in [{}] - out [{}]", status, result);

        return result;
    }


    /**
     * Holds an ATR copied into its own 64-byte array, with length giving the real byte count; a
     * source longer than 64 bytes makes the copy throw.
     */
    static final class CardAtr {

        final byte[] data;
        final int length;


        CardAtr(byte[] buffer, int length) {
            this.data = new byte[64];
            this.length = length;
            System.arraycopy(buffer, 0, this.data, 0, length);
        }
    } // class CardAtr


    /**
     * Per-channel state for transmit(): cache holds the last response (260 bytes), statusWord the
     * 6Cxx or 61xx word handed out in its place, cmdHeader the five-byte command that will be
     * answered from cache, and replyReady whether that answer is pending. enabled and usesFlag
     * mirror the ATR check and the protocol argument of the latest call.
     */
    static final class ApduCache {

        boolean enabled;
        boolean usesFlag;
        boolean replyReady;
        final byte[] cmdHeader;
        final byte[] cache;
        final byte[] statusWord;
        int cacheLength;

        ApduCache() {
            enabled = true;
            cmdHeader = new byte[5];
            cache = new byte[1 + 4 + 255];
            statusWord = new byte[2];
        }

    } // class ApduCache

} // IFDPlug
