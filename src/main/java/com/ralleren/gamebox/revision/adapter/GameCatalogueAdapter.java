/*
 * Feeds a list view with game rows for one category, each showing an icon, a name, an optional
 * long title, a type and size line, a HOT or NEW badge and a progress button bound to the game.
 * Callers fill the backing list with setGames or appendGames, and neither call refreshes the view.
 * getView rebinds every field on each call, because a reused row still holds the previous game's
 * values. Tapping a row reports a category code and the 1-based position, then opens the game
 * detail screen.
 */
package com.ralleren.gamebox.revision.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.image.loader.ImageLoader2;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.revision.pasevent.Page;
import com.ralleren.gamebox.ui.views.GameProgressButton;
import com.ralleren.gamebox.ui.views.RoundImageView;
import com.ralleren.gamebox.util.GameDetailHelper;
import com.ralleren.gamebox.util.SerializationUtil;
import com.ralleren.gamebox.util.SystemUtils;

import java.util.List;

public class GameCatalogueAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Category key fixed at construction; the click handler maps it to a report code.
     */
    private String category;
    /**
     * Backing list, null until set; getCount treats null as empty.
     */
    private List<GameDetail> games;

    public GameCatalogueAdapter(Context context, String category) {
        this.context = context;
        this.category = category;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * On the first call the given list itself becomes the backing list, and later calls add into
     * that same list, so the caller's first list grows too.
     */
    public void appendGames(List<GameDetail> games) {
        if (this.games != null) {
            this.games.addAll(games);
        } else {
            this.games = games;
        }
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
        // Returns null, instead of throwing, for positions past the end or before any list is set.
        return games == null || position >= games.size() ? null : games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position % 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CatalogueHolder holder;
        // A view is reused only when its id is linear_row_item, and then its tag holds the holder.
        // Otherwise a new row is inflated, its children are looked up once and they are stored in
        // the tag.
        if (convertView != null && convertView.getId() == R.id.linear_row_item) {
            holder = (CatalogueHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.gc_listview_item_game_catalogue, parent, false);
            holder = new CatalogueHolder();
            holder.icon = convertView.findViewById(R.id.iv_game_icon);
            holder.name = convertView.findViewById(R.id.tv_game_name);
            holder.badge = convertView.findViewById(R.id.iv_decorate);
            holder.description = convertView.findViewById(R.id.tv_game_description);
            holder.typeSize = convertView.findViewById(R.id.tv_game_type_size);
            holder.startButton = convertView.findViewById(R.id.btn_start_game);
            convertView.setTag(holder);
        }
        final GameDetail game = games.get(position);
        holder.startButton.bind(game, Page.Catalogue);
        holder.name.setText(game.getGameName());
        // Hiding the description when the title is empty keeps a reused row from showing the last
        // game's text.
        if (TextUtils.isEmpty(game.getLongTitle())) {
            holder.description.setVisibility(View.GONE);
        } else {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(game.getLongTitle());
        }

        // 类型 大小
        if (game.getPlatform().equals("Android")) {
            // getPlatform must be non-null here. The size is scaled by 1024 before formatting, so
            // 2048 becomes 2097152. With a type description the line reads type, bar, size;
            // without one it shows the size alone.
            long size = game.getPkgSize() * 1024L;
            String sizeStr = SystemUtils.formatFileSize(size);
            if (!TextUtils.isEmpty(game.getTypeDesc())) {
                holder.typeSize.setText(game.getTypeDesc() + "  |  " + sizeStr);
            } else {
                holder.typeSize.setText(sizeStr);
            }
        } else {
            holder.typeSize.setText(game.getTypeDesc());
        }

        ImageLoader2.getInstance(context).display(game.getIconUrl(), holder.icon, R.drawable.gc_app_default);

        // Flags 1 and 2 each set a label and a background. Any other value clears the text and
        // hides the badge, so a recycled row drops an old label.
        int flag = game.getFlag();
        switch (flag) {
            case 1: //热门 HOT
                holder.badge.setText("HOT");
                holder.badge.setBackgroundResource(R.drawable.gc_decorate_red);
                holder.badge.setVisibility(View.VISIBLE);
                break;
            case 2: //最新 NEW
                holder.badge.setText("NEW");
                holder.badge.setBackgroundResource(R.drawable.gc_decorate_green);
                holder.badge.setVisibility(View.VISIBLE);
                break;
            default:
                holder.badge.setText("");
                holder.badge.setVisibility(View.GONE);
                break;
        }

        // A new listener is set on each bind so the closure captures this row's game and position,
        // replacing the one left on a reused row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keys map to codes: all 1, mini 2, sy 3, casual 4. The position is sent 1-based,
                // so row 0 is reported as 1. Other keys skip reporting but still open the detail
                // screen.
                switch (category) {
                    case "all":
                        GameBoxEventReporter.reportCategoryPosition("1", "" + (position + 1));
                        break;
                    case "casual":
                        GameBoxEventReporter.reportCategoryPosition("4", "" + (position + 1));
                        break;
                    case "mini":
                        GameBoxEventReporter.reportCategoryPosition("2", "" + (position + 1));
                        break;
                    case "sy":
                        GameBoxEventReporter.reportCategoryPosition("3", "" + (position + 1));
                        break;
                    default:
                        break;
                }
                GameDetailHelper.startGameDetailActivity(context, "游戏分类", game.getGameId(),
                        SerializationUtil.serialize(game));
            }
        });
        return convertView;
    }

    private class CatalogueHolder {
        RoundImageView icon;
        TextView name;
        TextView badge;
        TextView description;
        TextView typeSize;
        GameProgressButton startButton;
    }
}
