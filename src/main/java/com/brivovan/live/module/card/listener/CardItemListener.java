package com.brivovan.live.module.card.listener;

/** Callbacks of a card grid: whether a card shows as chosen, and a card's action ("1" = chosen). */
public interface CardItemListener {
    boolean onItemClick(int position);

    void onAction(String action, Object data);
}
