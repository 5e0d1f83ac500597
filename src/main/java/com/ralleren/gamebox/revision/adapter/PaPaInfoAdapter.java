/*
 * Lists videos tied to games, each row showing the video title, one or two thumbnails, the game's
 * icon, name and short title, and a progress button. Taps on the game detail group and on the rest
 * of the row each report their own event with a 1-based position. Both then hand the video, the
 * row's button and the position to an optional OnVideoClickListener. setVideos replaces the list
 * and refreshes the view.
 */
package com.ralleren.gamebox.revision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.image.loader.ImageLoader2;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.revision.bean.ModuleVideo;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.revision.pasevent.Page;
import com.ralleren.gamebox.ui.views.GameProgressButton;
import com.ralleren.gamebox.ui.views.RoundImageView;

import java.util.List;

public class PaPaInfoAdapter extends BaseAdapter {

    /**
     * Receives the tapped video together with the row's progress button and its position.
     */
    public interface OnVideoClickListener {
        void onVideoClick(ModuleVideo moduleVideo, GameProgressButton gameProgressButton, int pos);
    }

    private Context context;
    private LayoutInflater inflater;
    private List<ModuleVideo> videos;

    private OnVideoClickListener listener;

    public PaPaInfoAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setVideos(List<ModuleVideo> videos) {
        this.videos = videos;
        this.notifyDataSetChanged();
    }

    public void setOnVideoClickListener(OnVideoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos == null || position >= videos.size() ? null : videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PaPaInfoHolder viewHolder;
        // Child views are looked up once and kept in the tag; a reused row takes its holder from
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.papa_info_item_layout, parent, false);
            viewHolder = new PaPaInfoHolder();
            viewHolder.longTitle = convertView.findViewById(R.id.tv_game_long_title);
            viewHolder.thumbnail = convertView.findViewById(R.id.ppi_iv);
            viewHolder.thumbnail2 = convertView.findViewById(R.id.ppi_iv_0);
            viewHolder.videoDetailGroup = convertView.findViewById(R.id.group_video_detail);
            viewHolder.gameIcon = convertView.findViewById(R.id.iv_game_icon);
            viewHolder.gameName = convertView.findViewById(R.id.tv_game_name);
            viewHolder.shortTitle = convertView.findViewById(R.id.tv_game_short_title);
            viewHolder.progressButton = convertView.findViewById(R.id.btn_game_progress_button);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PaPaInfoHolder) convertView.getTag();
        }
        final ModuleVideo video = videos.get(position);
        // A null video or game returns the row without rebinding, so a reused view keeps its
        // previous content and listeners.
        if (video == null) {
            return convertView;
        }
        final GameDetail game = video.getGame();
        if (game == null) {
            return convertView;
        }
        viewHolder.longTitle.setText(video.getTitle());
        List<String> videoThumbnails = video.getVideoThumbnails();
        // INVISIBLE rather than GONE keeps the second image's space in the layout. A null list
        // falls back to the game's second thumbnail URL in the main image.
        if (videoThumbnails == null) {
            viewHolder.thumbnail2.setVisibility(View.INVISIBLE);
            viewHolder.thumbnail.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance(context).display(game.getVideoThumbnailUrl2(),
                    viewHolder.thumbnail,
                    R.drawable.gc_app_default);
        } else if (videoThumbnails.size() >= 2) {
            viewHolder.thumbnail2.setVisibility(View.VISIBLE);
            viewHolder.thumbnail.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance(context).display(video.getVideoThumbnails().get(0),
                    viewHolder.thumbnail2,
                    R.drawable.gc_app_default);
            ImageLoader2.getInstance(context).display(video.getVideoThumbnails().get(1),
                    viewHolder.thumbnail,
                    R.drawable.gc_app_default);
        } else {
            viewHolder.thumbnail2.setVisibility(View.INVISIBLE);
            viewHolder.thumbnail.setVisibility(View.VISIBLE);
            // With fewer than two thumbnails only the first one exists
            ImageLoader2.getInstance(context).display(videoThumbnails.isEmpty()
                            ? game.getVideoThumbnailUrl2() : video.getVideoThumbnails().get(0),
                    viewHolder.thumbnail,
                    R.drawable.gc_app_default);
        }
        ImageLoader2.getInstance(context).display(game.getIconUrl(), viewHolder.gameIcon, R.drawable.gc_app_default);
        viewHolder.gameName.setText(game.getGameName());
        viewHolder.shortTitle.setText(game.getShortTitle());
        // Writes the row position into the shared game object before binding, so the button sees
        // this row's position.
        game.pos = position;
        viewHolder.progressButton.bind(game, Page.Module_Article);
        // The final copy lets both click closures reach this row's progress button.
        final PaPaInfoHolder holder = viewHolder;
        viewHolder.videoDetailGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameBoxEventReporter.reportGameNewsDetail(position + 1);
                if (listener != null) {
                    listener.onVideoClick(video, holder.progressButton, position);
                }
            }
        });
        // Whole-row taps report a different event from detail-group taps but call the listener
        // with the same arguments.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameBoxEventReporter.reportGameNewsBigImage(position + 1);
                if (listener != null) {
                    listener.onVideoClick(video, holder.progressButton, position);
                }
            }
        });
        return convertView;
    }

    private class PaPaInfoHolder {
        TextView longTitle;
        RoundImageView thumbnail;
        RoundImageView thumbnail2;
        RoundImageView gameIcon;
        TextView gameName;
        TextView shortTitle;
        GameProgressButton progressButton;
        ConstraintLayout videoDetailGroup;
    }
}
