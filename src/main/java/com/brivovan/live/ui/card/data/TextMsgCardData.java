/*
 * Holds one MsgInfo, readable back only through the untyped getData.
 */
package com.brivovan.live.ui.card.data;

import com.brivovan.live.rpc.MsgInfo;

/** A greeting text's card. */
public class TextMsgCardData extends BaseCardData {
    public TextMsgCardData(CardType type, MsgInfo msg) {
        super(type, msg);
    }
}
