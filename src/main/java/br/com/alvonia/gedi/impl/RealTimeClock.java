package br.com.alvonia.gedi.impl;

import android.app.AlarmManager;
import android.content.Context;

import br.com.alvonia.Logger;
import br.com.alvonia.gedi.GEDI;
import br.com.alvonia.gedi.GediException;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Clock access through two sources: the RTC* methods use the Android system clock, while the RTCF*
 * methods exchange digit strings with the device service bridge.
 */
class RealTimeClock implements GEDI.CLOCK {

    // Logger
    private static final Logger clockLog = Logger.getLogger(RealTimeClock.class.getName());

    // Application {@link Context}
    private Context context;

    // Device service bridge
    private DeviceServiceBridge bridge;

    /**
     * Instantiates a new Real Time Clock.
     * @param bridge  Device service bridge
     * @param context Application {@link Context}
     */
    RealTimeClock(final DeviceServiceBridge bridge, final Context context) {
        this.context = context;
        this.bridge = bridge;
    }

    /**
     * RTCGet
     *
     * @param pbYear    Clock Year
     * @param pbMonth   Clock Month
     * @param pbDay     Clock Day
     * @param pbHour    Clock Hour
     * @param pbMinute  Clock Minute
     * @param pbSecond  Clock Second
     * @param pbDayWeek Clock Day of Week
     * @return The result in int, '0' success, any other value is failure
     */
    @Override
    public int RTCGet(final byte[] pbYear, final byte[] pbMonth, final byte[] pbDay, final byte[] pbHour, final byte[] pbMinute, final byte[] pbSecond, final byte[] pbDayWeek) {
        try {
            GEDI.CLOCK.St_RTC loClock = RTCGet();
            pbYear[0] = loClock.bYear;
            pbMonth[0] = loClock.bMonth;
            pbDay[0] = loClock.bDay;
            pbHour[0] = loClock.bHour;
            pbMinute[0] = loClock.bMinute;
            pbSecond[0] = loClock.bSecond;
            pbDayWeek[0] = loClock.bDoW;
            return 0;
        } catch(GediException e) {
            return e.getErrorCode();
        }
    }

    /**
     * RTCGet
     *
     * @return The St_RTC struct with all clock information
     * @throws GediException when the clock cannot be read
     */
    @Override
    public St_RTC RTCGet() throws GediException {
        St_RTC stRtc = new St_RTC();
        try {
            Calendar mCalendar = GregorianCalendar.getInstance();

            // Year is kept as an offset from 2000, so 2024 becomes 24; years outside 1873 to 2127
            // would wrap when cast to byte.
            stRtc.bYear = (byte)(mCalendar.get(Calendar.YEAR) - 2000);
            // Calendar months are zero-based, so January (0) is stored as 1.
            stRtc.bMonth = (byte)(mCalendar.get(Calendar.MONTH) + 1);
            stRtc.bDay = (byte)mCalendar.get(Calendar.DATE);
            // Calendar.DAY_OF_WEEK runs from SUNDAY=1, so Sunday becomes 0 and Saturday becomes 6.
            stRtc.bDoW = (byte)(mCalendar.get(Calendar.DAY_OF_WEEK) - 1);

            stRtc.bHour = (byte)mCalendar.get(Calendar.HOUR_OF_DAY);
            stRtc.bMinute = (byte)mCalendar.get(Calendar.MINUTE);
            stRtc.bSecond = (byte)mCalendar.get(Calendar.SECOND);
        } catch (Exception ex) {
            clockLog.error("[RTCGet] Error={}", ex);
            // Any failure while reading the calendar is reported as error code 10200.
            throw new GediException(10200);
        }

        return stRtc;
    }

    /**
     * RTCSet
     *
     * @param bYear    Clock Year
     * @param bMonth   Clock Month
     * @param bDay     Clock Day
     * @param bHour    Clock Hour
     * @param bMinute  Clock Minute
     * @param bSecond  Clock Second
     * @param bDayWeek Clock Day of Week
     * @return The result in int, '0' success, any other value is failure
     */
    @Override
    public int RTCSet(byte bYear, byte bMonth, byte bDay, byte bHour, byte bMinute, byte bSecond, byte bDayWeek) {
        clockLog.info("[RTCSet] Init");

        try {
            final Calendar calendar = Calendar.getInstance();

            // Reverses the RTCGet encoding: year offset 24 becomes 2024 and month 1 becomes
            // Calendar month 0; bDayWeek is ignored because the calendar derives it from the date.
            calendar.set(2000 + bYear, bMonth - 1, bDay, bHour, bMinute, bSecond);
            AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Changing the system time needs privileges; if it is refused, the exception is caught
            // below and 10200 is returned.
            mAlarmManager.setTime(calendar.getTimeInMillis());
            return 0;
        } catch (Exception e) {
            clockLog.error("[RTCSet] Error={}", e);
            return 10200;
        }
    }

    /**
     * RTCSet
     *
     * @param stRTC The St_RTC struct with all clock fields
     * @return The result in int, '0' success, any other value is failure
     */
    @Override
    public int RTCSet(final St_RTC stRTC) {
        return RTCSet(stRTC.bYear, stRTC.bMonth, stRTC.bDay, stRTC.bHour, stRTC.bMinute, stRTC.bSecond, stRTC.bDoW);
    }

    /**
     * RTCFGet - Reads the date and time kept by the device service
     *
     * @param pbYear    Clock Year
     * @param pbMonth   Clock Month
     * @param pbDay     Clock Day
     * @param pbHour    Clock Hour
     * @param pbMinute  Clock Minute
     * @param pbSecond  Clock Second
     * @param pbDayWeek Clock Day of Week
     * @return The result in int, '0' success, any other value is failure
     */
    @Override
    public int RTCFGet(byte[] pbYear, byte[] pbMonth, byte[] pbDay, byte[] pbHour, byte[] pbMinute, byte[] pbSecond, byte[] pbDayWeek) {
        try {
            GEDI.CLOCK.St_RTC loClock = RTCFGet();
            pbYear[0] = loClock.bYear;
            pbMonth[0] = loClock.bMonth;
            pbDay[0] = loClock.bDay;
            pbHour[0] = loClock.bHour;
            pbMinute[0] = loClock.bMinute;
            pbSecond[0] = loClock.bSecond;
            pbDayWeek[0] = loClock.bDoW;
            return 0;
        } catch(GediException e) {
            return e.getErrorCode();
        }
    }

    /**
     * RTCFGet - Reads the date and time kept by the device service
     *
     * @return The St_RTC struct with all clock information
     * @throws GediException when the clock cannot be read
     */
    @Override
    public St_RTC RTCFGet() throws GediException {
        St_RTC stRtc = new St_RTC();
        try {
            // The service answers with 14 ASCII digits, four for the year followed by two each for
            // month, day, hour, minute and second, for example "20240315093000".
            byte[] buf = new byte[14];
            bridge.getDateTime(buf);
            String lsDateTime = new String(buf);
            final Pattern loPattern =
                    Pattern.compile("^(\\d{2})(\\d{2})(\\d{2})(\\d{2})(\\d{2})(\\d{2})(\\d{2})$");
            Matcher loMatcher = loPattern.matcher(lsDateTime);

            // A short, padded or non-digit reply from the service fails here and is reported as
            // 10200.
            if (!loMatcher.matches())
                throw new GediException(10200);

            stRtc.bYear = Byte.valueOf(loMatcher.group(2));
            stRtc.bMonth = Byte.valueOf(loMatcher.group(3));
            stRtc.bDay = Byte.valueOf(loMatcher.group(4));

            stRtc.bHour = Byte.valueOf(loMatcher.group(5));
            stRtc.bMinute = Byte.valueOf(loMatcher.group(6));
            // The day of week is computed from the date read, Sunday as 0, as RTCGet gives it.
            stRtc.bDoW = (byte)(new GregorianCalendar(Integer.parseInt(loMatcher.group(1) + loMatcher.group(2)), stRtc.bMonth - 1, stRtc.bDay).get(Calendar.DAY_OF_WEEK) - 1);
            stRtc.bSecond = Byte.valueOf(loMatcher.group(7));

        } catch (Exception ex) {
            clockLog.error("[RTCFGet] Error={}", ex);
            throw new GediException(10200);
        }

        return stRtc;
    }

    /**
     * RTCFSet - Writes the date and time to the device service
     *
     * @param bYear    Clock Year
     * @param bMonth   Clock Month
     * @param bDay     Clock Day
     * @param bHour    Clock Hour
     * @param bMinute  Clock Minute
     * @param bSecond  Clock Second
     * @param bDayWeek Clock Day of Week
     * @return The result in int, '0' success, any other value is failure
     */
    @Override
    public int RTCFSet(byte bYear, byte bMonth, byte bDay, byte bHour, byte bMinute, byte bSecond, byte bDayWeek) {
        try {
            // Builds the same 14-digit form that RTCFGet parses, with the century fixed at 20; a
            // year byte of 24 gives "2024...". The day of week is not sent.
            String lsDateTime = String.format("20%02d%02d%02d%02d%02d%02d", bYear, bMonth, bDay,
                    bHour, bMinute, bSecond);

            bridge.setDateTime(lsDateTime.getBytes());
            return 0;
        } catch (Exception ex) {
            clockLog.error("[RTCFSet] Error={}", ex);
            return 10200;
        }
    }

    /**
     * RTCFSet - Writes the date and time to the device service
     *
     * @param stRTC The St_RTC struct with all clock fields
     * @return The result in int, '0' success, any other value is failure
     */
    @Override
    public int RTCFSet(final St_RTC stRTC) {
        return RTCFSet(stRTC.bYear, stRTC.bMonth, stRTC.bDay, stRTC.bHour, stRTC.bMinute, stRTC.bSecond, stRTC.bDoW);
    }

}
