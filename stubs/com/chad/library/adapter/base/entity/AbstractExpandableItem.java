package com.chad.library.adapter.base.entity;

/**
 * Replacement for BaseRecyclerViewAdapterHelper 2.x: an item of a tree-shaped list, at the level
 * the subclass gives.
 */
public abstract class AbstractExpandableItem<T> {

    public abstract int getLevel();
}
