/*
 * The host's receiver of the game's actions (the events the game logs): onAction carries a name
 * with two values, onSimpleAction a name alone. GameSdk relays both to the one the host gives.
 */
package com.mz.brameren.view.listener;

public interface ActionListener {

    void onAction(String gid, String bout, String odds);

    void onSimpleAction(String gid);
}
