package jalrarix.sdk4.libkeymanagerbinder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.CountDownLatch;

import jalrarix.sdk4.keymanager.IBinderPool;

/**
 * Process-wide connection to the key-manager binder pool service, built like the base pool's
 * BaseBinder: the first getInstance binds and waits (no timeout) until the service connects, so it
 * must not run on the main thread; after the service dies it reconnects.
 */
public class KeyManagerBaseBinder {
	public static final int BINDER_NONE = -1;
	private Context context = null;
	private static IBinderPool binderPool = null;
	private static volatile KeyManagerBaseBinder instance = null;
	private CountDownLatch connectedLatch;

	public KeyManagerBaseBinder() {}

	private KeyManagerBaseBinder(Context mcontext) {
		context = mcontext;
		binderPool = null;
		connectBinderPoolService();
	}

	protected static KeyManagerBaseBinder getInstance(Context mcontext) {
		if (binderPool == null || instance == null) {
			synchronized (KeyManagerBaseBinder.class) {
				if (binderPool == null) {
					instance = new KeyManagerBaseBinder(mcontext);
				}
			}
		}
		return instance;
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {
			binderPool = IBinderPool.Stub.asInterface(service);
			try {
				binderPool.asBinder().linkToDeath(deathRecipient, 0);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			connectedLatch.countDown();
		}

		@Override
		public final void onServiceDisconnected(ComponentName className) {
		}
	};

	private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
		@Override
		public final void binderDied() {
			binderPool.asBinder().unlinkToDeath(deathRecipient, 0);
			binderPool = null;
			connectBinderPoolService();
		}
	};

	private synchronized void connectBinderPoolService() {
		connectedLatch = new CountDownLatch(1);
		Intent service = new Intent("jalrarix.sdk4.keymanager.service.BinderPoolService");
		service.setPackage("jalrarix.sdk4.keymanager");
		context.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
		try {
			connectedLatch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the pool is not connected or the remote query fails.
	 */
	protected IBinder queryBinder(int binderCode) {
		IBinder iBinder = null;
		if (binderPool != null) {
			try {
				iBinder = binderPool.queryBinder(binderCode);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iBinder;
	}
}
