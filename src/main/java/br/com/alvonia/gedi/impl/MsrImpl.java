package br.com.alvonia.gedi.impl;

import br.com.alvonia.Logger;
import br.com.alvonia.gedi.GEDI;

import jalrarix.sdk4.libbasebinder.BankCard;

/**
 * Magnetic stripe reader. The reader is opened asynchronously at construction, so a Read called
 * before that finishes may fail.
 */
class MsrImpl implements GEDI.MSR {

    // Logger
    private static final Logger msrLog = Logger.getLogger(MsrImpl.class.getName());

    // Device service bridge
    private DeviceServiceBridge bridge;

    // Last MSR error
    private int lastError = 2;

    /**
     * Instantiates a new Magnetic Stripe Reader Manager.
     * @param bridge    Device service bridge
     */
    MsrImpl(final DeviceServiceBridge bridge) {
        this.bridge = bridge;

        // Open the MSR reader in background, retrying until it succeeds
        new Thread() {
            @Override
            public final void run() {
                int liRet = -1;
                do {
                    try {
                        Thread.sleep(500);
                        liRet = MsrImpl.this.bridge.openCloseCardReader(BankCard.CARD_NMODE_MAG, BankCard.CARD_READ_OPEN);
                    } catch (Exception esEx) {
                        // retry on the next pass
                    }
                } while (liRet != 0);
            }
        }.start();
    }

    /**
     * Read
     *
     * @param psTrack1Data    The track one data parameter
     * @param piTrack1DataLen The track one size data parameter
     * @param psTrack2Data    The track two data parameter
     * @param piTrack2DataLen The track two size data parameter
     * @param psTrack3Data    The track three data parameter
     * @param piTrack3DataLen The track three size data parameter
     * @return The result in int, '0' success, any other value is failure
     */
    @Override
    public int Read(final byte[] psTrack1Data, final int[] piTrack1DataLen, final byte[] psTrack2Data, final int[] piTrack2DataLen, final byte[] psTrack3Data, final int[] piTrack3DataLen) {
        int liRet = 10901;
        final byte[] loRecvBuf = new byte[1024];
        final int[] loRecvLen = new int[1];
        int index = 0;

        try {
            // byte 0 is the length of first track so integer and not byte[]
            final int liDetectRet = bridge.cardReaderDetect(BankCard.CARD_NMODE_MAG, 5, loRecvBuf, loRecvLen, "Gedi_MSR");
            // Detect results 0 and 2 both count as a card read; 1 gives 10900, and any other value
            // leaves 10901.
            if (liDetectRet == 0 || liDetectRet == 2) {
                lastError = 0;

                // The reply starts with three length bytes, one per track, followed by the three
                // tracks back to back.
                piTrack1DataLen[0] = loRecvBuf[0];
                piTrack2DataLen[0] = loRecvBuf[1];
                piTrack3DataLen[0] = loRecvBuf[2];

                index = 3;
                // The length bytes are signed, so a track longer than 127 bytes becomes negative
                // and makes the copy throw; the exception is logged and 10901 is returned, as it is
                // when a track does not fit the caller's buffer.
                System.arraycopy(loRecvBuf, index, psTrack1Data, 0, piTrack1DataLen[0]);
                index += piTrack1DataLen[0];
                System.arraycopy(loRecvBuf, index, psTrack2Data, 0, piTrack2DataLen[0]);
                index += piTrack2DataLen[0];
                System.arraycopy(loRecvBuf, index, psTrack3Data, 0, piTrack3DataLen[0]);
                liRet = 0;

            } else if (liDetectRet == 1) {
                liRet = 10900;
                lastError = 2;
            }
        } catch (Exception e) {
            msrLog.error("MSR read exception", e);
        }
        return liRet;
    }

    /**
     * LastErrorGet
     *
     * @param psTrack1Error The track one error parameter
     * @param psTrack2Error The track two error parameter
     * @param psTrack3Error The track three error parameter
     * @return The result in int, '0' success, any other value is failure
     */
    @Override
    public int LastErrorGet(final int[] psTrack1Error, final int[] psTrack2Error, final int[] psTrack3Error) {
        psTrack1Error[0] = lastError;
        psTrack2Error[0] = lastError;
        psTrack3Error[0] = lastError;

        return 0;
    }

}
