/*
 * Opens the wallet from the pay button after logging a user-initiated pay click with the SDK, if a
 * listener exists.
 */
package com.mz.brameren.view.ui

import android.view.View
import com.brameren.GameSdk

internal object PayClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        GameSdk.getInstance().onAction("Lucky_number_game_pay","click", "user")
        if (GameSdk.getInstance().listener!=null){
            GameSdk.getInstance().listener.openWallet()
        }
    }
}
