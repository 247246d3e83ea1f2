// Stand-in for Crashlytics crash reporting: a Fabric kit that reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * This kit has no members at all, unlike the real Crashlytics, which offers static calls for
 * logging and reporting.
 */
public class Crashlytics extends Kit {
}
