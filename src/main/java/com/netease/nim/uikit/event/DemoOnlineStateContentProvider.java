package com.netease.nim.uikit.event;

import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;

/**
 * The app's online-state texts; the IM stand-in reports no online states, so there is nothing to
 * word yet.
 */
public class DemoOnlineStateContentProvider implements OnlineStateContentProvider {
}
