package com.bellevan.library.smartpos.pin;

/**
 * Passed through to PinSeting.getSafeKeyboard; it has no calls of its own.
 */
public interface GetRegionCallBack {
}
