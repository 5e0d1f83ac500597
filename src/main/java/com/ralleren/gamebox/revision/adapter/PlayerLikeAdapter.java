/*
 * Binds a list of players to rows showing avatar, nickname, power and like count. setPlayers swaps
 * the list and refreshes at once, and getView reuses a recycled row through the holder kept in its
 * tag.
 */
package com.ralleren.gamebox.revision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import app.image.loader.ImageLoader2;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.bean.Players;
import com.ralleren.gamebox.ui.views.RoundImageView;

import java.util.List;

/**
 * Read-only ranking of players showing power and like count.
 */
public class PlayerLikeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Players> players;

    public PlayerLikeAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself, so later changes to it show only after another refresh.
     */
    public void setPlayers(List<Players> players) {
        this.players = players;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn before setPlayers.
        return players == null ? 0 : players.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives null instead of throwing when the list is null or the position is at or past the
        // end.
        return players == null || position >= players.size() ? null : players.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PlayerLikeHolder holder;
        // A recycled row already carries the holder set when it was first inflated.
        if (convertView != null) {
            holder = (PlayerLikeHolder) convertView.getTag();
        } else {
            holder = new PlayerLikeHolder();
            convertView = inflater.inflate(R.layout.bg_player_rank_item, parent, false);
            holder.icon = convertView.findViewById(R.id.bg_pri_icon);
            holder.name = convertView.findViewById(R.id.bg_pri_name);
            holder.power = convertView.findViewById(R.id.bg_pri_power);
            holder.likeButton = convertView.findViewById(R.id.bg_pri_like);
            convertView.setTag(holder);
        }
        // getView is only asked for positions below getCount, so the list is non-null here.
        Players player = players.get(position);
        ImageLoader2.getInstance(null).display(player.getLogoUrl(), holder.icon, R.drawable.zhan);
        holder.name.setText(player.getNickName());
        // The power value is appended after a fixed label.
        holder.power.setText("贡献战斗力：" + player.getPower());
        // Concatenating with "" passes a string; an int given to setText would be read as a string
        // resource id.
        holder.likeButton.setText(player.getLikes() + "");
        // The like button only shows the count and does not take clicks.
        holder.likeButton.setClickable(false);
        return convertView;
    }

    /**
     * Caches the row's child views so each bind only sets their contents.
     */
    private class PlayerLikeHolder {
        RoundImageView icon;
        TextView name;
        TextView power;
        Button likeButton;
    }
}
