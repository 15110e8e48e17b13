/*
 * Gift message payload, type 2 by default, holding the gift's id, count, price, names, picture,
 * effect settings and coin type. packData writes every field under a key equal to its name, and
 * parseData reads the same keys back, so a packed attachment parses to the same values. The int
 * constructor lets subclasses such as DynamicGiftAttachment reuse all of this under their own type
 * code.
 */
package com.brivovan.live.love.msg.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.brivovan.live.love.common.utils.AppLogger;

/**
 * Desction:礼物自定义消息
 */

public class GiftAttachment extends CustomAttachment {
    /**
     * 礼物id
     */
    private String giftID;

    /**
     * 性别标签
     */
    private int sexLabel;

    /**
     * 礼物数量
     */
    private int giftNum;

    /**
     * 中奖弹窗金币
     */
    private int winCoin = 0;
    /**
     * 倍数
     */
    private int multiple = 0;
    /**
     * 价格
     */
    private int bean;
    /**
     * 礼物名称
     */
    private String giftName;
    private String t_giftName;

    /**
     * 礼物图
     */
    private String pic;

    /**
     * 超级礼物
     */
    private int supergift;
    /**
     * 动态礼物svga地址
     */
    private String svgaurl;
    /**
     * 动态礼物特效图id
     */
    private int effect;
    /**
     * 是否为mp4礼物
     */
    private int is_mp4 = 0;
    /**
     * 币种类型
     */
    private String coin_type;

    /**
     * Used by CustomAttachParser for type 2.
     */
    public GiftAttachment() {
        super(2);
    }

    public GiftAttachment(int type) {
        super(type);
    }

    public int getBean() {
        return bean;
    }

    public String getCoin_type() {
        return coin_type;
    }

    public int getEffect() {
        return effect;
    }

    public String getGiftID() {
        return giftID;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftNum() {
        // A count of 0, which is what parseData stores when giftNum is missing, is reported as 1;
        // e.g. data without giftNum gives getGiftNum() == 1.
        return giftNum == 0 ? 1 : giftNum;
    }

    public int getIs_mp4() {
        return is_mp4;
    }

    public int getMultiple() {
        return multiple;
    }

    public String getPic() {
        return pic;
    }

    public int getSexLabel() {
        return sexLabel;
    }

    public int getSupergift() {
        return supergift;
    }

    public String getSvgaurl() {
        return svgaurl;
    }

    public String getT_giftName() {
        return t_giftName;
    }

    public int getWinCoin() {
        return winCoin;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("giftID", giftID);
        data.put("sexLabel", sexLabel);
        // The raw field is written, not the getter's value, so a count of 0 stays 0 in the packed
        // JSON.
        data.put("giftNum", giftNum);
        data.put("winCoin", winCoin);
        data.put("multiple", multiple);
        data.put("bean", bean);
        data.put("giftName", giftName);
        data.put("t_giftName", t_giftName);
        data.put("pic", pic);
        data.put("supergift", supergift);
        data.put("svgaurl", svgaurl);
        data.put("effect", effect);
        data.put("is_mp4", is_mp4);
        data.put("coin_type", coin_type);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Missing string keys read as null; int keys go through getIntValue, which yields 0 for a
        // missing key, so winCoin, multiple and is_mp4 end as 0 when absent, matching their
        // initial values.
        giftID = data.getString("giftID");
        sexLabel = data.getIntValue("sexLabel");
        giftNum = data.getIntValue("giftNum");
        winCoin = data.getIntValue("winCoin");
        multiple = data.getIntValue("multiple");
        bean = data.getIntValue("bean");
        giftName = data.getString("giftName");
        t_giftName = data.getString("t_giftName");
        pic = data.getString("pic");
        supergift = data.getIntValue("supergift");
        svgaurl = data.getString("svgaurl");
        effect = data.getIntValue("effect");
        is_mp4 = data.getIntValue("is_mp4");
        // Only this read is guarded; an exception from an earlier read propagates to the caller,
        // e.g. CustomAttachParser.parse, which logs it and returns the attachment with the fields
        // read so far.
        try{
            coin_type = data.getString("coin_type");
        }catch (Exception e){
            AppLogger.getInstance().error(e);
        }
    }

    public void setBean(int bean) {
        this.bean = bean;
    }

    public void setCoin_type(String coin_type) {
        this.coin_type = coin_type;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public void setGiftID(String giftID) {
        this.giftID = giftID;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    /**
     * A value of 0 set here is still shown as 1 by getGiftNum.
     */
    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setIs_mp4(int is_mp4) {
        this.is_mp4 = is_mp4;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSexLabel(int sexLabel) {
        this.sexLabel = sexLabel;
    }

    public void setSupergift(int supergift) {
        this.supergift = supergift;
    }

    public void setSvgaurl(String svgaurl) {
        this.svgaurl = svgaurl;
    }

    public void setT_giftName(String t_giftName) {
        this.t_giftName = t_giftName;
    }

    public void setWinCoin(int winCoin) {
        this.winCoin = winCoin;
    }
}
