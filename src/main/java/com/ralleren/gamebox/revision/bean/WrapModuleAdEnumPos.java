/*
 * Pairs a ModuleEnum with either an int position or an advert place code. Each public constructor
 * sets only one of them, leaving pos at 0 or advertPlaceCode null.
 */
package com.ralleren.gamebox.revision.bean;

public class WrapModuleAdEnumPos {
    public ModuleEnum moduleEnum;
    public int pos;
    public String advertPlaceCode;

    public WrapModuleAdEnumPos(ModuleEnum moduleEnum, int pos) {
        this.moduleEnum = moduleEnum;
        this.pos = pos;
    }

    public WrapModuleAdEnumPos(ModuleEnum moduleEnum, String advertPlaceCode) {
        this.moduleEnum = moduleEnum;
        this.advertPlaceCode = advertPlaceCode;
    }

    /**
     * Private, so code outside the class must supply a ModuleEnum through one of the two public
     * constructors.
     */
    private WrapModuleAdEnumPos() {
    }
}
