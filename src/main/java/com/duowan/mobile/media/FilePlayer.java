package com.duowan.mobile.media;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.duowan.mobile.utils.Logger;
import com.norletix.video.CodecListener;

/**
 * Plays an audio file into the given stream type (0 = voice call) with the platform player.
 */
public class FilePlayer {
    private final int streamType;
    private String path;
    private MediaPlayer player;
    private CodecListener listener;

    public FilePlayer(int streamType) {
        this.streamType = streamType == 0 ? AudioManager.STREAM_VOICE_CALL : streamType;
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    public synchronized boolean start(CodecListener listener) {
        this.listener = listener;
        stop();
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(streamType);
            player.setDataSource(path);
            player.prepare();
            player.start();
            return true;
        } catch (Exception e) {
            Logger.error(this, "play %s failed: %s", path, e);
            stop();
            return false;
        }
    }

    public synchronized void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            player.release();
            player = null;
        }
    }
}
