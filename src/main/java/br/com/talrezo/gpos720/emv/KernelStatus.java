/*
 * Holds the outcome of kernel callbacks as one lazily created shared instance, turning a kernel
 * status into a negative return code kept in resultCode. onKernelResult writes resultCode only
 * while it is still 0, so the first non-zero code stays until reset. reset also sets lastRequest
 * and lastResponse back to -1. Success, go-online, approved, declined and other flow statuses
 * leave resultCode at 0. Listed error statuses map to fixed codes, and any other status becomes
 * -89.
 */
package br.com.talrezo.gpos720.emv;

import br.com.talrezo.gpos720.PPLogger;

import com.bellevan.library.smartpos.errcode.ErrCode;

class KernelStatus {

    private static final PPLogger LOG = new PPLogger(KernelStatus.class
            .getSimpleName());

    private static KernelStatus instance;

    /**
     * lastRequest and lastResponse are only set to -1 by reset and are not written elsewhere here.
     */
    int lastRequest;

    int lastResponse;

    int resultCode;

    private KernelStatus() {
        reset();
    }

    static KernelStatus getInstance() {
        if (instance == null) {
            synchronized (KernelStatus.class) {
                if (instance == null) {
                    instance = new KernelStatus();
                }
            }
        }
        return instance;
    }

    final void reset() {
        lastRequest = -1;
        lastResponse = -1;
        resultCode = 0;
    }

    /**
     * A non-zero presetCode becomes the return code as given, and then the status mapping is skipped.
     */
    final void onKernelResult(int status, int presetCode) {
        // With a preset of 0, an earlier non-zero resultCode is kept and also skips the mapping;
        // e.g. after a status mapped to -5, a later ERR_SUCCESS call with preset 0 still leaves
        // -5.
        if (presetCode != 0) {
            resultCode = presetCode;
        }
        LOG.indent('+');
        LOG.trace("kernel2Cbk :: result = {} [{}]", status, ErrCode
                .toString(status));
        // Maps the kernel result to a return code, unless one was already set
        if (resultCode == 0) {
            // Worked cases: ERR_CARD_BLOCK gives -81, ERR_OP_TIMEOUT gives -6,
            // ERR_NOT_FOUND_MATCHED_APP gives -84, and a status with no case falls to default and
            // gives -89.
            switch (status) {
                case ErrCode.ERR_VERSION_LOWER:
                case ErrCode.ERR_UPDATE_FIRMWARE_CALLBACK_EXCEPTION:
                case ErrCode.ERR_VERSION_NUMBER_INCONSISTENT:
                case ErrCode.ERR_NO_SAFE_FIRMWARE:
                // These statuses are not treated as errors, so resultCode stays 0 and a later
                // callback can still set it.
                case ErrCode.ERR_SUCCESS:
                case ErrCode.ERR_OBJ_ALREADY_EXIST:
                case ErrCode.ERR_HAVE_MORE_DATA:
                case ErrCode.ERR_CDA_FAILED:
                case ErrCode.ERR_INPUT_ONLINE_PIN:
                case ErrCode.ERR_GO_ONLINE:
                case ErrCode.ERR_GO_ONLINE_B:
                case ErrCode.ERR_GO_ONLINE_D:
                case ErrCode.ERR_NEXT_RECORD:
                case ErrCode.ERR_ONLINE_APPROVED:
                case ErrCode.ERR_ONLINE_DECLINED:
                case ErrCode.ERR_OFFLINE_APPROVED:
                case ErrCode.ERR_OFFLINE_DECLINED:
                case ErrCode.ERR_ONLINE_END_CARD_DECLINED:
                case ErrCode.ERR_AAC_NOT_CASH_NOT_CASHBACK:
                    break;
                case ErrCode.ERR_UPDATE_DATA_OR_LEN:
                case ErrCode.ERR_SDK_INVALID_PARAMETER:
                case ErrCode.ERR_INVALID_PARAMETER:
                case ErrCode.ERR_TERM_TLV_MISSED:
                case ErrCode.ERR_TERM_DATA_INVALID:
                case ErrCode.ERR_APP_PARAMS_NOT_INIT:
                    resultCode = -1;
                    break;
                case ErrCode.ERR_OBJ_NOT_EXIST:
                case ErrCode.ERR_CARD_TLV_MISSED:
                    resultCode = -82;
                    break;
                case ErrCode.ERR_UNKNOWN_ERROR:
                case ErrCode.ERR_MODULUS_NEED_REOPEN:
                    resultCode = -3;
                    break;
                case ErrCode.ERR_OUT_SPACE:
                case ErrCode.ERR_WRITE_FLASH:
                    resultCode = -2;
                    break;
                case ErrCode.ERR_CANCELED_BY_USER:
                    resultCode = -5;
                    break;
                case ErrCode.ERR_NO_PERMISSION:
                case ErrCode.ERR_NOT_SUPPORTED:
                    resultCode = -88;
                    break;
                case ErrCode.ERR_WAIT_TIME_OUT_EMV_THREAD_TIMEOUT:
                case ErrCode.ERR_OP_TIMEOUT:
                    resultCode = -6;
                    break;
                case ErrCode.ERR_NOT_FOUND_SUPPORTED_APP:
                case ErrCode.ERR_APPLICATION_LOCKED:
                    resultCode = -80;
                    break;
                case ErrCode.ERR_NOT_FOUND_MATCHED_APP:
                case ErrCode.ERR_EMPTY_APP_CANDIDATE_LIST:
                    resultCode = -84;
                    break;
                case ErrCode.ERR_CARD_TLV_LENGTH_ERROR:
                case ErrCode.ERR_CARD_DATA_INVALID:
                case ErrCode.ERR_CARD_RESP_INVALID:
                    resultCode = -83;
                    break;
                case ErrCode.ERR_CARD_BLOCK:
                    resultCode = -81;
                    break;
                case ErrCode.ERR_APP_CONDITION_NOT_SATISFIED:
                    resultCode = -90;
                    break;
                case ErrCode.ERR_SEE_PHONE:
                    resultCode = -94;
                    break;
                // Both restart outcomes and both reader faults share the code -23.
                case ErrCode.ERR_RESTART_B:
                case ErrCode.ERR_RESTART_C:
                case ErrCode.ERR_IC_READER:
                case ErrCode.ERR_RF_READER:
                    resultCode = -23;
                    break;
                case ErrCode.ERR_NO_CARD_PRESENT:
                    resultCode = -21;
                    break;
                case ErrCode.ERR_RFCARD_COLLISION:
                    resultCode = -96;
                    break;

                default:
                    resultCode = -89;
            }// switch (status)
            LOG.indent('-');
        }
    }

}// Class KernelStatus
