/*
 * Defines the integer result codes used across the pinpad wrapper. PPCompException.set turns each
 * code into either a normal return or a thrown exception, and PP_SendCmd writes the caught
 * exception's code into its reply as three digits. Several codes have no case of their own in set,
 * so they surface as a plain PPCompException that still carries the number.
 */
package br.com.alvonia.ppcomp;

public interface IPPCompConstants {

	/**
	 * Zero is the success code, and set returns normally for it without throwing.
	 */
	int PPCOMP_OK = 0;
	int PPCOMP_PROCESSING = 1;
	int PPCOMP_NOTIFY = 2;
	int PPCOMP_NOSEC = 3;
	/**
	 * Codes 4 to 8 also make set return without throwing, so a caller that relies only on set sees
	 * them exactly like PPCOMP_OK.
	 */
	int PPCOMP_F1 = 4;
	int PPCOMP_F2 = 5;
	int PPCOMP_F3 = 6;
	int PPCOMP_F4 = 7;
	int PPCOMP_BACKSP = 8;

	int PPCOMP_ERRPKTSEC = 9;

	int PPCOMP_INVCALL = 10;

	int PPCOMP_INVPARM = 11;

	int PPCOMP_TIMEOUT = 12;

	int PPCOMP_CANCEL = 13;

	int PPCOMP_ALREADYOPEN = 14;

	int PPCOMP_NOTOPEN = 15;

	int PPCOMP_EXECERR = 16;

	int PPCOMP_INVMODEL = 17;

	int PPCOMP_NOFUNC = 18;

	int PPCOMP_ERRMANDAT = 19;

	int PPCOMP_TABEXP = 20;
	int PPCOMP_TABERR = 21;
	int PPCOMP_NOAPPLIC = 22;

	/**
	 * 30 has no case in set and falls into its default branch, which throws a base PPCompException
	 * holding 30.
	 */
	int PPCOMP_PORTERR = 30;
	int PPCOMP_COMMERR = 31;
    int PPCOMP_UNKNOWNSTAT = 32;
    int PPCOMP_RSPERR = 33;
    int PPCOMP_COMMTOUT = 34;
    int PPCOMP_DATANOTFOUND = 35;

	int PPCOMP_INTERR = 40;
	int PPCOMP_MCDATAERR = 41;
	int PPCOMP_ERRPIN = 42;
	int PPCOMP_NOCARD = 43;
	int PPCOMP_PINBUSY = 44;
	int PPCOMP_RSPOVRFL = 45;

	int PPCOMP_SAMERR = 50;
	int PPCOMP_NOSAM = 51;
	int PPCOMP_SAMINV = 52;

	int PPCOMP_DUMBCARD = 60;
	int PPCOMP_ERRCARD = 61;
	int PPCOMP_CARDINV = 62;
	int PPCOMP_CARDNAUTH = 64;
	int PPCOMP_CARDEXPIRED = 65;
	int PPCOMP_CARDERRSTRUCT = 66;
	int PPCOMP_CARDINVALIDAT = 67;
	int PPCOMP_CARDPROBLEMS = 68;
	int PPCOMP_CARDINVDATA = 69;
	int PPCOMP_CARDAPPNAV = 70;
	int PPCOMP_CARDAPPNAUT = 71;
    int PPCOMP_NOBALANCE = 72;
    int PPCOMP_LIMITEXC = 73;
    int PPCOMP_CARDNOTEFFECT = 74;
    int PPCOMP_VCINVCURR = 75;
    int PPCOMP_ERRFALLBACK = 76;
    int PPCOMP_INVAMOUNT = 77;
    int PPCOMP_ERRMAXAID = 78;
    int PPCOMP_CARDBLOCKED = 79;

	int PPCOMP_CTLSSMULTIPLE = 80;
	int PPCOMP_CTLSSCOMMERR = 81;
	int PPCOMP_CTLSSINVALIDAT = 82;
	int PPCOMP_CTLSSPROBLEMS = 83;
	int PPCOMP_CTLSSAPPNAV = 84;
	int PPCOMP_CTLSSAPPNAUT = 85;
	/**
	 * 86 and 87 also reach the default branch of set, unlike 80 to 85, which each have their own
	 * subclass.
	 */
	int PPCOMP_CTLSSONDEVICE = 86;
	int PPCOMP_CTLSSIFCHG = 87;

	int PPCOMP_MFNFOUND = 100;
	int PPCOMP_MFERRFMT = 101;
    int PPCOMP_MFERR = 102;

	/**
	 * set maps 1000 to PPCompErrException.
	 */
	int PPCOMP_ERR = 1000;

    /**
     * set maps 8001 to PPCompJNIException.
     */
    int PPCOMP_JNIERR = 8001;

    /**
     * 8050 has no case in set. Once formatted with "%03d" in PP_SendCmd, it takes four digits
     * rather than three.
     */
    int PPCOMP_PARAMNULLERR = 8050;

}
