/*
 * Process-wide flag, held by one lazily created instance, that says whether the process should be
 * killed; the check also reports true after enough calls.
 */
package com.ralleren.gamebox.ui.activity;

import android.util.Log;

/**
 * 杀进程标记（单例），检测超过5次后也视为需要杀进程
 */

public class KillProcGuard {
    private static KillProcGuard instance;
    private boolean killProc = false;
    private static int count = 0;

    private KillProcGuard() {
    }

    public static KillProcGuard getInstance() {
        if(instance == null) {
            instance = new KillProcGuard();
        }
        return instance;
    }

    public void resetKillProc() {
        this.killProc = false;
    }

    public boolean checkKillProc() {
        Log.d("FIRELOG","killProc="+killProc);
        // count is static and nothing resets it, not even resetKillProc, so from the sixth call on
        // (count 6 > 5) this returns true whatever killProc holds.
        count ++;
        if(killProc || count>5) {
            return true;
        } else {
            return false;
        }
    }

    public void setKillProc(boolean killProc) {
        this.killProc = killProc;
    }
}
