package me.dwnld;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

/**
 * The app as installed: the normal permissions of the manifest are granted before it starts,
 * as the system does at install time.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK);
        super.onCreate();
    }
}
