package br.com.alvonia.gedi;

/**
 * The device API: one object per module. The int methods return 0 on success, otherwise an
 * error code.
 */
public interface GEDI {

    SMART getSMART();

    MSR getMSR();

    KBD getKBD();

    CLOCK getCLOCK();

    INFO getINFO();

    CRYPT getCRYPT();

    SYS getSYS();

    /** Contact chip card. */
    interface SMART {
        int PowerOff(int piCardGroup);

        /**
         * The status comes back in piStatus[0]; the return value is only the result code.
         */
        int Status(int piCardGroup, int[] piStatus);

        /**
         * The ATR is written into pbATR, its length into piLength[0] and its type into
         * piATRType[0]; pbATR must be large enough.
         */
        int ResetEMV(int piCardGroup, int piCardType, byte[] pbATR, int[] piLength, int[] piATRType);

        int WarmResetEMV(int piCardGroup, int piCardType, byte[] pbATR, int[] piLength, int[] piATRType);

        /**
         * Only the first piInLength bytes of pbSend are sent, and the response length comes back
         * in piOutLength[0].
         */
        int SendAPDU(int piCardGroup, byte[] pbSend, int piInLength, byte[] pbOutput, int[] piOutLength);
    }

    /** Magnetic stripe reader. */
    interface MSR {
        /**
         * Each track buffer pairs with a one-element length array that receives that track's byte
         * count.
         */
        int Read(byte[] psTrack1Data, int[] piTrack1DataLen, byte[] psTrack2Data, int[] piTrack2DataLen,
                 byte[] psTrack3Data, int[] piTrack3DataLen);

        int LastErrorGet(int[] psTrack1Error, int[] psTrack2Error, int[] psTrack3Error);
    }

    /** On-screen keypad: the caller's buttons are attached, then keys are read with Get. */
    interface KBD {
        /** Keypad callbacks. */
        interface IGediKBDCallbacks {
        }

        void attachButtons(KBDData keypad);

        int Get(int[] piKey, int piTimeout, boolean pfCheck);
    }

    /** RTC*: the system clock; RTCF*: the device clock. */
    interface CLOCK {
        /** Date and time: year as an offset from 2000, day of week 0 = Sunday. */
        class St_RTC {
            public byte bYear, bMonth, bDay, bHour, bMinute, bSecond, bDoW;
        }

        int RTCGet(byte[] pbYear, byte[] pbMonth, byte[] pbDay, byte[] pbHour, byte[] pbMinute,
                   byte[] pbSecond, byte[] pbDayWeek);

        /**
         * The value form of RTCGet: failures throw instead of returning a code.
         */
        St_RTC RTCGet() throws GediException;

        int RTCSet(byte bYear, byte bMonth, byte bDay, byte bHour, byte bMinute, byte bSecond, byte bDayWeek);

        int RTCSet(St_RTC stRTC);

        int RTCFGet(byte[] pbYear, byte[] pbMonth, byte[] pbDay, byte[] pbHour, byte[] pbMinute,
                    byte[] pbSecond, byte[] pbDayWeek);

        St_RTC RTCFGet() throws GediException;

        int RTCFSet(byte bYear, byte bMonth, byte bDay, byte bHour, byte bMinute, byte bSecond, byte bDayWeek);

        int RTCFSet(St_RTC stRTC);
    }
}
