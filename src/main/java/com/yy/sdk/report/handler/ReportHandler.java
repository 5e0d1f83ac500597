/*
 * Builds analytics events and buffers them, grouped by session, in one serialized DataPackage file
 * in app storage, then gzips and POSTs the whole package and deletes the file once the server
 * answers 200. recordSession is the write path: it reads the cached package, appends events to the
 * message with the same session id or adds a new session message, and rewrites the file.
 * uploadCachedData is the read-and-send path. The context, android id and cache file are static
 * and set by the constructor, so getInstance must run before the other static methods, and the
 * toast reporter exists only after getInstance.
 */
package com.yy.sdk.report.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.yy.report.ReportAgentRegistry;
import com.yy.report.util.Logger;
import com.yy.sdk.report.api.ReportApi;
import com.yy.sdk.report.entity.ReportPair;
import com.yy.sdk.report.entity.ReportProtoc;
import com.yy.sdk.report.util.FileLogger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

public class ReportHandler {
    private static Context appContext;
    private static String androidId;
    /**
     * One file holds the whole DataPackage. Every write replaces its contents, and recordSession
     * uses whether it exists to choose between creating and updating.
     */
    private static File cacheFile;

    /**
     * Gives the 14-digit local timestamp stored as each event's ati value.
     */
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    private static ToastHandler reporter;
    private static ReportHandler instance;
    private static String longitude;
    private static String latitude;

    /**
     * The constructor overwrites the static context, android id and cache file, so every static
     * method uses the values from the most recent construction. The file goes in the app's files
     * dir, and if building that path throws, a path on external storage is used instead.
     */
    public ReportHandler(Context context) {
        appContext = context;
        androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        cacheFile = null;
        try {
            cacheFile = new File(context.getFilesDir().getAbsolutePath() + File.separator + "report_pas.db");
        } catch (Exception e) {
            cacheFile = new File("/sdcard/" + File.separator + "report_pas.db");
        }

    }

    /**
     * Only the first call's context is kept. Later calls return the same instance and ignore their
     * argument.
     */
    public static ReportHandler getInstance(Context context) {
        if (instance == null) {
            instance = new ReportHandler( context );
            reporter = new ToastHandler();
        }
        return instance;
    }

    /**
     * Builds one event stamped with the current time and with the session's id and device type.
     * Extra pairs are routed by key: "content" is URL-encoded as UTF-8 into the content field,
     * "contentId" is stored as is, and any other pair with a non-empty key and value becomes an
     * ext entry. Pairs with an empty key or value are dropped. Duration and number are stored as
     * strings, and number is set only when above zero, so 3 gives "3" while 0 leaves it unset.
     */
    public static ReportProtoc.Event buildEvent(ReportProtoc.SessionData sessionData, Context context, String event_id, String event_desc, long dur, int number, ReportPair... ext) {
        checkSessionFields( sessionData );
        ReportProtoc.Event.Builder eventBuilder = ReportProtoc.Event.newBuilder();

        eventBuilder.setAct("/event");// 固定：/event
        eventBuilder.setAti(dateFormat.format(new Date()));// 固定: 时间格式：yyyyMMddHHmmss
        eventBuilder.setDty(sessionData.getDty());// 设备类型
        eventBuilder.setDur(String.valueOf(dur));// 事件耗时
        eventBuilder.setEid(event_id);// 事件ID
        if (!TextUtils.isEmpty(event_desc)) {
            eventBuilder.setEidDesc(event_desc);
        }// 事件描述
        eventBuilder.setSessionId(sessionData.getSessionId());// ClientSession
        // The empty-field toasts (codes 2, 3, 4) are checked only when a positive number is given.
        if (number > 0) {
            eventBuilder.setNum(String.valueOf(number));// 数量
            if(TextUtils.isEmpty(event_id)) {
                reporter.showMessage(appContext, 2);
            }
            if(TextUtils.isEmpty(sessionData.getSessionId())) {
                reporter.showMessage(appContext, 3);
            }
            if(TextUtils.isEmpty(sessionData.getDty())) {
                reporter.showMessage(appContext, 4);
            }
        }
        if (ext != null) {
            for (ReportPair pair : ext) {
                if (pair.getFirst().equals("content")) {
                    try {
                        eventBuilder.setContent(URLEncoder.encode(pair.getSecond(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                else if (pair.getFirst().equals("contentId"))
                {
                    eventBuilder.setContentid(pair.getSecond());
                }
                else {
                    ReportProtoc.KeyValue.KeyValueBuilder keyValueBuilder = ReportProtoc.KeyValue.newBuilder();
                    if (TextUtils.isEmpty(pair.getSecond()) || TextUtils.isEmpty(pair.getFirst())) {
                        continue;
                    }
                    keyValueBuilder.setKey(pair.getFirst());
                    keyValueBuilder.setValue(pair.getSecond());
                    eventBuilder.addExt(keyValueBuilder.build());
                }
            }
        }
        return eventBuilder.build();
    }


    /**
     * Adds one new session message, holding the completed session data and the events, to a copy
     * of dataPackage, or to an empty package when it is null. It then overwrites the cache file
     * with the result. Errors are printed and swallowed, so the caller gets no sign of failure.
     */
    private static void writeDataPackage(ReportProtoc.DataPackage dataPackage, ReportProtoc.SessionData sessionData, ReportProtoc.Event... events) {
        checkSessionFields( sessionData );
        ObjectOutputStream output = null;
        ReportProtoc.DataPackage.DataPackageBuilder packageBuilder = ReportProtoc.DataPackage.newBuilder();
        try {
            if (dataPackage != null) {
                packageBuilder.mergeDataPackage(dataPackage);
            }
            ReportProtoc.SessionMessage.SessionMessageBuilder sessionMessageBuilder = ReportProtoc.SessionMessage.newBuilder();
            // Completion appends the device ext entries each time it runs.
            sessionData = completeSessionData(sessionData);
            sessionMessageBuilder.setSessionData(sessionData);
            if (events != null) {
                sessionMessageBuilder.addAllEvent(Arrays.asList(events));
            }
            packageBuilder.addSessionMessage(sessionMessageBuilder.build());
            dataPackage = packageBuilder.build();
            // FileOutputStream truncates the file, so it holds only the package just built.
            output = new ObjectOutputStream(new FileOutputStream(cacheFile));
            output.writeObject(dataPackage);
            output.flush();
            Logger.debug("create session :\n %s", dataPackage.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private static ReportProtoc.SessionData completeSessionData(ReportProtoc.SessionData sessionData) {
        ReportProtoc.SessionData.SessionDataBuilder sessionDataBuilder = ReportProtoc.SessionData.newBuilder();
        sessionDataBuilder.mergeSessionData(sessionData);
        String imei = "";
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getDeviceId can throw without the phone permission. The exception is ignored and
            // imei stays empty.
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(imei)) {
            if (appContext != null) {
                if (!TextUtils.isEmpty(Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID))) {
                    imei = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            } else {
                imei = generateDeviceId();
            }

        }

        // One builder is reused for every entry, and each build takes the key and value set just
        // before it.
        ReportProtoc.KeyValue.KeyValueBuilder keyValueBuilder = ReportProtoc.KeyValue.newBuilder();
        keyValueBuilder.setKey("imei");
        keyValueBuilder.setValue(imei);
        sessionDataBuilder.addExt(keyValueBuilder.build());


        // Any failure here skips only the "mac" entry; the rest of the session data is still
        // completed.
        try {
            WifiManager wifiMan = (WifiManager) appContext.getSystemService(
                    Context.WIFI_SERVICE);
            WifiInfo info = wifiMan.getConnectionInfo();
            keyValueBuilder.setKey("mac");
            keyValueBuilder.setValue(info.getMacAddress());
            sessionDataBuilder.addExt(keyValueBuilder.build());
        } catch (Exception e) {

        }


        keyValueBuilder.setKey("androidId");
        keyValueBuilder.setValue(androidId);
        sessionDataBuilder.addExt(keyValueBuilder.build());

        // Session id and dty are read from the input, while pro, cha and rso are read from the
        // merged builder; both hold the same values at this point.
        if(TextUtils.isEmpty(sessionData.getSessionId())) {
            reporter.showMessage(appContext, 3);
        }
        if(TextUtils.isEmpty(sessionData.getDty())) {
            reporter.showMessage(appContext, 4);
        }
        if(TextUtils.isEmpty(sessionDataBuilder.getPro())) {
            reporter.showMessage(appContext, 1);
        }
        if(TextUtils.isEmpty(sessionDataBuilder.getCha())) {
            reporter.showMessage(appContext, 5);
        }
        if(TextUtils.isEmpty(sessionDataBuilder.getRso())) {
            reporter.showMessage(appContext, 6);
        }

        if (longitude != null) {
            keyValueBuilder.setKey("longitude");
            keyValueBuilder.setValue(longitude);
            sessionDataBuilder.addExt(keyValueBuilder.build());
        }

        if (latitude != null) {
            keyValueBuilder.setKey("latitude");
            keyValueBuilder.setValue(latitude);
            sessionDataBuilder.addExt(keyValueBuilder.build());
        }
        return sessionDataBuilder.build();
    }

    /**
     * 考虑到必传字段：session_id,dty, 在调用接口之前没有传有值，需要增加提示
     */
    private static void checkSessionFields(ReportProtoc.SessionData sessionData){

        // If dty or the session id is empty, one "report error" event carrying the session's text
        // goes to the first agent the registry's entry set yields. With no agents registered
        // nothing is sent, and the caller continues in either case.
        if (TextUtils.isEmpty(sessionData.getDty()) || TextUtils.isEmpty(sessionData.getSessionId())) {
            Set<Map.Entry<Integer, ReportApi>> entries = ReportAgentRegistry.getAgentEntries();
            if (entries.size() != 0) {
                Iterator<Map.Entry<Integer, ReportApi>> iterator = entries.iterator();

                if (iterator.hasNext()) {
                    iterator.next().getValue().reportEvent("report error", "上报字段异常", sessionData.toString());
                }
            }
        }
    }

    /**
     * Gzips the cached package's protobuf bytes and posts them. Only a 200 response counts as
     * success; then the cache file is deleted and the sent package is passed to FileLogger. Any
     * other result, including -1 for a network error, leaves the file for the next attempt.
     * Returns false at once when nothing is cached.
     */
    public static synchronized boolean uploadCachedData() {
        ReportProtoc.DataPackage dataPackage = readDataPackage();
        if (dataPackage == null) {
            return false;
        }
        byte bytes[] = dataPackage.toByteArray();
        byte gzipByte[] = gzipCompress(bytes);
        int result = postToServer(gzipByte);
        boolean success = result == 200;
        Logger.debug("report result: %s ", success + "; content-lenght:" + gzipByte.length);
        if (success) {
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            FileLogger.saveReport(dataPackage.toString());
            Logger.debug("remove db file: %s ", String.valueOf(cacheFile.exists()));
        }
        return success;
    }

    /**
     * Deserializes the cache file, and a missing, empty or unreadable file is logged and treated
     * as no data. Also returns null when the package has no session messages, so callers only get
     * a package that has something to send.
     */
    public static synchronized ReportProtoc.DataPackage readDataPackage() {
        ObjectInputStream input = null;
        ReportProtoc.DataPackage dataPackage = null;
        try {
            input = new ObjectInputStream(new FileInputStream(cacheFile));
            Object obj = input.readObject();
            if (obj != null) {
                dataPackage = (ReportProtoc.DataPackage) obj;
            }
        } catch (Exception e) {
            Logger.error("no datas left in database.");
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (dataPackage != null && dataPackage.getSessionMessageList() != null && dataPackage.getSessionMessageList().size() != 0) {
            return dataPackage;
        } else {
            return null;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String generateDeviceId() {
        // Builds a 15-character string: "35" followed by the last digit of the length of each of
        // 13 Build fields. For example, a MODEL value 12 characters long adds 2. The string's
        // hashCode becomes the UUID's high 64 bits.
        StringBuilder prefix = new StringBuilder("35");
        prefix.append(Build.BOARD.length() % 10).append(Build.BRAND.length() % 10).
                append(Build.CPU_ABI.length() % 10).
                append(Build.DEVICE.length() % 10).
                append(Build.DISPLAY.length() % 10).
                append(Build.HOST.length() % 10).
                append(Build.ID.length() % 10).
                append(Build.MANUFACTURER.length() % 10).
                append(Build.MODEL.length() % 10).
                append(Build.PRODUCT.length() % 10).
                append(Build.TAGS.length() % 10).
                append(Build.TYPE.length() % 10).
                append(Build.USER.length() % 10);
        String serial = "";
        // The serial source depends on the API level: above P a fixed string, from O through P
        // Build.getSerial, and below O Build.SERIAL. Its hashCode becomes the low 64 bits. If
        // reading the serial throws, a fixed constant is used instead, so the id then depends only
        // on the Build fields.
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                serial = "examplegame";
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }
            return new UUID(prefix.toString().hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            return new UUID(prefix.toString().hashCode(), -715928814L).toString();
        }
    }

    /**
     * Returns the gzip-compressed bytes, or null if compression throws. The gzip stream is closed
     * before the buffer is read because closing writes the trailer; reading earlier would give an
     * incomplete archive.
     */
    public static byte[] gzipCompress(byte[] data) {
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzipstream = new GZIPOutputStream(byteOutputStream);
            gzipstream.write(data);
            gzipstream.close();
            byte[] result = byteOutputStream.toByteArray();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts the bytes in one request with 20-second connect and read timeouts. Returns the HTTP
     * status code, or -1 when anything throws before a status arrives. The connection is
     * disconnected in every case.
     */
    private static int postToServer(byte[] b) {
        if (FileLogger.enabled) {
            Logger.debug("ReportManager", "httpPostRequest content is: %s", b);
        }
        HttpURLConnection conn = null;
        int responseCode = -1;
        try {
            URL url = new URL("https://stats.example/data.do?__yafm=pbgzip");
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(20000); // 设置连接超时
            conn.setReadTimeout(20000); // 设置读取超时
            conn.setDoOutput(true); // 设置是否向HttpURLConnection输出
            OutputStream out = conn.getOutputStream(); // 获得一个输出流,向服务器写数据
            out.write(b);
            responseCode = conn.getResponseCode();// 调用此方法就不必再使用conn.connect()方法
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return responseCode;
    }

    /**
     * Overwrites the cache file with the given package unchanged. recordSession calls it after
     * updating an existing session message.
     */
    private static void rewriteDataPackage(ReportProtoc.DataPackage dataPackage) {
        ObjectOutputStream output = null;
        try {
            output = new ObjectOutputStream(new FileOutputStream(cacheFile));
            output.writeObject(dataPackage);
            output.flush();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the first line of config.txt on external storage and turns file and console logging on
     * or off. A missing or unreadable file only logs a hint and leaves the flags as they were. An
     * empty file makes readLine return null, and the resulting exception is printed and ignored.
     */
    public static void loadDebugConfig() {
        File file = new File("/sdcard/" + File.separator + "config.txt");
        if (!(file.exists() && file.canRead())) {
            Log.d("debug",file.getAbsolutePath() + " not exist. you can write a string of 'true' to this file, then use the command of adb to push the file into the root dir" +
                    " of '/sdcard/' to open debug mode.");
        } else {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                String debug = reader.readLine().trim();
                Log.d("debug", "debug value ->" + debug);
                if (!TextUtils.isEmpty(debug)) {
                    // Uses contains rather than equals, so a line such as "untrue" also enables
                    // logging.
                    boolean value = debug.contains("true");
                    FileLogger.enabled = value;
                    Logger.setEnabled(value);
                    Log.d("debug", "debug value set : " + FileLogger.enabled);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * 提供打印一次session的方法，并将session和对应的事件保存在本地文件中，保存的文件格式是一个DataPackage
     *
     * @param sessionData session数据
     * @param events      每个session下的一组事件
     */
    public static synchronized void recordSession(ReportProtoc.SessionData sessionData, ReportProtoc.Event... events) {
        // The method is synchronized with uploadCachedData and readDataPackage on the class lock,
        // so a session is never appended while the file is being read for upload.
        long start = System.currentTimeMillis();
        Logger.debug("start times %s ", String.valueOf(start));

        checkSessionFields(sessionData);//考虑到必传字段：session_id,dty

        ObjectInputStream input = null;
        try {
            // With no cache file, a new package holding only this session is written.
            if (!cacheFile.exists()) {
                writeDataPackage(null, sessionData, events);
                return;
            }
            input = new ObjectInputStream(new FileInputStream(cacheFile));
            Object o = null;
            try {
                o = input.readObject();
            } catch (Exception e) {
                // A file that cannot be deserialized is replaced by a new package holding only
                // this session.
                writeDataPackage(null, sessionData, events);
            }

            long pbStart = System.currentTimeMillis();

            Logger.debug("duration opration file times %s ", String.valueOf(pbStart - start));

            ReportProtoc.DataPackage dataPackage = (ReportProtoc.DataPackage) o;
            List<ReportProtoc.SessionMessage> messages = dataPackage.getSessionMessageList();
            boolean success = false;
            ReportProtoc.DataPackage.DataPackageBuilder dataPackageBuilder = ReportProtoc.DataPackage.newBuilder();
            dataPackageBuilder.mergeDataPackage(dataPackage);
            System.out.println("count:" + dataPackageBuilder.getSessionMessageCount());
            // Finds the first message whose session id matches the new one. For example, with
            // stored sessions "a" and "b" and a new id "b", index 1 is replaced by b's old events
            // plus the new ones and refreshed session data, and the loop stops. Only one message
            // is updated even if several share the id.
            for (int i = 0; i < messages.size(); i++) {
                ReportProtoc.SessionMessage.SessionMessageBuilder builder = ReportProtoc.SessionMessage.newBuilder();
                ReportProtoc.SessionMessage message = messages.get(i);
                if (!message.getSessionData().getSessionId().equals(sessionData.getSessionId())) {
                    continue;
                }
                builder.mergeFromMessage(message);
                builder.setSessionData(completeSessionData(sessionData));
                if (events != null) {
                    builder.addAllEvent(Arrays.asList(events));
                }
                success = true;
                Logger.debug("after add: %s event size: %s ", builder.getEventCount2(), events.length);
                dataPackageBuilder.setSessionMessage(i, builder.build());
                dataPackage = dataPackageBuilder.build();
                rewriteDataPackage(dataPackage);
                Logger.debug("update session message success.");
                break;
            }

            // With no matching session, a new session message is appended to the package read from
            // the file.
            if (!success) {
                writeDataPackage(dataPackage, sessionData, events);
            }
            Logger.debug("add a new session message success.");
            Logger.debug("update session :\n %s", dataPackage.toString());
            long pbEnd = System.currentTimeMillis();
            Logger.debug("duration pbuf times %s ", String.valueOf(pbEnd - pbStart));

            Logger.debug("duration total times %s ", String.valueOf(System.currentTimeMillis() - start));
        } catch (Exception e) {
            e.printStackTrace();
            // An EOFException, as when the file is too short for a stream header, deletes the file
            // and retries once; the retry then takes the no-file path.
            if (e instanceof EOFException) {
                if (cacheFile.exists()) {
                    cacheFile.delete();
                    recordSession(sessionData, events);
                }
            }
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
