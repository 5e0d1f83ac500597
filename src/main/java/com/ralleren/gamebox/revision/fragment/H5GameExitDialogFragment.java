/*
 * Builds a non-cancelable exit dialog for an HTML5 game that requests a recommended-game module
 * from a remote endpoint, excluding the game being left, and shows it in a GIF-capable image view.
 * setExitGameId must be called before the view is created, because onCreateView starts the request
 * and reads exitGameId at that moment. openRecommendGame drops incomplete game details, then runs
 * the load callback either directly or through the plugin manager, depending on login state.
 * Layout and window size are customized only for templates 1 and 3.
 */
package com.ralleren.gamebox.revision.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.framework.image.ImageLoader;
import com.ralleren.gamebox.plugin.PluginManager;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.revision.bean.WrapModuleAdEnumPos;
import com.ralleren.gamebox.revision.pasevent.PageEventTracker;
import com.ralleren.gamebox.revision.video.widget.ScreenSize;
import com.ralleren.gamebox.ui.activity.Html5GameActivity;
import com.ralleren.gamebox.ui.views.GifView;
import com.ralleren.gamebox.util.task.StringTask;
import sdk.core.api.app.account.UserManager;
import sdk.core.api.app.http.HttpClient;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class H5GameExitDialogFragment extends BaseCustomContentDialog{

	Html5GameActivity gameActivity;

	private String exitGameId;

	/**
	 * Chooses the fill in applyCircleColor: true selects the first color string, false the second.
	 */
	boolean useHighlightColor = true;

	public H5GameExitDialogFragment() {
	}

	public static H5GameExitDialogFragment newInstance() {
		return new H5GameExitDialogFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.gc_style_dialog);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Back presses and outside taps cannot dismiss the dialog, so the close button's listener
		// is the way out.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().setCancelable(false);
		View view = inflater.inflate(R.layout.gc_dialog_h5game_exit, container);
		// Captured once when the view is built, so a dialog left open past midnight still passes
		// the earlier day to RecommendClickListener.
		int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		view.findViewById(R.id.gc_exit_close_bt).setOnClickListener(new CloseClickListener(this));
		GifView exitImage = (GifView)view.findViewById(R.id.h5game_exit_img);
		// The request starts during view creation, so exitGameId must already be set or null is
		// sent as the excluded id.
		loadExitModules(exitImage);
		Button btn = (Button)view.findViewById(R.id.h5game_exit_bt);
		btn.setOnClickListener(new RecommendClickListener(this, dayOfYear));
		ImageView circleView = (ImageView)view.findViewById(R.id.h5game_exit_circle);
		view.findViewById(R.id.h5game_notice_ll).setOnClickListener(new NoticeClickListener(this, circleView));
		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	public void setExitGameId(String id) {
		this.exitGameId = id;
	}

	@Override
	public void applyLayout(int templateId) {
		// For any other template the base layout is not applied at all.
		if (templateId == 1 || templateId == 3) {
			super.applyLayout(templateId);
		}
	}

	public void setGameActivity(Html5GameActivity activity) {
		this.gameActivity = activity;
	}

	private void applyCircleColor(ImageView circleView) {
		Drawable drawable = circleView.getDrawable();
		// The cast requires the circle view's drawable to be a GradientDrawable, or a
		// ClassCastException is thrown.
		GradientDrawable gradientDrawable = (GradientDrawable) drawable;
		gradientDrawable.setColor(Color.parseColor(useHighlightColor ? "#e5e5e5" : "#569dff"));
	}

	private void loadExitModules(final GifView imageView) {
		Map<String, String> params = new HashMap<>();

		params.put("exceptGameId", exitGameId);
		params.put("name", "leftgame");
		String url = "https://gamebox.example/module/get.do";
		HttpClient.getInstance().request(url, params, new ModuleCallback(this, imageView));
	}

	private void bindRecommendGame(GifView view, GameDetail gameDetail) {
		// 绑定值
		ImageLoader.with(getActivity()).load(gameDetail.getRecImageUrl(), view, R.drawable.gc_app_default);

		// Reports a shown event on every bind, so rebinding the same game reports it again.
		PageEventTracker.onExitRecommendShown(gameDetail.getGameId());
		// Replaces any earlier click listener, so the image always opens the most recently bound
		// game.
		view.setOnClickListener(new RecommendGameClickListener(this, gameDetail));

	}

	private void openRecommendGame(final GameDetail gameDetail, final WrapModuleAdEnumPos advPos) {
		if (gameDetail == null) {
			return;
		}
		// Returns silently if the game id, package URL or channel id is empty, so an incomplete
		// recommendation opens nothing.
		if (TextUtils.isEmpty(gameDetail.getGameId()) || TextUtils.isEmpty(gameDetail.getPkgUrl())
				|| TextUtils.isEmpty(gameDetail.getChannelId())) {
			return;
		}
		runIfLoggedIn(new RecommendLoadCallback(this, gameDetail, advPos));
	}

	// 未登录时直接以空字符串执行任务，否则交给插件处理
	private static void runIfLoggedIn(StringTask task) {
		// A null task with a logged-out user skips this branch and still reaches the plugin path.
		if (!UserManager.getInstance().isLoggedIn() && task != null) {
			task.run("");
			return;
		}
		PluginManager.getInstance().execute(new PluginRunCallback(task));
	}

	@Override
	protected void setWindowSize(Window window, int templateId) {
		if (templateId == 1 || templateId == 3) {
			window.setGravity(Gravity.CENTER);
			ScreenSize screenSize = BaseCustomContentDialog.screenSize();
			// Integer math truncates: on 1920x1080 this gives 1920*4/9 = 853 wide and 1080*4/5 =
			// 864 high.
			window.setLayout(screenSize.getWidth() * 4 / 9, screenSize.getHeight() * 4 / 5);
		}
	}

}
