/*
 * Lists three round phases, BETING, OPENING and PREPARE, as enum constants.
 */
package com.brameren;

public enum Test$LuckRoundSate {
    BETING, OPENING, PREPARE
}
