/*
 * The playing user as the game sees him: his coin balance.
 */
package com.mz.brameren.model;

public class GameUserInfo {
    int user_coin;

    public int getUser_coin() {
        return user_coin;
    }

    public void setUser_coin(int user_coin) {
        this.user_coin = user_coin;
    }
}
