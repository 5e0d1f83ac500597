package com.ralleren.gamebox.revision.activity;

import com.ralleren.gamebox.revision.bean.Gift;

/**
 * 礼包操作回调
 *
 */
public interface GiftListener {
    /**
     * Each method receives the gift the operation applies to.
     */
    void onGiftSent(Gift gift);

    void onGiftShown(Gift gift);

    void onGiftDeleted(Gift gift);
}
