// Stand-in for the Facebook SDK's CallbackManager: the local sign-in answers at once, so it gets no activity results.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // This manager always answers false and handles no result, unlike the SDK's manager,
            // which passes results on to registered callbacks.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
