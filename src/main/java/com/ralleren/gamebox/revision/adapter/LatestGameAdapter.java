/*
 * Binds a list of GameDetail into items showing an icon and a name. A tap on an item reports one
 * of two events, chosen by clickSource. It then opens the game with an ad position built from
 * MODULE_LATESTPLAY and the item's 1-based index.
 */
package com.ralleren.gamebox.revision.adapter;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.image.loader.ImageLoader2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.revision.bean.ModuleEnum;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.revision.tools.AdvertUrlTools;
import com.ralleren.gamebox.ui.views.RoundImageView;
import com.ralleren.gamebox.util.GameDetailHelper;

import java.util.List;

public class LatestGameAdapter extends BaseQuickAdapter<GameDetail, BaseViewHolder> {
    private Context context;
    private Fragment fragment;
    /**
     * A value of 1 reports a recent-game event, and any other value, including the default 0,
     * reports a selected-entry event. The value is read at tap time, so setClickSource also
     * affects listeners already bound.
     */
    private int clickSource = 0;
    public LatestGameAdapter(Context context, Fragment fragment, List<GameDetail> data) {
        super(R.layout.gc_viewpager_item_history,data);
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GameDetail item) {
        RoundImageView imageView = (RoundImageView) helper.getView(R.id.riv_game_logo);
        ImageLoader2.getInstance(context).display(item.getIconUrl(), imageView, R.drawable.gc_app_default);
        helper.setText(R.id.tv_game_name, item.getGameName());

        View container = (View) helper.getView(R.id.ll_latest_container);
        // Captured when the item is bound and shifted to 1-based in the click handler, so the
        // first item is reported as index 1.
        final int position = helper.getLayoutPosition();
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickSource == 1) {
                    GameBoxEventReporter.reportRecentGame(item.getGameId());
                } else {
                    GameBoxEventReporter.reportSelectedGameEntry(item.getGameId());
                }
                // The final argument is false here, while GameListAdapter passes true for the same
                // call.
                GameDetailHelper.openGameByPlatform(context, item, fragment.getFragmentManager(), AdvertUrlTools.createPosByIndex(ModuleEnum.MODULE_LATESTPLAY, position + 1), false);
            }
        });
    }

    public void setClickSource(int clickSource) {
        this.clickSource = clickSource;
    }
}
