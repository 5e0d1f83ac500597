package com.ralleren.gamebox.revision.bean;

/**
 * One tab of the home page's game list: its id (hot, rmsy, kxd or gift) and title.
 */
public class ModuleConfig {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
