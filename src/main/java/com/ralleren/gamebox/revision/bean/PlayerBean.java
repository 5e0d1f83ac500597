/*
 * Serializable holder that pairs a total count with a list of Players. The total is stored on its
 * own and is not derived from the list's size.
 */
package com.ralleren.gamebox.revision.bean;

import java.io.Serializable;
import java.util.List;

public class PlayerBean implements Serializable {

    private int total;
    private List<Players> players;

    public List<Players> getPlayers() {
        return players;
    }

    public int getTotal() {
        return total;
    }

    public void setPlayers(List<Players> players) {
        this.players = players;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
