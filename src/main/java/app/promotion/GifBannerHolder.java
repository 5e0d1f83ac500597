/*
 * Shows one banner item (an image loaded into a GifView) and handles taps on it. bind loads the
 * item's image and installs a click listener, which passes the item's index to handleJump.
 * handleJump reports an event and then opens a game, a game detail screen or a web link, depending
 * on the item's jump type. unbind stops and frees a GIF or bitmap drawable left on the item view.
 */
package app.promotion;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.image.loader.ImageLoader2;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.plugin.PluginNavigator;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.revision.bean.ModuleEnum;
import com.ralleren.gamebox.revision.tools.AdvertUrlTools;
import com.ralleren.gamebox.ui.views.GifView;
import com.ralleren.gamebox.ui.views.banner.BannerViewHolder;
import com.ralleren.gamebox.util.GameDetailHelper;
import com.ralleren.gamebox.util.SerializationUtil;

import pl.droidsonroids.gif.GifDrawable;

public class GifBannerHolder extends BannerViewHolder<GameDetail> {
    private GifView gifView;
    private Context context;
    private Fragment fragment;

    public GifBannerHolder(Fragment fragment, Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.fragment = fragment;
        // May be null if the inflated layout lacks iv_post_gif; bind then returns early and loads
        // nothing.
        gifView = itemView.findViewById(R.id.iv_post_gif);
    }

    @Override
    public void unbind(View itemView) {
        if (itemView == null) {
            return;
        }
        try {
            // Looks up the iv_post_gif view held by the constructor; nothing
            // happens when it is absent.
            GifView banner_post = itemView.findViewById(R.id.iv_post_gif);
            if (banner_post != null) {
                Drawable drawable = banner_post.getDrawable();
                if (drawable != null) {
                    // A GIF is stopped before it is recycled, and its callback is cleared so it no
                    // longer refers back to the view.
                    if (drawable instanceof GifDrawable) {
                        ((GifDrawable) drawable).stop();
                        ((GifDrawable) drawable).recycle();
                        ((GifDrawable) drawable).setCallback(null);
                    }
                    // Recycling frees the bitmap, but the drawable stays set on the view, so the
                    // item needs a fresh bind before it is drawn again.
                    if (drawable instanceof BitmapDrawable) {
                        ((BitmapDrawable) drawable).getBitmap().recycle();
                        drawable.setCallback(null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * index is zero-based and reported one-based: for the first banner, index 0 is reported as 1.
     * The position passed to openGameByPlatform and buildAdvertUrl comes from createPosByIndex
     * with the module and the zero-based index.
     */
    public void handleJump(int index, GameDetail gameDetail, ModuleEnum moduleEnum) {
        // The isEmpty check also ensures jumptype is non-null, so the string switch below cannot
        // throw.
        if (gameDetail != null && this.context != null && !TextUtils.isEmpty(gameDetail.getJumpType())) {
            String jumptype = gameDetail.getJumpType();
            switch (jumptype) {
                case "enter":
                    com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter.reportRecommendGameEnter(index + 1);
                    // For "enter" the event is reported even when there is no fragment, but the
                    // game is opened only when its fragment manager can be supplied.
                    if (this.fragment != null) {
                        GameDetailHelper.openGameByPlatform(this.context, gameDetail, this.fragment.getFragmentManager(), AdvertUrlTools.createPosByIndex(moduleEnum, index), true);
                    }
                    break;
                case "game":
                    com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter.reportRecommendGameDetail(index + 1);
                    GameDetailHelper.startGameDetailActivity(this.context, "游戏广场",
                            gameDetail.getGameId(), SerializationUtil.serialize(gameDetail));
                    break;
                case "link":
                    com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter.reportRecommendGameDetail(index + 1);
                    // When the game name is empty, the link page gets the fixed title 活动.
                    PluginNavigator.openGameUrl(this.context, AdvertUrlTools.buildAdvertUrl(gameDetail.getJumpUrl(), AdvertUrlTools.createPosByIndex(moduleEnum, index)),
                            TextUtils.isEmpty(gameDetail.getGameName()) ? "活动" : gameDetail.getGameName());
                    break;
                // Unknown jump types do nothing.
                default:
                    break;
            }
        }
    }

    @Override
    public void bind(View itemView, final GameDetail gameDetail, final int index) {
        if (this.context == null || this.gifView == null || gameDetail == null) {
            return;
        }
        // While the image loads, or if it fails, R.drawable.gc_app_default is shown.
        ImageLoader2.getInstance(this.context).display(gameDetail.getRecImageUrl(), gifView, R.drawable.gc_app_default);
        // Each bind replaces the listener, so a tap always uses the latest item and index; the
        // module is always MODULE_TODAY.
        itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d("FIRELOG", "gifonClick");
                handleJump(index, gameDetail, ModuleEnum.MODULE_TODAY);
            }
        });
    }
}
