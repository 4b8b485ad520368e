/*
 * Keeps one process-wide connection to a binder pool service. The first getInstance call binds the
 * service by explicit action and package and blocks on a latch until onServiceConnected stores the
 * pool. Subclasses then fetch service binders by code through queryBinder. A death recipient
 * clears the pool and rebinds, again blocking until the new connection arrives.
 */
package jalrarix.sdk4.libbasebinder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

import jalrarix.sdk4.base.IBinderPool;

public class BaseBinder {
	public static final int BINDER_NONE = -1;
	private Context context = null;
	/**
	 * Static, so every BaseBinder, including subclass objects built with the no-argument
	 * constructor, shares one pool. It is null until the service connects and again after the
	 * service dies.
	 */
	private static IBinderPool binderPool = null;
	private static volatile BaseBinder instance = null;
	private CountDownLatch connectedLatch;
	protected boolean mBinderConnected=false;
	/**
	 * Leaves context unset, so objects built this way depend on getInstance having created the
	 * connecting instance.
	 */
	public BaseBinder(){}
	private BaseBinder(Context mcontext){
		context=mcontext;
		binderPool = null;
		connectBinderPoolService();
	}

	/**
	 * The outer check is on binderPool and instance, the inner one on binderPool. A new instance is
	 * created only while the pool is unset, and the constructor blocks until the service connects.
	 */
	protected static BaseBinder getInstance(Context mcontext)
	{
		if (binderPool == null || instance == null) {
			synchronized (BaseBinder.class) {
				if (binderPool == null) {
					instance = new BaseBinder(mcontext);
				}
			}
		}
		return instance;
	}
	
	private ServiceConnection serviceConnection = new ServiceConnection()  {

		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {
			Log.e("BaseBinder", "mBinderPoolConnection onServiceConnected start 1 --->>>");
			binderPool = IBinderPool.Stub.asInterface(service);

			Log.e("BaseBinder", "mBinderPoolConnection onServiceConnected start 2 --->>>");
			try {
				Log.e("BaseBinder", "mBinderPoolConnection onServiceConnected start 3 --->>>");
				binderPool.asBinder().linkToDeath(deathRecipient, 0);
				Log.e("BaseBinder", "mBinderPoolConnection onServiceConnected start 4 --->>>");
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// Releases the thread waiting in connectBinderPoolService. This runs even when
			// linkToDeath fails, so the waiter proceeds with the pool already set.
			connectedLatch.countDown();
			mBinderConnected=true;
		}

		@Override
		public final void onServiceDisconnected(ComponentName className) {
		}
	};

	private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
		@Override
		public final void binderDied() {
			// Rebinds through the singleton's saved context and waits again on a new latch inside
			// the synchronized connect method.
			binderPool.asBinder().unlinkToDeath(deathRecipient, 0);
			binderPool = null;
			connectBinderPoolService();
		}
	};

	private synchronized void connectBinderPoolService() {
		// A new latch for each bind, so a reconnect after binderDied waits on its own count rather
		// than on one already released.
		connectedLatch = new CountDownLatch(1);
		Intent service = new Intent("jalrarix.sdk4.base.service.BinderPoolService");
		service.setPackage("jalrarix.sdk4.base");
		context.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
		Log.e("BaseBinder", "mBinderPoolConnection connectBinderPoolService start 1 --->>>");
		try {
			Log.e("BaseBinder", "mBinderPoolConnection connectBinderPoolService start 2 --->>>");
			// The await has no timeout, so the thread stays blocked until onServiceConnected runs.
			// An interrupt ends the wait and may leave binderPool null.
			connectedLatch.await();
			Log.e("BaseBinder", "mBinderPoolConnection connectBinderPoolService start 3 --->>>");
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	protected IBinder queryBinder(int binderCode) {
		IBinder iBinder = null;
		// Returns null instead of throwing when the pool is unset or the remote query fails.
		if(binderPool != null) {
			try {
				iBinder = binderPool.queryBinder(binderCode);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iBinder;
	}
}
