/*
 * Contract for starting a login and feeding it the host activity's result.
 */
package com.brivovan.live.callback;

import android.content.Intent;

public interface AuthFlow {
    void startLogin();
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
