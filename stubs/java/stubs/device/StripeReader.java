// Stands in for the POS device's magnetic stripe reader (binder IMagReader): it takes the card swiped
// now and answers it later, on a thread of its own as the device does, each track as a 2-byte
// big-endian status (0) followed by its characters, or a timeout when nothing was swiped. The EMV
// kernel's card search reads the same swipe.
package stubs.device;

import android.os.Parcel;
import android.os.RemoteException;

import java.nio.charset.StandardCharsets;

import com.bellevan.apiservice.aidl.magreader.IMagReader;
import com.bellevan.apiservice.aidl.magreader.OnMagReaderListener;
import com.bellevan.apiservice.aidl.magreader.TrackData;
import com.bellevan.library.smartpos.errcode.ErrCode;

public final class StripeReader extends IMagReader.Stub {
    /** How long a read takes before its answer comes, in milliseconds. */
    private static final long READ_MS = 20;
    private byte[][] swiped;

    /** A card swiped once; a null track was not read. */
    public synchronized void swipe(String track1, String track2, String track3) {
        swiped = new byte[][] {track(track1), track(track2), track(track3)};
    }

    private static byte[] track(String text) {
        if (text == null) {
            return null;
        }
        byte[] chars = text.getBytes(StandardCharsets.US_ASCII);
        byte[] track = new byte[2 + chars.length];
        System.arraycopy(chars, 0, track, 2, chars.length);
        return track;
    }

    /** The tracks of the last swipe, once; null when nothing was swiped since. */
    synchronized byte[][] take() {
        byte[][] tracks = swiped;
        swiped = null;
        return tracks;
    }

    @Override
    public void readMagCard(int timeout, int flag, OnMagReaderListener listener) {
        // The timeout and flag are ignored: the swipe must come before this call, whereas a real
        // reader waits up to the timeout for a card.
        byte[][] tracks = take();
        new Thread(() -> {
            try {
                Thread.sleep(READ_MS);
                answer(tracks, listener);
            } catch (RemoteException | InterruptedException e) {
                // the caller is gone
            }
        }, "mag-reader").start();
    }

    private static void answer(byte[][] tracks, OnMagReaderListener listener) throws RemoteException {
        if (tracks == null) {
            listener.onError(ErrCode.ERR_OP_TIMEOUT);
            return;
        }
        // TrackData has no setters: it is filled as the binder would unparcel it
        Parcel parcel = Parcel.obtain();
        for (byte[] track : tracks) {
            parcel.writeByteArray(track);
        }
        parcel.setDataPosition(0);
        TrackData data = TrackData.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        listener.onTrackData(data);
    }

    @Override
    public synchronized void cancel() {
        swiped = null;
    }
}
