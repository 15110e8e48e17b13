package io.agora.vlive.pk.view;

/**
 * Ordinal values follow declaration order, so inserting a constant shifts every later one.
 */
public enum PKTimeType {
    init,
    bao,
    countdown,//倒计时
    punish,//惩罚时间
    end,//结束
    unknown,
}
