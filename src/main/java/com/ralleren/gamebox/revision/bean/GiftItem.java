package com.ralleren.gamebox.revision.bean;

import java.io.Serializable;

/**
 * One item of a gift package: its name and icon.
 */
public class GiftItem implements Serializable {
    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
