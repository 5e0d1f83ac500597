/*
 * Total and remaining welfare amounts as two ints set independently. Nothing keeps remain between
 * 0 and total. Serializable, with primitive fields only.
 */
package com.ralleren.gamebox.revision.bean;

import java.io.Serializable;

public class BattleGroupWelfare implements Serializable {

    /**
     * total : 10      //福利总额
     * remain : 0
     */

    private int total;
    private int remain;

    //get set

    public int getRemain() {
        return remain;
    }

    public int getTotal() {
        return total;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
