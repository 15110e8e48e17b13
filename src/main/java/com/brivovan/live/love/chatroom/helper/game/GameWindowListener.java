/*
 * Callbacks for opening and closing a small game window, showing a user, and reporting a source.
 */
package com.brivovan.live.love.chatroom.helper.game;

public interface GameWindowListener {

    int fromType();
    void onCloseSmallGameWindow();
    void onShowUser(String account);
    void onShowSmallGameWindow();
    String sourceId();

}
