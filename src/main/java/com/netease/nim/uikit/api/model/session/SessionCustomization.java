package com.netease.nim.uikit.api.model.session;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.util.ArrayList;

/**
 * How the chat screen is fitted out: the input panel's extra actions and the chat background.
 */
public class SessionCustomization {

    public ArrayList<BaseAction> actions;

    /** A background picture's uri; null keeps the colour. */
    public String backgroundUri;

    /** A background colour; 0 keeps the layout's own. */
    public int backgroundColor;
}
