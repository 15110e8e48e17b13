package io.agora.vlive.listener;

/** Hands a tap at a point on to the view under it; true when it was taken. */
public interface IViewProxy {

    boolean onClickAt(float x, float y);
}
