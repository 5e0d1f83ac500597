/*
 * Stores a view's total height and its offset from the parent's top.
 */
package com.ralleren.gamebox.revision.bean;

public class ItemRecod {
    public int height=0;//整个view的高度
    public int top=0;//当前view距离父view顶部的距离
}
