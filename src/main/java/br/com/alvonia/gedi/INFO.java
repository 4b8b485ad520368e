package br.com.alvonia.gedi;

/**
 * Identification and status of the device. The int methods return 0 on success, otherwise an
 * error code; the others throw {@link GediException} with that code.
 */
public abstract class INFO {

    /** Control numbers kept on the device. */
    public enum CONTROL_NUMBER { SN, SEAL, CHASSIS }

    /**
     * The value is written into psValue, which the caller must size.
     */
    public abstract int ControlNumberGet(CONTROL_NUMBER enType, byte[] psValue);

    public abstract int ControlNumberSet(CONTROL_NUMBER enType, byte[] psValue);

    public abstract String SerialNumberGet() throws GediException;

    public abstract int FirmwareVersionGet(byte[] output);

    /**
     * This form fills pbProcID and returns a code; the String form below throws instead.
     */
    public abstract int ProcessorIDGet(byte[] pbProcID);

    public abstract String ProcessorIDGet() throws GediException;

    /**
     * A failed query throws rather than answering false, so false always means a real answer.
     */
    public abstract boolean TamperStatusGet() throws GediException;

    public abstract String IMEIGet() throws GediException;

    public abstract String MACAddressGet() throws GediException;

    public abstract String ProviderSerialNumberGet() throws GediException;
}
