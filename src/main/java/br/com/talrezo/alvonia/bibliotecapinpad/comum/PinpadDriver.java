/*
 * Declares what a pinpad driver must offer: data, key and crypto calls that return int,
 * user-interface binding, and Abecs frame exchange. AcessoFuncoesPinpadImpl passes its one driver
 * to each command it builds, and forwards abort to abortAll and the virtual keypad to
 * setVirtualKeypad.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum;

import br.com.talrezo.alvonia.bibliotecapinpad.InterfaceUsuarioPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.TecladoPINVirtual;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.callbacks.AbecsFrame;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.callbacks.AbecsResponse;

public interface PinpadDriver {

    int setUserInterface(InterfaceUsuarioPinpad UI);

    /**
     * AcessoFuncoesPinpadImpl.InformaTecladoPINVirtual returns this result unchanged, and its
     * parameter is marked nullable there, so implementations may receive null.
     */
    boolean setVirtualKeypad(TecladoPINVirtual virtualKeypad);

    int readData(String path);

    int writeData(String path);

    int getStatus();

    int sendCommand(String data);

    int processBuffer(byte[] data);

    int getVersion();

    int verifyPassword(String pass);

    int storeData(String path, byte[] data);

    int writeBuffer(byte[] data);

    int updateKeyInternalCmd(String index);

    int encryptData(byte[] data);

    int signData(byte[] data);

    int decryptData(byte[] data);

    int updateKey(String path);

    int getSerial();

    int showMessage(int command, int options, String message);

    int getState();

    void reset();

    /**
     * Outgoing Abecs frames go here; replies come back through abecsGetResp, keyed by the
     * command number.
     */
    void abecsFinishExec(AbecsFrame frame);

    void abecsGetResp(int command, AbecsResponse abecsResponse);

    void bindUserInterface(InterfaceUsuarioPinpad UI);

    /**
     * AcessoFuncoesPinpadImpl.abort calls this and discards the int result.
     */
    public int abortAll();
}
