/*
 * Shows a modal exit prompt over an HTML5 game. It fetches one game entry, excluding exceptGameId,
 * to show as a clickable ad image, and offers a leave button, a close button and a toggle for a
 * notice option. onCreateView builds the view and starts the ad request, and a usable reply goes
 * to showExitAd. A tap on the ad runs openAd, which resolves a web token asynchronously and then
 * asks the host Html5GameActivity to reload with the built ad URL. The caller supplies the host
 * activity and excluded game id through the setters before the view is created. Window sizing and
 * orientation handling act only for orientation values 1 and 3.
 */
package com.ralleren.gamebox.revision.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.revision.bean.ModuleEnum;
import com.ralleren.gamebox.revision.bean.WrapModuleAdEnumPos;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.revision.tools.AdvertUrlTools;
import com.ralleren.gamebox.revision.tools.UrlBuilder;
import com.ralleren.gamebox.revision.video.widget.DialogSize;
import com.ralleren.gamebox.ui.activity.Html5GameActivity;
import com.ralleren.gamebox.ui.views.GifView;
import app.session.AppSession;
import app.image.loader.ImageLoader2;
import net.jalvovia.HttpClient;
import net.jalvovia.ResponseListener;
import com.ralleren.gamebox.plugin.LocalProto;
import com.ralleren.gamebox.plugin.PluginAuthHelper;
import com.ralleren.gamebox.util.GameBoxPrefs;
import com.ralleren.gamebox.util.GameDetailHelper;
import com.ralleren.gamebox.util.JsonMapper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class H5ExitDialogFragment extends OrientableDialogFragment {

    /**
     * Set by setHostActivity. openAd's token callback reloads through it, so with no host an ad
     * tap only dismisses the dialog.
     */
    private Html5GameActivity hostActivity;

    /**
     * Sent as the exceptGameId request parameter when the view is created, so it must be set
     * before that.
     */
    private String exceptGameId;

    /**
     * Starts true, and each tap on the notice row flips it. Only a false value makes leaving store
     * the dialog-off preference.
     */
    private boolean noticeChecked = true;

    /**
     * Runs once from onCreateView, and a reply is ignored once the dialog is detached. Only the
     * first entry of the parsed array is used. A null entry or one without a game id goes to the
     * empty onFailed, so no ad is bound. An empty list, an error or a failure likewise leaves the
     * image without a click handler.
     */
    private void loadExitAd(final GifView exitImg) {
        final String url = "https://service.example/module/get.do";
        Map<String, String> par = new HashMap<>();
        par.put("exceptGameId", exceptGameId);
        par.put("name", "leftgame");
        HttpClient.getInstance().get(url, par, new ResponseListener<String>() {
            @Override
            public void onResponse(final String result, String url) {
                if (getActivity() == null) {
                    return;
                }
                final List<GameDetail> list = JsonMapper.fromJsonArray(result, GameDetail.class);
                if (list != null && list.size() > 0) {
                    final GameDetail detail = list.get(0);
                    if (detail == null) {
                        onFailed(null);
                        return;
                    }
                    if(TextUtils.isEmpty(detail.getGameId())){
                        onFailed(null);
                        return;
                    }
                    showExitAd(exitImg, detail);
                }
            }

            @Override
            public void onErrorResponse(final int requestCode, final String err, final String url) {
            }

            @Override
            public void onFailed(final Exception ex) {
            }

        });
    }

    /**
     * Calls back with an empty string right away when no one is logged in. Otherwise it asks
     * PluginAuthHelper for a web token and passes its body, or an empty string when the reply or
     * body is missing. Each path calls back at most once.
     */
    private static void resolveToken(final GameDetailHelper.StringCallback callback) {
        if (AppSession.getInstance().isLoggedIn() == false && callback != null) {
            callback.run("");
            return;
        }
        PluginAuthHelper.getInstance().getWebToken(new PluginAuthHelper.ResultCallback() {
            @Override
            public void callBack(final LocalProto data) {
                if (data != null && !TextUtils.isEmpty(data.body)) {
                    final String token = data.body;
                    if (callback != null) {
                        callback.run(token);
                    }
                } else {
                    if (callback != null) {
                        callback.run("");
                    }
                }
            }
        });
    }


    /**
     * Takes no arguments; the host activity and excluded game id come through the setters.
     */
    public static H5ExitDialogFragment newInstance() {
        final H5ExitDialogFragment fragment = new H5ExitDialogFragment();
        return fragment;
    }


    private void showExitAd(final GifView exitImg, final GameDetail detail) {
        // Reports the ad's exposure as soon as it is bound. A tap reports a click, opens the ad at
        // exit-banner position index 1 and dismisses the dialog.
        ImageLoader2.getInstance(getActivity()).display(detail.getRecImageUrl(), exitImg, R.drawable.gc_app_default);
        GameBoxEventReporter.reportGameTabBannerExit(detail.getGameId());
        exitImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameBoxEventReporter.clickQuitGameBanner(detail.getGameId());
                // dismiss runs right after openAd starts the async token lookup. The reload
                // happens later through the hostActivity field, not through this dialog's
                // attachment.
                openAd(detail, AdvertUrlTools.createPosByIndex(ModuleEnum.MODULE_EXITBANNER, 1));
                dismiss();
            }
        });
    }

    private void updateCircle(final ImageView circleView) {
        final GradientDrawable gd = (GradientDrawable) circleView.getDrawable();
        // A true noticeChecked draws #e5e5e5 and false draws #569dff. The view's drawable must be
        // a GradientDrawable, or the cast throws.
        gd.setColor(Color.parseColor(noticeChecked ? "#e5e5e5" : "#569dff"));
    }

    private void openAd(final GameDetail detail, final WrapModuleAdEnumPos wrapPos) {

        if (detail == null) {
            return;
        }

        if (TextUtils.isEmpty(detail.getGameId()) || TextUtils.isEmpty(detail.getPkgUrl())
                || TextUtils.isEmpty(detail.getChannelId())) {
            return;
        }

        resolveToken(new GameDetailHelper.StringCallback() {
            @Override
            public void run(final String token) {
                // Built in three steps: the package URL with the ad position, then the token
                // appended (empty when logged out or when no token came back), then
                // UrlBuilder.finish.
                String url = AdvertUrlTools.buildAdvertUrl(detail.getPkgUrl(), wrapPos);
                url = UrlBuilder.appendToken(url, token);
                url = UrlBuilder.finish(url);

                if (hostActivity != null) {
                    hostActivity.reloadGame(url, detail.getChannelId(), detail.getGameId());
                }
            }
        });
    }

    public void setHostActivity(Html5GameActivity activity) {
        hostActivity = activity;
    }

    public void setExceptGameId(String gameId) {
        this.exceptGameId = gameId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.gc_style_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Neither an outside touch nor back cancels the dialog. It closes only through the close
        // button, the leave button or an ad tap.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);

        View view = inflater.inflate(R.layout.gc_dialog_h5game_exit, container);

        // Captured when the view is built, so the stored date is the day the dialog opened, even
        // if the player leaves on a later day.
        final int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        view.findViewById(R.id.gc_exit_close_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameBoxEventReporter.clickQuitGameClose();
                dismiss();
            }
        });

        final GifView exitImg = (GifView) view.findViewById(R.id.h5game_exit_img);

        loadExitAd(exitImg);

        Button continueBt = (Button) view.findViewById(R.id.h5game_exit_bt);

        continueBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the notice option is off, the dialog-off flag 1 and the captured day of
                // year are saved before leaving.
                if (!noticeChecked) {
                    GameBoxEventReporter.clickQuitGameDailyTip();
                    GameBoxPrefs.setExitDialogOff(getContext(), 1);
                    GameBoxPrefs.setExitDialogDate(getContext(), dayOfYear);
                }
                GameBoxEventReporter.clickQuitGameStillLeave();
                dismiss();
                // Leaving dismisses the dialog and also finishes the activity it is attached to.
                getActivity().finish();
            }
        });

        final ImageView circle = (ImageView) view.findViewById(R.id.h5game_exit_circle);
        View llNotice = view.findViewById(R.id.h5game_notice_ll);
        llNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the circle's color changes here; the preferences are written only when the
                // player leaves.
                noticeChecked = !noticeChecked;
                updateCircle(circle);
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void setWindowLayout(Window window, int orientation) {
        // Only orientation values 1 and 3 resize the window: it is centered at 4/9 of the screen
        // width and 4/5 of its height, using integer division. For example, 1920 x 1080 gives 853
        // x 864. Other values leave the window unchanged.
        if (orientation == 1 || orientation == 3) {
            window.setGravity(Gravity.CENTER);
            DialogSize size = OrientableDialogFragment.screenSize();
            window.setLayout(size.getWidth() * 4 / 9, size.getHeight() * 4 / 5);
        }
    }

    @Override
    public void applyOrientation(int orientation) {
        // Other orientation values are dropped here and never reach the base class.
        if (orientation == 1 || orientation == 3) {
            super.applyOrientation(orientation);
        }
    }
}
