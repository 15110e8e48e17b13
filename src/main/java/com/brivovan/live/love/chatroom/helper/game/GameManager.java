/*
 * Holds process-wide game state: the game list configuration, the luck configuration, and the
 * current game room id, which ChatRoomHandler writes when entering a room and reads back as its
 * session id. isGameValid and isPartyReady answer from the stored game list configuration and
 * return false until setGameConfig provides one.
 */
package com.brivovan.live.love.chatroom.helper.game;

import android.util.Log;

import com.netease.nim.uikit.bean.EnergyQMDBean;
import com.brivovan.live.game.bean.GameConfigResponse;
import com.brivovan.live.game.bean.GameListResponse;

import java.util.ArrayList;
import java.util.List;

public class GameManager {

    GameListResponse.GameConfig gameConfig;
    GameConfigResponse.LuckCfgBean luckCfg;

    enum WindowState {
        IDLE, FULL, SMALLWINDOW
    }


     public enum GamePosType
        {
            P2P,
            PARTY
        }

    /**
     * Each game pairs a display name with a numeric id, and isGameValid compares that id with the
     * ids of the configured games.
     */
    public  enum GameID
        {
            TrurthTalk("私密真心话",1),
            DayLottery("每日抽奖",2),
            LuckR("幸运转盘",3),
            LuckNum("幸运数字",4);
            String name;
            int id;
            GameID(String name,int id)
            {
                this.name=name;
                this.id=id;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }


    public enum GameType
    {
        LuckNum;
    }

    WindowState state = WindowState.IDLE;

    static class InstanceHolder {
        final static GameManager instance = new GameManager();
    }
    public static GameManager getInstance() {
        return InstanceHolder.instance;
    }




    /**
     * Gathers the P2P or party game list, takes the first entry whose id equals the enum's id, and
     * returns that entry's validity flag. A missing config, an empty list or no match gives false.
     * For example, LuckNum has id 4, so a party list holding a valid game with id 4 returns true.
     */
    public boolean isGameValid(GamePosType gamePosType,GameID gameID)
    {
        if(gameConfig==null)
        {
            return false;
        }
        // A null list for the chosen position leaves this list empty, and the size check below
        // turns that into false.
        List<EnergyQMDBean.Game> gameList=new ArrayList<>();

        switch (gamePosType)
        {
            case P2P:
                if(gameConfig.getP2p()!=null)
                {
                    gameList.addAll(gameConfig.getP2p());
                }
                break;
            case PARTY:
                if(gameConfig.getParty()!=null)
                {
                    gameList.addAll(gameConfig.getParty());
                }
                break;
        }
        if(gameList.size()<=0)
        {
            return false;
        }
        EnergyQMDBean.Game gameInfo=null;
        for(EnergyQMDBean.Game gameTmp:gameList)
        {
            if(gameTmp.getId() ==gameID.getId())
            {
                gameInfo=gameTmp;
                break;
            }
        }
        if(gameInfo==null)
        {
            return false;
        }

        return gameInfo.isIs_valid();

    }


    String gameRoomId;

    public String getGameRoomId() {
        return gameRoomId;
    }
    public GameConfigResponse.LuckCfgBean getLuckCfg() {
        return luckCfg;
    }
    /**
     * Replaces the whole game list configuration, so later validity checks read the new one.
     */
    public void setGameConfig(GameListResponse.GameConfig luckNumCfg) {
        this.gameConfig = luckNumCfg;
        logLuckNumTest();
    }

    public void setGameRoomId(String gameRoomId) {
        this.gameRoomId = gameRoomId;
    }

    public void setLuckCfg(GameConfigResponse.LuckCfgBean luckCfg) {
        this.luckCfg = luckCfg;
    }

    void logLuckNumTest()
    {

        Log.d("gamePre","luckNumCfg 1test");
        Log.d("gamePre","luckNumCfg 1test failed");

    }


    /**
     * True only when a config is set and its party list has at least one entry; the entries'
     * validity flags are not checked.
     */
    public boolean isPartyReady()
    {
        if(gameConfig==null)
        {
            Log.d("gamePre","luckNumCfg 1111is null");
            return false;
        }
        if(gameConfig.getParty()==null ||  gameConfig.getParty().size()<=0)
        {

            Log.d("gamePre","mGameConfig 1111is null");
            return false;
        }
        Log.d("gamePre","mGameConfig 1111 is ok");
        return true;
    }




}
