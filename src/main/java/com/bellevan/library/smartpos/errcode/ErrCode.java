/*
 * Defines integer result codes for the smartpos library and maps each registered code to an
 * English message. The constants are compile-time values, so callers compare returned ints against
 * them directly. A static block fills a private map once when the class is initialized.
 * toString(int) reads that map and falls back to a hex-formatted text for any value with no entry.
 * The codes fall into a range from 0 upward and three negative groups whose names and messages
 * point at the JNI library, licensing and firmware updates, and the SDK service connection.
 */
package com.bellevan.library.smartpos.errcode;

import java.util.HashMap;

/**
 * Has only static members; the implicit public constructor still allows instances, but they carry
 * no state.
 */
public class ErrCode {
    /**
     * These are static final int constants with literal values, so the compiler copies them into
     * every class that reads them, and a changed number here reaches other classes only once they
     * are recompiled. ERR_SUCCESS is 0 and every other code in this run is positive. Several of
     * them, such as ERR_ACCEPT_TRANS or ERR_ONLINE_APPROVED, name a transaction outcome rather
     * than a failure, so a non-zero value is not by itself an error.
     */
    public static final int ERR_SUCCESS = 0;
    public static final int ERR_INVALID_PARAMETER = 1;
    public static final int ERR_OBJ_NOT_EXIST = 2;
    public static final int ERR_OBJ_ALREADY_EXIST = 3;
    public static final int ERR_UNKNOWN_ERROR = 4;
    public static final int ERR_INTERNAL_ERROR = 5;
    public static final int ERR_FUNC_NOT_IMPLEMENT = 6;
    public static final int ERR_OUT_SPACE = 7;
    public static final int ERR_APP_EXPIRED = 8;
    public static final int ERR_HAVE_MORE_DATA = 9;
    public static final int ERR_USE_IC_INTERFACE = 10;
    public static final int ERR_STEP_SKIPPED = 11;
    public static final int ERR_USE_MAG_INTERFACE = 12;
    public static final int ERR_NO_CVM_EXCECUTED = 13;
    public static final int ERR_APP_NOT_ALLOWED = 14;
    public static final int ERR_UNABLE_GO_ONLINE = 15;
    public static final int ERR_CDA_FAILED = 16;
    public static final int ERR_NO_MORE_ITEMS = 17;
    public static final int ERR_BAD_DATA = 18;
    public static final int ERR_EXCEED_LIMIT = 19;
    public static final int ERR_CANCELED_BY_USER = 20;
    public static final int ERR_NOT_SUPPORTED = 21;
    public static final int ERR_NOT_FOUND_SUPPORTED_APP = 22;
    public static final int ERR_USE_ANOTHER_INTERFACE = 23;
    public static final int ERR_NOT_FOUND_MATCHED_APP = 24;
    public static final int ERR_CARD_RESPONSE_PARSE_FAILED = 25;
    public static final int ERR_EMPTY_APP_CANDIDATE_LIST = 26;
    public static final int ERR_TLV_REPEATED = 27;
    public static final int ERR_IC_MAG_ANOTHER_CARD = 28;
    public static final int ERR_CARD_TLV_LENGTH_ERROR = 29;
    public static final int ERR_SCRIPT_SYNTAX = 30;
    public static final int ERR_SCRIPT_LENGTH = 31;
    public static final int ERR_CARD_TLV_MISSED = 32;
    public static final int ERR_CARD_DATA_INVALID = 33;
    public static final int ERR_TERM_TLV_MISSED = 34;
    public static final int ERR_TERM_DATA_INVALID = 35;
    public static final int ERR_CARD_DATA_IGNORE = 36;
    public static final int ERR_CID_INCONSISTENT = 37;
    public static final int ERR_CARD_RESP_INVALID = 38;
    public static final int ERR_CARD_BLOCK = 39;
    public static final int ERR_APP_CONDITION_NOT_SATISFIED = 40;
    public static final int ERR_CA_PUBKEY_NOT_EXIST = 41;
    public static final int ERR_CERT_REVOKED = 42;
    public static final int ERR_APP_PARAMS_NOT_INIT = 43;
    public static final int ERR_DDA_FAILED = 44;
    public static final int ERR_TRANS_TYPE_NOT_SUPPORTED = 45;
    /**
     * The numbering skips 46 here, and later 51, 52, 54, 75, 100, 122 to 127, 134, 135 and 137 to
     * 255, so a new code can take one of these numbers or a value above 263 without clashing. A
     * clash would matter because the map below is keyed on the value, and a second put with the
     * same key replaces the first message.
     */
    public static final int ERR_APP_NOT_EFFECTIVE = 47;
    public static final int ERR_TORN_TRANS = 48;
    public static final int ERR_AUC_RESTRICTION = 49;
    public static final int ERR_INPUT_ONLINE_PIN = 50;
    /**
     * ERR_GO_ONLINE, ERR_GO_ONLINE_B and ERR_GO_ONLINE_D are three separate values (53, 62 and
     * 63), so code that handles an online request has to compare against each one it accepts.
     */
    public static final int ERR_GO_ONLINE = 53;
    public static final int ERR_INSERT_CARD = 55;
    public static final int ERR_ACCEPT_TRANS = 56;
    public static final int ERR_TRANS_DECLINED = 57;
    public static final int ERR_PROCESS_ERROR = 58;
    public static final int ERR_SERVICE_NOT_ACCEPTED = 59;
    public static final int ERR_CANT_ADVICE = 60;
    public static final int ERR_CDA_FAILED_RETURN_ARQC = 61;
    public static final int ERR_GO_ONLINE_B = 62;
    public static final int ERR_GO_ONLINE_D = 63;
    public static final int ERR_PREVIOUS_RECORD = 64;
    public static final int ERR_NEXT_RECORD = 65;
    /**
     * The approved and declined outcomes are 66, 67, 69 and 70, and the 68 between them belongs to
     * ERR_GPO_RESELECTAPP. A range test from 66 to 70 would therefore also catch the reselect
     * code.
     */
    public static final int ERR_ONLINE_APPROVED = 66;
    public static final int ERR_ONLINE_DECLINED = 67;
    public static final int ERR_OFFLINE_APPROVED = 69;
    public static final int ERR_OFFLINE_DECLINED = 70;
    public static final int ERR_ONLINE_END_CARD_DECLINED = 71;
    /**
     * Declared after 71 but holds 68, filling the slot between ERR_ONLINE_DECLINED and
     * ERR_OFFLINE_APPROVED; declaration order has no effect on values or on lookups.
     */
    public static final int ERR_GPO_RESELECTAPP = 68;
    public static final int ERR_PIN_CHALLENGE = 72;
    public static final int ERR_AAC_NOT_CASH_NOT_CASHBACK = 73;
    public static final int ERR_REFUND_DECLINED = 74;
    public static final int ERR_SEE_PHONE = 76;
    public static final int ERR_RESTART_B = 77;
    public static final int ERR_RESTART_C = 78;
    public static final int ERR_END_APP_B = 79;
    public static final int ERR_NO_CARD_PRESENT = 80;
    public static final int ERR_IC_NO_ATR = 81;
    public static final int ERR_IC_NOT_RECOGNIZED = 82;
    public static final int ERR_KEYBOARD = 83;
    public static final int ERR_SCREEN = 84;
    public static final int ERR_IC_READER = 85;
    public static final int ERR_RF_READER = 86;
    public static final int ERR_WRITE_FLASH = 87;
    public static final int ERR_MAG_READER = 88;
    public static final int ERR_OP_TIMEOUT = 89;
    public static final int ERR_HARD_ERR = 90;
    public static final int ERR_RFCARD_COLLISION = 91;
    public static final int ERR_PIN_BYPASS = 92;
    public static final int ERR_PIN_LENGTH_ERR = 93;
    public static final int ERR_PIN_EXHAUSTION = 94;
    public static final int ERR_PIN_ZERO_LEN = 95;
    public static final int ERR_COMM_TIMEOUT = 96;
    public static final int ERR_COMM_CHECKSUM = 97;
    public static final int ERR_COMM_PROTOCOL = 98;
    public static final int ERR_PADDING_ERROR = 99;
    public static final int ERR_PAN_EXHAUSTION = 101;
    public static final int ERR_DUAL_PASSWORD = 102;
    public static final int ERR_BT_PIN_ERR = 103;
    public static final int ERR_BT_DISCONNECT_ERR = 104;
    public static final int ERR_CERT_NOT_EXIST = 105;
    public static final int ERR_BAD_CERT = 106;
    public static final int ERR_AUTHENTICATION = 107;
    public static final int ERR_BAD_ORDER = 108;
    public static final int ERR_SERV_EXHAUSTION = 109;
    public static final int ERR_KEY_VALUE_ALL_ZERO = 110;
    public static final int ERR_KEY_VALUE_REPEATED = 111;
    public static final int ERR_KEY_PROTECT = 112;
    public static final int ERR_KEY_NOT_EXIST = 113;
    public static final int ERR_VERIFY_FAILED = 114;
    public static final int ERR_PRINTER_NO_PAPER = 115;
    public static final int ERR_PRINTER_TEMPERATURE = 116;
    public static final int ERR_ROOT_KEY = 117;
    public static final int ERR_MODULUS_NEED_REOPEN = 118;
    public static final int ERR_SECURITY_LOCKED = 119;
    public static final int ERR_PRINTER = 120;
    public static final int ERR_SECURITY_TAMPER = 121;
    public static final int ERR_MIFARE_AUTH = 128;
    public static final int ERR_MIFARE_CARD = 129;
    public static final int ERR_DESFIRE_AUTH = 130;
    public static final int ERR_DESFIRE_CARD = 131;
    public static final int ERR_PRINTER_NOT_SUPPORT_BLACK = 132;
    public static final int ERR_PRINTER_NO_BLACK_MARK = 133;
    public static final int ERR_APPLICATION_LOCKED = 136;
    /**
     * From here the positive codes jump to 256 and up, apart from the low range. In the toString
     * fallback these would print in hex, so 256 would show as Unknown error(0x100) if it had no
     * entry.
     */
    public static final int ERR_BAD_CLASS = 256;
    public static final int ERR_BAD_INS = 257;
    public static final int ERR_BAD_LENGTH = 258;
    public static final int ERR_BAD_P1P2 = 259;
    public static final int ERR_LOW_BATTERY = 260;
    public static final int ERR_EMV_APP_EXIT = 261;
    public static final int ERR_SERVER_BUSY = 262;
    public static final int ERR_EMV_BUSY = 263;
    
    /**
     * This group is negative and is declared out of value order: ERR_JNI_BAD_DATA is one below
     * ERR_JNI_EXCEED_LIMIT, and ERR_JNI_SCERRN_OFF is one above it. A sign test separates the
     * groups: every constant below zero belongs to the JNI, license or SDK group, and every other
     * constant is zero or above.
     */
    public static final int ERR_JNI_INVALID_PARAMETER = -536805375;
    public static final int ERR_JNI_OUT_SPACE = -536805369;
    public static final int ERR_JNI_EXCEED_LIMIT = -536805357;
    public static final int ERR_JNI_BAD_DATA = -536805358;
    public static final int ERR_JNI_SCERRN_OFF= -536805356;

    /**
     * These nineteen license, permission and firmware-update codes run consecutively, each one
     * greater than the one before, from ERR_ACTIVATE_LICENSE up to ERR_SAME_VERSION.
     */
    public static final int ERR_ACTIVATE_LICENSE = -536739839;
    public static final int ERR_LICENSE_NOT_FOUND_EXCEPTION = -536739838;
    public static final int ERR_LICENSE_OUT_DATE = -536739837;
    public static final int ERR_NO_PERMISSION = -536739836;
    public static final int ERR_CONDITIONS_NOT_ALLOWED = -536739835;
    public static final int ERR_KEY_GROUP_NAME_NOT_EXIST = -536739834;
    public static final int ERR_WAIT_TIME_OUT_EMV_THREAD_TIMEOUT = -536739833;
    public static final int ERR_DEVICE_TYPE_DISMATCH = -536739832;
    public static final int ERR_CUSTOMER_TYPE_DISMATCH = -536739831;
    public static final int ERR_VERSION_LOWER = -536739830;
    public static final int ERR_UPDATE_FIRMWARE_CALLBACK_EXCEPTION = -536739829;
    public static final int ERR_SECURITY_CHIP_TIMEOUT = -536739828;
    public static final int ERR_HANDSHAKE_FAILS_AGAIN = -536739827;
    public static final int ERR_VERSION_NUMBER_INCONSISTENT = -536739826;
    public static final int ERR_PARSE_EXCEPTION = -536739825;
    public static final int ERR_GPIO_SATAUS_EXCEPTION = -536739824;
    public static final int ERR_UPDATE_DATA_OR_LEN = -536739823;
    public static final int ERR_NO_SAFE_FIRMWARE = -536739822;
    public static final int ERR_SAME_VERSION = -536739821;

    /**
     * These three service and SDK codes are also consecutive and sit above both other negative
     * groups. The license group lies between this group and the JNI group, so no two of the three
     * groups overlap.
     */
    public static final int ERR_SERVICE_NOT_CONNECTED = -536674303;
    public static final int ERR_SDK_REMOTE_EXCEPTION = -536674302;
    public static final int ERR_SDK_INVALID_PARAMETER = -536674301;
    
    /**
     * Maps each registered code, boxed as an Integer key, to its message. It is a plain HashMap
     * filled only by the static block during class initialization and only read afterwards, by
     * toString. The JVM completes class initialization before any other thread can use the class,
     * so readers see the full map.
     */
    private static HashMap<Integer,String>
    ErrCodeInfo=new HashMap<Integer, String>();
    
    static {
   
    // Runs once, when the class is first initialized. Reading one of the int constants does not
    // trigger this, because those values are inlined, but calling toString does. Only the
    // constants listed in the puts below get a message; toString treats any other value, whether
    // declared above or not, as unknown. A repeated key would keep the later message, but every
    // constant value here is distinct, so no entry overwrites another.
    ErrCodeInfo.put(ERR_SUCCESS,"Success.");
    ErrCodeInfo.put(ERR_INVALID_PARAMETER,"Invalid parameter.");
    ErrCodeInfo.put(ERR_OBJ_NOT_EXIST,"The object doesn't exist.");
    ErrCodeInfo.put(ERR_OBJ_ALREADY_EXIST,"The object already exists.");
    ErrCodeInfo.put(ERR_UNKNOWN_ERROR,"Unknown error.");
    ErrCodeInfo.put(ERR_INTERNAL_ERROR,"System internal error.");
    ErrCodeInfo.put(ERR_FUNC_NOT_IMPLEMENT,"Function not implemented.");
    ErrCodeInfo.put(ERR_OUT_SPACE,"Out of space.");
    ErrCodeInfo.put(ERR_APP_EXPIRED,"The application has expired.");
    ErrCodeInfo.put(ERR_HAVE_MORE_DATA,"There is also data available.");
    ErrCodeInfo.put(ERR_USE_IC_INTERFACE,"The current transaction cannot be performed, try to use IC interface.");
    ErrCodeInfo.put(ERR_STEP_SKIPPED,"This step is not included in the current kernel and can be treated as ERR_SUCCESS.");
    ErrCodeInfo.put(ERR_USE_MAG_INTERFACE,"The current transaction cannot be performed, try to use MAG interface.");
    ErrCodeInfo.put(ERR_NO_CVM_EXCECUTED,"No cardholder verification was performed.");
    ErrCodeInfo.put(ERR_APP_NOT_ALLOWED,"The transaction cannot take place for this Combination (Amex).");
    ErrCodeInfo.put(ERR_UNABLE_GO_ONLINE,"Cannot go online.");
    ErrCodeInfo.put(ERR_CDA_FAILED,"CDA failed.");
    ErrCodeInfo.put(ERR_NO_MORE_ITEMS," No more data items.");
    ErrCodeInfo.put(ERR_BAD_DATA,"An error in the data.");
    ErrCodeInfo.put(ERR_EXCEED_LIMIT,"The data exceeds the limit.");
    ErrCodeInfo.put(ERR_CANCELED_BY_USER,"Operation cancelled by user.");
    ErrCodeInfo.put(ERR_NOT_SUPPORTED,"Function not supported.");
    ErrCodeInfo.put(ERR_NOT_FOUND_SUPPORTED_APP,"No supported applications found in the card.");
    ErrCodeInfo.put(ERR_USE_ANOTHER_INTERFACE,"The current transaction cannot be performed, try to use another interface.");
    ErrCodeInfo.put(ERR_NOT_FOUND_MATCHED_APP,"The applications in the terminal does not match the applications in the card.");
    ErrCodeInfo.put(ERR_CARD_RESPONSE_PARSE_FAILED,"Invalid FCI data format(Select App).");
    ErrCodeInfo.put(ERR_EMPTY_APP_CANDIDATE_LIST,"For contactless transaction, the candidate list is empty.");
    ErrCodeInfo.put(ERR_TLV_REPEATED," TLV repeated.");
    ErrCodeInfo.put(ERR_IC_MAG_ANOTHER_CARD,"Need to use contact card, magnetic stripe card, or another contactless card.");
    ErrCodeInfo.put(ERR_CARD_TLV_LENGTH_ERROR,"The length of a card data element is invalid.");
    ErrCodeInfo.put(ERR_SCRIPT_SYNTAX,"Script syntax error.");
    ErrCodeInfo.put(ERR_SCRIPT_LENGTH,"The script executed is more than 128 bytes.");
    ErrCodeInfo.put(ERR_CARD_TLV_MISSED,"A mandatory card data element is missing.");
    ErrCodeInfo.put(ERR_CARD_DATA_INVALID,"Invalid card data.");
    ErrCodeInfo.put(ERR_TERM_TLV_MISSED,"A mandatory terminal data element is missing.");
    ErrCodeInfo.put(ERR_TERM_DATA_INVALID,"Invalid terminal data element (exist but incorrect).");
    ErrCodeInfo.put(ERR_CARD_DATA_IGNORE,"Card data element is ignored (not defined by the standard).");
    ErrCodeInfo.put(ERR_CID_INCONSISTENT,"CID is not consistent in the card response data.");
    ErrCodeInfo.put(ERR_CARD_RESP_INVALID,"Invalid card response data.");
    ErrCodeInfo.put(ERR_CARD_BLOCK,"The card is locked.");
    ErrCodeInfo.put(ERR_APP_CONDITION_NOT_SATISFIED,"The application usage condition is not satisfied.");
    ErrCodeInfo.put(ERR_CA_PUBKEY_NOT_EXIST,"The CA public key does not exist.");
    ErrCodeInfo.put(ERR_CERT_REVOKED,"The certificate has been revoked");
    ErrCodeInfo.put(ERR_APP_PARAMS_NOT_INIT,"The application parameters are not downloaded");
    ErrCodeInfo.put(ERR_DDA_FAILED,"DDA failed, transaction will be terminated.");
    ErrCodeInfo.put(ERR_TRANS_TYPE_NOT_SUPPORTED,"For contactless card, transaction type not supported.");
    ErrCodeInfo.put(ERR_APP_NOT_EFFECTIVE,"Application not yet in effect.");
    ErrCodeInfo.put(ERR_TORN_TRANS,"Uncompleted transaction.");
    ErrCodeInfo.put(ERR_AUC_RESTRICTION,"The transaction was rejected due to AUC restrictions.");
    ErrCodeInfo.put(ERR_INPUT_ONLINE_PIN,"The cardholder need to enter an online PIN.");
    ErrCodeInfo.put(ERR_GO_ONLINE,"Request for Online Processing");
    ErrCodeInfo.put(ERR_INSERT_CARD,"A IC card was detected during the processing of an contactless transaction.");
    ErrCodeInfo.put(ERR_ACCEPT_TRANS,"Transaction approved.");
    ErrCodeInfo.put(ERR_TRANS_DECLINED,"The transaction has been declined.");
    ErrCodeInfo.put(ERR_PROCESS_ERROR,"Processing error.");
    ErrCodeInfo.put(ERR_SERVICE_NOT_ACCEPTED,"Service is not allowed, need to terminate the transaction.");
    ErrCodeInfo.put(ERR_CANT_ADVICE,"Cannot perform the advice.");
    ErrCodeInfo.put(ERR_CDA_FAILED_RETURN_ARQC,"The card request for ARQC, but CDA failed.");
    ErrCodeInfo.put(ERR_GO_ONLINE_B,"The kernel has determined that the transaction must be sent online and that the card can be re-presented.");
    ErrCodeInfo.put(ERR_GO_ONLINE_D,"The kernel has determined that the transaction must be sent online while the card remains in the field.");
    ErrCodeInfo.put(ERR_PREVIOUS_RECORD,"The last transaction record needs to be displayed, only for qUICS.");
    ErrCodeInfo.put(ERR_NEXT_RECORD,"The next transaction record needs to be displayed, only for qUICS.");
    ErrCodeInfo.put(ERR_ONLINE_APPROVED,"Online transaction approval.");
    ErrCodeInfo.put(ERR_ONLINE_DECLINED,"Online transaction declined.");
    ErrCodeInfo.put(ERR_OFFLINE_APPROVED,"Offline transaction approval.");
    ErrCodeInfo.put(ERR_OFFLINE_DECLINED,"Offline transaction declined.");
    ErrCodeInfo.put(ERR_ONLINE_END_CARD_DECLINED,"The online card issuing bank approved the transaction, but the card declined.");
    ErrCodeInfo.put(ERR_GPO_RESELECTAPP,"GPO returned '6985' and need to reselect the next application in the candidate list.");
    ErrCodeInfo.put(ERR_PIN_CHALLENGE,"Error occurred when generating random number.");
    ErrCodeInfo.put(ERR_AAC_NOT_CASH_NOT_CASHBACK,"When CID in Generate AC response Data is AAC, and Transaction Type is not any one of cash withdrawal,cash disbursement, purchase or purchase with cashback (PayPass)");
    ErrCodeInfo.put(ERR_REFUND_DECLINED,"For J/Speedy, the Refund transaction was declined.");
    ErrCodeInfo.put(ERR_SEE_PHONE,"See Phone.");
    ErrCodeInfo.put(ERR_RESTART_B,"Something wrong but the card can be re-presented.");
    ErrCodeInfo.put(ERR_RESTART_C,"The kernel has determined that the selected combination is unsuitable and the next combination (if any) should be tried.");
    ErrCodeInfo.put(ERR_END_APP_B,"The current transaction has ended and wait the user to start a new transaction again.");
    ErrCodeInfo.put(ERR_NO_CARD_PRESENT,"The card has been removed.");
    ErrCodeInfo.put(ERR_IC_NO_ATR,"The IC card not respond to reset.");
    ErrCodeInfo.put(ERR_IC_NOT_RECOGNIZED,"The ATR cannot be recognized.");
    ErrCodeInfo.put(ERR_KEYBOARD,"Keyboard error.");
    ErrCodeInfo.put(ERR_SCREEN,"A hardware error associated with the display.");
    ErrCodeInfo.put(ERR_IC_READER,"A hardware error associated with the IC reader.");
    ErrCodeInfo.put(ERR_RF_READER,"A hardware error associated with the RF reader.");
    ErrCodeInfo.put(ERR_WRITE_FLASH,"Error occurred during writing flash.");
    ErrCodeInfo.put(ERR_MAG_READER,"A hardware error associated with the Mag reader.");
    ErrCodeInfo.put(ERR_OP_TIMEOUT,"Operation time out.");
    ErrCodeInfo.put(ERR_HARD_ERR," Hardware error.");
    ErrCodeInfo.put(ERR_RFCARD_COLLISION,"RF collision (multiple CARDS with different protocols in the field).");
    ErrCodeInfo.put(ERR_PIN_BYPASS,"PIN verification bypassed.");
    ErrCodeInfo.put(ERR_PIN_LENGTH_ERR,"PIN length Error.");
    ErrCodeInfo.put(ERR_PIN_EXHAUSTION,"PIN verification is too frequent, hardware has refused to service.");
    ErrCodeInfo.put(ERR_COMM_TIMEOUT,"Communication time out.");
    ErrCodeInfo.put(ERR_COMM_CHECKSUM,"Communication check error.");
    ErrCodeInfo.put(ERR_COMM_PROTOCOL,"Communication protocol error.");
    ErrCodeInfo.put(ERR_PADDING_ERROR,"Padding error.");
    ErrCodeInfo.put(ERR_PAN_EXHAUSTION,"Transactions are too frequent and operations are rejected.");
    ErrCodeInfo.put(ERR_DUAL_PASSWORD,"Dual-control password verification failed.");
    ErrCodeInfo.put(ERR_BT_PIN_ERR,"Bluetooth PIN error.");
    ErrCodeInfo.put(ERR_BT_DISCONNECT_ERR,"The Bluetooth is disconnected.");
    ErrCodeInfo.put(ERR_CERT_NOT_EXIST,"Cert not found.");
    ErrCodeInfo.put(ERR_BAD_CERT,"Cert not valid.");
    ErrCodeInfo.put(ERR_AUTHENTICATION,"Authentication failed.");
    ErrCodeInfo.put(ERR_BAD_ORDER,"Incorrect order of instruction.");
    ErrCodeInfo.put(ERR_SERV_EXHAUSTION,"Sensitive services execute too frequently and request is denied.");
    ErrCodeInfo.put(ERR_KEY_VALUE_ALL_ZERO,"The key value is all 0.");
    ErrCodeInfo.put(ERR_KEY_VALUE_REPEATED,"Duplicate key values.");
    ErrCodeInfo.put(ERR_KEY_PROTECT,"Can't find the protective key.");
    ErrCodeInfo.put(ERR_KEY_NOT_EXIST,"The specified key doesn't exist.");
    ErrCodeInfo.put(ERR_VERIFY_FAILED,"Verification failed.");
    ErrCodeInfo.put(ERR_PRINTER_NO_PAPER,"The printer is out of paper.");
    ErrCodeInfo.put(ERR_PRINTER_TEMPERATURE,"The printer temperature is too high.");
    ErrCodeInfo.put(ERR_ROOT_KEY,"The root key doesn't exist.");
    ErrCodeInfo.put(ERR_MODULUS_NEED_REOPEN,"Module needs to be reopened");
    ErrCodeInfo.put(ERR_SECURITY_LOCKED,"Security mechanism is locked");
    // These two are put in reverse order of their values (263 before 261). Lookup is by key, so
    // the order of puts in this block has no effect.
    ErrCodeInfo.put(ERR_EMV_BUSY," Device is busy.");
    ErrCodeInfo.put(ERR_EMV_APP_EXIT,"Temporary error application exception exit");
    ErrCodeInfo.put(ERR_BAD_CLASS,"Bad instruction class in communication.");
    ErrCodeInfo.put(ERR_BAD_INS,"Bad instruction code in communication.");
    ErrCodeInfo.put(ERR_BAD_LENGTH,"Bad data length in communication.");
    ErrCodeInfo.put(ERR_BAD_P1P2,"Bad parameter in communication.");
    // The negative JNI codes are registered like the positive ones. Autoboxing turns each into an
    // Integer key, and HashMap compares keys by value, so toString(-536805375) finds this message
    // even though the caller's boxed Integer is a different object.
    ErrCodeInfo.put(ERR_JNI_INVALID_PARAMETER,"Invalid parameter in JNI library.");
    ErrCodeInfo.put(ERR_JNI_OUT_SPACE,"Out of memory in JNI library.");
    ErrCodeInfo.put(ERR_JNI_EXCEED_LIMIT,"Data exceed limit in JNI library.");
    ErrCodeInfo.put(ERR_JNI_BAD_DATA,"Bad data in JNI library.");
    // The license-group entries are spread over three runs of puts, here, after the SDK entries,
    // and from ERR_DEVICE_TYPE_DISMATCH on. Together they cover all nineteen license-group
    // constants.
    ErrCodeInfo.put(ERR_ACTIVATE_LICENSE,"Failed to activate license.");
    ErrCodeInfo.put(ERR_LICENSE_NOT_FOUND_EXCEPTION,"License file not found.");
    ErrCodeInfo.put(ERR_LICENSE_OUT_DATE,"License file is expired.");
    ErrCodeInfo.put(ERR_NO_PERMISSION,"No permission.");
    ErrCodeInfo.put(ERR_CONDITIONS_NOT_ALLOWED,"Execution sequence error");
    ErrCodeInfo.put(ERR_KEY_GROUP_NAME_NOT_EXIST," The key group name does not exist. Set the key group name");
    // All three SDK-group constants get their messages in these consecutive puts.
    ErrCodeInfo.put(ERR_SERVICE_NOT_CONNECTED,"Service not connected");
    ErrCodeInfo.put(ERR_SDK_REMOTE_EXCEPTION,"SDK Remote Exception");
    ErrCodeInfo.put(ERR_SDK_INVALID_PARAMETER,"Invalid parameter in SDK.");
    ErrCodeInfo.put(ERR_WAIT_TIME_OUT_EMV_THREAD_TIMEOUT,"The waiting time set by the interface exceeds the timeout period of the EMV thread.");
    ErrCodeInfo.put(ERR_NO_SAFE_FIRMWARE,"No secure firmware installed.");
    ErrCodeInfo.put(ERR_SAME_VERSION,"The same version number is not allowed to upgrade.");
    // ERR_LOW_BATTERY is registered here, away from the other entries at 256 and above, and
    // ERR_JNI_SCERRN_OFF comes after the other JNI entries. Where a put sits in this block does
    // not change any lookup.
    ErrCodeInfo.put(ERR_LOW_BATTERY,"Low battery.");
    ErrCodeInfo.put(ERR_JNI_SCERRN_OFF,"Screen is Off.");

    ErrCodeInfo.put(ERR_DEVICE_TYPE_DISMATCH,"Device type does not match.");
    ErrCodeInfo.put(ERR_CUSTOMER_TYPE_DISMATCH,"The customer type does not match.");
    ErrCodeInfo.put(ERR_VERSION_LOWER,"The version is lower.");
    ErrCodeInfo.put(ERR_UPDATE_FIRMWARE_CALLBACK_EXCEPTION,"The callback is called abnormally.");
    ErrCodeInfo.put(ERR_SECURITY_CHIP_TIMEOUT,"Waiting for the response of the security chip to time out.");
    ErrCodeInfo.put(ERR_HANDSHAKE_FAILS_AGAIN,"The handshake fails again.");
    ErrCodeInfo.put(ERR_VERSION_NUMBER_INCONSISTENT," The version number before and after the upgrade is inconsistent.");
    ErrCodeInfo.put(ERR_PARSE_EXCEPTION,"The analysis execution is abnormal.");
    ErrCodeInfo.put(ERR_GPIO_SATAUS_EXCEPTION,"The gpio status is abnormal.");
    ErrCodeInfo.put(ERR_UPDATE_DATA_OR_LEN,"Upgrade data or length error.");

}
   
    /**
     * A static overload taking an int. It does not override Object.toString(), so calling
     * toString() on an ErrCode instance still gives the default Object text. It returns the
     * registered message for a code, or a fallback that shows the value in lowercase hex.
     */
    public static String toString(int errCode) {
    	// get autoboxes errCode. No put stores a null message, so a null result means only that
    	// the code has no entry.
    	String msg = ErrCodeInfo.get(errCode);
		if(msg == null) {
    		// %x prints the int's two's-complement bits without a sign. toString(46), a number no
    		// constant uses, returns "Unknown error(0x2e)", and toString(-1) returns "Unknown
    		// error(0xffffffff)", so any negative code shows as eight hex digits.
    		return String.format("Unknown error(0x%x)", errCode) ;
		}

    	// Returns the map's own String instance; Strings are immutable, so callers cannot alter
    	// the stored message through it.
    	return msg;
    
    }
    
}
