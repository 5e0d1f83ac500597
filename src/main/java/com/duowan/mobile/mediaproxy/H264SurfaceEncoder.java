/*
 * Drives a hardware H.264 MediaCodec encoder that takes frames through an input Surface and passes
 * encoded output to an EncoderOutputCallback. A static initializer picks the AVC encoder name
 * once, and isSupported gates startEncoder on it. startEncoder configures and starts the codec
 * under the object's lock. The caller draws into getInputSurface and then calls encodeFrame per
 * frame, which records timestamps and drains whatever output is ready. Each output frame receives
 * the native timestamp twice: once from a FIFO queue in submission order, and once looked up by
 * presentation time in a 100-slot table, with a fallback of the presentation time divided by 1000.
 */
package com.duowan.mobile.mediaproxy;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import com.duowan.mobile.utils.Logger;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

public class H264SurfaceEncoder {
    public static String FIRST_CRASH_TS_KEY = "mEncoderoderCrashTsFirst";
    public static String SECOND_CRASH_TS_KEY = "mEncoderoderCrashTsSecond";
    /**
     * Name of the chosen encoder, or null when none was found, creation failed or the name was
     * rejected; isSupported, startEncoder and getBitrateControlMethod all read it.
     */
    static String hardEncoderName = null;
    // Looks up the platform's AVC encoder and rejects software implementations.
    static {
        new AtomicBoolean(false);
        MediaCodec c = null;
        try {
            // The codec is created only to read its name and is released at once; startEncoder
            // later builds a fresh instance by that name.
            c = MediaCodec.createEncoderByType("video/avc");
            if (c != null) {
                hardEncoderName = c.getName();
                c.release();
                c = null;

                if (isBlacklistedCodec(hardEncoderName)) {
                    hardEncoderName = null;
                }
            }
        } catch (Throwable ex) {
            // Releases a codec left over if getName threw after creation, then clears the name so
            // isSupported reports false.
            if (c != null) {
                c.release();
                c = null;
            }
            hardEncoderName = null;
            Logger.error("H264SurfaceEncoder", "find hard encoder fail, reason:" + ex);
        }
    }
    public static boolean isSupported() {
        // Surface input through createInputSurface needs API level 18, so older devices report
        // unsupported even when an encoder name was found.
        if (Build.VERSION.SDK_INT < 18) {
            return false;
        } else if (hardEncoderName == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Tells the caller how bitrate is to be steered for the selected encoder;
     * getBitrateControlMethod picks the value.
     */
    public enum BitrateControllMethod {
        UNKNOWN,
        ADJUST_TIMESTAMP,
        ADJUST_FRAMERATE,
    };

    /**
     * Returns true for names to reject: the listed prefixes, the .sw.dec suffix, and every name
     * not beginning with OMX. So only OMX-prefixed names outside the listed families pass.
     */
    private static boolean isBlacklistedCodec(String info) {

        if (info.startsWith("OMX.google.")) return true;
        if (info.startsWith("OMX.PV.")) return true;
        if (info.startsWith("OMX.ittiam")) return true;
        if (info.endsWith(".sw.dec")) return true;
        if (!info.startsWith("OMX.")) return true;

        return false;
    }
    /**
     * Profile and level chosen from the codec's capabilities in startEncoder; both stay 0 when no
     * entry was usable.
     */
    int level;
    int profile;

    int frameRate;
    /**
     * Held in bits per second as bitrateKbit * 1024, e.g. 800 becomes 819200; encodeFrame divides
     * by 1024 to restart with the same setting.
     */
    int bitrate;
    int width, height;

    MediaFormat format;
    MediaCodec codec;

    /**
     * Set only after codec.start succeeds and cleared by stopCodec; encodeFrame restarts the
     * encoder whenever it is false.
     */
    boolean running = false;
    private Surface inputSurface;

    MediaCodec.BufferInfo bufferInfo;

    EncodeRenderThread.EncoderOutputCallback outputCallback;

    /**
     * A slot is free when column 0 is -1. A new array holds zeros, so clearPtsMap in startEncoder
     * must run before the table is used.
     */
    long[][] ptsMap = new long[100][2];//0: presentation time, 1: native timestamp
    /**
     * Each non-config output frame takes the oldest entry, so the pairing relies on the codec
     * emitting frames in the order they were submitted.
     */
    Queue<Long> pendingTimestamps;

    private void clearPtsMap() {
        for (int i = 0; i < ptsMap.length; ++i ) {
            ptsMap[i][0] = ptsMap[i][1] = -1;
        }
    }
    /**
     * Writes into the first free slot. When all 100 slots are taken, the mapping is dropped and
     * the later lookup takes the fallback in resolvePts.
     */
    private void storePtsMapping(long renderTime, long timestampNs) {
        for(int i = 0; i < ptsMap.length; ++i) {
            if (ptsMap[i][0] != -1) continue;

            ptsMap[i][0] = renderTime;
            ptsMap[i][1] = timestampNs;
            break;
        }
    }

    /**
     * Returns the stored native timestamp for a matching key and frees its slot. With no match it
     * returns renderTime / 1000, e.g. 33000 gives 33. If the table also had no free slot, it is
     * cleared first so new mappings can be stored again.
     */
    private long resolvePts(long renderTime) {
        int emptyCount = 0;
        for (int i = 0; i < ptsMap.length; ++i ) {
            if (ptsMap[i][0] == renderTime) {
                long result = ptsMap[i][1];
                ptsMap[i][0] = ptsMap[i][1] = -1;
                return result;
            } else if (ptsMap[i][0] == -1) {
                ++emptyCount;
            }
        }
        if (emptyCount == 0) {
            Logger.error(this, "pts doesn't map with empty slots, reset pts");
            clearPtsMap();
        }
        long fake = renderTime / 1000;
        Logger.error(this, "pts not found " + fake);
        return fake;
    }

    /**
     * The lock keeps a stop from overlapping startEncoder, which calls this itself. The finally
     * block releases the codec and the input surface even when stop throws. running is cleared
     * only when a codec existed.
     */
    public void stopCodec() {
        synchronized (this) {
            try {
                if (codec != null) {
                    running = false;
                    codec.stop();
                }
            } catch (Throwable ex) {
                Logger.error(this, ex.getMessage());
            } finally {
                if (codec != null) {
                    codec.release();
                    codec = null;
                }
                if (inputSurface != null) {
                    inputSurface.release();
                    inputSurface = null;
                }
            }
        }
    }

    /**
     * Returns 0 once the codec is running. Returns -1 when the platform is unsupported or setup
     * threw before running was set. Any earlier codec is torn down first.
     */
    public int startEncoder(int frameW,
                            int frameH,
                            int frameRate,
                            int bitrateKbit,
                            EncodeRenderThread.EncoderOutputCallback outCallback) {
        synchronized (this) {

            try {
                if (!isSupported()) {
                    Logger.error("H264SurfaceEncoder", "h264 hardware encoder is not available");
                    return -1;
                }
                stopCodec();

                String mine = hardEncoderName;


                Logger.info("H264SurfaceEncoder", "Init.");

                this.width = frameW;
                this.height = frameH;
                this.frameRate = frameRate;
                this.bitrate = bitrateKbit * 1024;

                codec = MediaCodec.createByCodecName(mine);
                format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);

                try {
                    MediaCodecInfo ci = codec.getCodecInfo();
                    MediaCodecInfo.CodecCapabilities caps = ci.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);

                    level = 0;
                    profile = 0;
                    // Keeps the highest profile value not above AVCProfileHigh444, and the highest
                    // level among entries of that profile. E.g. entries for Baseline and Main end
                    // at Main with Main's level, because Main is the larger constant.
                    for (MediaCodecInfo.CodecProfileLevel ptr: caps.profileLevels) {
                        if (ptr.profile > MediaCodecInfo.CodecProfileLevel.AVCProfileHigh444) {
                            continue;
                        }

                        if (profile < ptr.profile) {
                            profile = ptr.profile;
                            level = ptr.level;
                        } else if (profile == ptr.profile) {
                            if (level < ptr.level) {
                                profile = ptr.profile;
                                level = ptr.level;
                            }
                        }
                    }

                    // The level is capped at AVCLevel42 before both keys are set. If the
                    // capability lookup throws, no profile or level is put on the format.
                    if (profile > 0) {
                        if (level > AVCLevel42) {
                            level = AVCLevel42;
                        }

                        format.setInteger(MediaFormat.KEY_PROFILE, profile);
                        format.setInteger(MediaFormat.KEY_LEVEL, level);

                    }
                } catch(Throwable ex) {
                    Logger.error(this, "getCodecInfo error " + ex.getMessage());
                }

                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
                // Constant bitrate mode with a keyframe every 3 seconds. The Surface color format
                // means configure must be followed by createInputSurface before start, as done
                // below.
                format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
                format.setInteger(MediaFormat.KEY_FRAME_RATE, this.frameRate);
                format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);  // 3 sec between I-frames


                codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                inputSurface = codec.createInputSurface();

                bufferInfo = new MediaCodec.BufferInfo();
                codec.start();

                running = true;

                this.outputCallback = outCallback;
                // The pts table and the timestamp queue are reset on every start, so entries from
                // a previous session cannot pair with new frames.
                clearPtsMap();

                pendingTimestamps = new LinkedList<>();
                Logger.info("H264SurfaceEncoder", "codec=" + mine + " start success, level = " + this.level + ", profile = " + this.profile);

            } catch (Exception ex) {
                Logger.error(this, ex.getMessage());
            }

            if (!running) return -1;
            return 0;
        }
    }

    private static final int AVCLevel42 = 0x2000;

    /**
     * Feeds no pixels itself; the frame must already be drawn into the input surface. With isEnd
     * set it only signals end of input. Otherwise it records the timestamps and drains the output
     * that is ready.
     */
    public void encodeFrame(boolean isEnd,
                            long nativeTimestamp,
                            long pts) {
        try {
            if (!running) {
                // Restarts with the last settings after a stop, for example after the catch below
                // stopped the codec.
                startEncoder(width, height, frameRate, bitrate / 1024, outputCallback);
            }

            if (isEnd) {
                codec.signalEndOfInputStream();
            } else {
                pendingTimestamps.offer(nativeTimestamp);
                // Keyed by pts / 1000 so that it can match bufferInfo.presentationTimeUs later,
                // e.g. pts 33000000 stores key 33000.
                storePtsMapping(pts / 1000, nativeTimestamp);

                boolean outputDone = false;
                ByteBuffer outputBuffers[] = codec.getOutputBuffers();

                while (!outputDone) {
                    // Waits up to 10000 microseconds (10 ms) for each output buffer.
                    int encoderStatus = codec.dequeueOutputBuffer(bufferInfo, 10000);
                    if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        // isEnd is always false in this branch, so the loop ends as soon as no
                        // output is ready and the remaining frames are drained on later calls.
                        if (!isEnd) break;        // out of while

                    } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        outputBuffers = codec.getOutputBuffers();
                    } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // output format changes are ignored
                    } else if (encoderStatus < 0) {
                        // other negative statuses are ignored
                    } else {
                        ByteBuffer outputBuffer = outputBuffers[encoderStatus];

                        if (outputBuffer == null) {
                            throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                        }

                        // Restrict the buffer to the range described by bufferInfo.
                        outputBuffer.position(bufferInfo.offset);
                        outputBuffer.limit(bufferInfo.offset + bufferInfo.size);

                        // Codec config data goes to onSnapshot and its size is zeroed, so it is
                        // neither delivered as a frame nor paired with a queued timestamp.
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            outputCallback.onSnapshot(outputBuffer, bufferInfo.offset, bufferInfo.size);

                            bufferInfo.size = 0;
                        }

                        if (bufferInfo.size != 0) {

                            // If the queue is empty, unboxing the null from poll throws, and the
                            // catch below stops the codec.
                            long nativeTS = pendingTimestamps.poll();
                            long framePts = resolvePts(bufferInfo.presentationTimeUs);

                            outputCallback.onEncodedFrame(outputBuffer, bufferInfo.offset, bufferInfo.size, nativeTS, framePts);
                        }

                        // Every dequeued buffer is returned to the codec, including config-only
                        // ones.
                        codec.releaseOutputBuffer(encoderStatus, false);

                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            outputDone = true;
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            // Any failure stops and releases the codec, so the next call to encodeFrame starts it
            // again.
            stopCodec();
            Logger.error(this, ex.getMessage());
        }
    }

    public BitrateControllMethod getBitrateControlMethod() {
        if (hardEncoderName == null) {
            return BitrateControllMethod.UNKNOWN;
        }
        // Case-insensitive prefix match against OMX.qcom.; every other accepted encoder gets frame
        // rate adjustment.
        if (hardEncoderName.toLowerCase().startsWith("OMX.qcom.".toLowerCase())) {
            return BitrateControllMethod.ADJUST_TIMESTAMP;
        } else {
            return BitrateControllMethod.ADJUST_FRAMERATE;
        }
    }

    public Surface getInputSurface() {
        return inputSurface;
    }


}
