package br.com.alvonia.gedi.impl;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import br.com.alvonia.Logger;
import br.com.alvonia.gedi.GediException;
import br.com.alvonia.gedi.INFO;

class InfoImpl extends INFO {

    // Logger
    private static final Logger infoLog = Logger.getLogger(InfoImpl.class.getName());

    //Application {@link Context}
    private Context context;

    // Device service bridge
    private DeviceServiceBridge bridge;

    /**
     * Instantiates a new Info Manager.
     * @param bridge    Device service bridge
     * @param context   Application {@link Context}
     */
    public InfoImpl(final DeviceServiceBridge bridge, final Context context) {
        this.context = context;
        this.bridge = bridge;
    }

    /**
     * ControlNumberGet
     *
     * @param enType  The CONTROL_NUMBER enum type to select which control number to access
     * @param psValue The output parameter
     * @return The result in int, '0' success, any other value is failure
     */
    @Override
    public int ControlNumberGet(final CONTROL_NUMBER enType, final byte[] psValue) {
        // A CONTROL_NUMBER case not listed in the switch leaves the result at 4.
        int liRet = 4;

        try {
            switch(enType) {
                case SN:
                    String lsSerialNumber = bridge.getCustomerSN();
                    byte[] laBuff = (lsSerialNumber).getBytes("UTF-8");
                    // The copy length is the string's character count, which equals the byte count
                    // only for single-byte UTF-8 text; psValue must be at least that long.
                    System.arraycopy(laBuff, 0, psValue, 0, lsSerialNumber.length());
                    liRet = 0;
		    break;
                case SEAL:
                case CHASSIS:
                    // SEAL and CHASSIS are reported as 11 and their output is left untouched.
                    liRet = 11;
            }
        } catch (final NullPointerException e) {
            infoLog.warn("[ControlNumberGet] Service not bound.");
            liRet = 10500;
        } catch (final Exception e) {
            infoLog.error("[ControlNumberGet]", e);
            liRet = 10500;
        }
        return liRet;
    }

    /**
     * ControlNumberSet
     *
     * @param enType  The CONTROL_NUMBER enum type to select which control number to access
     * @param psValue The input parameter
     * @return The result in int, '0' success, any other value is failure
     */
    @Override
    public int ControlNumberSet(final CONTROL_NUMBER enType, final byte[] psValue) {
        int liRet = 4;
        try {
            switch (enType) {
                case SN:
                    // The bytes are decoded with the platform default charset.
                    bridge.setCustomerSN(new String(psValue));
                    liRet = 0;
                    break;
                case SEAL:
                case CHASSIS:
                    liRet = 11;
                    break;
            }
        } catch (final NullPointerException e) {
            infoLog.warn("[ControlNumberSet] Not initialized.");
            liRet = 10500;
        } catch (final Exception e) {
            infoLog.error("[ControlNumberSet]", e);
            liRet = 10500;
        }
        return liRet;
    }

    /**
     * SerialNumberGet
     *
     * @return A String containing the serial number
     * @throws GediException when the serial number cannot be read
     */
    @Override
    public String SerialNumberGet() throws GediException {
        int liRet;
        // A 17-byte buffer, so serial numbers longer than 17 bytes make ControlNumberGet fail with
        // 10500. Unused trailing bytes remain zero and are cut from the returned string.
        byte[] laSerialNumber = new byte[17];

        if ((liRet = this.ControlNumberGet(CONTROL_NUMBER.SN, laSerialNumber)) != 0) {
            throw new GediException(liRet);
        }
        return new String(laSerialNumber).replace("\0", "");
    }

    /**
     * FirmwareVersionGet
     *
     * @param output The output byte array to store the firmware version
     * @return The result in int, '0' success, any other value is failure
     */
    @Override
    public int FirmwareVersionGet(final byte[] output) {
        int liRet;
        try {
            final int[] liOutputLen = new int[1];
            // The version length the bridge returns is ignored, and its return value is not
            // checked.
            bridge.getDevicesVersion(output, liOutputLen);
            liRet = 0;
        } catch (final NullPointerException e) {
            infoLog.warn("[FirmwareVersionGet] Not initialized.");
            liRet = 10500;
        } catch (final Exception e) {
            infoLog.error("[FirmwareVersionGet]", e);
            liRet = 10500;
        }
        return liRet;
    }

    /**
     * ProcessorIDGet - Get processor ID
     *
     * @param pbProcID The output byte array to store the processor ID
     * @return The result in int, '0' success, any other value is failure
     */
    @Override
    public int ProcessorIDGet(byte[] pbProcID) {
        try {
            final String lsProcID = this.ProcessorIDGet();
            // The check compares character counts; since the string is hex, this equals the byte
            // count.
            if (lsProcID.length() > pbProcID.length)
                return 10500;

            final byte[] lbProcID = lsProcID.getBytes();
            System.arraycopy(lbProcID, 0, pbProcID, 0, lsProcID.length());
            return 0;
        } catch (GediException e) {
            return e.getErrorCode();
        } catch (final Exception e) {
            infoLog.error("[ProcessorIDGet]", e);
            return 10500;
        }
    }

    /**
     * ProcessorIDGet
     *
     * @return The String which contains the processor ID
     * @throws GediException when the processor ID cannot be read
     */
    @Override
    public String ProcessorIDGet() throws GediException {
        byte[] loProcID = new byte[64];
        int[] loProcIDLen = new int[1];

        try {
            if (bridge.getSpId(loProcID, loProcIDLen) != 0) {
                throw new GediException(10500);
            }
        } catch (final NullPointerException e) {
            infoLog.warn("[ProcessorIDGet] Not initialized.");
            throw new GediException(10500);
        } catch (final Exception e) {
            infoLog.error("[ProcessorIDGet]", e);
            throw new GediException(10500);
        }

        final String lsProcID = Utils.byteArrayToHexString(loProcID, (loProcIDLen[0]));
        // Left-pads the hex ID to at least 32 characters with '0', so an 8-byte ID (16 hex chars)
        // gains 16 leading zeros; longer IDs are not truncated.
        return String.format("%32s", lsProcID).replace(' ', '0');
    }

    /**
     * TamperStatusGet
     *
     * @return false without a tamper event, true if any tamper event occurred
     * @throws GediException when the tamper status cannot be read
     */
    @Override
    public boolean TamperStatusGet() throws GediException {
        byte[] loTamper = new byte[2];
        int[] loTamperLen = new int[1];

        try {
            if (bridge.getTamper(loTamper, loTamperLen) != 0) {
                throw new GediException(10500);
            }
        } catch (Exception e) {
            throw new GediException(10500);
        }

        // Only the low four bits of the second status byte count; any bit set there means a tamper
        // event.
        if ((loTamper[1] & 0xF) != 0)
            return true;

        return false;
    }

    /**
     * IMEIGet
     *
     * @return A String containing the International Mobile Equipment Identifier (IMEI) of a mobile
     * device
     * @throws GediException when the IMEI cannot be read
     */
    @Override
    public String IMEIGet() throws GediException {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // The result may be null on devices without telephony; a missing permission throws and
            // becomes 10500.
            return telephonyManager.getDeviceId();
        } catch (Exception e) {
            throw new GediException(10500);
        }
    }

    /**
     * MACAddressGet
     *
     * @return A String containing the Media Access Control (MAC) address of the device
     * @throws GediException when the MAC address cannot be read
     */
    @Override
    public String MACAddressGet() throws GediException {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            return wifiManager.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            throw new GediException(10500);
        }
    }

    /**
     * ProviderSerialNumberGet
     *
     * @return A String containing the provider serial number
     * @throws GediException when the serial number cannot be read
     */
    @Override
    public String ProviderSerialNumberGet() throws GediException {
        try {
            // Build.SERIAL may be a placeholder value on newer Android releases when the caller
            // lacks permission.
            return Build.SERIAL;
        } catch (Exception e) {
            throw new GediException(10500);
        }
    }

}
