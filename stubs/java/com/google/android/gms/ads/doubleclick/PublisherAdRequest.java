// Stand-in for Google Mobile Ads' PublisherAdRequest: the test devices and custom targeting of an ad request.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.google.android.gms.ads.AdRequest;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps only the test devices and the custom targeting; the SDK's request also carries keywords,
 * location, content URL and other settings that this stub drops.
 */
public final class PublisherAdRequest {

    private final Set<String> testDevices;
    private final Bundle customTargeting;

    private PublisherAdRequest(Builder builder) {
        testDevices = builder.testDevices;
        customTargeting = builder.customTargeting;
    }

    public Bundle getCustomTargeting() {
        return customTargeting;
    }

    /** An emulator's id is DEVICE_ID_EMULATOR, a phone's the MD5 hex of its ANDROID_ID. */
    public boolean isTestDevice(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("robolectric")) {
            return testDevices.contains(AdRequest.DEVICE_ID_EMULATOR);
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(androidId.getBytes());
            return testDevices.contains(String.format("%032X", new BigInteger(1, md5)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {

        private final Set<String> testDevices = new HashSet<>();
        private final Bundle customTargeting = new Bundle();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.putString(key, value);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
