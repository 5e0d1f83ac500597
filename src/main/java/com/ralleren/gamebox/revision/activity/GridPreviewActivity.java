package com.ralleren.gamebox.revision.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralleren.gamebox.R;

import java.util.ArrayList;
import java.util.List;

import app.image.loader.ImageLoader2;

/**
 * A game's screenshots full screen, one per page, starting at the one tapped
 * (INTENT_IMAGES_TO_PREVIEW, INTENT_IMAGE_POSITION); a tap closes it.
 */
public class GridPreviewActivity extends Activity {
    public static final String INTENT_IMAGES_TO_PREVIEW = "INTENT_IMAGES_TO_PREVIEW";
    public static final String INTENT_IMAGE_POSITION = "INTENT_IMAGE_POSITION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> list = getIntent().getStringArrayListExtra(INTENT_IMAGES_TO_PREVIEW);
        final List<String> images = list != null ? list : new ArrayList<String>();
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(GridPreviewActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> finish());
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageLoader2.getInstance(GridPreviewActivity.this).display(images.get(position), image, R.drawable.gc_app_default);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra(INTENT_IMAGE_POSITION, 0));
        setContentView(pager);
    }
}
