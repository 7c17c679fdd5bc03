// Stand-in for the Facebook SDK's CallbackManager; the stand-in dialogs answer their callbacks directly, so no activity result is ever pending.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
