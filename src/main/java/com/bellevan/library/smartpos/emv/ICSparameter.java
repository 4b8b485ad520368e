package com.bellevan.library.smartpos.emv;

/**
 * The terminal's EMV implementation options (ICS). A fresh instance holds the defaults that
 * Emv.setDefaultAppParameters sends to the kernel: supported are the features the plugs use
 * (application selection from the card's list with cardholder confirmation and partial AID
 * match, PIN bypass, the PIN try counter, the exception file and the revocation list, forced
 * online); the rest is off.
 */
public class ICSparameter {
    /**
     * Fields are private with getters only, so every instance holds exactly these values. Changing
     * one here changes what every Emv.setDefaultAppParameters call sends.
     */
    private boolean supportPSESelection = true;
    private boolean supportCardholderConfirm = true;
    private boolean supportPartialAIDSelect = true;
    private boolean supportMultiLanguage = false;
    private boolean supportASRPD = false;
    private boolean supportRevocationOfIssuerPubKeyCert = true;
    /**
     * With default DDOL and TDOL off, the kernel has no terminal default list to use when a card
     * supplies none.
     */
    private boolean supportDefaultDDOL = false;
    private boolean supportPINBypass = true;
    private boolean supportSubsequentPINBypass = false;
    private boolean supportGetPINTryCounter = true;
    private boolean supportExceptionFile = true;
    private boolean supportDefaultActionCodeSkipped = false;
    private boolean supportForcedOnline = true;
    /**
     * Forced acceptance is off: forced online can send a transaction online, but the terminal
     * cannot force acceptance of one that was declined.
     */
    private boolean supportForcedAcceptance = false;
    private boolean supportAdvice = false;
    private boolean supportIssuerReferral = false;
    private boolean supportDefaultTDOL = false;

    /**
     * Getter names add an EMVSupport prefix that the fields lack.
     */
    public boolean isEMVSupportPSESelection() {
        return supportPSESelection;
    }

    public boolean isEMVSupportCardholderConfirm() {
        return supportCardholderConfirm;
    }

    public boolean isEMVSupportPartialAIDSelect() {
        return supportPartialAIDSelect;
    }

    public boolean isEMVSupportMultiLanguage() {
        return supportMultiLanguage;
    }

    public boolean isEMVSupportASRPD() {
        return supportASRPD;
    }

    public boolean isEMVSupportRevocationOfIssuerPubKeyCert() {
        return supportRevocationOfIssuerPubKeyCert;
    }

    public boolean isEMVSupportDefaultDDOL() {
        return supportDefaultDDOL;
    }

    public boolean isEMVSupportPINBypass() {
        return supportPINBypass;
    }

    public boolean isEMVSupportSubsequentPINBypass() {
        return supportSubsequentPINBypass;
    }

    public boolean isEMVSupportGetPINTryCounter() {
        return supportGetPINTryCounter;
    }

    public boolean isEMVSupportExceptionFile() {
        return supportExceptionFile;
    }

    public boolean isEMVSupportDefaultActionCodeSkipped() {
        return supportDefaultActionCodeSkipped;
    }

    public boolean isEMVSupportForcedOnline() {
        return supportForcedOnline;
    }

    public boolean isEMVSupportForcedAcceptance() {
        return supportForcedAcceptance;
    }

    public boolean isEMVSupportAdvice() {
        return supportAdvice;
    }

    public boolean isEMVSupportIssuerReferral() {
        return supportIssuerReferral;
    }

    public boolean isEMVSupportDefaultTDOL() {
        return supportDefaultTDOL;
    }
}
