package com.bellevan.library.smartpos.emv;

/**
 * Transaction amounts in minor units: the authorised amount (9F02) and the other amount (9F03).
 */
public class Amount {
    private final long mAmount;
    private final long mOtherAmount;

    /**
     * Kept as given in minor units: 12.34 in a two-decimal currency is 1234.
     */
    public Amount(long amount, long otherAmount) {
        this.mAmount = amount;
        this.mOtherAmount = otherAmount;
    }

    public long getmAmount() {
        return mAmount;
    }

    public long getmOtherAmount() {
        return mOtherAmount;
    }
}
