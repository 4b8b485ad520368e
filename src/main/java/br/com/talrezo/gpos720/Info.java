/*
 * Answers numeric information queries with text. Each supported code returns a value read from the
 * device manager or a fixed string, and any other code returns the empty string it starts with.
 * Every result is traced before it is returned.
 */
package br.com.talrezo.gpos720;

import android.os.RemoteException;

import androidx.annotation.Keep;

/**
 * Support class that returns information about the current device.
 */
public class Info {

    /**
     * The labels are the keys used to look up version entries in the maps returned by the device's
     * kernel and module queries.
     */
    enum KernelType {

        EMV ("EMV"),
        ENTRYPOINT ("EntryPoint"),
        PAYPASS ("PayPass"),
        PAYWAVE ("PayWave"),
        EXPRESSPAY ("ExpressPay"),
        DISCOVER ("D-PAS/ZIP"),
        PURE ("pure"),
        UNIONPAY ("qUICS"),
        PCDSW ("F20-PCD-SW");

        final String label;

        KernelType(String label) {
            this.label = label;
        } // constructor

    } // class KernelType


    // Logger
    private static final PPLogger log = new PPLogger(Info.class.getSimpleName());


    /**
     * Default private constructor that prevents the instantiation
     */
    private Info() {
    } // Info


    /**
     * Returns information about the current device.
     * @param info information type
     * @return information string or an empty string
     */
    @SuppressWarnings("unused")
    @Keep
    public static String getInfo(int info) {

        String value = "";

        switch (info) {
            // Only the serial-number query catches RemoteException, which leaves the empty string;
            // exceptions from the other device calls reach the caller.
            case 0x8001: { // Serial number
                try {
                    value = DeviceManager.getInstance().getDevice().getCustomerSN();
                } catch (RemoteException ex) {
                    // keeps the empty value
                }
                break;
            }

            case 0x8002: { // Hardware version
                value = DeviceManager.getInstance().getDevice().getHardwareVersion();
                break;
            }

            case 0x8003: { // Model and memory
                value = String.format("%s;1024MB", "GPOS720");
                break;
            }

            case 0x8004: { // Manufacturer
                value = "Acme";
                break;
            }

            case 0x8006: { // Secure firmware version
                // Keeps characters 7 to 26 of the reported version, so the string must have at
                // least 27 characters or substring throws.
                value = DeviceManager.getInstance().getDevice().getSecureFirmwareVersion().substring(7, 27);
                break;
            }

            case 0x8008:
            case 0x8009:
            case 0x800A: {
                // The width 3 in %3s only pads shorter text; 1.33 has four characters, so all
                // three codes return 1.33-230817.
                value = String.format("%3s-%s", "1.33", "230817");
                break;
            }

            case 0x8010: { // Kernel EMV
                value = DeviceManager.getInstance().getDevice().getEMVKernelNameVersion().get(KernelType.EMV.label);
                break;
            }

            case 0x8011: { // PCD SW
                // PCD software comes from the system module map, not from the kernel map used by
                // the other cases.
                value = DeviceManager.getInstance().getDevice().getSystemModulesVersion().get(KernelType.PCDSW.label);
                break;
            }

            case 0x8012: { // Kernel PayPass
                value = DeviceManager.getInstance().getDevice().getEMVKernelNameVersion().get(KernelType.PAYPASS.label);
                break;
            }

            case 0x8013: { // Kernel PayWave
                value = DeviceManager.getInstance().getDevice().getEMVKernelNameVersion().get(KernelType.PAYWAVE.label);
                break;
            }

            case 0x8014: { // Kernel ExpressPay
                value = DeviceManager.getInstance().getDevice().getEMVKernelNameVersion().get(KernelType.EXPRESSPAY.label);
                break;
            }

            case 0x8015: { // Kernel D-PAS/ZIP
                value = DeviceManager.getInstance().getDevice().getEMVKernelNameVersion().get(KernelType.DISCOVER.label);
                break;
            }

            case 0x8016: { // Kernel PURE
                value = DeviceManager.getInstance().getDevice().getEMVKernelNameVersion().get(KernelType.PURE.label);
                break;
            }

            case 0x8018: { // Kernel qUICS
                value = DeviceManager.getInstance().getDevice().getEMVKernelNameVersion().get(KernelType.UNIONPAY.label);
                break;
            }
        }

        log.trace("getInfo :: info = [{}] value = [{}]", info, value);
        return value;

    } // getInfo

} // Info
