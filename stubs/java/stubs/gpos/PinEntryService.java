/*
 * Stands in for the POS device service (package com.bellevan.apiservice, action com.pos.aidl.remote.service) as far as
 * PIN entry on PinPadActivity reaches it: the service manager hands out the EMV binder; the EMV binder gives the
 * keypad's digit layout (initPinEntry) and takes a PIN entry (inputOnlinePin) with the keypad's screen regions.
 * touch(x, y) is a finger on the secure keypad: a digit key under it is reported to the entry's listener. Every other
 * call answers plainly (null, 0, false).
 */
package stubs.gpos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.emv.IEMV;
import com.bellevan.apiservice.aidl.emv.IPinEntryListener;
import com.bellevan.apiservice.aidl.emv.PinpadRegion;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

public final class PinEntryService {

    /** The order of the digit keys that initPinEntry hands out (the plain layout unless set). */
    public String layout = "0123456789";

    private final List<int[]> digitKeys = new ArrayList<>(); // left, top, right, bottom
    private IPinEntryListener listener;
    private int entered;

    /** Registers the service with Robolectric for the intent the SDK binds. */
    public void install(Application app) {
        final IBinder emv = binder(IEMV.class, this::emv);
        IBinder manager = binder(IServiceManager.class, (name, args) -> "getEmv".equals(name) ? emv : null);
        Intent intent = new Intent("com.pos.aidl.remote.service").setPackage("com.bellevan.apiservice");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.bellevan.apiservice", "PosService"), manager);
    }

    /** A touch at screen point (x, y); true when it hit a digit key of the running entry. */
    public boolean touch(int x, int y) throws RemoteException {
        for (int[] k : digitKeys) {
            if (listener != null && x >= k[0] && x < k[2] && y >= k[1] && y < k[3]) {
                listener.onKeyDown(++entered, 5);
                return true;
            }
        }
        return false;
    }

    private Object emv(String name, Object[] args) {
        if ("initPinEntry".equals(name)) {
            return layout;
        }
        if ("inputOnlinePin".equals(name)) {
            readDigitKeys((PinpadRegion) args[2]);
            listener = (IPinEntryListener) args[3];
            entered = 0;
        }
        return null;
    }

    // The region as the device gets it over the binder: keypad, function keys, digit keys.
    private void readDigitKeys(PinpadRegion region) {
        Parcel p = Parcel.obtain();
        region.writeToParcel(p, 0);
        p.setDataPosition(0);
        if (p.readInt() != 0) {
            readKey(p);
        }
        readKeys(p);
        digitKeys.clear();
        digitKeys.addAll(readKeys(p));
        p.recycle();
    }

    private static List<int[]> readKeys(Parcel p) {
        List<int[]> keys = new ArrayList<>();
        for (int n = p.readInt(); n > 0; n--) {
            if (p.readInt() != 0) {
                keys.add(readKey(p));
            }
        }
        return keys;
    }

    private static int[] readKey(Parcel p) {
        return new int[] {p.readInt(), p.readInt(), p.readInt(), p.readInt(), p.readInt()};
    }

    private static IBinder binder(Class<? extends IInterface> type, BiFunction<String, Object[], Object> answer) {
        final Binder binder = new Binder();
        IInterface local = (IInterface) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, m, args) -> {
                    if (m.getDeclaringClass() == Object.class) {
                        return m.getName().equals("equals") ? proxy == args[0]
                                : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
                    }
                    if (m.getName().equals("asBinder")) {
                        return binder;
                    }
                    Object r = answer.apply(m.getName(), args);
                    Class<?> t = m.getReturnType();
                    return r != null || !t.isPrimitive() || t == void.class ? r : Array.get(Array.newInstance(t, 1), 0);
                });
        binder.attachInterface(local, type.getName());
        return binder;
    }
}
