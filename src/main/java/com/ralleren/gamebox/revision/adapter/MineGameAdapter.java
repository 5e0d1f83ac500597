/*
 * Shows the user's games with an icon, a name, a last-played time or long title, and a download
 * button bound to the game; tapping a row opens the game's detail screen. setGames replaces the
 * list and refreshes the view at once. setFragmentManager supplies the manager each button
 * receives when its row is bound.
 */
package com.ralleren.gamebox.revision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.image.loader.ImageLoader2;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.revision.pasevent.Page;
import com.ralleren.gamebox.ui.views.GameProgressButton;
import com.ralleren.gamebox.ui.views.RoundImageView;
import com.ralleren.gamebox.util.GameDetailHelper;
import com.ralleren.gamebox.util.RelativeTimeUtil;
import com.ralleren.gamebox.util.SerializationUtil;

import java.util.List;

public class MineGameAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<GameDetail> games;
    private FragmentManager fragmentManager;

    public MineGameAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Only rows bound after this call receive the new manager; earlier rows keep whatever they
     * were given.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setGames(List<GameDetail> games) {
        this.games = games;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return games == null ? 0 : games.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MineGameHolder holder;
        // Rows are recycled through the tag holder; a null convertView gets a fresh inflation and
        // lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gc_listview_item_mine_game, parent, false);
            holder = new MineGameHolder();
            holder.icon = convertView.findViewById(R.id.iv_game_icon);
            holder.name = convertView.findViewById(R.id.tv_game_name);
            holder.time = convertView.findViewById(R.id.tv_time);
            holder.downloadButton = convertView.findViewById(R.id.btn_download);
            convertView.setTag(holder);
        } else {
            holder = (MineGameHolder) convertView.getTag();
        }

        final GameDetail game = games.get(position);
        ImageLoader2.getInstance(context).display(game.getIconUrl(), holder.icon, R.drawable.gc_app_default);
        holder.name.setText(game.getGameName());
        // A zero last-play time is taken as never played, so the long title fills the slot instead
        // of a relative time.
        if (game.getLastPlayTime() != 0) {
            holder.time.setText(RelativeTimeUtil.toRelativeTime(game.getLastPlayTime()));
        } else {
            holder.time.setText(game.getLongTitle());
        }
        // The manager is passed before bind on every call, so a reused button gets the current
        // one.
        holder.downloadButton.setFragmentManager(fragmentManager);
        holder.downloadButton.bind(game, Page.Mine);
        // The listener is replaced per bind so the tap opens the game now shown in this row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDetailHelper.startGameDetailActivity(context, "个人中心", game.getGameId(),
                        SerializationUtil.serialize(game));
            }
        });
        return convertView;
    }

    private class MineGameHolder {
        RoundImageView icon;
        TextView name;
        TextView time;
        GameProgressButton downloadButton;
    }
}
