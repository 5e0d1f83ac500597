/*
 * Plays a game's video inside a rounded card with a cover image, a big play button, an auto-hiding
 * control bar with seek bar and time, a mute toggle, and an end screen whose taps go to the
 * download button. bind fills the cover, icon, name and download button, then loadVideo routes the
 * URL through a local caching proxy; startPlay starts playback plus a thread that samples the
 * position every 500 ms and posts message 0 to the handler, which hides the controls on message 1.
 * Player callbacks swap the visible layers, and all instances share the mute choice through
 * sMuted.
 */
package com.ralleren.gamebox.ui.views.scrollevent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import app.image.loader.ImageLoader2;
import common.game.app.video.proxy.LogReporter;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.revision.pasevent.Page;
import com.ralleren.gamebox.revision.video.videocache.CacheListener;
import com.ralleren.gamebox.revision.video.videocache.HttpProxyCacheServer;
import com.ralleren.gamebox.revision.video.widget.TextureVideoView;
import com.ralleren.gamebox.ui.views.GameProgressButton;
import com.ralleren.gamebox.ui.views.RoundImageView;
import com.ralleren.gamebox.ui.views.VolumnView;

import java.io.File;

/**
 * Serves as its own click listener for the card, play, big play, sound and end-screen views, and
 * as the media listener of its TextureVideoView.
 */
public class GCVideoView extends ConstraintLayout implements View.OnClickListener,
        TextureVideoView.MediaPlayerListener {

    /**
     * Kept from init for the Wi‑Fi check and for the toast in onClick.
     */
    private Context context;
    // 大播放按钮
    private ImageView bigPlayButton;
    // 播放和暂停按钮
    private ImageView playButton;
    // 视频封面图
    private ImageView thumbnail;
    // 第二张封面图
    private ImageView thumbnailOverlay;

    /**
     * The second cover is shown and hidden together with the main one only when both flags are
     * true; bind clears hasOverlayThumb.
     */
    private boolean hasOverlayThumb = false;
    private boolean showOverlayThumb = false;

    private TextureVideoView videoView;
    // 进度控制条
    private SeekBar progressBar;
    // 静音按钮
    private ImageView soundButton;
    // 时间显示
    private TextView timeText;
    // 控制条
    private LinearLayout controlPanel;
    // 显示缓存进度
    private VolumnView volumeView;

    /**
     * Loaded in init; the exit animation plays whenever the control bar is hidden, the enter
     * animation when a card tap shows it.
     */
    private Animation exitAnimation;
    private Animation enterAnimation;
    // 是否播放完成
    private boolean completed;
    private GameProgressButton downloadButton;
    private RoundImageView gameIcon;
    private TextView gameNameText;

    /**
     * Handed to downloadButton in bind, so it has to be set before bind to take effect.
     */
    private FragmentManager fragmentManager;

    /**
     * Length in milliseconds read in initProgress; it becomes the seek bar maximum, so seek bar
     * values and player positions share the millisecond unit.
     */
    private int duration;

    /**
     * Stays null until loadVideo gets a non-empty URL; startPlay refuses to start while it is
     * empty.
     */
    private String videoUrl = null;

    private Thread progressThread;
    /**
     * Written by the progress thread and read on the handler's thread when message 0 arrives.
     */
    private int currentPosition;

    private ConstraintLayout completedGroup;
    /**
     * 更新进度条.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {

            // Loops on progressThread until stopProgress turns true, so sampling ends within about
            // 500 ms of a stop; an interrupt is only printed and the loop goes on.
            while (!stopProgress) {
                currentPosition = videoView.getCurrentPosition();
                // The seek bar and time text are views, so their updates are posted to the handler
                // instead of made from this thread.
                handler.sendEmptyMessage(0);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Latest cached percentage from the cache listener; startPlay passes it to videoView.start.
     */
    private int cacheProgress;
    /**
     * Kept so loadVideo can unregister it before registering a listener for the next URL.
     */
    private CacheListener cacheListener;
    /**
     * Latest buffering percentage from onBufferingUpdate; the cache listener reveals the cache
     * ring only while this and the cached percentage are both zero.
     */
    private int secondaryProgress;
    /**
     * 停止更新进度.
     */

    private volatile boolean stopProgress = true;

    /**
     * Set by a pause from the play button and cleared by completion, either reset method, surface
     * loss or a play-button resume, so resumeIfNeeded does not undo a manual pause.
     */
    private boolean userPaused;

    /**
     * 切后台停在播放的影片，resume时自动播放
     */
    private boolean resumeOnShow;
    /**
     * 当前是否静音.
     */
    private boolean muted = false;
    /**
     * 视频位置.
     */
    private int position = 1;
    /**
     * 页面来源
     */
    private int sourceType = 1;
    /**
     * 进度条变化回调.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Message 0 copies currentPosition into the seek bar and, while the control bar shows,
            // into the time text; message 1 hides the bar and sound button with the exit animation
            // unless they are already hidden.
            switch (message.what) {
                case 0:
                    progressBar.setProgress(currentPosition);
                    //只要控制条不隐藏就更新播放时间文本
                    if (controlPanel.getVisibility() != INVISIBLE) {
                        updateTimeText(currentPosition);
                    }
                    break;
                case 1:
                    if (controlPanel.getVisibility() != INVISIBLE) {
                        controlPanel.startAnimation(exitAnimation);
                        controlPanel.setVisibility(INVISIBLE);
                        soundButton.setVisibility(INVISIBLE);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Shared by every instance and starting muted, so a mute or unmute tap carries over to videos
     * started later; it is applied only when Wi‑Fi is connected.
     */
    private static boolean sMuted = true;

    public static void resetMuteState() {
        sMuted = true;
        TextureVideoView.resetGlobalState();
    }

    /**
     * Inflating with this as root returns this view, so onClick treats a click whose view is
     * rootView as a tap on the card itself.
     */
    private View rootView;

    /**
     * Every constructor calls init right after super, so all child views are found during
     * construction.
     */
    public GCVideoView(Context context) {
        super(context);
        init(context, null, 0);
    }

    /**
     * Returns the view to a stopped-at-start state and does nothing if any listed view is missing;
     * onError calls it after resetting the player.
     */
    public void reset() {
        if (volumeView == null || playButton == null || videoView == null
                || bigPlayButton == null || thumbnail == null || progressBar == null) {
            return;
        }
        completed = false;
        userPaused = false;
        volumeView.setVisibility(INVISIBLE);
        // The big play button is hidden only if the player still reports playing.
        if (isPlaying()) {
            bigPlayButton.setVisibility(View.INVISIBLE);
        } else {
            bigPlayButton.setVisibility(View.VISIBLE);
        }
        thumbnail.setVisibility(View.VISIBLE);
        if (hasOverlayThumb && showOverlayThumb) {
            thumbnailOverlay.setVisibility(VISIBLE);
        }
        playButton.setImageResource(R.drawable.gc_tint_start_play_icon);
        videoView.seekTo(0);
        progressBar.setProgress(0);
        updateTimeText(0);
        // Ends the progress loop, then restarts the three-second hide timer.
        stopProgress = true;
        scheduleHide();
    }

    /**
     * The rounded outline, rebuilt in onSizeChanged and applied to every frame in dispatchDraw.
     */
    private Path clipPath = new Path();
    private RectF clipRect = new RectF();

    /**
     * When clipPath throws UnsupportedOperationException the view switches to a software layer and
     * tries once more; if that also throws, the frame is drawn without the clip.
     */
    private void clipCanvas(Canvas canvas) {
        try {
            canvas.clipPath(clipPath);
        } catch (UnsupportedOperationException e) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            try {
                canvas.clipPath(clipPath);
            } catch (UnsupportedOperationException e2) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The views are looked up before listeners and visibility are set, and the player is
     * initialized before this view is attached as its listener.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.gc_video_view, this);
        volumeView = rootView.findViewById(R.id.circle_view);
        bigPlayButton = rootView.findViewById(R.id.big_play_button);
        playButton = rootView.findViewById(R.id.play_button);
        thumbnailOverlay = rootView.findViewById(R.id.iv_video_thumbnail1);
        thumbnail = rootView.findViewById(R.id.iv_video_thumbnail);
        progressBar = rootView.findViewById(R.id.progress_bar);
        timeText = rootView.findViewById(R.id.time);
        controlPanel = rootView.findViewById(R.id.control_panel);
        videoView = rootView.findViewById(R.id.video_view);
        soundButton = rootView.findViewById(R.id.iv_sound_on_off);

        completedGroup = rootView.findViewById(R.id.group_video_completed);
        gameIcon = rootView.findViewById(R.id.iv_game_icon_in_video);
        gameNameText = rootView.findViewById(R.id.tv_game_name_in_video);
        downloadButton = rootView.findViewById(R.id.btn_download_in_video);

        completedGroup.setOnClickListener(this);
        bigPlayButton.setOnClickListener(this);

        exitAnimation = AnimationUtils.loadAnimation(context, R.anim.exit_from_bottom);
        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.enter_from_bottom);
        // With the big play button showing, onClick ignores card taps, so the control bar cannot
        // be opened until playback hides that button.
        controlPanel.setVisibility(View.INVISIBLE);
        bigPlayButton.setVisibility(View.VISIBLE);
        videoView.initPlayer();
        videoView.setMediaPlayerListener(this);
        soundButton.setOnClickListener(this);
        rootView.setOnClickListener(this);
    }

    /**
     * Called from onPrepared once the duration is known; 125000 ms gives 125 s and the text
     * "00:00/02:05".
     */
    private void initProgress() {
        duration = videoView.getDuration();
        int second = duration / 1000;
        // Minutes and seconds under 10 get a leading zero; minutes above 99 are printed in full.
        timeText.setText(String.format("00:00/%s:%s", second / 60 > 9 ? second / 60 : "0" + second / 60,
                second % 60 > 9 ? second % 60 : "0" + second % 60));
        progressBar.setMax(duration);
        progressBar.setProgress(0);
        // The play button gets its listener only here, so it does nothing before the first
        // prepare.
        playButton.setOnClickListener(this);
        // User drags seek the video and update the time; touching the bar cancels the pending hide
        // and releasing it schedules a new one 3 s later.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    videoView.seekTo(progress);
                    updateTimeText(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                handler.removeMessages(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                handler.sendEmptyMessageDelayed(1, 3000);
            }
        });
    }

    // If wifi is connected.
    private boolean isWifiConnected() {
        // Returns false when context is null, when there is no Wi‑Fi network info, or when any
        // exception is thrown.
        try {
            if (context != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                return wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike a play-button pause this leaves userPaused unset, so resumeIfNeeded may start
     * playback again.
     */
    private void pausePlayback() {
        if (videoView == null || playButton == null) {
            return;
        }
        videoView.pause();
        playButton.setImageResource(R.drawable.gc_tint_start_play_icon);
    }

    /**
     * Removing any pending hide first keeps only one queued, so each call restarts the full 3 s
     * delay.
     */
    private void scheduleHide() {
        if (handler != null) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    /**
     * 更新播放时间.
     *
     * @param secondProgress 播放进度（毫秒）
     */
    private void updateTimeText(int secondProgress) {
        if (timeText == null) {
            return;
        }
        // Milliseconds become whole seconds and then two-digit minutes and seconds; 65400 gives
        // "01:05".
        secondProgress = secondProgress / 1000;

        String secondText = "";
        if (secondProgress / 60 > 9) {
            secondText = (secondProgress / 60) + "";
        } else {
            secondText = "0" + secondProgress / 60;
        }

        String seconds = "";
        if (secondProgress % 60 > 9) {
            seconds = (secondProgress % 60) + "";
        } else {
            seconds = "0" + secondProgress % 60;
        }

        String newTitle = secondText + ":" + seconds;
        // Only the part before "/" is replaced, so the total written by initProgress stays:
        // "00:00/02:05" becomes "01:05/02:05"; an empty text is set back unchanged.
        StringBuilder title = new StringBuilder(timeText.getText().toString());
        if (!TextUtils.isEmpty(title)) {
            int index = title.indexOf("/");
            title.replace(0, index, newTitle);
        }
        timeText.setText(title);
    }


    private void loadThumbnail(String url) {
        ImageLoader2.getInstance(getContext()).display(url, thumbnail, R.drawable.gc_app_default);
    }

    private void loadVideo(String url) {
        if (videoView == null) {
            return;
        }
        // An empty URL leaves videoUrl and the current video source as they were.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        videoUrl = url;
        HttpProxyCacheServer proxy = LogReporter.getProxy(getContext());
        // A view bound again listens to its new video only.
        proxy.unregisterCacheListener(cacheListener);
        // Stores the percentage for startPlay and drives the cache ring: hidden at 100 or more,
        // and turned visible from hidden only when both this percentage and the buffering
        // percentage are 0, so a report of 40 leaves a hidden ring hidden.
        cacheListener = new CacheListener() {
            @Override
            public void onCacheAvailable(final File cacheFile, String url, final int percentsAvailable) {
                cacheProgress = percentsAvailable;
                if (volumeView != null) {
                    volumeView.setProgress(percentsAvailable);
                    if (percentsAvailable >= 100) {
                        volumeView.setVisibility(INVISIBLE);
                    } else {
                        if (volumeView.getVisibility() == INVISIBLE) {
                            if (percentsAvailable == secondaryProgress && percentsAvailable == 0) {
                                volumeView.setVisibility(VISIBLE);
                            }
                        }
                    }
                }
            }
        };
        // Listens for this URL, then hands the player the proxy's URL for it instead of the
        // original.
        proxy.registerCacheListener(cacheListener, url);
        String cacheUrl = proxy.getProxyUrl(url);
        videoView.setVideoPath(cacheUrl);
    }

    /**
     * 开始播放.
     */
    private boolean startPlay() {
        // Returns false and changes nothing when no URL is loaded; otherwise it returns true
        // whatever start returns.
        Log.d("3333", "---------startPlay");
        if (!TextUtils.isEmpty(videoUrl)) {
            completedGroup.setVisibility(INVISIBLE);
            bigPlayButton.setVisibility(INVISIBLE);
            if (videoView.getMediaPlayerListener() == null) {
                videoView.setMediaPlayerListener(this);
            }
            int result = videoView.start(cacheProgress);
            playButton.setImageResource(R.drawable.gc_tint_pause_play_icon);
            stopProgress = false;
            // A new sampler thread is started only when none is alive, since a live one keeps
            // sampling once stopProgress is false again.
            if (progressThread == null || !progressThread.isAlive()) {
                progressThread = new Thread(progressRunnable);
                progressThread.start();
            }
            // Only when start returns 1 and Wi‑Fi is up is the shared mute choice applied here;
            // otherwise the volume stays as onPrepared or the big play button left it.
            if (result == 1) {
                if (isWifiConnected()) {
                    //声音状态跟随上次用户设置的状态.
                    if (sMuted) {
                        videoView.setVolume(0f, 0f);
                        muted = true;
                        soundButton.setImageResource(R.drawable.gc_icon_mute);
                    } else {
                        videoView.setVolume(1f, 1f);
                        muted = false;
                        soundButton.setImageResource(R.drawable.gc_icon_vocal);
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 暂停播放.
     */
    public void pauseOnHide() {
        // Records that playback was running so resumeIfNeeded restarts it even off Wi‑Fi;
        // userPaused is left alone.
        if (isPlaying()) {
            resumeOnShow = true;
            pausePlayback();
        }
    }

    /**
     * resume from background.
     */
    public void resumeIfNeeded() {
        /**
         * 仅在非结束、非用户手动暂停、未在播放，且连着WiFi或切后台前在播放时才恢复播放.
         */
        if (!completed && !userPaused && !isPlaying()
                && (isWifiConnected() || resumeOnShow)) {
            //恢复播放.
            startPlay();
        }
    }

    /**
     * The result is truncated to an int; 12 dp at density 3.0 gives 36 px.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * get video status.
     *
     * @return play status.
     */
    public boolean isPlaying() {
        // With no videoView this reports true.
        if (videoView != null) {
            return videoView.isPlaying();
        }
        return true;
    }

    /**
     * 停止并恢复初始页.
     */
    public void stopAndReset() {
        // Does nothing without videoView. After the stop the cache ring shows at 0 unless the
        // player still reports playing, in which case ring and big play button are hidden; then
        // flags, covers, seek bar and time return to the start and sampling ends.
        if (videoView != null) {
            videoView.stop();
            volumeView.setVisibility(VISIBLE);
            volumeView.setProgress(0f);
            if (isPlaying()) {
                volumeView.setVisibility(INVISIBLE);
                bigPlayButton.setVisibility(View.INVISIBLE);
            } else {
                bigPlayButton.setVisibility(View.VISIBLE);
            }
            completed = false;
            userPaused = false;
            thumbnail.setVisibility(View.VISIBLE);
            if (hasOverlayThumb && showOverlayThumb) {
                thumbnailOverlay.setVisibility(VISIBLE);
            }
            playButton.setImageResource(R.drawable.gc_tint_start_play_icon);
            videoView.seekTo(0);
            progressBar.setProgress(0);
            updateTimeText(0);
            stopProgress = true;
            scheduleHide();
        }
    }

    public void setFragmentManager(FragmentManager fm) {
        fragmentManager = fm;
    }

    /**
     * Set the fragment manager, position and source type before calling this, since they are read
     * here; the position is also written into game.pos. The cover comes from the second thumbnail
     * URL, and the video is loaded last.
     */
    public void bind(GameDetail game) {
        hasOverlayThumb = false;


        loadThumbnail(game.getVideoThumbnailUrl2());

        downloadButton.setFragmentManager(fragmentManager);
        downloadButton.bind(game, Page.Video_Inside);
        game.pos = position;
        downloadButton.setStats(1, sourceType, position);

        gameNameText.setText(game.getGameName());
        ImageLoader2.getInstance(getContext()).display(game.getIconUrl(), gameIcon, R.drawable.gc_app_default);

        loadVideo(game.getVideoUrl());
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }


    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Saving first and restoring to that count keeps the clip from reaching any drawing after the
     * children.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        int saveCount = canvas.save();
        clipCanvas(canvas);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        Log.d("3333", "onBufferingUpdate");
        secondaryProgress = i;
        // The percentage is scaled to the seek bar's millisecond range in long so i times max
        // cannot overflow int; 40 percent of 125000 gives 50000.
        progressBar.setSecondaryProgress((int) ((long) i * progressBar.getMax() / 100));
    }

    @Override
    public void onClick(View v) {
        // A card tap toggles the control bar, showing it with a fresh hide timer, but is ignored
        // while the big play button is visible.
        if (v == rootView) {
            if (bigPlayButton.getVisibility() == VISIBLE) {
                return;
            }
            if (controlPanel.getVisibility() == VISIBLE) {
                controlPanel.startAnimation(exitAnimation);
                controlPanel.setVisibility(View.INVISIBLE);
                soundButton.setVisibility(View.INVISIBLE);
            } else {
                soundButton.setVisibility(VISIBLE);
                controlPanel.startAnimation(enterAnimation);
                controlPanel.setVisibility(View.VISIBLE);
                scheduleHide();
            }
        } else {
            switch (v.getId()) {
                // Writing sMuted too makes the choice carry over to other instances and later
                // starts.
                case R.id.iv_sound_on_off:
                    if (muted) {
                        sMuted = false;
                        muted = false;
                        soundButton.setImageResource(R.drawable.gc_icon_vocal);
                        videoView.setVolume(1f, 1f);
                    } else {
                        sMuted = true;
                        muted = true;
                        soundButton.setImageResource(R.drawable.gc_icon_mute);
                        videoView.setVolume(0f, 0f);
                    }
                    break;
                // Pausing here marks a user pause and cancels auto-resume; resuming clears the
                // mark, and either way the bar stays up another 3 s.
                case R.id.play_button:
                    if (videoView.isPlaying()) {
                        userPaused = true;
                        resumeOnShow = false;
                        videoView.pause();
                        playButton.setImageResource(R.drawable.gc_tint_start_play_icon);
                    } else {
                        // 恢复播放
                        userPaused = false;
                        startPlay();
                    }
                    scheduleHide();
                    break;
                case R.id.big_play_button:
                    /**
                     * 统计视频播放.
                     */
                    GameBoxEventReporter.reportGameTabVideoPosition(sourceType, position);
                    // The report above runs on every tap, even during playback; only a stopped
                    // player is started.
                    if (!videoView.isPlaying()) {
                        // After completion the covers are hidden at once for the replay.
                        if (completed) {
                            thumbnail.setVisibility(View.INVISIBLE);
                            if (hasOverlayThumb && showOverlayThumb) {
                                thumbnailOverlay.setVisibility(INVISIBLE);
                            }
                        }
                        // Off Wi‑Fi the sound is forced on for this view without changing sMuted.
                        if (!isWifiConnected()) {
                            muted = false;
                            soundButton.setImageResource(R.drawable.gc_icon_vocal);
                            videoView.setVolume(1f, 1f);
                        }
                        volumeView.setProgress(0f);
                        volumeView.setVisibility(VISIBLE);
                        // startPlay fails only when no URL is loaded, and that case shows the
                        // toast.
                        if (!startPlay()) {
                            Toast.makeText(context, "无法播放此视频", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case R.id.group_video_completed:
                    downloadButton.performClick();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Clearing userPaused and resumeOnShow keeps resumeIfNeeded from restarting a finished video;
     * the end screen and big play button appear over the cover.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.d("3333", "onCompletion");
        completed = true;
        userPaused = false;
        resumeOnShow = false;

        bigPlayButton.setVisibility(View.VISIBLE);
        completedGroup.setVisibility(View.VISIBLE);
        thumbnail.setVisibility(View.VISIBLE);
        if (hasOverlayThumb && showOverlayThumb) {
            thumbnailOverlay.setVisibility(VISIBLE);
        }
        soundButton.setVisibility(View.INVISIBLE);
        playButton.setImageResource(R.drawable.gc_tint_start_play_icon);
        progressBar.setProgress(0);
        updateTimeText(0);
        stopProgress = true;
        scheduleHide();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i2) {
    }

    @Override
    public boolean onError(MediaPlayer mp, final int what, int extra) {
        Log.e("3333", "gc MediaPlayer onError ," + "what=" + what + ",extra=" + extra);
        // Only server-died, unknown and IO errors stop and reset the player, ignoring
        // IllegalStateException; every error then resets the view and returns true.
        if ((what == MediaPlayer.MEDIA_ERROR_SERVER_DIED
                || what == MediaPlayer.MEDIA_ERROR_UNKNOWN || what == MediaPlayer.MEDIA_ERROR_IO)
                && mp != null) {
            try {
                mp.stop();
                mp.reset();
            } catch (IllegalStateException e) {
            }
        }
        Log.e("3333", "onError handlerError");
        reset();
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int step, int i1) {
        switch (step) {
            // The covers and cache ring are hidden on the first rendered frame, via the handler,
            // so the cover stays until the video actually draws.
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                // 视频开始播放
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("3333", "-------- onInfo play -----");
                        if (thumbnail.getVisibility() == View.VISIBLE) {
                            thumbnail.setVisibility(View.INVISIBLE);
                        }
                        if (hasOverlayThumb && showOverlayThumb) {
                            if (thumbnailOverlay.getVisibility() == VISIBLE) {
                                thumbnailOverlay.setVisibility(INVISIBLE);
                            }
                        }
                        volumeView.setVisibility(INVISIBLE);
                    }
                });
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.d("3333", "onPrepared");
        // Off Wi‑Fi the sound is on regardless of sMuted; on Wi‑Fi the shared choice is applied
        // along with its icon, and then the progress bar is set up.
        if (!isWifiConnected()) {
            videoView.setVolume(1f, 1f);
            muted = false;
        } else {
            if (sMuted) {
                videoView.setVolume(0f, 0f);
                muted = true;
                soundButton.setImageResource(R.drawable.gc_icon_mute);
            } else {
                videoView.setVolume(1f, 1f);
                muted = false;
                soundButton.setImageResource(R.drawable.gc_icon_vocal);
            }
        }
        initProgress();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt on each size change as a 12 dp rounded rectangle covering the whole view.
        clipPath.reset();
        clipRect.set(0, 0, w, h);
        clipPath.addRoundRect(clipRect, dpToPx(12), dpToPx(12), Path.Direction.CW);
        clipPath.close();
    }


    /**
     * When the surface goes away, playback stops, sampling ends and the covers return; afterwards
     * a finished video shows its end screen together with the big play button, any other only the
     * big play button.
     */
    @Override
    public void onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Log.e("3333", " onSurfaceTextureDestroyed");
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        stopProgress = true;
        userPaused = false;
        bigPlayButton.setVisibility(View.VISIBLE);
        completedGroup.setVisibility(View.INVISIBLE);
        thumbnail.setVisibility(View.VISIBLE);
        if (hasOverlayThumb && showOverlayThumb) {
            thumbnailOverlay.setVisibility(VISIBLE);
        }
        progressBar.setProgress(0);
        updateTimeText(0);
        scheduleHide();

        if (completed) {
            Log.d("FIRELOG", "mGroupVideoCompleted VISIBLE,,,,hasPlayed=" + completed);
            completedGroup.setVisibility(View.VISIBLE);
        } else {
            bigPlayButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 窗口不可见时暂停播放.
     *
     * @param visibility 窗口可见性
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Both GONE and INVISIBLE pause through pauseOnHide, which arms resumeOnShow if the video
        // was playing.
        if (visibility == GONE || visibility == INVISIBLE) {
            pauseOnHide();
        }
    }

    public GCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public GCVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }
}
