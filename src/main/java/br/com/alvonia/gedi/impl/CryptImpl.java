package br.com.alvonia.gedi.impl;

import br.com.alvonia.Logger;
import br.com.alvonia.gedi.CRYPT;

class CryptImpl extends CRYPT {

    // Logger
    private static final Logger cryptLog = Logger.getLogger(CryptImpl.class.getName());

    // Device service bridge
    private DeviceServiceBridge bridge;

    /**
     * Instantiates a new Cryptography Manager.
     * @param bridge    Device service bridge
     */
    CryptImpl(final DeviceServiceBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * RNG - Random Number Generation.
     *
     * @param pbRndNumber output, the value of the random number
     * @return The result in int, '0' success, any other value is failure
     */
    @Override
    public int RNG(byte[] pbRndNumber) {
        try {
            // One byte more than the caller asked for is requested from the bridge, and only the
            // first pbRndNumber.length bytes are copied back.
            byte[] loRndNumber = new byte[pbRndNumber.length + 1];

            if (bridge.generateRandomNum(loRndNumber.length, loRndNumber) == 0) {
                System.arraycopy(loRndNumber, 0, pbRndNumber, 0, pbRndNumber.length);
                return 0;
            }
        } catch (final NullPointerException e) {
            // A NullPointerException is taken to mean the bridge is not ready; like every other
            // failure, it returns 10300.
            cryptLog.warn("[RNG] Not initialized.");
        } catch (final Exception e) {
            cryptLog.error("[RNG]", e);
        }
        return 10300;
    }

}
