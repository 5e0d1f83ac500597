/*
 * Shows the personal center: a header, the current session's login state, and a three-page pager
 * of child fragments (MineGameFragment, MineGiftFragment, MessageCenterFragment) kept in step with
 * a radio group. Views are built in onViewCreated. loadData then fills in the login area and may
 * ask the host once to start login. refreshData redraws that area and forwards the refresh to each
 * cached child that implements DataRefreshable, and restoreState forwards to added children. The
 * childFragments array is shared by the pager adapter and these forwarding methods and is emptied
 * in onDestroy. Header, login and back/refresh actions go to the ActivityHost held in
 * activityCallback.
 */
package com.ralleren.gamebox.revision.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yy.udbauth.ui.widget.TipsDialog;
import com.ralleren.gamebox.R;
import com.ralleren.gamebox.login.udb.AutoLoginUtil;
import com.ralleren.gamebox.revision.activity.ActivityHost;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.ui.views.ChildViewPager;
import com.ralleren.gamebox.ui.views.CircleImageView;
import com.ralleren.gamebox.util.GameBoxPrefs;
import app.session.AppSession;
import app.image.loader.ImageLoader2;
import net.jalvovia.HostCache;
import net.jalvovia.HttpUtil;

/**
 * Registers itself as the pager's page listener, so swipes update the radio group. Header and
 * button clicks come back through onClick.
 */
public class GameMineFragment extends BaseHeaderFragment implements ViewPager.OnPageChangeListener {

    private CircleImageView avatarView;
    private TextView userNameView;
    private Button loginButton;
    private Button logoutButton;

    /**
     * Set the first time the logged-out branch of refreshLoginState asks the host to start login,
     * so later loadData calls on the same instance don't ask again.
     */
    boolean loginPromptShown = false;

    private ViewGroup topBar;
    private ImageView moreButton;

    private ChildViewPager pager;
    private RadioGroup tabGroup;
    /**
     * One slot per pager position 0..2. getItem and instantiateItem fill it, restoreState and
     * refreshData read it, and onDestroy nulls it.
     */
    private Fragment[] childFragments = new Fragment[3];

    /**
     * Called from loadData. Unlike refreshData, it can prompt for login once and show the tips
     * dialog.
     */
    private void refreshLoginState(){
        if (AppSession.getInstance().isLoggedIn()) {
            logoutButton.setVisibility(View.VISIBLE);
            logoutButton.setOnClickListener(this);
            loginButton.setVisibility(View.GONE);
            userNameView.setText(AppSession.getInstance().getLoginInfo().getNickname());
            ImageLoader2.getInstance(getActivity()).display(AppSession.getInstance().getLoginInfo().getAvatar(),
                    avatarView, R.drawable.icon_user_yy);
        } else {
            logoutButton.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            loginButton.setOnClickListener(this);
            userNameView.setText("");
            if(!loginPromptShown){
                loginPromptShown = true;
                if(activityCallback != null){
                    activityCallback.handleAction(null);
                }
            }
        }
        // The tips dialog shows only when the user has logged in before and the stored first-login
        // value is 100. Writing 1 before show makes the next call skip it.
        if (GameBoxPrefs.hasLogined(getContext())&&GameBoxPrefs.getFirstLogin(getContext()) == 100) {
            TipsDialog dialog = new TipsDialog(this.getContext());
            GameBoxPrefs.setFirstLogin(getContext(), 1);
            dialog.show();
        }
    }

    private void initViews(View root) {
        // header
        initHeader(root, "个人中心", "游戏广场", false, -1);
        setHeaderFonts(MODE_THREE);

        topBar = root.findViewById(R.id.topbar);
        topBar.setBackgroundResource(R.color.transparent);

        moreButton = root.findViewById(R.id.header_right_more);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);

        avatarView = root.findViewById(R.id.civ_avatar);
        userNameView = root.findViewById(R.id.tv_user_name);
        loginButton = root.findViewById(R.id.btn_login);
        logoutButton = root.findViewById(R.id.btn_logout);
        logoutButton.setVisibility(View.GONE);

        // Five taps on the avatar within three seconds toggle HttpDns and show the version
        View.OnClickListener onClickListener = new View.OnClickListener() {
            // Holds the last five tap times, oldest at index 0. Each tap shifts the array left and
            // writes the newest time at index 4, so the check compares the fifth-latest tap to
            // now. For example, taps at 1000, 1500, 2000, 2500 and 3000 ms give 1000 >= 3000 -
            // 3000, so the fifth tap toggles.
            long[] clickTimes = new long[5];
            @Override
            public void onClick(View view) {
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                clickTimes[clickTimes.length -1] = SystemClock.uptimeMillis();
                if (clickTimes[0] >= SystemClock.uptimeMillis() - 3000)
                {
                    HostCache.enabled = !HostCache.enabled;
                    String str = "游戏广场版本 = " + HttpUtil.getSdkVersionName() + " HttpDns = " + HostCache.enabled;
                    Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
                }
            }

        };
        avatarView.setOnClickListener(onClickListener);
        tabGroup = root.findViewById(R.id.radioGroup);
        // The pager is looked up further down. This listener only runs on later user checks, after
        // initViews has assigned it.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id){
                    case R.id.radioButton1:
                        // Removing the page listener during a tab-driven switch keeps
                        // onPageSelected from calling tabGroup.check back. It is reattached right
                        // after the page changes.
                        pager.setOnPageChangeListener(null);
                        pager.setCurrentItem(0, true);
                        pager.setOnPageChangeListener(GameMineFragment.this);
                        break;

                    case R.id.radioButton2:
                        pager.setOnPageChangeListener(null);
                        pager.setCurrentItem(1, true);
                        pager.setOnPageChangeListener(GameMineFragment.this);
                        break;

                    case R.id.radioButton3:
                        pager.setOnPageChangeListener(null);
                        pager.setCurrentItem(2, true);
                        pager.setOnPageChangeListener(GameMineFragment.this);
                        break;

                    default:
                        break;
                }
            }
        });

        pager = root.findViewById(R.id.viewPager);
        pager.setOnPageChangeListener(this);
        // With three pages, a limit of 2 keeps every page within reach of the current one, so all
        // three children stay instantiated while swiping.
        pager.setOffscreenPageLimit(2);

        // Children are created on demand and cached in childFragments so refreshData and
        // restoreState can reach them. FragmentPagerAdapter reuses fragments that the child
        // manager already holds and skips getItem for them, so instantiateItem also caches the
        // fragment it returns.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Positions outside 0..2 return null; getCount keeps the pager at three pages.
                Fragment ref = null;
                switch (i) {
                    case 0: {
                        if (childFragments[0] == null) {
                            childFragments[0] = MineGameFragment.newInstance("");
                        }
                        ref = childFragments[0];
                    }
                    break;
                    case 1: {
                        if (childFragments[1] == null) {
                            childFragments[1] = MineGiftFragment.newInstance("");
                        }
                        ref = childFragments[1];
                    }
                    break;
                    case 2: {
                        if (childFragments[2] == null) {
                            childFragments[2] = MessageCenterFragment.newInstance(null);
                        }
                        ref = childFragments[2];
                    }
                    break;
                }
                return ref;
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment f = (Fragment) super.instantiateItem(container, position);
                childFragments[position] = f;
                return f;
            }
        };
        pager.setAdapter(adapter);

    }

    /**
     * The host set here is replaced in onCreate when the activity itself implements ActivityHost.
     */
    public static GameMineFragment newInstance(ActivityHost host){
        GameMineFragment fragment = new GameMineFragment();
        fragment.setHost(host);
        return fragment;
    }

    @Override
    public void restoreState() {
        super.restoreState();
        Log.d("FIRELOG", "GameMineFrag 通知个人中心的子fragments的恢复");
        for(Fragment f : childFragments){
            if(f instanceof DataRefreshable && f.isAdded()){
                ((DataRefreshable)f).restoreState();
            }
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // 通知子fragments刷新数据
        for(Fragment f : childFragments){
            if(f instanceof DataRefreshable){
                ((DataRefreshable)f).refreshData();
            }
        }
        if (AppSession.getInstance().isLoggedIn()) {
            Log.d("FIRELOG", "GameMineFrag 个人中心刷新数据");
            loginButton.setVisibility(View.GONE);
            logoutButton.setVisibility(View.VISIBLE);
            logoutButton.setOnClickListener(this);
            userNameView.setText(AppSession.getInstance().getLoginInfo().getNickname());
            ImageLoader2.getInstance(getActivity()).display(AppSession.getInstance().getLoginInfo().getAvatar(),
                    avatarView, R.drawable.icon_user_yy);
        } else {
            loginButton.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.GONE);
            loginButton.setOnClickListener(this);
            userNameView.setText("");
            ImageLoader2.getInstance(getActivity()).display("",avatarView, R.drawable.icon_user_yy);
        }
    }


    @Override
    public void loadData() {
        refreshLoginState();
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        GameBoxEventReporter.reportLoginPersonalCenter();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.header_right_more:
            {
                if(activityCallback != null){
                    activityCallback.onHeaderClick(v);
                }
            }
            break;
            case R.id.btn_login:
                if(activityCallback != null){
                    // The stored has-logined flag is cleared before the host starts login. This
                    // also keeps refreshLoginState's tips dialog check false until the flag is set
                    // again.
                    GameBoxPrefs.setHasLogined(this.getContext(), false);
                    activityCallback.handleAction(null);
                }
                break;
            case R.id.btn_logout:
                AutoLoginUtil.getInstance().toUdbLogin();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overrides any host passed through setHost when the activity implements ActivityHost;
        // otherwise the setHost value stays.
        if(getActivity() instanceof ActivityHost){
            this.activityCallback = (ActivityHost) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_game_mine_layout, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears each slot and then drops the array itself. restoreState and refreshData iterate
        // this array, so they rely on not being called after this.
        if(childFragments != null){
            if(childFragments.length > 0){
                for(int i = 0 ; i < childFragments.length ; i ++){
                    childFragments[i] = null;
                }
            }
            childFragments = null;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position){
            case 0:
                tabGroup.check(R.id.radioButton1);
                break;
            case 1:
                tabGroup.check(R.id.radioButton2);
                break;
            case 2:
                tabGroup.check(R.id.radioButton3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    protected void onLeftAction() {
        if(activityCallback != null){
            activityCallback.onResultReturned(false, 0, null);
        }
    }

    @Override
    protected void onRightAction() {
        if(activityCallback != null){
            activityCallback.refreshContent();
        }
    }

    public void setHost(ActivityHost host){
        this.activityCallback = host;
    }



}
