/*
 * Decides whether H.264 and H.265 hardware decoders and encoders are used. init stores the app
 * context and files directory, then starts a ConfigLoader2 thread that reads stored crash
 * timestamps, gets a JSON model list from today's cache file or over HTTP, and sets static Support
 * fields from black and white lists and the SDK level. That thread ends by calling applyConfigs,
 * which combines the Support fields with the codec classes' isSupported checks, sends a numeric
 * key map to the IMediaVideo given to setMediaVideo, and clears configPending. The static fields
 * are written on the loader thread and read by applyConfigs and the getters.
 */
package com.norletix.video;

import android.content.Context;
import android.os.Build;

import com.duowan.mobile.media.H264HwDecoder;
import com.duowan.mobile.media.H265HwDecoder;
import com.duowan.mobile.mediaproxy.CameraClient;
import com.duowan.mobile.mediaproxy.H264SurfaceEncoder;
import com.duowan.mobile.utils.Logger;
import com.bratevik.outlet.IMediaVideo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An instance supplies the cache file name and URL that its ConfigLoader2 reads, while all codec
 * decisions live in static fields.
 */
public class HwCodecConfig {
    String configFileName;
    String configUrl;

    /**
     * UNCERTAIN is the starting value of every Support field, and applyConfigs treats it like
     * SUPPORTED: only UNSUPPORTED rules hardware out.
     */
    public static enum Support {
        SUPPORTED(0),
        UNSUPPORTED(1),
        UNCERTAIN(2);

        private int sp = 0;

        private Support(int i) {
            this.sp = i;
        }

    }

    /**
     * Receives the key map in applyConfigs and must be set before applyConfigs can get past its
     * null check.
     */
    private static IMediaVideo mediaVideo;

    /**
     * Set by init. getCrashTimestamp dereferences it, so crash lookups need init to have run
     * first.
     */
    private static Context appContext;

    /**
     * App files directory, set by init before the loader thread starts. The config cache file sits
     * directly inside it.
     */
    private static String cacheDir;

    private static Support h264DecoderSupport = Support.UNCERTAIN;
    private static Support h264EncoderSupport = Support.UNCERTAIN;
    /**
     * Set by loadPreviousCrashes from the stored crash timestamps and read through
     * isH264DecRenderCrashed.
     */
    private static boolean h264DecRenderCrashed = false;

    private static Support h265DecoderSupport = Support.UNCERTAIN;
    private static Support h265EncoderSupport = Support.UNCERTAIN;
    private static boolean h265DecRenderCrashed = false;

    private static Support surfaceTransformSupport = Support.UNCERTAIN;

    /**
     * Starts true. applyConfigs clears it only after delivering configs, so its body runs once,
     * while an early return on a null mediaVideo leaves it set and a later call can still apply.
     */
    public static AtomicBoolean configPending = new AtomicBoolean(true);

    /**
     * ConfigLoader2 is an inner class and reads these two fields from the instance whose init
     * started it.
     */
    public HwCodecConfig() {
        configUrl = "http://config.example/dynamic-shunt-data/type2/109/Hw264Config";
        configFileName = "HwCodecConfig";
    }

    public static Support getH264DecoderSupport() {
        return h264DecoderSupport;
    }

    public static Support getH264EncoderSupport() {
        return h264EncoderSupport;
    }

    public static Support getH265DecoderSupport() {
        return h265DecoderSupport;
    }

    public static void setMediaVideo(IMediaVideo mediaVideo) {
        HwCodecConfig.mediaVideo = mediaVideo;
    }

    /**
     * True only when the timestamp is strictly after local midnight today: a file written at 08:30
     * today passes, but one written exactly at midnight or at 23:59 yesterday does not.
     */
    static boolean isModifiedToday(long lastModified) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return lastModified > today.getTimeInMillis();
    }

    public static boolean isH264DecRenderCrashed() {
        return h264DecRenderCrashed;
    }

    public static boolean isH265DecRenderCrashed() {
        return h265DecRenderCrashed;
    }

    /**
     * Reads the private "HwCodecCrashTs" preferences (mode 0 is MODE_PRIVATE); a key that was
     * never stored yields 0.
     */
    public static long getCrashTimestamp(String key) {
        return appContext.getSharedPreferences("HwCodecCrashTs", 0).getLong(key, 0);
    }

    /**
     * Turns the static Support fields into engine config keys and notifies the engine. It is
     * normally reached from the loader thread's finally block, and it does nothing once
     * configPending is false.
     */
    public static void applyConfigs() {
        if (!configPending.get()) {
            return;
        }

        // Returns without clearing configPending, so a call made after setMediaVideo can still
        // apply the configs.
        if (mediaVideo == null) {
            Logger.error("HwCodecConfig", "mediaVideo is null");
            return;
        }

        Map<Integer, Integer> configs = new HashMap<Integer, Integer>();

        boolean useHardwareDecoder = false, useHardwareEncoder = false;

        // Hardware is chosen when the list did not mark this model unsupported and the decoder
        // class reports support. Key 302 carries this choice, as the log lines show.
        if (getH264DecoderSupport() != Support.UNSUPPORTED && H264HwDecoder.isSupported()) {
            configs.put(302, 1);
            useHardwareDecoder = true;
            Logger.info("HwCodecConfig", "set h264 hardware decoder");
        }
        else {
            configs.put(302, 0);
            Logger.info("HwCodecConfig", "set h264 software decoder");
        }

        // The same rule applies to the H.264 encoder, stored under key 308, and its outcome also
        // feeds the hardware-encoder flag passed to the engine.
        if (getH264EncoderSupport() != Support.UNSUPPORTED && H264SurfaceEncoder.isSupported()) {
            configs.put(308, 1);
            useHardwareEncoder = true;
            Logger.info("HwCodecConfig", "set h264 hardware encoder");
        }
        else {
            configs.put(308, 0);
            Logger.info("HwCodecConfig", "set h264 software encoder");
        }

        if (getH265DecoderSupport() != Support.UNSUPPORTED && H265HwDecoder.isSupported()) {
            configs.put(316, 1);
            Logger.info("HwCodecConfig", "set h265 hardware decoder");
        }
        else {
            configs.put(316, 0);
            Logger.info("HwCodecConfig", "set h265 software decoder");
        }

        // H.265 hardware decoding and encoding are switched off regardless of the checks above.
        configs.put(316, 0);
        // Key 317 is set only here, always to 0.
        configs.put(317, 0);

        mediaVideo.setConfigs(0, configs);
        // The two H.265 flags passed here are always false, matching the zeros forced into 316 and
        // 317.
        mediaVideo.notifyHardwareCodecConfigured(useHardwareDecoder, useHardwareEncoder, false, false);

        // Cleared last, so an exception thrown by the engine calls leaves it set.
        configPending.set(false);
    }

    /**
     * The context and cache directory are stored before the thread starts because the loader reads
     * both. Each call starts another loader thread.
     */
    public void init(Context app_context) {
        appContext = app_context;
        cacheDir = appContext.getFilesDir().getAbsolutePath();
        ConfigLoader2 cLoader = new ConfigLoader2();
        new Thread(cLoader).start();
    }

    /**
     * Reads the whole response body as text and joins the lines with no separators, which does not
     * disturb JSON. The reader is closed and the connection dropped in finally, and IOExceptions
     * propagate to the caller.
     */
    static String fetchText(String url) throws IOException {
        URL urlHandph = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) urlHandph.openConnection();
        BufferedReader reader = null;
        StringBuilder retVal = new StringBuilder();
        try {
            connection.connect();

            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            String line;
            while ((line = reader.readLine()) != null) {
                retVal.append(line);
            }
        } finally {
            if (reader != null) {
                reader.close();
            }

            connection.disconnect();
        }

        return retVal.toString();
    }

    /**
     * Runs on its own thread in this order: crash flags, then config, then list classification,
     * then SDK overrides. Its finally block always calls applyConfigs, so configs are pushed even
     * when loading fails.
     */
    class ConfigLoader2 implements Runnable {
        /**
         * True when the array under key holds an object whose "model" equals Build.MODEL exactly.
         * A missing key makes getJSONArray throw, which is logged and returns false, so an absent
         * list counts as no match.
         */
        boolean isInList(JSONObject obj, String key) {
            try {
                JSONArray list = obj.getJSONArray(key);
                if (list == null || list.length() == 0) {
                    return false;
                }
                for (int i = 0, len = list.length(); i < len ; i++) {
                    JSONObject o = list.getJSONObject(i);
                    String whitemodel = o.getString("model");
                    if (Build.MODEL.equals(whitemodel)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                Logger.error("HwCodecConfig", "IsInList " + e.getMessage());
            }
            return false;
        }

        /**
         * A render path counts as crashed when its first stored timestamp is later than its
         * second. Lookup failures are logged and leave the flags unchanged.
         */
        void loadPreviousCrashes() {
            try {
                long h264DecTs1 = getCrashTimestamp("H264DecRenderCrashTsFirst");
                long h264DecTs2 = getCrashTimestamp("H264DecRenderCrashTsSecond");
                // Absent keys read as 0, and a missing second timestamp becomes 1. So (0, 0) gives
                // not crashed, (5000, 0) gives crashed, and (5000, 7000) gives not crashed.
                if (h264DecTs2 == 0) {
                    h264DecTs2 = 1;
                }
                h264DecRenderCrashed = (h264DecTs1 > h264DecTs2);

                long h264EncTs1 = getCrashTimestamp(H264SurfaceEncoder.FIRST_CRASH_TS_KEY);
                long h264EncTs2 = getCrashTimestamp(H264SurfaceEncoder.SECOND_CRASH_TS_KEY);
                if (h264EncTs2 == 0) {
                    h264EncTs2 = 1;
                }
                boolean h264EncRenderCrashed = (h264EncTs1 > h264EncTs2);

                long h265DecTs1 = getCrashTimestamp("H265DecRenderCrashTsFirst");
                long h265DecTs2 = getCrashTimestamp("H265DecRenderCrashTsSecond");
                if (h265DecTs2 == 0) {
                    h265DecTs2 = 1;
                }
                h265DecRenderCrashed = (h265DecTs1 > h265DecTs2);
            } catch (Exception e) {
                Logger.error("HwCodecConfig", "LoadPrevCrash " + e.getMessage());
            }
        }

        /**
         * Returns the parsed config, preferring a cache file written today and otherwise fetching
         * over HTTP. It returns null when nothing can be fetched and no readable cache exists.
         */
        JSONObject getJsonConfig() {
            JSONObject obj = null;
            try {
                File cacheFile = new File(cacheDir + "/" + configFileName);
                if (cacheFile.exists() && isModifiedToday(cacheFile.lastModified())) {
                    // The cached config is from today; it is read below.
                } else {
                    String configText;
                    try {
                        configText = fetchText(configUrl);
                        obj = new JSONObject(configText);

                        // Written only after the text parsed, so an unparsable response never
                        // replaces the cache.
                        FileWriter writer = new FileWriter(cacheFile);
                        try {
                            writer.write(configText);
                        } finally {
                            writer.close();
                        }

                        return obj;
                    } catch (Exception e) {
                        // Any failure to fetch, parse or write falls through to reading the
                        // existing cache file, which may be older than today.
                        Logger.error("HwCodecConfig", "getJsonConfig " + e.getMessage());
                    }
                }
                // If no cache file exists this throws, and the outer catch returns null.
                FileInputStream inputStream = new FileInputStream(cacheFile);
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                try {
                    while ((len = inputStream.read(buffer, 0, buffer.length)) > 0) {
                        bytearrayoutputstream.write(buffer, 0, len);
                    }
                } finally {
                    inputStream.close();
                }
                // Decodes the bytes with the platform default charset.
                String fileString = bytearrayoutputstream.toString();
                obj = new JSONObject(fileString);
            } catch (Exception e) {
                Logger.error("HwCodecConfig", "getJsonConfig " + e.getMessage());
                return null;
            }
            return obj;
        }

        @Override
        public void run() {
            try {
                loadPreviousCrashes();
                JSONObject obj = getJsonConfig();

                // A null config makes getInt throw, and the catch logs it while every Support
                // field keeps its previous value. A nonzero code returns early. In both cases the
                // SDK overrides below are skipped, but finally still runs.
                if (obj.getInt("code") != 0) {
                    return;
                }

                // The black list is checked first, so a model on both lists ends up UNSUPPORTED.
                // The same order holds for each codec below.
                if (isInList(obj, "black")) {
                    h264DecoderSupport = Support.UNSUPPORTED;
                } else if (isInList(obj, "white")) {
                    h264DecoderSupport = Support.SUPPORTED;
                } else {
                    h264DecoderSupport = Support.UNCERTAIN;
                }

                if (isInList(obj, "EncoderBlack")) {
                    h264EncoderSupport = Support.UNSUPPORTED;
                } else if (isInList(obj, "EncoderWhite")) {
                    h264EncoderSupport = Support.SUPPORTED;
                } else {
                    h264EncoderSupport = Support.UNCERTAIN;
                }

                if (isInList(obj, "h265black")) {
                    h265DecoderSupport = Support.UNSUPPORTED;
                } else if (isInList(obj, "h265white")) {
                    h265DecoderSupport = Support.SUPPORTED;
                } else {
                    h265DecoderSupport = Support.UNCERTAIN;
                }

                if (isInList(obj, "h265EncoderBlack")) {
                    h265EncoderSupport = Support.UNSUPPORTED;
                } else if (isInList(obj, "h265EncoderWhite")) {
                    h265EncoderSupport = Support.SUPPORTED;
                } else {
                    h265EncoderSupport = Support.UNCERTAIN;
                }

                // This feature has only a black list, so it is never set to SUPPORTED.
                if (isInList(obj, "SurfaceTextureTransformMatrixBlack")) {
                    surfaceTransformSupport = Support.UNSUPPORTED;
                }
                else {
                    surfaceTransformSupport = Support.UNCERTAIN;
                }

                // These checks run after the lists and override them. For example, on SDK 17 a
                // white-listed encoder still becomes UNSUPPORTED while the decoders keep their
                // list result.
                int SDK_INT = android.os.Build.VERSION.SDK_INT;
                if (SDK_INT < 16) {
                    h264DecoderSupport = Support.UNSUPPORTED;
                    h265DecoderSupport = Support.UNSUPPORTED;
                }
                if (SDK_INT < 18) {
                    h264EncoderSupport = Support.UNSUPPORTED;
                    h265EncoderSupport = Support.UNSUPPORTED;
                    CameraClient.setDefaultDoubleScreen(false);
                }
                Logger.info("HwCodecConfig","[Preprocess]HwCodecConfig: version:" + SDK_INT
                        + ", h264DecoderSupport:" + h264DecoderSupport
                        + ", h264EncoderSupport:" + h264EncoderSupport
                        + ", h265DecoderSupport:" + h265DecoderSupport
                        + ", h265EncoderSupport:" + h265EncoderSupport
                        + ", surface trans matrix suppose:" + surfaceTransformSupport);
            } catch (Exception e) {
                Logger.error("HwCodecConfig", "Load Error " + e.getMessage());
            } finally {
                // Runs even after an early return or an exception, so the engine always receives
                // some config from this thread.
                applyConfigs();
            }
        }
    }
}
