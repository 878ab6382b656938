// Replacement of carlt networklibs' NetworkManager: watches connectivity and calls each registered object's networkChanged(NetType).
package com.carlt.networklibs;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();
    private final List<Object> mObservers = new ArrayList<>();
    private Application mApplication;
    private NetType mLast;

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        if (mApplication != null) return;
        mApplication = application;
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetType type = getNetType();
                if (type == mLast) return;
                mLast = type;
                for (Object o : new ArrayList<>(mObservers)) post(o, type);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private NetType getNetType() {
        ConnectivityManager cm = (ConnectivityManager) mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return NetType.NONE;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return NetType.WIFI;
        return "cmwap".equalsIgnoreCase(info.getExtraInfo()) ? NetType.CMWAP : NetType.CMNET;
    }

    public void register(Object observer) {
        if (!mObservers.contains(observer)) mObservers.add(observer);
    }

    public void unregister(Object observer) {
        mObservers.remove(observer);
    }

    private static void post(Object observer, NetType type) {
        for (Class<?> c = observer.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod("networkChanged", NetType.class);
                m.setAccessible(true);
                m.invoke(observer, type);
                return;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
