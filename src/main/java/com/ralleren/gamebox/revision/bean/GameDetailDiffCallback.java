/*
 * Tells DiffUtil how two GameDetail lists differ. Sizes come straight from the lists, items match
 * when their gameIds are equal, and contents match only when both positions hold the very same
 * object.
 */
package com.ralleren.gamebox.revision.bean;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class GameDetailDiffCallback extends DiffUtil.Callback {
    private List<GameDetail> mOldMainBeanList;
    private List<GameDetail> mNewMainBeanList;


    /**
     * Holds both lists by reference, so they must not change while DiffUtil computes the diff.
     */
    public GameDetailDiffCallback(List<GameDetail> mOldMainBeanList, List<GameDetail> mNewMainBeanList) {
        this.mOldMainBeanList = mOldMainBeanList;
        this.mNewMainBeanList = mNewMainBeanList;
    }

    @Override
    public int getOldListSize() {
        return mOldMainBeanList.size();
    }

    @Override
    public int getNewListSize() {
        return mNewMainBeanList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        GameDetail oldGameDetail = mOldMainBeanList.get(oldItemPosition);
        GameDetail newGameDetail = mNewMainBeanList.get(newItemPosition);
        return oldGameDetail.getGameId().equals(newGameDetail.getGameId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        GameDetail oldGameDetail = mOldMainBeanList.get(oldItemPosition);
        GameDetail newGameDetail = mNewMainBeanList.get(newItemPosition);
        // same instance only
        return oldGameDetail == newGameDetail;
    }


}
