/*
 * Base for fragments with a shared header bar. setupHeader looks up the header views, routes their
 * clicks to this fragment, fills the title and optional subtitle, shows or hides the right icon
 * and keeps the root view. onClick then sends taps on the left icon or the subtitle text to
 * onLeftClick, and taps on the right icon to onRightClick; subclasses implement both. applyTheme
 * reads the stored root view, so it must follow setupHeader.
 */
package com.ralleren.gamebox.revision.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.activity.FragmentHost;
import com.ralleren.gamebox.revision.tools.LayoutAdapter;

public abstract class BaseFragment extends LazyLoadFragment implements View.OnClickListener {
    protected FragmentHost headerListener;

    public static int STYLE_FIRST = 1;
    public static int STYLE_SECOND = 2;
    public static int STYLE_THIRD = 3;

    /**
     * 头部左侧活动
     */
    protected abstract void onLeftClick();

    /**
     * 头部右侧活动
     */
    protected abstract void onRightClick();

    protected ImageView leftImage;
    protected ImageView rightImage;
    protected TextView titleText;
    protected TextView preText;


    /**
     * The left icon and title view must exist in the layout, since they are used without checks;
     * the right icon and subtitle view may be absent. A null subTitle keeps the layout's own text,
     * and resId is only applied when rightVisible is true.
     */
    protected void setupHeader(View view, String title, String subTitle, boolean rightVisible, int resId) {
        leftImage = (ImageView) view.findViewById(R.id.header_left_img);
        rightImage = (ImageView) view.findViewById(R.id.header_right_img);
        titleText = (TextView) view.findViewById(R.id.header_txt);
        preText = (TextView) view.findViewById(R.id.header_pre_text);


        leftImage.setOnClickListener(this);
        if (null != rightImage)
            rightImage.setOnClickListener(this);
        if (preText != null) {
            if (subTitle != null)
                preText.setText(subTitle);
            preText.setOnClickListener(this);
        }
        titleText.setText(title);
        if (rightVisible && rightImage != null) {
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setImageResource(resId);
        } else if (rightImage != null) {
            rightImage.setVisibility(View.GONE);
        }
        this.rootView = view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    protected void applyTheme(int style) {
        // Only the top bar gets the requested style; the four header children all get the fixed
        // value 10. Any of these ids missing from the root view passes null to adapt.
        LayoutAdapter.getInstance().adapt(getActivity(), rootView.findViewById(R.id.topbar), style);
        LayoutAdapter.getInstance().adapt(getActivity(), rootView.findViewById(R.id.header_left_img), 10);
        LayoutAdapter.getInstance().adapt(getActivity(), rootView.findViewById(R.id.header_txt), 10);
        LayoutAdapter.getInstance().adapt(getActivity(), rootView.findViewById(R.id.header_more), 10);
        LayoutAdapter.getInstance().adapt(getActivity(), rootView.findViewById(R.id.header_pre_text), 10);
    }

    private View rootView;

    @Override
    public void onClick(View v) {
        if (v == leftImage || v == preText)
            onLeftClick();
        else if (v == rightImage)
            onRightClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (headerListener != null) {
            headerListener = null;
        }
    }
}
