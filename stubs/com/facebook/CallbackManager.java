// Stand-in for the Facebook SDK (com.facebook): no Facebook account or network here; sign-in answers cancelled.
// No Facebook login screen is opened, so no activity result is ever Facebook's.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
