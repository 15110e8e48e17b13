/*
 * One user in the day's win ranking.
 */
package com.mz.brameren.model;

/**
 * Fields are package-visible and unchecked; rank is a plain int set by whoever fills the object,
 * not derived from any list position.
 */
public class RankInfo {
    int rank;
    /**
     * uid, flag and appface are Strings whose format is not checked here.
     */
    String uid;
    String nickname;
    /**
     * sex and lv are plain ints; no range is enforced.
     */
    int sex;
    int age;
    int lv;
    String flag;
    String appface;
    /**
     * The user's coins for the day's ranking, held as an int.
     */
    int coin;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getAppface() {
        return appface;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
