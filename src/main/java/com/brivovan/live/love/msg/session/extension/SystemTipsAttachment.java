/*
 * Holds a system tips payload whose integer type, given to the constructor and kept in tipsType,
 * decides which JSON keys parseData reads and which packData writes. parseData first reads a
 * common set of keys for every type. Each key has its own try block, so a missing or mistyped key
 * leaves that field at its previous value. A switch on tipsType then reads type-specific keys,
 * some by mapping the whole object onto a bean with Gson. packData emits fields for only a few
 * types, and the getters and setters expose the parsed fields to callers.
 */
package com.brivovan.live.love.msg.session.extension;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.brivovan.live.keep.bean.RoomLevelUpTips;
import com.brivovan.live.keep.bean.UpgradeGirlFunction;
import com.brivovan.live.keep.bean.WeekStar;
import com.brivovan.live.keep.bean.http.pay.ChatConfig;
import com.brivovan.live.love.common.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields not filled for the current type keep their Java defaults, 0 or null, so a caller must
 * know which getters a given tipsType populates.
 */
public class SystemTipsAttachment extends CustomAttachment {
    /**
     * Selects the switch branch in both parseData and packData; set by the constructor and
     * changeable through setTipsType.
     */
    private int tipsType;
    /**
     * These four underscore-prefixed values are read and written only when tipsType is 201.
     */
    private int _mycoin;
    private int _mybean;
    private int _mysex;
    private int _mygold;

    /**
     * Read from "tuid" for types 202, 203, 205, 206, 207, 216, 228, 229, 232 and 1227.
     */
    private int tuid;
    /**
     * Read from "rt_id" for types 203, 1227 and 234.
     */
    private String rt_id;
    /**
     * Stays null unless the type is 1227 and the reads before it in that branch succeed; it is
     * then an empty list when the "rate_tag" array is absent or empty.
     */
    private List<String> rate_tag;
    private String msg;
    private int timeout;
    private String title;
    private String mask;
    private String succ;
    private String url;
    /**
     * Filled only for type 213, by mapping the whole payload with Gson.
     */
    private WeekStar weekStar;
    /**
     * Filled only for type 212, by mapping the whole payload with Gson.
     */
    private RoomLevelUpTips levelUp;
    private String content;
    /**
     * Filled only for type 209, from the nested "_function" object.
     */
    private UpgradeGirlFunction _function;
    /**
     * Filled only for types 218 and 219.
     */
    private int id;
    private int count;
    private String roomid;
    /**
     * Filled only for type 225.
     */
    private String roomtoken;
    private String uid;
    /**
     * Taken from the payload key "type" when tipsType is 234.
     */
    private int avChatType;
    private String appface;
    private String nickname;
    private int sex;
    private int level;
    private int age;
    private String location;
    private int coin;
    /**
     * Filled only for type 199, by mapping the whole payload with Gson.
     */
    private ChatConfig chatConfig;
    /**
     * Taken from the same "type" key as avChatType, but only when tipsType is 1227.
     */
    private int dataType;
    private String rtmp;
    private String flag;
    private String from_type;
    private String tappface;
    private String uri_type;
    /**
     * Both uri fields are filled only for type 232.
     */
    private String uri_param;
    private String invited_type;
    private String pkid;

    /**
     * The type goes to the superclass and is also kept here, because both parseData and packData
     * branch on it.
     */
    public SystemTipsAttachment(int type) {
        super(type);
        tipsType = type;
    }

    @Override
    protected void parseData(JSONObject obj) {
        // A null payload leaves every field untouched instead of throwing on the first read.
        if(obj==null){
            return;
        }
        // Each key is read in its own try block. For an absent key, getString returns null, while
        // getInteger returns a null Integer whose unboxing into an int field throws
        // NullPointerException. The empty catch swallows that, so the field keeps its earlier
        // value.
        try{
            roomid = obj.getString("roomid");
        }catch (Exception e){

        }
        try{
            uid = obj.getString("uid");
        }catch (Exception e){

        }
        //sex
        try{
            // For a payload without "sex", getInteger yields null, the unboxing throws, and sex
            // stays 0 from construction.
            sex = obj.getInteger("sex");
        }catch (Exception e){

        }
        //age
        try {
            age = obj.getInteger("age");
        }catch (Exception e){

        }
        //roomid
        try{
            roomid = obj.getString("roomid");
        }catch (Exception e){

        }
        //appface
        try {
            appface = obj.getString("appface");
        }catch (Exception e){

        }
        //nickname
        try {
            nickname = obj.getString("nickname");
        }catch (Exception e){

        }
        //msg
        try {
            msg = obj.getString("msg");
        }catch (Exception e){

        }
        //rtmp
        try {
            rtmp = obj.getString("rtmp");
        }catch (Exception e){

        }

        //level
        try {
            level = obj.getInteger("level");
        } catch (Exception e){

        }

        //flag
        try {
            flag = obj.getString("flag");
        }catch (Exception e){

        }
        //location
        try {
            location = obj.getString("location");
        }catch (Exception e){

        }

        //timeout
        try {
            timeout = obj.getInteger("timeout");
        }catch (Exception e){

        }

        //invite type
        try {
            invited_type = obj.getString("invited_type");
        }catch (Exception e){

        }

        //pk_id
        try {
            // The payload key is "pk_id" while the field is pkid.
            pkid = obj.getString("pk_id");
        }catch (Exception e){

        }
        //level
        try {
            // The common block ends here and runs for every type, so the switch below only adds
            // fields or reads some of the same keys again.
            level = obj.getInteger("level");
        } catch ( Exception e ) {

        }
        // Types not listed fall to default and keep only the common fields read above.
        switch (tipsType) {
            case 40:
                // Here all reads share one try block, so the first failure, for example a missing
                // "age", skips every later assignment in the block. Those fields still hold what
                // the common block read.
                try {
                    flag = obj.getString("flag");
                    age = obj.getInteger("age");
                    location = obj.getString("location");
                    msg = obj.getString("msg");
                    timeout = obj.getInteger("timeout");
                    invited_type = obj.getString("invited_type");
                    pkid = obj.getString("pk_id");
                    level = obj.getInteger("level");
                } catch (Exception e) {

                }
                break;
            // Same shared-block behaviour as type 40, without the "age" read.
            case 32:
                try {
                    flag = obj.getString("flag");
                    location = obj.getString("location");
                    msg = obj.getString("msg");
                    timeout = obj.getInteger("timeout");
                    invited_type = obj.getString("invited_type");
                    pkid = obj.getString("pk_id");
                    level = obj.getInteger("level");
                } catch (Exception e) {

                }
                break;
            case 41:
                try {
                    // Unlike the other branches, a failure here is logged through AppLogger
                    // instead of being ignored.
                    msg = obj.getString("msg");
                } catch (Exception e) {
                    AppLogger.getInstance().error(e);
                }
                break;
            case 201:
                try {
                    // Each of the four values has its own try block, so one missing key does not
                    // stop the others from being read.
                    _mycoin = obj.getInteger("_mycoin");
                } catch (Exception e) {

                }

                try {
                    _mybean = obj.getInteger("_mybean");
                }catch (Exception e){

                }
                try {
                    _mysex = obj.getInteger("_mysex");
                }catch (Exception e){

                }
                try {
                    _mygold = obj.getInteger("_mygold");
                }catch (Exception e){

                }
                break;
            // These four types read only the target user id.
            case 202:
            case 206:
            case 207:
            case 229:
                try {
                    tuid = obj.getInteger("tuid");
                } catch (Exception e) {

                }
                break;
            case 203:
                // tuid and rt_id share a try block, so a missing "tuid" also leaves rt_id unset,
                // while msg below has its own block and is still read.
                try {
                    tuid = obj.getInteger("tuid");
                    rt_id = obj.getString("rt_id");
                } catch (Exception e) {

                }
                try {
                    msg = obj.getString("msg");
                } catch (Exception e) {

                }
                break;
            case 205:
                try {
                    tuid = obj.getInteger("tuid");
                } catch (Exception e) {

                }
                try {
                    msg = obj.getString("msg");
                } catch (Exception e) {

                }
                break;
            case 1227:
                // Reads run in order, so a missing "tuid" throws before rt_id, dataType and
                // rate_tag are touched, and rate_tag stays null. With "rate_tag": ["a","b"] the
                // loop adds both strings. A non-string element throws ClassCastException, which is
                // caught and leaves the list holding only the strings before it.
                try {
                    tuid = obj.getInteger("tuid");
                    rt_id = obj.getString("rt_id");
                    // The payload key "type" is stored in dataType for this type; type 234 stores
                    // the same key in avChatType.
                    dataType = obj.getInteger("type");
                    JSONArray rateJson = obj.getJSONArray("rate_tag");
                    rate_tag = new ArrayList<>();
                    if(rateJson!=null && rateJson.size()>0) {
                        for (Object rate : rateJson) {
                            rate_tag.add((String) rate);
                        }
                    }
                } catch (Exception e) {

                }
                break;
            case 216:
                try {
                    msg = obj.getString("msg");
                } catch (Exception e) {

                }
                try {
                    tuid = obj.getInteger("tuid");
                } catch (Exception e) {

                }
                break;
            case 228:
                try {
                    // msg is assigned before tuid, so a missing "tuid" still leaves the new msg in
                    // place.
                    msg = obj.getString("msg");
                    tuid = obj.getInteger("tuid");
                } catch (Exception e) {

                }
                break;
            case 232:
                try {
                    // tuid comes first, so without it msg and both uri fields are not read.
                    tuid = obj.getInteger("tuid");
                    msg = obj.getString("msg");
                    uri_type = obj.getString("uri_type");
                    uri_param = obj.getString("uri_param");
                } catch (Exception e) {

                }
                break;
            case 212:
                try {
                    // Serialises the whole payload back to a JSON string and lets Gson map
                    // matching keys onto RoomLevelUpTips; on a parse error levelUp keeps its
                    // previous value.
                    levelUp = new Gson().fromJson(obj.toJSONString(),RoomLevelUpTips.class);
                } catch (Exception e) {

                }
                break;
            case 199:
                try {
                    // Same whole-payload Gson mapping as type 212, into ChatConfig.
                    chatConfig = new Gson().fromJson(obj.toJSONString(), ChatConfig.class);
                } catch (Exception e) {

                }
                break;
            case 208:
                try {
                    // Each of the four reads has its own try block, so a missing level does not
                    // stop mask, succ or url from being read.
                    level = obj.getInteger("level");
                } catch (Exception e) {

                }
                try {
                   mask = obj.getString("mask");
                } catch (Exception e) {

                }
                try {
                    succ = obj.getString("succ");
                } catch (Exception e) {

                }
                try {
                    url = obj.getString("url");
                } catch (Exception e) {

                }
                break;
            case 209:
                try {
                    level = obj.getInteger("level");
                } catch (Exception e) {

                }
                try {
                    url = obj.getString("url") ;
                } catch (Exception e) {

                }
                try {
                    // When "_function" is absent, getJSONObject returns null and the toJSONString
                    // call throws, so _function keeps its previous value, null by default.
                    _function = new Gson().fromJson(obj.getJSONObject("_function").toJSONString(),UpgradeGirlFunction.class);
                } catch (Exception e) {

                }
                break;
            // These five types read only a message.
            case 210:
            case 214:
            case 221:
            case 231:
            case 33:
                try {
                    msg = obj.getString("msg");
                } catch (Exception e) {

                }
                break;
            case 198:
                try {
                    // A missing "coin" leaves coin at its previous value, 0 by default.
                    coin = obj.getInteger("coin");
                } catch (Exception e) {

                }
                break;
            case 213:
                try {
                    // Same whole-payload Gson mapping as type 212, into WeekStar.
                    weekStar = new Gson().fromJson(obj.toJSONString(),WeekStar.class);
                } catch (Exception e) {

                }
                break;
            case 217:
                try {
                    // title, content and url are read independently, so any one of them may be
                    // present without the others.
                    title = obj.getString("title");
                } catch (Exception e) {

                }
                try {
                    content = obj.getString("content");
                } catch (Exception e) {

                }
                try {
                    url = obj.getString("url");
                } catch (Exception e) {

                }
                break;
            case 218:
            case 219:
                try {
                    // getIntValue returns a primitive and gives 0 for an absent key instead of
                    // throwing, so id becomes 0 rather than keeping an older value.
                    id = obj.getIntValue("id");
                } catch (Exception e) {

                }
                break;
            case 220:
                try {
                    // Like id above, an absent "count" sets count to 0.
                    count = obj.getIntValue("count");
                } catch (Exception e) {

                }
                break;
            case 224:
            case 226:
                try {
                    // roomid is read before msg in the same block; getString does not throw for
                    // absent keys, so both are normally assigned, possibly as null.
                    roomid = obj.getString("roomid");
                    msg = obj.getString("msg");
                } catch (Exception e) {

                }
                break;
            case 225:
                try {
                    roomtoken = obj.getString("roomtoken");

                } catch (Exception e) {

                }
                break;
            case 223:
                try {
                    rtmp = obj.getString("rtmp");

                } catch (Exception e) {

                }
                break;
            case 44:
                try {
                    // invited_type and msg are read again after the common block, in the same
                    // order.
                    invited_type = obj.getString("invited_type");
                    msg = obj.getString("msg");
                } catch (Exception e) {

                }
                break;
            case 234:
                try {
                    // A missing "type" makes the unboxing throw and aborts the block before uid,
                    // rt_id, from_type and tappface are assigned. uid then keeps the value from
                    // the common block.
                    avChatType = obj.getInteger("type");
                    uid = obj.getString("uid");
                    rt_id = obj.getString("rt_id");
                    from_type = obj.getString("from_type");
                    tappface = obj.getString("tappface");
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected JSONObject packData() {
        // Starts from a fresh object each call, so only the fields listed for the current type are
        // written. Every type not listed, including 40, 1227 and 234, returns an empty object.
        JSONObject obj = new JSONObject();
        switch (tipsType) {
            // Types 203 and 205 both write only tuid and msg.
            case 203:
            case 205:
                obj.put("tuid", tuid);
                obj.put("msg", msg);
                break;
            // Only 202, 206 and 207 pack tuid alone.
            case 202:
            case 206:
            case 207:
                obj.put("tuid" , tuid);
                break;
            case 208:
                obj.put("level" , level);
                obj.put("mask" , mask);
                obj.put("succ" , succ);
                obj.put("url" , url);
                break;
            case 209:
                obj.put("level" , level);
                // _function goes in as the bean object itself rather than a string; fastjson
                // converts it when the object is serialised.
                obj.put("_function" , _function);
                obj.put("url" , url);
                break;
            case 210:
                obj.put("msg" , msg);
                break;
            case 216:
                obj.put("msg" , msg);
                obj.put("tuid" , tuid);
                break;
            case 217:
                obj.put("title" , title);
                obj.put("content" , content);
                obj.put("url" , url);
                break;
            case 218:
            case 219:
                obj.put("id" , id);
                break;
            // Writes the four underscore-prefixed values that parseData reads for type 201.
            case 201:
                obj.put("_mycoin" , _mycoin);
                obj.put("_mybean" , _mybean);
                obj.put("_mysex" , _mysex);
                obj.put("_mygold" , _mygold);
                break;
            default:
                break;

        }
        return obj;
    }

    public int getTipsType() {
        return tipsType;
    }

    /**
     * Changing the type does not re-parse anything; it only changes which branch later parseData
     * or packData calls take.
     */
    public void setTipsType(int tipsType) {
        this.tipsType = tipsType;
    }

    public int get_mycoin() {
        return _mycoin;
    }

    public void set_mycoin(int _mycoin) {
        this._mycoin = _mycoin;
    }

    public int get_mybean() {
        return _mybean;
    }

    public void set_mybean(int _mybean) {
        this._mybean = _mybean;
    }

    public int get_mysex() {
        return _mysex;
    }

    public void set_mysex(int _mysex) {
        this._mysex = _mysex;
    }

    public int get_mygold() {
        return _mygold;
    }

    public void set_mygold(int _mygold) {
        this._mygold = _mygold;
    }

    public int getTuid() {
        return tuid;
    }

    public void setTuid(int tuid) {
        this.tuid = tuid;
    }

    public List<String> getRate_tag() {
        return rate_tag;
    }

    public void setRate_tag(List<String> rate_tag) {
        this.rate_tag = rate_tag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getSucc() {
        return succ;
    }

    public void setSucc(String succ) {
        this.succ = succ;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public WeekStar getWeekStar() {
        return weekStar;
    }

    public void setWeekStar(WeekStar weekStar) {
        this.weekStar = weekStar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UpgradeGirlFunction get_function() {
        return _function;
    }

    public void set_function(UpgradeGirlFunction _function) {
        this._function = _function;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public RoomLevelUpTips getLevelUp() {
        return levelUp;
    }

    public void setLevelUp(RoomLevelUpTips levelUp) {
        this.levelUp = levelUp;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    @Override
    public String toString() {
        // The text does not include chatConfig, coin, dataType, flag, location, invited_type,
        // pkid, uri_type or uri_param.
        return "SystemTipsAttachment{" +
                "tipsType=" + tipsType +
                ", _mycoin=" + _mycoin +
                ", _mybean=" + _mybean +
                ", _mysex=" + _mysex +
                ", _mygold=" + _mygold +
                ", tuid=" + tuid +
                ", rt_id='" + rt_id + '\'' +
                ", rate_tag=" + rate_tag +
                ", msg='" + msg + '\'' +
                ", timeout=" + timeout +
                ", title='" + title + '\'' +
                ", mask='" + mask + '\'' +
                ", succ='" + succ + '\'' +
                ", url='" + url + '\'' +
                ", weekStar=" + weekStar +
                ", levelUp=" + levelUp +
                ", content='" + content + '\'' +
                ", _function=" + _function +
                ", id=" + id +
                ", count="+count+
                ", roomid='" +roomid+'\''+
                ", roomtoken='" +roomtoken+'\''+
                ", uid='" + uid + '\'' +
                ", avChatType=" + avChatType +
                ", appface='" + appface + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sex=" + sex +
                ", level=" + level +
                ", age=" + age +
                ", rtmp='" + rtmp + '\'' +
                ", from_type='" + from_type + '\'' +
                ", tappface='" + tappface + '\'' +
                '}';
    }

    public String getRoomtoken() {
        return roomtoken;
    }

    public void setRoomtoken(String roomtoken) {
        this.roomtoken = roomtoken;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * getAVChatType and getAvChatType return the same field.
     */
    public int getAVChatType() {
        return avChatType;
    }

    public int getAvChatType() {
        return avChatType;
    }

    public void setAvChatType(int avChatType) {
        this.avChatType = avChatType;
    }

    public ChatConfig getChatConfig() {
        return chatConfig;
    }

    public void setChatConfig(ChatConfig chatConfig) {
        this.chatConfig = chatConfig;
    }

    public String getAppface() {
        return appface;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRtmp() {
        return rtmp;
    }

    public void setRtmp(String rtmp) {
        this.rtmp = rtmp;
    }

    /**
     * flag and location have getters only, so they are set solely by parseData.
     */
    public String getFlag() {
        return flag;
    }

    public String getLocation() {
        return location;
    }

    public String getFrom_type() {
        return from_type;
    }

    public void setFrom_type(String from_type) {
        this.from_type = from_type;
    }

    public String getTappface() {
        return tappface;
    }

    public void setTappface(String tappface) {
        this.tappface = tappface;
    }

    public String getUri_type() {
        return uri_type;
    }

    public void setUri_type(String uri_type) {
        this.uri_type = uri_type;
    }

    public String getUri_param() {
        return uri_param;
    }

    public void setUri_param(String uri_param) {
        this.uri_param = uri_param;
    }

    public String getInvited_type() {
        return invited_type;
    }

    public void setInvited_type(String invited_type) {
        this.invited_type = invited_type;
    }

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getRt_id() {
        return rt_id;
    }

    public void setRt_id(String rt_id) {
        this.rt_id = rt_id;
    }
}
