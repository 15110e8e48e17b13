/*
 * Lists four round phases, BETING, OPENING, SETTLE and ERROR, as enum constants.
 */
package com.brameren;

public enum GameStateDispatcher$LuckyRoundState {
    BETING, OPENING, SETTLE, ERROR
}
