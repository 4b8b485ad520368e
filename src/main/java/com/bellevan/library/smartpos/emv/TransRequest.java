/*
 * Collects the settings for one transaction before startEMV. Only the transaction type is fixed at
 * construction; every other value goes through its setter and keeps the Java default until then: 0
 * for cardType and the wait time, false for every flag and null for both strings. Besides the
 * type, the flags form two groups: four plain ones and ten whose names end in Callback. Nothing
 * here checks a value, and each getter returns what was last set.
 */
package com.bellevan.library.smartpos.emv;

/**
 * What Emv.startEMV needs for one transaction: the type (9C), the card interfaces to use, the
 * kernel steps that call back, and the time the kernel thread may wait.
 */
public class TransRequest {
    /**
     * This field is final and set only in the constructor, so a request keeps its type, and a
     * different type needs a new TransRequest.
     */
    private final int mTransType;
    /** Card interfaces as bits: 1 contact IC, 2 contactless, 8 magnetic stripe. */
    private int cardType;
    private int maxTimeoutEMVThreadWait;
    private String mCurrencyCode;
    private String additionalTlvData;
    /**
     * These four flags are stored independently of cardType, so, for example, the magnetic-stripe
     * ones can be true while cardType has no bit 8.
     */
    private boolean magTransServiceCodeProcess;
    private boolean magTransQuickPass;
    private boolean verifyPinSkip;
    private boolean seePhoneContinueTrans;

    /**
     * The ten callback switches are independent: setting one never changes another.
     */
    private boolean enableAppSelectCallback;
    private boolean finalSelectCallback;
    private boolean getProcessOptionCallback;
    private boolean readRecordCallback;
    private boolean offlineDataAuthenticationCallback;
    private boolean processLimitCallback;
    private boolean cardHolderVerfyCallback;
    private boolean terminalRiskCallback;
    private boolean terminalActionAnalysisCallback;
    private boolean issuerAuthenticationCallback;

    /**
     * This is the only constructor, so a transaction type is always required, and the int is
     * stored as given.
     */
    public TransRequest(int transType) {
        this.mTransType = transType;
    }

    public int getmTransType() {
        return mTransType;
    }

    public int getCardType() {
        return cardType;
    }

    /**
     * Bits combine with OR: contact plus contactless is 1 | 2 = 3, and all three interfaces are 1
     * | 2 | 8 = 11. Left at 0, no interface bit is set.
     */
    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getMaxTimeoutEMVThreadWait() {
        return maxTimeoutEMVThreadWait;
    }

    /**
     * The value is stored with no range check, so the getter hands back 0 or a negative value
     * unchanged.
     */
    public void setMaxTimeoutEMVThreadWait(int maxTimeoutEMVThreadWait) {
        this.maxTimeoutEMVThreadWait = maxTimeoutEMVThreadWait;
    }

    /**
     * 5F2A as hex; null leaves the tag out.
     */
    public String getmCurrencyCode() {
        return mCurrencyCode;
    }

    /**
     * The code is taken as given, with neither case nor length checked, and null stays null.
     */
    public void setmCurrencyCode(String mCurrencyCode) {
        this.mCurrencyCode = mCurrencyCode;
    }

    /**
     * TLV hex appended to the transaction data; null adds nothing.
     */
    public String getAdditionalTlvData() {
        return additionalTlvData;
    }

    /**
     * The data is stored as one string with no TLV parsing, so malformed hex is not detected here.
     */
    public void setAdditionalTlvData(String additionalTlvData) {
        this.additionalTlvData = additionalTlvData;
    }

    public boolean isMagTransServiceCodeProcess() {
        return magTransServiceCodeProcess;
    }

    public void setMagTransServiceCodeProcess(boolean magTransServiceCodeProcess) {
        this.magTransServiceCodeProcess = magTransServiceCodeProcess;
    }

    public boolean isMagTransQuickPass() {
        return magTransQuickPass;
    }

    public void setMagTransQuickPass(boolean magTransQuickPass) {
        this.magTransQuickPass = magTransQuickPass;
    }

    public boolean isVerifyPinSkip() {
        return verifyPinSkip;
    }

    public void setVerifyPinSkip(boolean verifyPinSkip) {
        this.verifyPinSkip = verifyPinSkip;
    }

    public boolean isSeePhoneContinueTrans() {
        return seePhoneContinueTrans;
    }

    public void setSeePhoneContinueTrans(boolean seePhoneContinueTrans) {
        this.seePhoneContinueTrans = seePhoneContinueTrans;
    }

    public boolean isEnableAppSelectCallback() {
        return enableAppSelectCallback;
    }

    public void setEnableAppSelectCallback(boolean enableAppSelectCallback) {
        this.enableAppSelectCallback = enableAppSelectCallback;
    }

    public boolean isFinalSelectCallback() {
        return finalSelectCallback;
    }

    public void setFinalSelectCallback(boolean finalSelectCallback) {
        this.finalSelectCallback = finalSelectCallback;
    }

    public boolean isGetProcessOptionCallback() {
        return getProcessOptionCallback;
    }

    public void setGetProcessOptionCallback(boolean getProcessOptionCallback) {
        this.getProcessOptionCallback = getProcessOptionCallback;
    }

    public boolean isReadRecordCallback() {
        return readRecordCallback;
    }

    public void setReadRecordCallback(boolean readRecordCallback) {
        this.readRecordCallback = readRecordCallback;
    }

    public boolean isOfflineDataAuthenticationCallback() {
        return offlineDataAuthenticationCallback;
    }

    public void setOfflineDataAuthenticationCallback(boolean offlineDataAuthenticationCallback) {
        this.offlineDataAuthenticationCallback = offlineDataAuthenticationCallback;
    }

    public boolean isProcessLimitCallback() {
        return processLimitCallback;
    }

    public void setProcessLimitCallback(boolean processLimitCallback) {
        this.processLimitCallback = processLimitCallback;
    }

    public boolean isCardHolderVerfyCallback() {
        return cardHolderVerfyCallback;
    }

    public void setCardHolderVerfyCallback(boolean cardHolderVerfyCallback) {
        this.cardHolderVerfyCallback = cardHolderVerfyCallback;
    }

    public boolean isTerminalRiskCallback() {
        return terminalRiskCallback;
    }

    public void setTerminalRiskCallback(boolean terminalRiskCallback) {
        this.terminalRiskCallback = terminalRiskCallback;
    }

    public boolean isTerminalActionAnalysisCallback() {
        return terminalActionAnalysisCallback;
    }

    public void setTerminalActionAnalysisCallback(boolean terminalActionAnalysisCallback) {
        this.terminalActionAnalysisCallback = terminalActionAnalysisCallback;
    }

    public boolean isIssuerAuthenticationCallback() {
        return issuerAuthenticationCallback;
    }

    public void setIssuerAuthenticationCallback(boolean issuerAuthenticationCallback) {
        this.issuerAuthenticationCallback = issuerAuthenticationCallback;
    }
}
