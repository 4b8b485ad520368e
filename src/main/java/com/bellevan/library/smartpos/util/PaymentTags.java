package com.bellevan.library.smartpos.util;

/**
 * EMV and kernel tags as numbers, for TLV(int, byte[]). FT_* are the kernel's proprietary 1Fxx
 * tags.
 */
public class PaymentTags {
    public static final int ACQUIRER_ID = 0x9F01;
    public static final int ACQUIRER_IDENTIFIER = 0x9F01;
    public static final int ADDITIONAL_TERMINAL_CAPABILITIES = 0x9F40;
    public static final int AID_TERMINAL = 0x9F06;
    public static final int AMOUNT_AUTHORIZED_NUMERIC = 0x9F02;
    public static final int AMOUNT_OTHER_NUMERIC = 0x9F03;
    public static final int APP_VERSION_NUMBER_TERMINAL = 0x9F09;
    public static final int CA_PUBLIC_KEY_INDEX_TERMINAL = 0x9F22;
    public static final int CARD_DATA_INPUT_CAPABILITY = 0xDF8117;
    public static final int CMV_CAPABILITY_CMV_REQUIRED = 0xDF8118;
    public static final int CMV_CAPABILITY_NO_CMV_REQUIRED = 0xDF8119;
    public static final int DEFAULT_UDOL = 0xDF811A;
    public static final int ENHANCED_CL_READER_CAPABILITY_AMEX = 0x9F6E;
    public static final int INTERFACE_DEVICE_SERIAL_NUMBER = 0x9F1E;
    public static final int KERNEL_CONFIGURATION = 0xDF811B;
    public static final int KERNEL_ID = 0xDF810C;
    public static final int MAG_STRIPE_APP_VERSION_NUMBER_READER = 0x9F6D;
    public static final int MAG_STRIPE_CMV_CAPABILITY_CMV_REQUIRED = 0xDF811E;
    public static final int MAG_STRIPE_CMV_CAPABILITY_NO_CMV_REQ = 0xDF812C;
    public static final int MAX_LIFETIME_TORN_TRANSACTION_LOG_REC = 0xDF811C;
    public static final int MAX_NUMBER_TORN_TRANSACTION_LOG_REC = 0xDF811D;
    public static final int MERCHANT_CATEGORY_CODE = 0x9F15;
    public static final int MERCHANT_IDENTIFIER = 0x9F16;
    public static final int MERCHANT_NAME_AND_LOCATION = 0x9F4E;
    public static final int PAN = 0x5A;
    public static final int PAN_SEQUENCE_NUMBER = 0x5F34;
    public static final int READER_CAPABILITY_AMEX = 0x9F6D;
    public static final int READER_CL_TRANSACTION_LIMIT_CVM = 0xDF8125;
    public static final int READER_CL_TRANSACTION_LIMIT_NO_CMV = 0xDF8124;
    public static final int READER_CMV_REQUIRED_LIMIT = 0xDF8126;
    public static final int READER_CONTACTLESS_FLOOR_LIMIT = 0xDF8123;
    public static final int SECURITY_CAPABILITY = 0xDF811F;
    public static final int TERMINAL_ACTION_CODE_DEFAULT = 0xDF8120;
    public static final int TERMINAL_ACTION_CODE_DENIAL = 0xDF8121;
    public static final int TERMINAL_ACTION_CODE_ONLINE = 0xDF8122;
    public static final int TERMINAL_CAPABILITIES = 0x9F33;
    public static final int TERMINAL_COUNTRY_CODE = 0x9F1A;
    public static final int TERMINAL_FLOOR_LIMIT = 0x9F1B;
    public static final int TERMINAL_IDENTIFICATION = 0x9F1C;
    public static final int TERMINAL_RISK_MANAGEMENT_DATA = 0x9F1D;
    public static final int TERMINAL_TRANSACTION_QUALIFIERS = 0x9F66;
    public static final int TERMINAL_TYPE = 0x9F35;
    public static final int TRANSACTION_CURRENCY_CODE = 0x5F2A;
    public static final int TRANSACTION_CURRENCY_EXP = 0x5F36;
    public static final int TRANSACTION_REFERENCE_CURRENCY_CODE = 0x9F3C;
    public static final int TRANSACTION_REFERENCE_CURRENCY_EXP = 0x9F3D;
    public static final int TRANSACTION_TYPE = 0x9C;

    public static final int FT_APPLICATION_SELECTION_INDICATOR = 0x1F14;
    public static final int FT_CAN_CONNECT_ISSUER = 0x1F40;
    public static final int FT_CA_CERT_SN = 0x1F43;
    public static final int FT_COMBINATION_OPTIONS = 0x1F39;
    public static final int FT_CRL_ADDITION_DATA = 0x1F58;
    public static final int FT_DEFAULT_DYNAMIC_DATA_DDOL = 0x1F02;
    public static final int FT_DEFAULT_TRANSACTION_CERTIFICATE_DATA_OBJECT_LIST = 0x1F03;
    public static final int FT_EMV_KERNEL_SUPPORT_FLOORLIMIT_CHECK = 0x1F12;
    public static final int FT_EMV_KERNEL_SUPPORT_TRANS_LOG = 0x1F13;
    public static final int FT_EMV_KERNEL_SUPPORT_RANDOM_TRANS_SELECTION = 0x1F15;
    public static final int FT_EMV_KERNEL_SUPPORT_VELOCITY_CHECK = 0x1F16;
    public static final int FT_EXTENDED_SELECTION_SUPPORT_FLAG = 0x1F38;
    public static final int FT_KERNAL_ID = 0x1F60;
    public static final int FT_KERNEL_FORCE_ONLINE = 0x1F0A;
    public static final int FT_MAXIMUM_TARGET_PERCENTAGE_TO_BE_USED_FOR_BIASED_RANDOM_SELECTION = 0x1F07;
    public static final int FT_ONLINE_OPTION_ON_ZERO_AMOUNT = 0x1F34;
    public static final int FT_PROGRAM_ID = 0x1F61;
    public static final int FT_PURE_KERNEL_CAPABILITY = 0x1F48;
    public static final int FT_PURE_MTOL = 0x1F49;
    public static final int FT_PURE_POS_IMPL_OPTIONS = 0x1F4A;
    public static final int FT_PURE_TRANS_TYPE_AAT = 0x1F4B;
    public static final int FT_PURE_ATOL = 0x1F4C;
    public static final int FT_PURE_ATDTOL = 0x1F4D;
    public static final int FT_REMOVAL_TIMEOUT = 0x1F27;
    public static final int FT_RID = 0x1F42;
    public static final int FT_STATIC_TERMINAL_INTERCHANGE_PROFILE = 0x1F3A;
    public static final int FT_STATUS_CHECK_SUPPORT = 0x1F32;
    public static final int FT_TARGET_PERCENTAGE_TO_BE_USED_FOR_BIASED_RANDOM_SELECTION = 0x1F08;
    public static final int FT_TERMINAL_ACTION_CODE_DEFAULT = 0x1F04;
    public static final int FT_TERMINAL_ACTION_CODE_DENIAL = 0x1F05;
    public static final int FT_TERMINAL_ACTION_CODE_ONLINE = 0x1F06;
    public static final int FT_THRESHOLD_VALUE_FOR_BIASED_RANDOM_SELECTION = 0x1F09;
    public static final int FT_TRANS_TYPE_BITMAP = 0x1F62;
    public static final int FT_ZERO_AMOUNT_ALLOWED = 0x1F33;
    public static final int FT_ZERO_AMOUNT_ALLOWED_OFFLINE = 0x1F3D;

    // Transaction flags Emv.startEMV sends; tags 1F70-1F73 are otherwise unused.
    public static final int FT_MAG_TRAMS_FALLBACK_FLAG = 0x1F70;
    public static final int FT_MAG_QUICK_PASS = 0x1F71;
    public static final int FT_VERIFY_PIN_SKIP = 0x1F72;
    public static final int FT_AMEX_SEE_PHONE_FLAG = 0x1F73;
}
