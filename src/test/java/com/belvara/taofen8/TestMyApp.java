/*
 * Before MyApp's own start-up runs, makes the shadow ConnectivityManager report a connected WiFi
 * network that carries a type name.
 */
package com.belvara.taofen8;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * MyApp on the tests' host: the device is on WiFi and names its network as a phone does
 * (Robolectric's default network has no type name).
 */
public class TestMyApp extends MyApp {
    @Override
    public void onCreate() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // ShadowNetworkInfo.newInstance leaves the type name unset, so it is written by
        // reflection.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        super.onCreate();
    }
}
