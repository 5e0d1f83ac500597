/*
 * Holds a list of battle groups plus a separate total count. Nothing ties total to groups.size(),
 * and groups stays null until set.
 */
package com.ralleren.gamebox.revision.bean;

import java.util.List;

public class BattleGroupListResponse {


    private int total; //总数

    private List<BattleGroupDetail> groups;

    //set get

    public List<BattleGroupDetail> getGroups() {
        return groups;
    }

    public int getTotal() {
        return total;
    }

    public void setGroups(List<BattleGroupDetail> groups) {
        this.groups = groups;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
