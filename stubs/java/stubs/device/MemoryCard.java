// Stands in for the POS device's memory card reader (binder IMemoryReader) with a memory card in it:
// FF A4 00 00 01 tt selects the card type and answers 90 00 plus the card's 4-byte ATR, FF A4 00 01
// powers it off, FF B0 hi lo n reads n bytes at address hi lo, FF D6 hi lo n data writes them; each
// answer ends in 90 00, other commands get 6D00.
package stubs.device;

import java.util.Arrays;

import com.bellevan.apiservice.aidl.memoryreader.IMemoryReader;

public final class MemoryCard extends IMemoryReader.Stub {
    private static final byte[] OK = {(byte) 0x90, 0x00};
    public volatile byte[] atr = {0x00, 0x00, 0x00, 0x00};
    public final byte[] memory = new byte[1024];

    @Override
    public synchronized int memCard(byte[] send, int len, byte[] recv, int[] recvLen) {
        int ins = (send[0] & 0xFF) == 0xFF ? send[1] & 0xFF : -1;
        int address = (send[2] & 0xFF) << 8 | (send[3] & 0xFF), n = send[4] & 0xFF;
        switch (ins) {
            case 0xA4:
                return answer(OK, send[3] == 0 ? atr : new byte[0], recv, recvLen);
            case 0xB0:
                return answer(Arrays.copyOfRange(memory, address, address + n), OK, recv, recvLen);
            case 0xD6:
                System.arraycopy(send, 5, memory, address, n);
                return answer(new byte[0], OK, recv, recvLen);
            default:
                return answer(new byte[] {0x6D, 0x00}, new byte[0], recv, recvLen);
        }
    }

    private static int answer(byte[] first, byte[] second, byte[] recv, int[] recvLen) {
        System.arraycopy(first, 0, recv, 0, first.length);
        System.arraycopy(second, 0, recv, first.length, second.length);
        recvLen[0] = first.length + second.length;
        return 0;
    }
}
