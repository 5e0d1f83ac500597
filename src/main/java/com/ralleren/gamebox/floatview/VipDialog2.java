/*
 * Shows a near-full-width dialog whose background and two selection images come from URLs in
 * GameConst, and routes taps on those images to a QQ chat or to the clipboard. onCreate sizes the
 * window and places the second image once the background has been measured. onClick reads
 * GameConst's selection values and reports each tap through GameBoxEventReporter. Each value is
 * read as a key=value pair, and the text after "=" becomes the QQ number or the copied text.
 */
package com.ralleren.gamebox.floatview;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.util.GameConst;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import app.image.loader.ImageLoader2;

public class VipDialog2 extends Dialog implements View.OnClickListener {

	private ImageView backView;
	private ImageView qqView;
	private RelativeLayout contentLayout;
	private ImageView yyView;
	private Context context;

	public VipDialog2(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
	}

	/**
	 * Opens a QQ chat through the mqqwpa URI scheme. If no installed app handles it, startActivity
	 * throws, and the catch shows the not-installed toast instead of the redirect toast.
	 */
	private void openQq(String qq) {
		GameBoxEventReporter.clickVipPopIcon();
		try {
			String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;// uin是发送过去的qq号码
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			Toast.makeText(context, "正在跳转到QQ", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(context, "检查到未安装QQ", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Counts as a VIP icon click, then puts the text on the system clipboard as a plain-text clip.
	 */
	private void copyToClipboard(String content) {
		GameBoxEventReporter.clickVipPopIcon();
		// 获取系统剪贴板
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// 创建一个剪贴数据
		ClipData clip = ClipData.newPlainText("Label", content);
		// 将剪贴数据放到剪贴板
		clipboard.setPrimaryClip(clip);
		Toast.makeText(context, "已经复制到剪切板", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.vip_dialog_qq:
			GameBoxEventReporter.clickVipPopQQ();
			// A value containing "qq" is checked before "yy": "qq=12345" opens a chat with 12345,
			// while "yy=6789" copies 6789.
			String qqGroup = GameConst.selectionOneValue;

			if (!TextUtils.isEmpty(qqGroup)) {
				if (qqGroup.contains("qq")) {
					String[] groupSplit = qqGroup.split("=");
					String group = groupSplit[1];
					openQq(group);
				} else if (qqGroup.contains("yy")) {
					String yygroupSplit = qqGroup.split("=")[1];
					copyToClipboard(yygroupSplit);
				}
			} else {
				// An empty first selection shows a reload prompt instead of acting.
				Toast.makeText(context, "请重新加载页面", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.vip_dialog_yy:
			GameBoxEventReporter.clickVipPopYY();
			// Same qq-before-yy routing, applied to selectionTwoValue; a value containing neither
			// does nothing beyond the report.
			if (GameConst.selectionTwoValue.contains("qq")) {
				String qqGroup2 = GameConst.selectionTwoValue;
				String group = qqGroup2.split("=")[1];
				openQq(group);

			} else if (GameConst.selectionTwoValue.contains("yy")) {
				String yygroup = GameConst.selectionTwoValue;
				String yygroupSplit = yygroup.split("=")[1];
				copyToClipboard(yygroupSplit);
			}

			break;
		// Tapping the background only reports an icon click.
		case R.id.vipback:
			GameBoxEventReporter.clickVipPopIcon();

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_dialog2);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.vip_dialog_all);

		backView = (ImageView) findViewById(R.id.vipback);
		contentLayout = (RelativeLayout) findViewById(R.id.vip_content_rly);
		int height = 0;
		int width = 0;
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		// The window is 90% of the screen width, and its height is ten ninths of that width: a
		// 1080-pixel-wide screen gives 972 by 1080.
		int screenWidth = (int) (DisplayMetricsUtil.getScreenWidth(context) * 0.90);
		width = screenWidth;
		height = (int) (DisplayMetricsUtil.getScreenWidth(context) * 0.90 / 9.0 * 10.0);
		lp.width = width;
		lp.height = height;
		dialogWindow.setAttributes(lp);
		// The content layout gets the same size, so it fills the resized window.
		LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();

		lp2.width = width;
		lp2.height = height;

		contentLayout.setLayoutParams(lp2);

		qqView = (ImageView) findViewById(R.id.vip_dialog_qq);
		yyView = (ImageView) findViewById(R.id.vip_dialog_yy);

		yyView.setOnClickListener(this);
		qqView.setOnClickListener(this);
		backView.setOnClickListener(this);
		final android.widget.RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) yyView.getLayoutParams();
		// Posted so it runs after layout, when the background's measured height is known. The
		// second image's top margin becomes 65% of that height, e.g. 650 px for a 1000 px
		// background.
		backView.post(new Runnable() {
			public void run() {
				int measuredHeight = backView.getMeasuredHeight();
				int datemarginbottom = (int) (measuredHeight * 0.65);
				lp3.setMargins(0, datemarginbottom, 0, 0);// 这样上面就会有间隙
				yyView.setLayoutParams(lp3);
			}
		});

		// Remote images are requested only when their URL is set, with a bundled mipmap passed
		// alongside.
		if (!TextUtils.isEmpty(GameConst.vipBgValue)) {
			ImageLoader2.getInstance(context).display(GameConst.vipBgValue, backView, R.mipmap.vipbg);
		}
		if (!TextUtils.isEmpty(GameConst.selectionTwoBak)) {
			ImageLoader2.getInstance(context).display(GameConst.selectionTwoBak, yyView, R.mipmap.vip_yy);
			yyView.setVisibility(View.VISIBLE);
		} else {
			yyView.setVisibility(View.GONE);
		}
		// Each selection image is hidden when its image URL is empty and shown otherwise, so a
		// missing URL removes that choice.
		if (!TextUtils.isEmpty(GameConst.selectionOneBak)) {
			ImageLoader2.getInstance(context).display(GameConst.selectionOneBak, qqView, R.mipmap.vip_qq);
			qqView.setVisibility(View.VISIBLE);
		} else {
			qqView.setVisibility(View.GONE);
		}
	}

}
