/*
 * Base for fragments with a shared header bar: initHeader binds the back image, title, optional
 * right image and previous-page text, and routes their clicks through onClick to the abstract
 * onLeftAction and onRightAction. setHeaderFonts relies on the root view that initHeader stores,
 * so it must be called afterwards.
 */
package com.ralleren.gamebox.revision.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.activity.ActivityHost;
import com.ralleren.gamebox.revision.tools.NotchScreenAdapter;

public abstract class BaseHeaderFragment extends LazyLoadFragment implements OnClickListener {

	protected ImageView leftImage;      //左边返回按钮
	protected TextView titleText;       //标题
	/**
	 * Subclasses null-check it before forwarding clicks; onDestroy clears it.
	 */
	protected ActivityHost activityCallback;
	protected ImageView rightImage;     //右边菜单
	protected TextView preText;
	public static int MODE_ONE = 1;
	public static int MODE_TWO = 2;
	public static int MODE_THREE = 3;
	private View rootView;

	@Override
	public void onClick(View v) {
		// Both the back image and the previous-page text trigger the left action.
		if (v == leftImage || v == preText) {
			onLeftAction();
		} else if (v == rightImage) {
			onRightAction();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != activityCallback) {
			activityCallback = null;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	protected abstract void onLeftAction();

	protected abstract void onRightAction();

	/**
	 * Pads each header view for display cutouts, passing 15 for the more view and 10 for the
	 * others; it needs rootView from initHeader.
	 */
	protected void setHeaderFonts(int fontSize) {
		NotchScreenAdapter.getInstance().adaptToNotch(getActivity(), rootView.findViewById(R.id.header_left_img), 10);
		NotchScreenAdapter.getInstance().adaptToNotch(getActivity(), rootView.findViewById(R.id.header_txt), 10);
		NotchScreenAdapter.getInstance().adaptToNotch(getActivity(), rootView.findViewById(R.id.header_more), 15);
		NotchScreenAdapter.getInstance().adaptToNotch(getActivity(), rootView.findViewById(R.id.header_pre_text), 10);
	}

	/**
	 * The back image and title are required in the layout, while the right image and previous text
	 * are optional and null-checked. A null preString keeps the layout's own text. With
	 * showRightImg true, the right image shows rightImgId; otherwise it is hidden.
	 */
	protected void initHeader(View view, String title, String preString, boolean showRightImg, int rightImgId) {
		leftImage = view.findViewById(R.id.header_left_img);
		rightImage = view.findViewById(R.id.header_right_img);
		titleText = view.findViewById(R.id.header_txt);
		preText = view.findViewById(R.id.header_pre_text);
		leftImage.setOnClickListener(this);
		if (rightImage != null) {
			rightImage.setOnClickListener(this);
		}
		if (preText != null) {
			if (preString != null) {
				preText.setText(preString);
			}
			preText.setOnClickListener(this);
		}
		titleText.setText(title);
		if (showRightImg && rightImage != null) {
			rightImage.setVisibility(View.VISIBLE);
			rightImage.setImageResource(rightImgId);
		} else {
			if (rightImage != null) {
				rightImage.setVisibility(View.GONE);
			}
		}
		rootView = view;
	}

}
