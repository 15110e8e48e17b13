package com.brivovan.live.ui.card.data;

/** A card of a card grid: its kind, the bean it shows and whether it is chosen. */
public class BaseCardData {
    public enum CardType { TEXT_MSG, USERINFO_RECOMMEND, USERINFO_RECOMMEND_GIRL }

    private final CardType type;
    private final Object data;
    public boolean selected;

    public BaseCardData(CardType type, Object data) {
        this.type = type;
        this.data = data;
        selected = type == CardType.USERINFO_RECOMMEND;
    }

    public CardType getType() { return type; }

    public Object getData() { return data; }
}
