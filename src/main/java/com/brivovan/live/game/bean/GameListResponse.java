/*
 * Answer of /NumGame/getGamePolicy: which games are open where.
 */
package com.brivovan.live.game.bean;

import com.mt.http.bean.HttpBaseResponse;
import java.util.List;
import com.netease.nim.uikit.bean.EnergyQMDBean;

public class GameListResponse extends HttpBaseResponse {
    GameConfig data;

    public GameConfig getData() {
        return data;
    }

    public void setData(GameConfig data) {
        this.data = data;
    }

    /** The games open in chats (p2p) and in live rooms (party). */
    public static class GameConfig {
        List<EnergyQMDBean.Game> p2p;
        List<EnergyQMDBean.Game> party;

        public List<EnergyQMDBean.Game> getP2p() {
            return p2p;
        }

        public void setP2p(List<EnergyQMDBean.Game> p2p) {
            this.p2p = p2p;
        }

        public List<EnergyQMDBean.Game> getParty() {
            return party;
        }

        public void setParty(List<EnergyQMDBean.Game> party) {
            this.party = party;
        }
    }
}
