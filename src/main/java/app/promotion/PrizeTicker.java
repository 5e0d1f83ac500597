/*
 * Drives a ViewSwitcher that shows rows of three prize entries, each with a title, icon, today's
 * date and an amount. setup must run first: it loads the data arrays, sets the slide animations
 * and installs a view factory that fills each row. start posts a runnable on the main looper that
 * shows the next child after 3000 ms and schedules itself again through start. This loop continues
 * until stop clears the running flag and removes the pending runnable.
 */
package app.promotion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.util.DateFormatUtil;

import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class PrizeTicker {

    /**
     * Read by switchRunnable, so a run that was already posted does nothing once stop has cleared
     * the flag.
     */
    private boolean running = false;
    private ViewSwitcher switcher;
    String[] titles;
    int[] icons;
    int[] amounts;
    /**
     * Shared by all makeView calls, it advances by three for each view built.
     */
    private int iconIndex = 0;

    /**
     * Each run advances the switcher and then calls start again, which schedules the next run 3000
     * ms later.
     */
    private Runnable switchRunnable = new Runnable() {
        public void run() {
            if (switcher != null && running) {
                switcher.showNext();
                start();
            }
        }
    };

    private Handler handler = new Handler(Looper.getMainLooper());

    public PrizeTicker(ViewSwitcher switcher) {
        this.switcher = switcher;
    }

    /**
     * Builds 18 titles, 8 icons and 12 amounts; the random index ranges in makeView assume these
     * lengths.
     */
    private void initData() {
        String[] prizeTitle = new String[]{
                "星辰大海",
                "风中追风",
                "晨曦微光",
                "云端漫步",
                "橙子味汽水",
                "夏日微风",
                "月光宝盒",
                "海边的猫",
                "蓝莓布丁",
                "小熊软糖",
                "追风少年",
                "梧桐树下",
                "午后咖啡",
                "青柠薄荷",
                "雨后彩虹",
                "森林小鹿",
                "星星点灯",
                "糖果甜心"
        };
        this.titles = prizeTitle;
        int[] drawables = new int[8];
        drawables[0] = R.drawable.icon_2153;
        drawables[1] = R.drawable.icon_2154;
        drawables[2] = R.drawable.icon_2155;
        drawables[3] = R.drawable.icon_2015;
        drawables[4] = R.drawable.icon_2016;
        drawables[5] = R.drawable.icon_2017;
        drawables[6] = R.drawable.icon_2018;
        drawables[7] = R.drawable.icon_2014;
        this.icons = drawables;
        int[] prizes = new int[12];
        prizes[0] = 100;
        prizes[1] = 200;
        prizes[2] = 60;
        prizes[3] = 500;
        prizes[4] = 500;
        prizes[5] = 100;
        prizes[6] = 200;
        prizes[7] = 100;
        prizes[8] = 100;
        prizes[9] = 100;
        prizes[10] = 200;
        prizes[11] = 500;
        this.amounts = prizes;
    }

    public void setup(final Context context) {
        // With no switcher or context, nothing is initialised, and the factory is never installed.
        if (this.switcher == null) {
            return;
        }
        if (context == null) {
            return;
        }
        this.initData();
        this.switcher.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom));
        this.switcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_top));
        // ViewSwitcher.setFactory builds its two children right away, so makeView runs twice here,
        // and showNext alternates between those two views.
        this.switcher.setFactory(new ViewSwitcher.ViewFactory() {
            public View makeView() {
                View view = LayoutInflater.from(context).inflate(R.layout.gc_view_switcher_item_layout, null);
                ImageView iconIv1 = view.findViewById(R.id.iv_view_switcher_icon1);
                ImageView iconIv2 = view.findViewById(R.id.iv_view_switcher_icon2);
                ImageView iconIv3 = view.findViewById(R.id.iv_view_switcher_icon3);

                TextView nameTv1 = view.findViewById(R.id.tv_view_switcher_name1);
                TextView nameTv2 = view.findViewById(R.id.tv_view_switcher_name2);
                TextView nameTv3 = view.findViewById(R.id.tv_view_switcher_name3);

                TextView amountTv1 = view.findViewById(R.id.tv_view_switcher_cash_amount1);
                TextView amountTv2 = view.findViewById(R.id.tv_view_switcher_cash_amount2);
                TextView amountTv3 = view.findViewById(R.id.tv_view_switcher_cash_amount3);

                TextView dateTv1 = view.findViewById(R.id.tv_view_switcher_date1);
                TextView dateTv2 = view.findViewById(R.id.tv_view_switcher_date2);
                TextView dateTv3 = view.findViewById(R.id.tv_view_switcher_date3);

                Random rnd = new Random();
                // The ranges 0–2, 5–9 and 10–17 fit within the 18 titles and never overlap, so the
                // three rows always show different names.
                int randomNum1 = rnd.nextInt(3);
                int randomNum2 = rnd.nextInt(5) + 5;
                int randomNum3 = rnd.nextInt(8) + 10;
                nameTv1.setText(String.format(Locale.CHINA, "%s成功领取", titles[randomNum1]));
                nameTv2.setText(String.format(Locale.CHINA, "%s成功领取", titles[randomNum2]));
                nameTv3.setText(String.format(Locale.CHINA, "%s成功领取", titles[randomNum3]));
                // The wrap check runs only before the three reads: the first view uses icons 0, 1
                // and 2, and the second uses 3, 4 and 5, leaving iconIndex at 6.
                if (iconIndex >= icons.length) {
                    iconIndex = 0;
                }
                iconIv1.setImageResource(icons[iconIndex++]);
                iconIv2.setImageResource(icons[iconIndex++]);
                iconIv3.setImageResource(icons[iconIndex++]);
                // All three rows carry the same date, formatted when the view is built.
                String dateStr = DateFormatUtil.formatDate(new Date(), "yyyy-MM-dd");
                dateTv1.setText(dateStr);
                dateTv2.setText(dateStr);
                dateTv3.setText(dateStr);

                // The ranges 0–3, 4–7 and 8–11 split the 12 amounts into three groups: r2 = 2
                // gives amounts[6] = 200, shown as 200元.
                int r1 = rnd.nextInt(4);
                int r2 = rnd.nextInt(4) + 4;
                int r3 = rnd.nextInt(4) + 8;

                amountTv1.setText(String.format(Locale.CHINA, "%d元", amounts[r1]));
                amountTv2.setText(String.format(Locale.CHINA, "%d元", amounts[r2]));
                amountTv3.setText(String.format(Locale.CHINA, "%d元", amounts[r3]));
                return view;
            }
        });
    }

    public void start() {
        if (this.switcher != null && this.handler != null) {
            // Removing any pending run first means repeated start calls leave a single scheduled
            // run instead of several.
            this.handler.removeCallbacks(switchRunnable);
            this.running = true;
            this.handler.postDelayed(switchRunnable, 3000);
        }
    }

    public void stop() {
        if (this.switcher != null && this.handler != null) {
            // The flag is cleared as well as the callback removed, so a run already in progress
            // does not schedule the next one.
            this.running = false;
            this.handler.removeCallbacks(switchRunnable);
        }
    }
}
