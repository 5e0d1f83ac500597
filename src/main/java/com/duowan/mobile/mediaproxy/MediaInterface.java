/*
 * Loads and drives the native media library through JNI. init stores the context, passes it to the
 * native audio layer, and starts a TaskQueue. It then finds the native library directory and calls
 * InitMediaLibrary, whose returned handle marks success when positive. deinit undoes these steps
 * and clears handle and context so init can run again. A single ChannelSession is created on first
 * request and released in deinit.
 */
package com.duowan.mobile.mediaproxy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import com.duowan.mobile.media.TaskQueue;
import com.duowan.mobile.utils.Logger;

import java.io.File;
import java.lang.reflect.Field;

public class MediaInterface {
	private long handle = 0;
	private Context context = null;
	private ChannelSession channelSession = null;

	private TaskQueue taskQueue = null;

	/**
	 * Prefers the package's nativeLibraryDir and falls back to lib beside the files directory.
	 * Returns null if neither exists, otherwise a path ending in the separator, e.g. /x/lib
	 * becomes /x/lib/.
	 */
	private String getLibraryPath() {
		Logger.debugFormat(this, "PLATFORM_VERSION = %d", Build.VERSION.SDK_INT);
		String library = null;

		library = getNativeLibraryDir();
		if (fileExists(library) == false) {
			library = getGlobalLibDir();
			if (fileExists(library) == false) {
				Logger.error(this, "[call] Failed to find lib dir.");
				library = null;
			}
		}

		if (library != null && library.endsWith(File.separator) == false) {
			library = library + File.separator;
		}

		return library;
	}

	private String getGlobalLibDir() {
		if (this.context == null) {
			return null;
		}
		File globalDir = context.getFilesDir();
		if (globalDir == null) {
			Logger.error(this, "[call] in getGlobalLibDir dir for context is null");
			return null;
		}
		try {
			// The lib folder is taken as a sibling of the files directory, under its parent.
			File globalLibDir = new File(globalDir.getParent(), "lib");
			return globalLibDir.getAbsolutePath();

		} catch (Exception ex) {
			Logger.error(this, "[call] Failed to new File in getGlobalLibDir.");
			return null;
		}
	}

	/**
	 * Reads ApplicationInfo.nativeLibraryDir through reflection; any failure, including a null
	 * context, is logged and yields null.
	 */
	private String getNativeLibraryDir() {
		String nativeLibraryDir = null;
		try {
			PackageManager packageManager = this.context.getPackageManager();
			String packageName = this.context.getPackageName();
			int FLAG_SUPPORTS_OF_NATIVE_LIBS = 0;
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, FLAG_SUPPORTS_OF_NATIVE_LIBS);
            Field field = ApplicationInfo.class.getField("nativeLibraryDir");
			nativeLibraryDir = (String)field.get(packageInfo.applicationInfo);
		} catch (Exception ex) {
			Logger.errorWithCause(this, "[call] Cant get field for native lib dir", ex);
		}
		return nativeLibraryDir;
	}

	private boolean fileExists(String filename) {
		if (filename == null) {
			return false;
		}
		File file = new File(filename);
		return file.exists();
	}

	/**
	 * Created once; later calls return the same session and ignore their arguments until deinit
	 * clears it.
	 */
	public ChannelSession getChannelSession(Handler mCallbackHandler, int tid) {
		if (channelSession == null) {
			channelSession = new ChannelSession(mCallbackHandler, tid);
		}

		return channelSession;
	}

	public void onAppBackground() {
		HandleAppGotoBackground();
	}

	public void onAppForeground() {
		HandleAppBecomeForeground();
	}

    @SuppressLint("UseSparseArrays")
    public boolean init(Context context, byte[] logConfig) {
		// A second init after a successful one is a no-op that reports success.
		if (this.context != null && handle > 0) {
			Logger.info(this, "[call] mediainterface init mContext no null");
			return true;
		}

		// The context is stored before native setup. The guard above needs both it and a positive
		// handle, so a failed init can be retried.
		this.context = context;

		NativeSetAndroidAudioDeviceObjects(context);

		Logger.debug(this, "InitTaskQueue");

		// The queue is created only once and survives failed inits until deinit stops it.
		if (taskQueue == null) {
			taskQueue = new TaskQueue();
			taskQueue.start();
		}

		String library = null;
		library = getLibraryPath();

		if (library == null) {
			Logger.info(this, "[call] Library path is null");
		} else {
			Logger.infoFormat(this, "[call] Library path: %s", library);
		}

        // Without a log configuration, the external storage path plus /yysdk/logs is passed as
        // bytes in its place.
        if (logConfig == null) {
            String logPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (logPath != null) {
                logPath += "/yysdk/logs";
                logConfig = logPath.getBytes();
                initNativeLibrary(Build.VERSION.SDK_INT, library, logConfig);
            } else {
                initNativeLibrary(Build.VERSION.SDK_INT, library, null);
            }

        } else {
            initNativeLibrary(Build.VERSION.SDK_INT, library, logConfig);
        }

		if (handle <= 0) {
			Logger.error(this, "[call] Init media library failed.");
		}

		// Success is judged only by the handle, since initNativeLibrary reports failure by leaving
		// it at 0.
		return handle <= 0 ? false : true;
	}

    /**
     * Exceptions, and the UnsatisfiedLinkError raised when the native method cannot be linked,
     * both reset handle to 0 instead of propagating.
     */
    public void initNativeLibrary(int sdkInt, String library, byte[] logCfg) {
        try {
            if (library == null) {
                handle = InitMediaLibrary(sdkInt, null, logCfg);
            } else {
                handle = InitMediaLibrary(sdkInt, library.getBytes(), logCfg);
            }
        } catch (Exception ex) {
            handle = 0;
            Logger.error(this, "[call] InitMediaLibrary throw exception, failed!");
        } catch (UnsatisfiedLinkError ex) {
            handle = 0;
            Logger.error(this, "[call] InitMediaLibrary throw UnsatisfiedLinkError, failed!");
        }
    }

	public boolean deinit() {
		if (taskQueue != null) {
			taskQueue.stop();
			taskQueue = null;
		}

		// The session's video sink is set to null before release, and the field is cleared so
		// getChannelSession builds a new session later.
		if (channelSession != null) {
			channelSession.setVideoSink(null);
			channelSession.release();
            channelSession = null;
		}
		// Native teardown runs after the queue and session are gone; the audio device objects are
		// then cleared by passing null.
		int res = DeinitMediaLibrary();
		NativeSetAndroidAudioDeviceObjects(null);
		if (res < 0) {
			Logger.error(this, "[call] Deinit media library failed.");
		}

        // Reset whatever the native result was, so init can run again even when deinit reports
        // failure; only res == 0 counts as success.
        handle = 0;
        context = null;

		return res == 0;
	}

	private native long InitMediaLibrary(int sdk, byte[] path, byte[] logconfig);
	private native int HandleAppBecomeForeground();
	private native int HandleAppGotoBackground();
	private native boolean NativeSetAndroidAudioDeviceObjects(Context mContext);

	private native int DeinitMediaLibrary();
}
