// Stand-in for Fabric: keeps the kits it is started with and sends nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Kit[] kits = {};

    public static void with(Context context, Kit... kits) {
        Fabric.kits = kits;
    }

    /**
     * Gives null before with(), where Fabric throws IllegalStateException.
     */
    public static <T extends Kit> T getKit(Class<T> type) {
        for (Kit kit : kits) {
            if (type.isInstance(kit)) {
                return type.cast(kit);
            }
        }
        return null;
    }
}
