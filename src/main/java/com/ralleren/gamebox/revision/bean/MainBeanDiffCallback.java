/*
 * Compares an old and a new list of MainBean for DiffUtil, so a RecyclerView adapter can receive
 * the smallest set of change events. DiffUtil reads the two list sizes first. It then asks
 * areItemsTheSame for candidate pairs, and calls areContentsTheSame only for pairs already matched
 * as the same item. A null list counts as empty and never matches anything.
 */
package com.ralleren.gamebox.revision.bean;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class MainBeanDiffCallback extends DiffUtil.Callback {

    private List<MainBean> mOldMainBeanList;

    private List<MainBean> mNewMainBeanList;

    public MainBeanDiffCallback(List<MainBean> mOldMainBeanList, List<MainBean> mNewMainBeanList) {
        this.mOldMainBeanList = mOldMainBeanList;
        this.mNewMainBeanList = mNewMainBeanList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

        if (mOldMainBeanList == null) {
            return false;
        }

        if (mNewMainBeanList == null) {
            return false;
        }

        MainBean oldBean = mOldMainBeanList.get(oldItemPosition);
        MainBean newBean = mNewMainBeanList.get(newItemPosition);

        // Item type 1 matches when the red-packet config values compare equal with ==. Any other
        // type matches only when both positions hold the very same object.
        if (oldBean.getItemType() == 1)
            return oldBean.getITEMCONFIG_ACT_REDPACKET_TYPE_CONFIG() == newBean.getITEMCONFIG_ACT_REDPACKET_TYPE_CONFIG();
        return oldBean == newBean;
    }

    /**
     * Two positions count as the same item whenever their item types are equal, so DiffUtil can
     * pair any two items that share a type.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {

        if (mOldMainBeanList == null) {
            return false;
        }

        if (mNewMainBeanList == null) {
            return false;
        }

        return mOldMainBeanList.get(oldItemPosition).getItemType() == mNewMainBeanList.get(newItemPosition).getItemType();

    }

    @Override
    public int getNewListSize() {
        if (mNewMainBeanList == null) {
            return 0;
        } else {
            return mNewMainBeanList.size();
        }
    }

    @Override
    public int getOldListSize() {
        if (mOldMainBeanList == null) {
            return 0;
        } else {
            return mOldMainBeanList.size();
        }

    }
}
