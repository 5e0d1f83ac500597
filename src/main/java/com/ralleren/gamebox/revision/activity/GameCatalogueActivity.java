/*
 * Shows four game catalogue pages in a swipeable pager, with a matching row of four radio buttons.
 * Each page is a GameCatalogueFragment that the pager adapter builds lazily from a category key
 * and caches in the fragments array. Checking a tab moves the pager, and selecting a page checks
 * its tab. The starting page comes from an intent extra. The header offers search on the right and
 * the shared options menu.
 */
package com.ralleren.gamebox.revision.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.fragment.GameCatalogueFragment;
import com.ralleren.gamebox.ui.views.CustomViewPager;

/**
 * game catalogue
 */
public class GameCatalogueActivity extends CommonBaseActivity implements ViewPager.OnPageChangeListener {


    /***** private fields****/
    private CustomViewPager viewPager;
    private RadioGroup tabGroup;

    /**
     * Cache indexed by page position. getItem fills it and onDestroy clears it.
     */
    Fragment[] fragments = new Fragment[4];

    private ImageView moreButton;
    /**
     * Page to show first. It stays 0 unless the intent sets INTENT_FRAGMENT_INDEX.
     */
    private int initialTabIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews so that findViewById there finds the header,
        // tabs and pager.
        setContentView(R.layout.activity_catalogue_layout);
        readIntent();

        initViews();

    }

    private void readIntent() {
        Intent intent = getIntent();
        initialTabIndex = intent.getIntExtra("INTENT_FRAGMENT_INDEX", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the cached fragment references once the activity is being destroyed.
        if (fragments != null && fragments.length > 0) {
            for (int i = 0; i < fragments.length; i++) {
                fragments[i] = null;
            }
            fragments = null;
        }
    }

    protected void initViews() {
        setupHeader(activity.getResources().getString(R.string.gc_game_catalogue), true, R.drawable.gc_icon_search_selector);

        moreButton = (ImageView) findViewById(R.id.header_right_more);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);

        tabGroup = (RadioGroup) findViewById(R.id.tabs);
        // Registered before viewPager is assigned. That is fine because the first check can only
        // come later, from onPageSelected or a user tap.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The activity stops listening to the pager while the page is set, so
                // onPageSelected does not check this button again; it listens once more after.
                switch (checkedId) {
                    case R.id.radioButton1:
                        viewPager.removeOnPageChangeListener(GameCatalogueActivity.this);
                        viewPager.setCurrentItem(0, true);
                        viewPager.addOnPageChangeListener(GameCatalogueActivity.this);
                        break;

                    case R.id.radioButton2:
                        viewPager.removeOnPageChangeListener(GameCatalogueActivity.this);
                        viewPager.setCurrentItem(1, true);
                        viewPager.addOnPageChangeListener(GameCatalogueActivity.this);
                        break;

                    case R.id.radioButton3:
                        viewPager.removeOnPageChangeListener(GameCatalogueActivity.this);
                        viewPager.setCurrentItem(2, true);
                        viewPager.addOnPageChangeListener(GameCatalogueActivity.this);
                        break;

                    case R.id.radioButton4:
                        viewPager.removeOnPageChangeListener(GameCatalogueActivity.this);
                        viewPager.setCurrentItem(3, true);
                        viewPager.addOnPageChangeListener(GameCatalogueActivity.this);
                        break;
                }
            }
        });

        viewPager = findViewById(R.id.viewPager);
        // With four pages, a limit of 2 keeps up to two pages on each side of the current one.
        // From page 0, pages 1 and 2 stay created and page 3 waits.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            // The null check reuses the cached fragment if the adapter asks for a position again.
            @Override
            public Fragment getItem(int i) {
                switch (i) {
                    case 0:
                        if (fragments[0] == null) {
                            fragments[0] = GameCatalogueFragment.newInstance("all"); // 全部
                        }
                        return fragments[0];

                    case 1:
                        if (fragments[1] == null) {
                            fragments[1] = GameCatalogueFragment.newInstance("mini"); // 小游戏
                        }
                        return fragments[1];

                    case 2:
                        if (fragments[2] == null) {
                            fragments[2] = GameCatalogueFragment.newInstance("sy");
                        }
                        return fragments[2];

                    case 3:
                        if (fragments[3] == null) {
                            fragments[3] = GameCatalogueFragment.newInstance("casual"); // 休闲游戏
                        }
                        return fragments[3];
                }

                // Not reached for positions 0 to 3, the only ones getCount allows.
                return null;
            }

            @Override
            public int getCount() {
                // Must match the four tabs and the four cases in getItem and onPageSelected.
                return 4;
            }
        });
        viewPager.addOnPageChangeListener(this);
        // The pager already starts at 0. A non-zero index jumps without animation, and because the
        // listener is attached, onPageSelected checks the matching tab. For example, an extra of 2
        // shows the third page and checks radioButton3.
        if (initialTabIndex != 0) {
            viewPager.setCurrentItem(initialTabIndex, false);
        }

    }


    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.header_right_more) {
            onHeaderClick(v);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // RadioGroup.check on the id that is already checked does nothing. So a swipe checks the
        // new tab once, and that tab's listener only sets the pager to the page it is already on.
        switch (arg0) {
            case 0:
                tabGroup.check(R.id.radioButton1);
                break;
            case 1:
                tabGroup.check(R.id.radioButton2);
                break;
            case 2:
                tabGroup.check(R.id.radioButton3);
                break;
            case 3:
                tabGroup.check(R.id.radioButton4);
                break;
        }
    }

    @Override
    protected void onBackClicked() {
        finish();
    }

    @Override
    protected void onRightClicked() {
        // The right header button opens the search screen.
        refreshContent();
    }
}
