/*
 * One grid item: a small label, a large value text, an optional network icon URL and an int
 * default icon. It is Serializable and holds only String and int fields.
 */
package com.ralleren.gamebox.revision.bean;

import java.io.Serializable;

public class BGDetailGridItem implements Serializable {


    /**
     * label : 硬币
     * labelValue : 3000
     * defaultIcon : 11
     */

    private String iconUrl;   // 网络图标
    private String label;      // 小标题
    private String labelValue;   //大标题
    /**
     * Kept as a plain int. Nothing here maps it to an image or chooses between it and iconUrl.
     */
    private int defaultIcon; //默认图片

    //get set

    public int getDefaultIcon() {
        return defaultIcon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLabel() {
        return label;
    }

    public String getLabelValue() {
        return labelValue;
    }

    public void setDefaultIcon(int defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLabelValue(String labelValue) {
        this.labelValue = labelValue;
    }
}
