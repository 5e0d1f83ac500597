package com.duowan.mobile.media;

import android.media.MediaRecorder;

import com.duowan.mobile.utils.Logger;

/**
 * Records the microphone to an AAC file with the platform recorder.
 */
public class FileRecorder {

    /** Told about a recording's progress by whoever started it. */
    public interface RecordListener {
    }

    private MediaRecorder recorder;
    private String path;
    private RecordListener listener;

    /** source 0 is the microphone. */
    public synchronized boolean start(int source, String path, RecordListener listener) {
        stop(this.path);
        this.path = path;
        this.listener = listener;
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(source == 0 ? MediaRecorder.AudioSource.MIC : source);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            return true;
        } catch (Exception e) {
            Logger.error(this, "record to %s failed: %s", path, e);
            release();
            return false;
        }
    }

    /** Stops the recording of the given file; another file name leaves it running. */
    public synchronized void stop(String file) {
        if (recorder == null || (path != null && !path.equals(file))) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Logger.error(this, "stop %s failed: %s", file, e);
        }
        release();
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
