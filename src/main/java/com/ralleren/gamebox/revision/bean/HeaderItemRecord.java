/*
 * Stores one header module's own height and the running total of heights up to it.
 */
package com.ralleren.gamebox.revision.bean;

import com.ralleren.gamebox.revision.header.HeaderModuleEnum;

/**
 * @description: 记录头部item的高度跟累计高度
 */
public class HeaderItemRecord {
    public HeaderModuleEnum module;
    public int height; //高度，
    public int accumulateHeight; //累计高度

}
