package com.brivovan.live.notice;

import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;

/**
 * The app's handler of IM messages that arrive through a phone maker's push channel; the IM
 * stand-in hands it none.
 */
public class PushMessageHandler implements MixPushMessageHandler {
}
