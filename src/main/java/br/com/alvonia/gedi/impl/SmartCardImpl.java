package br.com.alvonia.gedi.impl;

import br.com.alvonia.Logger;
import br.com.alvonia.gedi.GEDI;

import jalrarix.sdk4.libbasebinder.BankCard;

/**
 * Contact smart card access. SendAPDU is refused until one of the reset methods has succeeded and
 * set resetDone.
 */
class SmartCardImpl implements GEDI.SMART {

    // Logger
    private static final Logger smartLog = Logger.getLogger(SmartCardImpl.class.getName());

    // Module name
    private final String moduleName = "Gedi";

    // Device service bridge
    private DeviceServiceBridge bridge;

    // Reset has been done
    private Boolean resetDone = false;

    /**
     * Instantiates a new Smart Card Manager.
     * @param bridge    Device service bridge
     */
    SmartCardImpl(final DeviceServiceBridge bridge) {
        this.bridge = bridge;

        // Open the smart card reader in background, retrying until it succeeds
        new Thread() {
            @Override
            public final void run() {
                int liRet = -1;
                do {
                    try {
                        Thread.sleep(500);
                        liRet = SmartCardImpl.this.bridge.openCloseCardReader(BankCard.CARD_NMODE_ICC, BankCard.CARD_READ_OPEN);
                    } catch (Exception esEx) {
                        // retry on the next pass
                    }
                } while (liRet != 0);
            }
        }.start();
    }

    /**
     * PowerOff - Cuts off power to the card
     *
     * @param piCardGroup The card group type is sent
     * @return The result in int, '0' success, any other value is failure
     */
    @Override
    public int PowerOff(final int piCardGroup) {
        int liRet = 11300;
        try {
            // The power-off result from the bridge is only logged, and success is returned
            // whenever no exception occurs.
            final int liWposRet = bridge.openCloseCardReader(BankCard.CARD_NMODE_ICC, BankCard.CARD_READ_CLOSE);
            smartLog.info("[PowerOff] wpos ret={}", liWposRet);
            liRet = 0;
        } catch (Exception e) {
            smartLog.error("[PowerOff] Exception={}", e);
        }
        return liRet;
    }

    /**
     * Status - Reads the card presence
     *
     * @param piCardGroup The card group type is sent
     * @param piStatus    The output parameter
     * @return The result in int, '0' success, any other value is failure
     */
    @Override
    public int Status(final int piCardGroup, final int[] piStatus) {
        int liRet = 11300;
        try {
            final int liWpos_ret = bridge.iccDetect();
            // Only bridge results 1 (card present) and 0 (absent) are accepted; anything else
            // returns 11300 and leaves piStatus unset.
            if (liWpos_ret == BankCard.CARD_DETECT_EXIST) {
                piStatus[0] = 1;
                liRet = 0;
            } else if (liWpos_ret == BankCard.CARD_DETECT_NOTEXIST) {
                piStatus[0] = 0;
                liRet = 0;
            }
        } catch (Exception e) {
            smartLog.error("[Status] Exception", e);
        }

        return liRet;
    }

    /**
     * ResetEMV - Do a cold reset on the card
     *
     * @param piCardGroup The card group type is sent
     * @param piCardType  The card type is sent
     * @param pbATR       The output parameter
     * @param piLength    The length of the data retrived is sent
     * @param piATRType   The type of the data retrieved is sent
     * @return The result in int, '0' success, any other value is failure
     */
    @Override
    public int ResetEMV(final int piCardGroup, final int piCardType, final byte[] pbATR, final int[] piLength, final int[] piATRType) {
        int ret;
        final byte[] loRecvBuf = new byte[1024];
        final int[] loRecvLen = new int[1];

        try {
            // The close result is overwritten; only the reopen result decides whether the reset
            // can go ahead.
            ret = bridge.openCloseCardReader(BankCard.CARD_NMODE_ICC, BankCard.CARD_READ_CLOSE);
            ret = bridge.openCloseCardReader(BankCard.CARD_NMODE_ICC, BankCard.CARD_READ_OPEN);
            if (ret != 0) {
                smartLog.warn("[ResetEMV] openCloseCardReader ret={}", ret);
                return 11300;
            }

            ret = bridge.cardReaderDetect(BankCard.CARD_NMODE_ICC, 0, loRecvBuf, loRecvLen, moduleName);
            // A detect result of 1 maps to 11313; any value other than 5 maps to 11301.
            if (ret == BankCard.CARD_READ_FAIL) {
                smartLog.warn("[ResetEMV] cardReaderDetact ret={}", ret);
                return 11313;
            }

            if (ret != BankCard.CARD_READ_ICDETACT ) {
                smartLog.warn("[ResetEMV] cardReaderDetact ret={}", ret);
                return 11301;
            }

            resetDone = true;

            // The ATR reply holds a length byte followed by the ATR bytes; pbATR must hold at
            // least that many bytes.
            piLength[0] = loRecvBuf[0];
            System.arraycopy(loRecvBuf, 1, pbATR, 0, piLength[0]);
        } catch (Exception e) {
            smartLog.warn("[ResetEMV] Exception={}", e);
            e.printStackTrace();
            return 11400;
        }
        return 0;
    }

    /**
     * WarmResetEMV - Do a warm reset on the card
     *
     * @param piCardGroup The card group type is sent
     * @param piCardType  The card type is sent
     * @param pbATR       The output parameter
     * @param piLength    The length of the data retrived is sent
     * @param piATRType   The type of the data retrieved is sent
     * @return The result in int, '0' success, any other value is failure
     */
    @Override
    public int WarmResetEMV(final int piCardGroup, final int piCardType, final byte[] pbATR, final int[] piLength, final int[] piATRType) {
        int ret;
        final byte[] loRecvBuf = new byte[1024];
        final int[] loRecvLen = new int[1];

        try {
            // Unlike ResetEMV, this does not close and reopen the reader before detecting the
            // card.
            ret = bridge.cardReaderDetect(BankCard.CARD_NMODE_ICC, 0, loRecvBuf, loRecvLen, moduleName);
            if (ret == BankCard.CARD_READ_FAIL)
                return 11313;

            if (ret != BankCard.CARD_READ_ICDETACT)
                return 11301;

            resetDone = true;

            piLength[0] = loRecvBuf[0];
            System.arraycopy(loRecvBuf, 1, pbATR, 0, piLength[0]);

        } catch (Exception e) {
            e.printStackTrace();
            return 11400;
        }

        return 0;
    }

    /**
     * SendAPDU - Exchange data with the card (APDU command)
     *
     * @param piCardGroup The card group type is sent
     * @param pbSend      The buffer which is sent to the card
     * @param piInLength  The size of the buffer which is sent to the card
     * @param pbOutput    The buffer which the card responds too
     * @param piOutLength The size of the buffer which the card responds too
     * @return The result in int, '0' success, any other value is failure
     */
    @Override
    public int SendAPDU(int piCardGroup, byte[] pbSend, int piInLength, byte[] pbOutput, int[] piOutLength) {
        Object[] loLog = {piInLength, Utils.byteArrayToHexString(pbSend, piInLength)};

        try {
            if (!resetDone)
                return 11314;

            int type = BankCard.CARD_MODE_ICC;
            int wposRet = bridge.sendApdu(type, pbSend, piInLength, pbOutput, piOutLength);

            if (wposRet != 0) {
                smartLog.warn("[SendAPDU] wposRet={}", wposRet);
                return 11300;
            }

            // Status 62xx: fetch the response and keep the warning status word
            if ((piOutLength[0] == 0x02) && (pbOutput[0] == 0x62)) {

                byte[] sw2_old = new byte[1];
                // The SW2 byte is saved before the second exchange overwrites pbOutput.
                sw2_old[0] = pbOutput[1];

                smartLog.info("[SendAPDU] Warning ret={}", Utils.byteArrayToHexString(pbOutput, piOutLength[0]));

                final byte[] loWarningResponse = Utils.hexStringToByteArray("00C0000000");

                wposRet = bridge.sendApdu(type, loWarningResponse, loWarningResponse.length, pbOutput, piOutLength);

                if (wposRet != 0) {
                    smartLog.warn("[SendAPDU] wposRet={}", wposRet);
                    return 11300;
                }

                if (piOutLength[0] >= 2) {
                    // If the GET RESPONSE ends with 9000, it is replaced by the original 62xx, so
                    // the caller still sees the warning status along with the fetched data.
                    if ((pbOutput[piOutLength[0] - 2] == (byte)0x90) && (pbOutput[piOutLength[0] - 1] == 0)) {
                        pbOutput[piOutLength[0] - 2] = 0x62;
                        pbOutput[piOutLength[0] - 1] = sw2_old[0];
                    }
                }
            }
        } catch (Exception e) {
            smartLog.error("[SendAPDU] Error. {}", e.toString());
            e.printStackTrace();
            return 11400;
        }

        Object[] loLogEnd = {piOutLength[0], Utils.byteArrayToHexString(pbOutput, piOutLength[0])};
        return 0;
    }

}
