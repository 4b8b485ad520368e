// Stands in for the POS device's real-time clock (binder IRTC): it runs on from the time it was last
// set, read and set as 7 BCD bytes YYYYMMDDhhmmss.
package stubs.device;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import com.bellevan.apiservice.aidl.rtc.IRTC;
import com.bellevan.library.smartpos.errcode.ErrCode;

public final class Clock extends IRTC.Stub {
    private static final DateTimeFormatter BCD = DateTimeFormatter.ofPattern("uuuuMMddHHmmss");
    private LocalDateTime setTo = LocalDateTime.now();
    private long setAt = System.nanoTime();

    @Override
    public synchronized int getRTCDateTime(byte[] dateTime) {
        String now = setTo.plusNanos(System.nanoTime() - setAt).format(BCD);
        System.arraycopy(Card.HEX.parseHex(now), 0, dateTime, 0, 7);
        return 0;
    }

    @Override
    public synchronized int setRTCDateTime(byte[] dateTime) {
        try {
            setTo = LocalDateTime.parse(Card.HEX.formatHex(dateTime), BCD);
        } catch (DateTimeParseException e) {
            return ErrCode.ERR_INVALID_PARAMETER;
        }
        setAt = System.nanoTime();
        return 0;
    }
}
