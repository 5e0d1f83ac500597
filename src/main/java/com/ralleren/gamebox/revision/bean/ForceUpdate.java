package com.ralleren.gamebox.revision.bean;

/**
 * Answer of the force-update check: status 1 means a newer version must be installed.
 */
public class ForceUpdate {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
