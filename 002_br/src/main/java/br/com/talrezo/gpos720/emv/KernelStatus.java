package br.com.talrezo.gpos720.emv;

import br.com.talrezo.gpos720.PPLogger;

import com.bellevan.library.smartpos.errcode.ErrCode;

/**
 * Process-wide holder of the last kernel request/response and the return code derived from the
 * kernel callback result.
 */
class KernelStatus {

    private static final PPLogger LOG = new PPLogger(KernelStatus.class
            .getSimpleName());

    private static KernelStatus instance;

    int lastRequest;

    int lastResponse;

    int resultCode;

    private KernelStatus() {
        reset();
    }

    /**
     * Lazily created with double-checked locking; the field is not volatile, so a thread may still
     * see a partly built instance.
     */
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

    /**
     * Sets request and response to -1 and clears the return code; a zero return code means none
     * has been set yet.
     */
    final void reset() {
        lastRequest = -1;
        lastResponse = -1;
        resultCode = 0;
    }

    /**
     * A non-zero _req becomes the return code as given, and then the _status mapping is skipped.
     */
    final void onKernelResult(int _status, int _req) {
        if (_req != 0) {
            resultCode = _req;
        }
        LOG.indent('+');
        LOG.trace("kernel2Cbk :: result = {} [{}]", _status, ErrCode
                .toString(_status));
        // Maps the kernel result to a return code, unless one was already set
        if (resultCode == 0) {
            switch (_status) {
                case -536739830:
                case -536739829:
                case -536739826:
                case -536739822:
                case 0:
                case 3:
                case 9:
                case 16:
                case 50:
                case 53:
                case 62:
                case 63:
                case 65:
                case 66:
                case 67:
                case 69:
                case 70:
                case 71:
                case 73:
                    break;
                case -536739823:
                case -536674301:
                case 1:
                case 34:
                case 35:
                case 43:
                    resultCode = -1;
                    break;
                case 2:
                case 32:
                    resultCode = -82;
                    break;
                case 4:
                case 118:
                    resultCode = -3;
                    break;
                case 7:
                case 87:
                    resultCode = -2;
                    break;
                case 20:
                    resultCode = -5;
                    break;
                case -536739836:
                case 21:
                    resultCode = -88;
                    break;
                case -536739833:
                case 89:
                    resultCode = -6;
                    break;
                case 22:
                case 136:
                    resultCode = -80;
                    break;
                case 24:
                case 26:
                    resultCode = -84;
                    break;
                case 29:
                case 33:
                case 38:
                    resultCode = -83;
                    break;
                case 39:
                    resultCode = -81;
                    break;
                case 40:
                    resultCode = -90;
                    break;
                case 76:
                    resultCode = -94;
                    break;
                case 77:
                case 78:
                case 85:
                case 86:
                    resultCode = -23;
                    break;
                case 80:
                    resultCode = -21;
                    break;
                case 91:
                    resultCode = -96;
                    break;

                default:
                    resultCode = -89;
            }// switch (_status)
            // The outdent only runs when the switch runs, so a preset return code leaves the log
            // indent one level deeper.
            LOG.indent('-');
        }
    }

}// Class KernelStatus
