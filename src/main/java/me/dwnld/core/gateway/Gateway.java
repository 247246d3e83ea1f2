/*
 * Holds the API, content, database and interaction layers in static fields and hands them out
 * through accessors. Each accessor throws IllegalStateException until init has created the layers.
 */
package me.dwnld.core.gateway;

import android.content.Context;

import me.dwnld.core.gateway.layers.ApiLayer;
import me.dwnld.core.gateway.layers.ContentLayer;
import me.dwnld.core.gateway.layers.DatabaseLayer;
import me.dwnld.core.gateway.layers.InteractionLayer;
import me.dwnld.core.models.PreviewInfo;

public class Gateway {

    private static ApiLayer apiLayer;
    private static ContentLayer contentLayer;
    private static DatabaseLayer databaseLayer;
    private static InteractionLayer interactionLayer;

    /**
     * The exception from checkIsReady chooses the branch, so only the first call builds layers and
     * later calls keep them. The context goes only to DatabaseLayer.
     */
    public static void init(Context context) {
        try {
            checkIsReady();
        } catch (IllegalStateException e) {
            apiLayer = new ApiLayer();
            contentLayer = new ContentLayer();
            databaseLayer = new DatabaseLayer(context);
            interactionLayer = new InteractionLayer();
        }
    }

    public static boolean isReady() {
        return apiLayer != null && contentLayer != null
                && databaseLayer != null && interactionLayer != null;
    }

    private static void checkIsReady() {
        if (!isReady()) {
            throw new IllegalStateException("Gateway not init!");
        }
    }

    public static ApiLayer api() {
        checkIsReady();
        return apiLayer;
    }

    public static ContentLayer content() {
        checkIsReady();
        return contentLayer;
    }

    public static DatabaseLayer database() {
        checkIsReady();
        return databaseLayer;
    }

    public static InteractionLayer interaction() {
        checkIsReady();
        return interactionLayer;
    }

    /**
     * Goes through content(), so it throws in the same way before init.
     */
    public static PreviewInfo getPreviewInfo() {
        return Gateway.content().previewInfoGet();
    }
}
