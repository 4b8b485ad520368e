// Stands in for the outside FactoryService (action br.com.alvonia.service.FactoryService, binder
// br.com.alvonia.service.IFactoryInterface): it writes the keys it is given into the device's key store.
package stubs.gedi;

import br.com.alvonia.service.IFactoryInterface;

public final class FactoryService extends IFactoryInterface.Stub {

    private final KeyManagerService keyStore;

    public FactoryService(KeyManagerService keyStore) {
        this.keyStore = keyStore;
    }

    @Override
    public int updateKeyWithAlgorithm(int mode, int keyIndex, int algorithm, byte[] masterKey, byte[] workingKey,
            boolean isEncrypt, int keyType, byte[] kek, String fileName, int fileIndex) {
        return keyStore.updateKeyWithAlgorithm(mode, keyIndex, algorithm, masterKey, workingKey, isEncrypt, keyType,
                kek, fileName, fileIndex);
    }
}
