/*
 * Holds the list of advert strings that belong to one module, keyed by its module id, through
 * plain getters and setters.
 */
package com.ralleren.gamebox.revision.bean;

import java.util.List;

public class ModuleAdverts {
    private List<String> adverts;
    private String moduleId;

    public List<String> getAdverts() {
        return adverts;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setAdverts(List<String> adverts) {
        this.adverts = adverts;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }
}
