/*
 * Configures a BannerPager for a list of GameDetail items and fills it with pages built by
 * GifBannerHolder. The options depend on how many items there are: one item gets a static pager,
 * and more items get auto-play every 3000 ms. A holder creator is passed to the pager so that each
 * page inflates the same item layout, and turning is started last.
 */
package app.promotion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.ui.views.banner.BannerPager;
import com.ralleren.gamebox.ui.views.banner.BannerViewHolder;
import com.ralleren.gamebox.ui.views.banner.PagerOptions;
import com.ralleren.gamebox.ui.views.banner.ViewHolderCreator;

import java.util.List;

public class BannerBuilder {

    private Context context;
    private Fragment fragment;

    public BannerBuilder(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Rounds to the nearest pixel: at density 2.0, 8 dp gives 8 * 2 + 0.5 = 16.5, truncated to 16.
     */
    private int dpToPx(float dpValue) {
        final float scale = this.context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void setupBanner(BannerPager<GameDetail> bannerPager, List<GameDetail> data) {
        // A null pager or no data leaves the pager untouched, with no options, pages or turning.
        if (data == null || data.isEmpty() || bannerPager == null) {
            return;
        }
        PagerOptions option;
        // Only the auto-play flag and the 3000 ms interval differ between the branches; the
        // indicator widths and the gap of 8 are the same in both.
        if (data.size() <= 1) {
            PagerOptions.Builder builder = new PagerOptions.Builder(this.context);
            builder.setSelectedWidth(this.dpToPx(8));
            builder.setNormalWidth(this.dpToPx(15));
            builder.setAutoPlay(false);
            builder.setIndicatorGap(8);
            option = builder.build();
        } else {
            PagerOptions.Builder builder = new PagerOptions.Builder(this.context);
            builder.setInterval(3000);
            builder.setSelectedWidth(this.dpToPx(8));
            builder.setNormalWidth(this.dpToPx(15));
            builder.setAutoPlay(true);
            builder.setIndicatorGap(8);
            option = builder.build();
        }
        bannerPager.setPagerOptions(option);
        // The creator runs once per holder the pager asks for and gives each holder this builder's
        // fragment and context; an inflate failure is printed and yields a null holder.
        bannerPager.setPages(data, new ViewHolderCreator() {
            public BannerViewHolder create() {
                try {
                    View view = LayoutInflater.from(BannerBuilder.this.context).inflate(R.layout.gc_auto_scroll_viewpager_item, null);
                    return new GifBannerHolder(fragment, BannerBuilder.this.context, view);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
        // Checking isTurning first avoids a second startTurning when setupBanner runs again on a
        // pager that is already turning.
        if (!bannerPager.isTurning()) {
            bannerPager.startTurning();
        }
    }
}
