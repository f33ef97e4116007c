/*
 * Retrieves the advertising id and the limit-ad-tracking flag off the main thread. fetchAsync
 * starts a new thread running AdIdFetchTask, which calls fetchInfo. When Play Services reports
 * itself available, fetchInfo calls AdvertisingIdClient.getAdvertisingIdInfo by reflection and
 * reads its getters. Otherwise it binds the identifier service directly: ServiceBinderQueue passes
 * the binder from the connection callback to the waiting worker, and AdvertisingIdService speaks
 * the Binder protocol. Both paths return an AdvertisingIdInfo.
 */
package app.advertising;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import ad.manager.EventBus;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingIdHelper {
	/**
	 * Blocking call. Returns null when the client class is missing or getAdvertisingIdInfo returns
	 * null. With needId false, the id of a non-null result is null. Other exceptions propagate;
	 * AdIdFetchTask passes them to ErrorReporter.
	 */
	public AdvertisingIdInfo fetchInfo(Context context, boolean needId) throws Exception 
	{
        AdvertisingIdInfo adInfo = null;

        // Must not run on the main thread, because the fallback path blocks in binder.take() until
        // the service connects.
        if (MainThreads.isMainThread()) 
        {
            throw new IllegalStateException("Cannot be called from the main thread");
        }

        if (context == null)
        {
            throw new IllegalStateException("The context can not null");
        }

        String advertisingId= null;
        boolean limitAdTracking= false; 

        try 
        {
            // Any availability code other than 0, or a failure to load the utility class, falls
            // back to binding the service directly.
            if (isPlayServicesAvailable(context))
            {
                String className= "com.google.android.gms.ads.identifier.AdvertisingIdClient";
                Class<?> clazz = Class.forName(className);
                if (clazz != null) 
                {

                    Method getAdvertisingIdInfoMethod = clazz.getMethod("getAdvertisingIdInfo",Context.class);
                    Object advertisingInfoObject = getAdvertisingIdInfoMethod.invoke(null, context);

                    if (advertisingInfoObject != null) 
                    {
                        if (needId) 
                        {
                            advertisingId= readId(advertisingInfoObject, null);
                        }
                        limitAdTracking= readLimitAdTracking(advertisingInfoObject, false);
                    }

                    if (advertisingInfoObject != null) 
                    {
                        adInfo = new AdvertisingIdInfo(advertisingId, limitAdTracking);
                    }
                }
            }
            else
            {
                DebugLog.warn("The App can not use Goole Play Services library");
                // fetchViaPlayStore always reads the id, so the id is dropped afterwards when the
                // caller did not ask for it.
                adInfo = fetchViaPlayStore(context);
                if (!needId && adInfo != null)
                {
                    adInfo = new AdvertisingIdInfo(null, adInfo.limitAdTracking);
                }
            }
            
        }
        catch (ClassNotFoundException e) 
        {
            // A missing client class is only logged, and the method then returns null instead of
            // throwing.
            DebugLog.warn("Can not found Goole Play Services class : com.google.android.gms.ads.identifier.AdvertisingIdClient");
        }
        catch (Exception e1) 
        {
            throw e1;
        }
        catch (Error e2)
        {
            throw e2;
        }

        return adInfo;
	}

	/**
	 * A null callback returns without starting anything; otherwise each call spawns its own
	 * thread.
	 */
	public void fetchAsync(Context context, boolean needId, AdIdCallback callback, EventBus reporter) 
	{
		if (callback == null) 
        {
			return;
		}
		
		Thread remoteThread = new Thread(new AdIdFetchTask(this, context, needId, callback, reporter));
		remoteThread.start();
	}
	
	// Binds the advertising id service directly when the Play Services library is not usable
	public static AdvertisingIdInfo fetchViaPlayStore(Context context) throws Exception 
	{
		// getPackageInfo throws NameNotFoundException when the store package is absent, which
		// aborts before any bind.
		context.getPackageManager().getPackageInfo("com.android.vending", 0);
		ServiceBinderQueue binder = new ServiceBinderQueue();
		Intent serviceIntent = new Intent("com.google.android.gms.ads.identifier.service.START");
		serviceIntent.setPackage("com.google.android.gms");
		// A false return means no connection will arrive, so failing here avoids blocking forever
		// in take().
		if(!context.bindService(serviceIntent, binder, Context.BIND_AUTO_CREATE)) {
			throw new IOException("Google Play connection failed");
		} else {
			try {
				// take() waits until onServiceConnected supplies the binder. The finally block
				// unbinds whether the two calls succeed or throw.
				AdvertisingIdService idService = new AdvertisingIdService(binder.take());
				return new AdvertisingIdInfo(idService.getId(), idService.isLimitAdTrackingEnabled(true));
			} catch (Exception e) {
				throw e;
			} finally {
				context.unbindService(binder);
			}
		}
	}
	
	/**
	 * The queue holds at most one binder, and take() may be called once per instance; a second
	 * call throws IllegalStateException.
	 */
	private static final class ServiceBinderQueue implements ServiceConnection {
		public boolean consumed = false;
		public final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
		
		private ServiceBinderQueue() {
		}
		
		public IBinder take() throws InterruptedException {
			if(this.consumed) {
				throw new IllegalStateException();
			} else {
				this.consumed = true;
				return (IBinder)this.binders.take();
			}
		}
		
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				// If the thread is interrupted, the binder is dropped silently, and take() keeps
				// waiting.
				this.binders.put(service);
			} catch (InterruptedException e) {
				;
			}
			
		}
		
		public void onServiceDisconnected(ComponentName name) {
		}
	}
	
    /**
     * Each call writes the interface token and transacts with a fixed code: 1 for the id and 2 for
     * the flag. readException then rethrows any exception the service reported before the reply
     * payload is read.
     */
    private static final class AdvertisingIdService implements IInterface 
    {
        public IBinder remote;

        public AdvertisingIdService(IBinder remote) {
            this.remote = remote;
        }

        public IBinder asBinder() {
            return this.remote;
        }

        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String id;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }

            return id;
        }

        public boolean isLimitAdTrackingEnabled(boolean defaultValue) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean enabled;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The default is sent as 1 or 0, and any non-zero reply int means enabled.
                data.writeInt(defaultValue?1:0);
                this.remote.transact(2, data, reply, 0);
                reply.readException();
                enabled = 0 != reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }

            return enabled;
        }
    }
    
    /**
     * Uses reflection so the library stays optional. Any exception, including an absent class,
     * yields false.
     */
    public static boolean isPlayServicesAvailable(Context context) 
    {
        try 
        {
            int result;
            String className= "com.google.android.gms.common.GooglePlayServicesUtil";
            Method method = Class.forName(className).getMethod("isGooglePlayServicesAvailable", Context.class);
            Object object = method.invoke(null, context);
            if (object != null) 
            {
                result = (Integer) object;
                // 0 means the services are available
                if (result == 0) 
                {
                    return true;
                }
            }
            return false;
        } 
        catch (Exception e) 
        {
            return false;
        }
    }
    
    /**
     * Returns defaultValue only when the lookup, call or cast fails. A null returned by getId is
     * passed through as null.
     */
    public final String readId(Object advertisingInfo, String defaultValue) 
    {
        try {
            Method getIdMethod = advertisingInfo.getClass().getMethod("getId");

            String id = (String)getIdMethod.invoke(advertisingInfo);
            
            return id;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public final boolean readLimitAdTracking(Object advertisingInfo, boolean defaultValue) 
    {
        try {
            Method isLatMethod = advertisingInfo.getClass().getMethod("isLimitAdTrackingEnabled");
            Boolean limitAdTracking = (Boolean)isLatMethod.invoke(advertisingInfo);
            return limitAdTracking != null?limitAdTracking.booleanValue():defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }
    
	/**
	 * Declares no methods; AdIdFetchTask casts it to AdIdDispatcher.ResultCallback to reach its
	 * handler.
	 */
	public interface AdIdCallback {

	}
	
    /**
     * id is null when needId was false or the id could not be read.
     */
    public static class AdvertisingIdInfo
    {
        public final String id;
        public final boolean limitAdTracking;

        public AdvertisingIdInfo(String id, boolean limitAdTracking) 
        {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }
    }
}
