package com.ralleren.gamebox.revision.video.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays a video into a TextureView with the platform player. Only one video plays at a time:
 * starting one stops the one that was playing. The player's events go to the MediaPlayerListener.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public interface MediaPlayerListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);

        void onCompletion(MediaPlayer mp);

        void onVideoSizeChanged(MediaPlayer mp, int width, int height);

        boolean onError(MediaPlayer mp, int what, int extra);

        boolean onInfo(MediaPlayer mp, int what, int extra);

        void onPrepared(MediaPlayer mp);

        void onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture);
    }

    private static TextureVideoView playing;

    private MediaPlayer player;
    private MediaPlayerListener listener;
    private Surface surface;
    private String path;
    private boolean prepared;
    private boolean stopped;
    private boolean startWhenPrepared;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /** Stops the video that is playing anywhere in the app. */
    public static void resetGlobalState() {
        if (playing != null) {
            playing.stop();
        }
    }

    public void initPlayer() {
        if (player != null) {
            return;
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (listener != null) {
                listener.onPrepared(mp);
            }
            if (startWhenPrepared) {
                startWhenPrepared = false;
                mp.start();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onCompletion(mp);
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (listener != null) {
                listener.onBufferingUpdate(mp, percent);
            }
        });
        player.setOnVideoSizeChangedListener((mp, w, h) -> {
            if (listener != null) {
                listener.onVideoSizeChanged(mp, w, h);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> listener != null && listener.onError(mp, what, extra));
        player.setOnInfoListener((mp, what, extra) -> listener != null && listener.onInfo(mp, what, extra));
        if (surface != null) {
            player.setSurface(surface);
        }
    }

    public void setMediaPlayerListener(MediaPlayerListener listener) {
        this.listener = listener;
    }

    public MediaPlayerListener getMediaPlayerListener() {
        return listener;
    }

    public void setVideoPath(String path) {
        this.path = path;
        initPlayer();
        prepared = false;
        stopped = false;
        try {
            player.reset();
            if (surface != null) {
                player.setSurface(surface);
            }
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * Starts playing: 1 when it started, 0 when it starts once the video is prepared, -1 when there
     * is no video. cachePercent is how much of it is cached (playing waits for nothing more).
     */
    public int start(int cachePercent) {
        if (player == null || path == null) {
            return -1;
        }
        if (playing != null && playing != this) {
            playing.pause();
        }
        playing = this;
        if (!prepared) {
            if (stopped) {
                setVideoPath(path);
            }
            startWhenPrepared = true;
            return 0;
        }
        player.start();
        return 1;
    }

    public void pause() {
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void stop() {
        startWhenPrepared = false;
        if (player != null && prepared) {
            player.stop();
            prepared = false;
            stopped = true;
        }
        if (playing == this) {
            playing = null;
        }
    }

    public void stopPlayback() {
        stop();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void seekTo(int ms) {
        if (player != null && prepared) {
            player.seekTo(ms);
        }
    }

    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void setVolume(float left, float right) {
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (listener != null) {
            listener.onSurfaceTextureDestroyed(texture);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
