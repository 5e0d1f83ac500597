/*
 * A card layout that inflates a fixed article item layout into itself and then gives itself a
 * fixed view id. Each constructor runs init once after the matching super constructor; init looks
 * up the title, images, icon, name and progress button, holding them only in local variables.
 */
package com.ralleren.gamebox.ui.views.scrollevent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.ui.views.GameProgressButton;
import com.ralleren.gamebox.ui.views.RoundImageView;

public class ArticleItemView extends ConstraintLayout {

    private View itemView;

    public ArticleItemView(Context context) {
        super(context);
        init(context, null, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // With this as the root, inflate attaches the layout's children to this view and returns
        // this view, so itemView and this are the same object.
        itemView = LayoutInflater.from(context).inflate(R.layout.article_item_layout, this);
        // This runs after the super constructor has read any id from the XML attributes, so this
        // id replaces it.
        setId(R.id.article_item_view);
        TextView mGameLongTitle = itemView.findViewById(R.id.tv_game_long_title);
        RoundImageView mPPIImageView = itemView.findViewById(R.id.ppi_iv);
        RoundImageView mPPIImageView0 = itemView.findViewById(R.id.ppi_iv_0);
        ConstraintLayout mGroupVideoDetail = itemView.findViewById(R.id.group_video_detail);
        RoundImageView mGameIcon = itemView.findViewById(R.id.iv_game_icon);

        TextView mGameName = itemView.findViewById(R.id.tv_game_name);
        TextView mGameShortTitle = itemView.findViewById(R.id.tv_game_short_title);
        GameProgressButton mDownloadBtn = itemView.findViewById(R.id.btn_game_progress_button);
    }

    public ArticleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ArticleItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }
}
