package br.com.alvonia.gedi;

/**
 * Cryptographic services of the device.
 */
public abstract class CRYPT {

    /**
     * Writes random bytes into pbRndNumber and returns 0 on success.
     */
    public abstract int RNG(byte[] pbRndNumber);
}
