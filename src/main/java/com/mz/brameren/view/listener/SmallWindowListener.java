/*
 * What the small game window asks of its host: close it, or open the full game sheet.
 */
package com.mz.brameren.view.listener;

public interface SmallWindowListener {

    void onDismissSmallWindow();

    void onShowGameWindow();
}
