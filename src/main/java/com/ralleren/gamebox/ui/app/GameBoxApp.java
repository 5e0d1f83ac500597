/*
 * Application class that, on startup, sets up crash reporting, channel data, activity tracking, ad
 * SDKs, the login and auth SDKs and a device identifier. A synchronized static list holds live
 * activities in creation order: lifecycle callbacks push on create and pop on destroy, and the
 * last entry counts as the top. Static helpers find or finish activities by instance or exact
 * class. A static handler on the main looper logs login results and, on a kick-off event, shows a
 * toast and calls the callback set through setTickOffCallback. getInstance returns null until
 * onCreate reaches mInstance.set, after the SDK setup.
 */
package com.ralleren.gamebox.ui.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.comm.managers.GDTADManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.yy.mobile.YYHandler;
import com.yy.mobile.YYHandlerMgr;
import com.yy.udbauth.AuthEvent;
import com.yy.udbauth.AuthSDK;
import com.yy.udbauth.ui.AuthUI;
import com.ralleren.baselib.BoxBaseApplication;
import com.ralleren.gamebox.plugin.PluginContext;
import com.ralleren.gamebox.util.GameConst;
import com.ralleren.gamebox.util.ApkMetaReader;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.LoginEvent;
import com.bratevik.outlet.SDKParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class GameBoxApp extends BoxBaseApplication {

    /**
     * Assigned inside inityysdk; if that setup throws before this assignment, it stays null and
     * getHandlerMgr returns null.
     */
    private static YYHandlerMgr mHandlerMgr;
    /**
     * Created when the class loads and bound to the main looper, so login and kick-off events are
     * handled on the main thread.
     */
    private static YysdkHandler mYysdkHandler = new YysdkHandler(Looper.getMainLooper());

    private static AtomicReference<GameBoxApp> mInstance = new AtomicReference<>();
    private static List<Activity> mActivitys = Collections.synchronizedList(new LinkedList<Activity>());

    /**
     * Returns the most recently created activity still in the list, or null when the list is
     * empty.
     */
    public static Activity currentActivity(){
        if(mActivitys == null || mActivitys.isEmpty()){
            return null;
        }else{
        	return mActivitys.get(mActivitys.size()-1);            
        }   	
    }
    
    /**
     * Matches only the exact runtime class, not subclasses, and returns the earliest-created
     * match.
     */
    public static Activity findActivity(Class<?> cls){
		if (mActivitys != null) {
            for (Activity activity : mActivitys) {
                if (activity.getClass().equals(cls)) {
                    return activity;
                } 
            }
        }    
        return null;
	}
	
	/**
	 * Removes before finishing, so the later onActivityDestroyed callback fails its contains check
	 * and does not pop again; with an empty list nothing is finished.
	 */
	public static void finishActivity(Activity activity){
		if(mActivitys != null && !mActivitys.isEmpty() && activity != null){
			mActivitys.remove(activity);
			activity.finish();
		}
    }
    
    //结束指定类名的Activity
	public static void finishActivity(Class<?> cls){
    	// Every live activity of exactly this class is finished, not only the first one found.
    	if(mActivitys != null && !mActivitys.isEmpty()){
            // 遍历副本，finishActivity 会从列表中移除
            for (Activity activity : new ArrayList<>(mActivitys)) {
                if (activity.getClass().equals(cls)) {
                    finishActivity(activity);
                }
            }
        }    
	}
	
	
	/**
	 * After each activity is finished the list is emptied, so their destroyed callbacks find
	 * nothing to remove.
	 */
	public static void finishAllActivity(){
		if(mActivitys == null)
			return;
		
		for (Activity activity : mActivitys) {
			activity.finish();
		}
		mActivitys.clear();
    }
	
	//结束当前Activity（栈顶Activity）
	public static void finishCurrentActivity(){
		if(mActivitys != null && !mActivitys.isEmpty()){
			// Takes the last entry, the activity created most recently.
			Activity activity = mActivitys.get(mActivitys.size()-1);
			finishActivity(activity);
        }   	
	}

    public static GameBoxApp getInstance() {
        return mInstance.get();
    }


    private void initADs() {
        TTAdSdk.init(this,
                new TTAdConfig.Builder()
                        .appId("YOUR_TT_APP_ID")
                        .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName("YY游戏广场")
                        .titleBarTheme(1)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .debug(true) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                        .directDownloadNetworkType(4, 5) //允许直接下载的网络状态集合
                        .supportMultiProcess(false) //是否支持多进程，true支持
                        .build());
    }


    private void initChannelData() {
        // Channel and product id read from the APK metadata are stored in PluginContext's lastUrl
        // and lastTitle fields.
        PluginContext.lastUrl=ApkMetaReader.getChannel(this);
        PluginContext.lastTitle=ApkMetaReader.getProductId(this);
    }

    /**
     * The protocol manager is initialised before its login watcher is attached to the new handler
     * manager, and the static handler is added to that manager last; strings go in as bytes in the
     * platform default charset, UTF-8 on Android.
     */
    private void inityysdk() {
        SDKParam.AppInfo appInfo = new SDKParam.AppInfo();
        appInfo.appname ="yygamebox".getBytes();
        appInfo.logPath = null;
        appInfo.appVer = "1.0.0".getBytes();
        appInfo.logLevel = 0;
        appInfo.type2Icon.put(2,"4099".getBytes());
        IProtoMgr.instance().init(this, appInfo, null);
        mHandlerMgr = new YYHandlerMgr();
        IProtoMgr.instance().getLogin().watch(mHandlerMgr);
        AuthSDK.init(this, "YOUR_UDB_APP_ID", "YOUR_UDB_APP_KEY", "0", false);
        AuthUI.getInstance().init(getApplicationContext(),"YOUR_UDB_APP_ID", "YOUR_UDB_APP_KEY","0", false,null);
        getHandlerMgr().add(mYysdkHandler);
    }

    /**
     * Static, so the static YysdkHandler can reach it; while it is null, a kick-off only logs and
     * shows the toast.
     */
    private static TickOffCallback tickOffCallback = null;
    public void setTickOffCallback(TickOffCallback callback) {
        tickOffCallback = callback;
    }

    private void registerActivityListener() {
        // 只在4.0以上支持
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                pushActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The contains check skips activities already removed by finishActivity or
                // finishAllActivity.
                if(mActivitys!=null && !mActivitys.isEmpty() && mActivitys.contains(activity)){
                    popActivity(activity);
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        initChannelData();

        // Registered early, so activities created from this point on are tracked.
        registerActivityListener();

        PluginContext.application = this;
        // init AD plugin
        initADs();

        // 初始化GDT广告
        GDTADManager.getInstance().initWith(this, "YOUR_GDT_APP_ID");

        // Login SDK failures are logged and swallowed, and startup continues; handler manager
        // calls then depend on how far the setup got.
        try {
                inityysdk();
        }catch (Exception e){
            e.printStackTrace();
            Log.e("FIRELOG","inityysdk e="+e.getMessage());
        }

        mInstance.set(this);

        try{
            // The identifier arrives through the listener and is stored in GameConst.i; a null
            // supplier leaves the field unchanged.
            MdidSdkHelper.InitSdk(this, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                    if (_supplier == null) {
                        return;
                    }
                    GameConst.i = _supplier.getOAID();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public boolean isOnline() {
        return mIsOnline;
    }

    /**
     * Instance state that only setOnline changes; it starts as false.
     */
    private boolean mIsOnline = false;

    public void setOnline(boolean pIsOnline) {
        mIsOnline = pIsOnline;

    }

    /**
     * Static nested class, so it holds no reference to an application instance and reaches it
     * through getInstance for the toast context.
     */
    static class YysdkHandler extends YYHandler {
        public YysdkHandler(Looper mainLooper) {
            super(mainLooper);
        }

        /**
         * 登录校验结果
         */
        @MessageHandler(message = 110004)
        public void onAuthRes(LoginEvent.LoginResNGEvent baseEvent) {
            // Codes 200 and 4 count as success; code 4 is decoded further from strAuthData, and
            // only a credit-renew or anonymous event is logged for it.
            if (baseEvent.uSrvResCode == 200 || baseEvent.uSrvResCode == 4) {
                // 用ap登陆成功，可以登陆游戏服务器
                if (baseEvent.uSrvResCode == 200) {
                    Log.e("FIRELOG", "ap登录成功");
                } else {
                    AuthEvent.AuthBaseEvent authBaseEvent = AuthSDK.toAuthEvent(baseEvent.strAuthData);
                    if (authBaseEvent instanceof AuthEvent.CreditRenewEvent) {
                        Log.e("FIRELOG", "ap更新credit,Credit自动刷新成功");
                    } else if (authBaseEvent instanceof AuthEvent.AnonymousEvent) {
                        Log.e("FIRELOG", "ap匿名登录成功");
                    }
                }
            } else {
                Log.e("FIRELOG", "ap登录失败");
            }
        }

        /**
         * 被踢
         */
        @MessageHandler(message = 10019)
        public void onKickOff(LoginEvent.ETLoginKickoff baseEvent) {
            // The reason bytes are decoded with the platform default charset.
            Log.e("FIRELOG", "onKickOff:" + new String(baseEvent.strReason));
            Toast.makeText(GameBoxApp.getInstance(), "您的账号在别处登录，您被迫下线。若非本人操作请修改密码或绑定手机YY安全中心", Toast.LENGTH_LONG).show();
            if(tickOffCallback != null) {
                tickOffCallback.tickoff();
            }
        }
    }

    /**
     * Called from onActivityCreated; the add does not check for duplicates.
     */
    public void pushActivity(Activity activity) {
        mActivitys.add(activity);
        Log.d("3333","activityList:size:"+ mActivitys.size());
    }

    public void popActivity(Activity activity) {
        mActivitys.remove(activity);
        Log.d("3333","activityList:size:"+ mActivitys.size());
    }

    public YYHandlerMgr getHandlerMgr() {
        return mHandlerMgr;
    }

    public YysdkHandler getsdkHandler() {
        return mYysdkHandler;
    }

    public String getTopActivityName() {
        // Holding the list's lock keeps the size read and the get consistent; the local holds the
        // last index, -1 when the list is empty.
        synchronized(mActivitys) {
            int size = mActivitys.size() - 1;
            if (size < 0) {
                return null;
            }
            return mActivitys.get(size).getClass().getName();
        }
    }

    public Activity getTopActivity() {
        synchronized (mActivitys) {
            int size = mActivitys.size() - 1;
            if (size < 0) {
                return null;
            }
            return mActivitys.get(size);
        }
    }


    @Override
    protected void attachBaseContext(Context base) {

        super.attachBaseContext(base);
        // MultiDex is installed right after the base context is attached, before onCreate runs
        // code that may live in secondary dex files.
        MultiDex.install(this);
    }
}
