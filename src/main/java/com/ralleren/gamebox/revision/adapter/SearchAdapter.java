/*
 * Shows search results as rows of icon, name and long title; tapping a row opens that game's
 * detail screen with the game serialized. setGames swaps the list without refreshing the view, and
 * getCount treats a null list as empty.
 */
package com.ralleren.gamebox.revision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.image.loader.ImageLoader2;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.ui.views.RoundImageView;
import com.ralleren.gamebox.util.GameDetailHelper;
import com.ralleren.gamebox.util.SerializationUtil;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<GameDetail> games;

    public SearchAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setGames(List<GameDetail> games) {
        this.games = games;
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
        SearchHolder holder;
        // A null convertView gets a fresh inflation and lookup; a reused one takes its holder from
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gc_listview_item_search_game, parent, false);
            holder = new SearchHolder();
            holder.icon = convertView.findViewById(R.id.iv_game_icon);
            holder.name = convertView.findViewById(R.id.tv_game_name);
            holder.description = convertView.findViewById(R.id.tv_desc);
            convertView.setTag(holder);
        } else {
            holder = (SearchHolder) convertView.getTag();
        }
        // Every field and the click listener are set again on each bind, so a recycled row shows
        // and opens only this game.
        final GameDetail game = games.get(position);
        ImageLoader2.getInstance(context).display(game.getIconUrl(), holder.icon, R.drawable.gc_app_default);
        holder.name.setText(game.getGameName());
        holder.description.setText(game.getLongTitle());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets a source label, the game id and the game serialized by
                // SerializationUtil.
                GameDetailHelper.startGameDetailActivity(context, "搜索", game.getGameId(),
                        SerializationUtil.serialize(game));
            }
        });
        return convertView;
    }

    private class SearchHolder {
        RoundImageView icon;
        TextView name;
        TextView description;
    }
}
