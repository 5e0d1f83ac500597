/*
 * Central manager that starts the native SDK, owns the per-module objects and carries traffic both
 * ways. Either init overload copies the app parameters and builds mAppInfo. initsdk then creates
 * the module objects and the YYSdk bridge, and initModule starts YYSdkService and an optional
 * login. sendRequest marshals each ProtoReq into a pooled buffer and hands it to YYSdk. Native
 * events come back through onEvent, which routes them by module id. Native LBS and client config
 * data is kept Base64-encoded in the "lbscache" preferences, and deInit reverses init.
 */
package com.bratevik.protomgr;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;
import android.util.SparseArray;

import com.dw.android.itna.DwItna;
import com.duowan.mobile.utils.Logger;
import com.norletix.video.MediaVideoImp;
import com.bratevik.base.IYYAPICallback;
import com.bratevik.base.MshBuffer;
import com.bratevik.base.ProtoReq;
import com.bratevik.base.YYSdkService;
import com.bratevik.jni.YYSdk;
import com.bratevik.login.LoginImpl;
import com.bratevik.misc.ConfigLoader;
import com.bratevik.outlet.ILogin;
import com.bratevik.outlet.IMediaVideo;
import com.bratevik.outlet.ISession;
import com.bratevik.outlet.ISvc;
import com.bratevik.outlet.LoginRequest;
import com.bratevik.outlet.SDKParam;
import com.bratevik.report.ReportImpl;
import com.bratevik.sess.SessionImpl;
import com.bratevik.svc.SvcImpl;

public class ProtoMgrImpl implements IYYAPICallback {
    /**
     * Static, so every instance shares the context given to the most recent init call.
     */
    private static Context mContext;
    
    private byte[] mAppName;
    private byte[] mAppVer;
     
    private LoginImpl  mLogin = null;
    private SvcImpl    mSvc = null;
    private SessionImpl mSess = null;
    private ReportImpl mReport = null;
    
    private MediaVideoImp mMedia = null;
    
    private YYSdk mSdkJni;
    private SDKParam.AppInfo mAppInfo = null;
    private SharedPreferences mLbsCache;
    
    private byte[] mLogFilePath = null;
    private boolean mInited = false;
    private boolean mStartSdk = false; // startsdk调用之前的接口返回错误，调用之后停止状态无所谓
    
    private long mTerminalType = 0;
    
    /**
     * Local socket port read from YYSdk once the native layer is up; it stays 0 until then.
     */
    private int signalLocalPort = 0;
    
    /**
     * Handed to mAppInfo by reference in buildAppInfo, so entries merged later are visible through
     * mAppInfo too.
     */
    private SparseArray<byte[]> mType2Icon = new SparseArray<byte[]>();
        
    public ProtoMgrImpl()
    {
        mInited = false;
        mAppInfo = new SDKParam.AppInfo();
    }

    /**
     * Copies the current fields into mAppInfo; arrays and the icon map are shared, not copied, so
     * init calls the setters first.
     */
    private void buildAppInfo() {
        mAppInfo.appname = mAppName;
        mAppInfo.appVer = mAppVer;
        mAppInfo.logPath = mLogFilePath;
        mAppInfo.terminalType = mTerminalType;
        mAppInfo.type2Icon = mType2Icon;
    }
    
    /**
     * Each config line is split on ':'; a first field containing "signal" calls configSignalAp
     * with mode 1, one containing "svc" with mode 2, passing fields 1 and 2 as bytes. The request
     * goes out through the login module, and an empty config sends nothing.
     */
    private void configDbgInfo() {
    	// for test
		String server_info = ConfigLoader.readConfig();
		if(server_info.equals(""))
			return;
		LoginRequest.ConfigDbgAPReq request = new LoginRequest.ConfigDbgAPReq();
		String[] settings = server_info.split("\n");
		for(String setting : settings){
			String[] params = setting.split(":");
			if(params[0].contains("signal"))
				request.configSignalAp((byte)1, params[1].getBytes(), params[2].getBytes());
			if(params[0].contains("svc"))
				request.configSignalAp((byte)2, params[1].getBytes(), params[2].getBytes());
		}
		Logger.i("YYSDK", "send ConfigDbgAPReq mode " + request.mDbgMode + " signal ip " + new String(request.mSignalApIp)
				+ "signal port " + new String(request.mSignalApPort) + " svc ip " + new String(request.mSvcApIp)
				+ "svc port " + new String(request.mSvcApPort));
		getLogin().sendRequest(request);     
    }
    
    /**
     * Runs only after initsdk succeeds, in this order: module objects exist before media init,
     * YYSdkService is started, and login's systemInit runs before the debug config and the
     * optional auth login are sent through it.
     */
    private void initModule(SDKParam.AppInfo appInfo, SDKParam.LoginInfo loginInfo) {
        mLogin = (LoginImpl) getLogin();
        getSess();
        getMedia();
        mMedia.init(mContext);
        Intent intent = new Intent(mContext, YYSdkService.class);
        mContext.startService(intent);
        mLogin.systemInit();
        configDbgInfo();
        if(loginInfo != null) {
            LoginRequest.LoginWithAuthReq req = new LoginRequest.LoginWithAuthReq();
            req.mAuthData = loginInfo.mLoginAuthInfo;
            // Each prop is copied by key into the login request; with no props, the request
            // carries only the auth data.
            if(loginInfo.props.size() > 0) {
                for (int i = 0; i < loginInfo.props.size(); i++)
                {
                    int index = loginInfo.props.keyAt(i);
                    req.setProps(index, loginInfo.props.get(index));
                }
            }
            getLogin().sendRequest(req);
        }
    }
    
    /**
     * Refuses to run unless init has set mStartSdk. Module objects are created before the YYSdk
     * bridge, so onEvent already has targets. mInited is set only when the bridge reports
     * isInit(), so a failure here leaves sendRequest returning 255.
     */
    private boolean initsdk(Context context) {
        
        if (!mStartSdk) {
            Logger.i("YYSDK", "ProtoMgrImpl::initsdk: sdk has been not started");
            return false;
        }
        
        mLbsCache = context.getSharedPreferences("lbscache", Context.MODE_PRIVATE);
        mLogin = (LoginImpl) getLogin();
        mSess = (SessionImpl) getSess();
        mReport = getReport();
        mSvc = (SvcImpl) getSvc();
        mMedia = (MediaVideoImp) getMedia();
        
        mSdkJni = new YYSdk(this);
        if (mSdkJni != null) {
            mSdkJni.init();
        }
        
        if (!mSdkJni.isInit()) {
            Logger.i("YYSDK", "ProtoMgrImpl::initsdk: init jni failed");
            return false;
        }

        // The pool allocated here backs the MshBuffer in sendRequest and is released in deInit.
        SignalByteBufferPool.alloc();
        mInited = true;
        signalLocalPort = YYSdk.getLocalSockPort();
        Logger.i("YYSDK", "ProtoMgrImpl::initsdk: init successfully");
        
        return true;
    }

    /**
     * True only when the package's ApplicationInfo has FLAG_DEBUGGABLE; if the lookup throws, the
     * result is false.
     */
    public static boolean isDebugMode(Context context) {
      PackageManager pm = context.getPackageManager();
      ApplicationInfo info;
      try {
        info = pm.getApplicationInfo(context.getPackageName(),
            PackageManager.GET_META_DATA);
      } catch (Exception e) {
    	  Logger.error("isDebugMode", "error!!");
    	  e.printStackTrace();
        info = null;
      }

      boolean mode = false;
      if ((info != null) && ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0)) {
    	  mode = true;
      }
      Logger.i("Utils", "isDebugMode debuggable: " + mode);
      return mode;
    }
    
    /**
     * Merges the non-null entries into mType2Icon; existing keys are overwritten, and keys absent
     * from the argument are kept.
     */
    private void setType2Icon(SparseArray<byte[]> type2Icon) {
        for (int i = 0; i < type2Icon.size(); i++) {
            int key = type2Icon.keyAt(i);
            if (type2Icon.get(key) != null) {
                mType2Icon.put(key, type2Icon.get(key));
            }
        }
    }

    /**
     * Stores the bytes Base64-encoded under "clientConfig". From API 9 on, apply() writes
     * asynchronously; earlier versions use the synchronous commit(). Relies on mLbsCache, which
     * initsdk sets.
     */
    @Override
    @TargetApi(9)
    public void cacheCliConfig(byte[] pData)
    {
        String bytes = Base64.encodeToString(pData, Base64.DEFAULT);
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.GINGERBREAD)
        {
            Logger.i("YYSDK", "build version " + currentapiVersion + " apply");
            mLbsCache.edit()
                .putString("clientConfig", bytes)
                .apply();
        } else {
            Logger.i("YYSDK", "build version " + currentapiVersion + " commit");
            mLbsCache.edit()
                .putString("clientConfig", bytes)
                .commit ();
        }
    }

    /**
     * Same scheme as cacheCliConfig, under the key "lbsDynDefaultLbs".
     */
    @Override
    @TargetApi(9)
    public void cacheDynDefLbs(byte[] pData)
    {
        String bytes = Base64.encodeToString(pData, Base64.DEFAULT);
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.GINGERBREAD)
        {
            Logger.i("YYSDK", "build version " + currentapiVersion + " apply");
            mLbsCache.edit()
                .putString("lbsDynDefaultLbs", bytes)
                .apply();
        } else {
            Logger.i("YYSDK", "build version " + currentapiVersion + " commit");
            mLbsCache.edit()
                .putString("lbsDynDefaultLbs", bytes)
                .commit ();
        }
    }
    
    /**
     * The key is the decimal app id, for example appId 259 is stored under "259", which getLbsIp
     * reads back.
     */
    @Override
    @TargetApi(9)
    public void cacheLbsIp(int appId, byte[] pData) {
        String key = "" + appId;
        String bytes = Base64.encodeToString(pData, Base64.DEFAULT);
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.GINGERBREAD) {
            Logger.i("YYSDK", "build version " + currentapiVersion + " apply");
            mLbsCache.edit()
                .putString(key, bytes)
                .apply();
            }
        else {
            Logger.i("YYSDK", "build version " + currentapiVersion + " commit");
            mLbsCache.edit()
                .putString(key, bytes)
                .commit ();
        }
    }

    /**
     * Clears mStartSdk first, so sendRequest returns 255 from here on even if init never finished.
     * Teardown order: stop the service, deinit media, shut down the native SDK, release the buffer
     * pool, then drop module references under the lock getLogin uses. onEvent skips null modules,
     * so later events are ignored.
     */
    public void deInit() {
        mStartSdk = false;
        if (!mInited) {
            Logger.i("YYSDK", "deInit error, ProtoSDKMgrImpl is not initialized!!");
            return;
        }

        mInited = false;
        Intent intent = new Intent(mContext, YYSdkService.class);
        mContext.stopService(intent);

    	mMedia.deInit();

        YYSdk.DeInitSDK();
        SignalByteBufferPool.release();

        synchronized (this)
        {
			Logger.i("YYSDK", "ProtoMgrImpl jni deInit");
            mLogin = null;
            mSess = null;
            mMedia = null;
            mReport = null;
            mSvc = null;
            
	        mSdkJni = null;
        }
		Logger.i("YYSDK", "protoMgrImp deinit success");
    }
    
    @Override
    public byte[] getAntiRes(byte[] data, int type) {
        return DwItna.exec(mContext, data, new String(mAppName), type);
    }

    public Context getAppContext()
    {
        return mContext;
    }

    public byte[] getAppName()
    {
        return mAppName;
    }

    public byte[] getAppVer() {
        return mAppVer;
    }
    
    /**
     * Decodes what cacheCliConfig stored; when nothing was cached, the empty default is decoded.
     */
    @Override
    public byte[] getCliConfig()
    {
        String bytes = mLbsCache.getString("clientConfig", "");
        return Base64.decode(bytes, Base64.DEFAULT);
    }

    @Override
    public byte[] getDynDefLbs()
    {
        String bytes = mLbsCache.getString("lbsDynDefaultLbs", "");
        byte[] return_data = Base64.decode(bytes, Base64.DEFAULT);
        Logger.i("YYSDK", "getDynDefLbs data size=" + return_data.length);
        return return_data;
    }

    @Override
    public int getISPType(){
        return YYSdkService.getISPType(mContext);
    }

    /**
     * Reads the entry cacheLbsIp wrote under the decimal app id.
     */
    @Override
    public byte[] getLbsIp(int appId)
    {
        Logger.i("YYSDK", "getLbsIp appId=" + appId);
        String key = "" + appId;
        String bytes = mLbsCache.getString(key, "");
        return Base64.decode(bytes, Base64.DEFAULT);
    }

    public byte[] getLogFilePath() {
        return mLogFilePath;
    }
    
    /**
     * The only getter that synchronizes, on the same monitor as the synchronized init methods and
     * deInit's cleanup block; the other getters create their module lazily without locking.
     */
    public ILogin getLogin() {
        synchronized(this)
        {
            if(mLogin == null)
            {
                mLogin = new LoginImpl(this);
            }
            return mLogin;
        }
    }
    
    public IMediaVideo getMedia() {
        if (mMedia == null)
        {
            mMedia = new MediaVideoImp(this);
        }
        return mMedia;
    }
    
    public ReportImpl getReport() {
        if (mReport == null)
        {
            mReport = new ReportImpl(this);
        }
        
        return mReport;
    }
    
    public ISession getSess() {
        if(mSess== null)
        {
            mSess= new SessionImpl(this);
        }
        return mSess;
    }

    public int getSignalLocalPort(){
        return signalLocalPort;
    }
    
    public ISvc getSvc() {
        if (mSvc == null)
        {
            mSvc = new SvcImpl(this);
        }
        
        return mSvc;
    }
    public long getTerminalType(){
        return mTerminalType;
    }
    public SparseArray<byte[]> getType2Icon() {
        return mType2Icon;
    }

    /**
     * Marks the SDK started even when it is already initialised, and returns early in that case.
     * Otherwise it copies the app parameters (empty names or paths are skipped) and sets the log
     * level. If initsdk fails it stops there, leaving mInited false.
     */
    public synchronized void init(Context context, SDKParam.AppInfo appInfo, SDKParam.LoginInfo loginInfo) {
        mStartSdk = true;
        if (mInited) {
            Logger.i("YYSDK", "ProtoMgrImp::init: with appinfo, system has been inited");
            return;
        }

        setAppName(appInfo.appname);
        setAppVer(appInfo.appVer);
        setType2Icon(appInfo.type2Icon);
        setTerminalType(appInfo.terminalType);
        setLogFilePath(appInfo.logPath);

        buildAppInfo();

        mContext = context;

        Logger.setLogLevel(appInfo.logLevel);

        if (!initsdk(context)) {
            Logger.i("YYSDK", "ProtoMgrImp::init: with appinfo, init sdk failed");
            return;
        }

        initModule(mAppInfo, loginInfo);

        Logger.i("YYSDK", "ProtoMgrImp::init: with appinfo, successfully: appname:" + (appInfo.appname == null ? "null" : new String(appInfo.appname)) + ", appVer:" + (appInfo.appVer == null ? "null" : new String(appInfo.appVer)));
    }

    public Boolean loadMod(int moduleId) {
        return false;
    }

    @Override
    public void onEvent(int modId, int resId, byte[] pData) {
        // Events from module 10001 are dropped, matching sendRequest's refusal of that module
        // type.
        if(modId == 10001) {
            return;
        }
        
        // Module id 0 goes to login, 1 to session, 3 to report and 4 to svc; other ids, or a null
        // target (before initsdk or after deInit), are ignored.
        if (mLogin != null && modId == 0) {
            mLogin.onEvent(modId, resId, pData);
        } else if (mSess != null && modId == 1) { 
            mSess.onEvent(modId, resId, pData);
        } else if (mReport != null && modId == 3) {
            mReport.onEvent(modId, resId, pData);
        } else if (mSvc != null && modId == 4) {
            mSvc.onEvent(modId, resId, pData);
        }
    }

    /**
     * Returns 255 when not started or not initialised and -1 for a null request, module type 10001
     * or request type -1. Returns 2 when marshalling throws; otherwise it returns whatever
     * YYSdk.sendRequest returns.
     */
    public int sendRequest(ProtoReq req) {
        if (!mStartSdk) {
            return 255;
        }
        
        if (req == null) {
            return -1; 
        }
        
        if (req.modType() == 10001 || req.reqType() == -1) {
            return -1;
        }
        
        int work_ret;
        if (!mInited) {
            return 255;
        }

        byte[] bytes = null;
        try {
            // Marshalling uses a 4096-byte MshBuffer over a buffer from SignalByteBufferPool,
            // freed once the bytes are taken.
            MshBuffer marshall = new MshBuffer(4096, SignalByteBufferPool.get());
            bytes = req.HPmarshall(marshall);
            marshall.freeBuffer();
        } catch (Exception e)
        {
            Logger.i("yysdk", "=====exception e=" +  e.toString() + " reqType=" + req.reqType() + " modtype=" + req.modType());
            work_ret = 2;
            return work_ret;
        }

        work_ret = YYSdk.sendRequest(req.modType(), req.reqType(), bytes );
        return work_ret;
    }

    /**
     * Takes a copy, so later changes to the caller's array don't reach mAppName; null or empty
     * input keeps the previous value.
     */
    void setAppName(byte[] appName) {
        if (appName != null && appName.length > 0)
        {
            byte[] copy_app_name = new byte[appName.length];
            System.arraycopy(appName, 0, copy_app_name, 0, appName.length);
            mAppName = copy_app_name;
        }
    }

    void setAppVer(byte[] appVer) {
        if (appVer != null && appVer.length > 0)
        {
            byte[] copy_app_ver = new byte[appVer.length];
            System.arraycopy(appVer, 0, copy_app_ver, 0, appVer.length);
            mAppVer = copy_app_ver;
        }
    }
    
    /**
     * Same copy rule as setAppName.
     */
    void setLogFilePath(byte[] logFilePath) {
        if (logFilePath != null && logFilePath.length > 0) {
            byte[] copy_app_ver = new byte[logFilePath.length];
            System.arraycopy(logFilePath, 0, copy_app_ver, 0, logFilePath.length);
            mLogFilePath = copy_app_ver;
        }
    }
    void setTerminalType(long terminalType){
        mTerminalType = terminalType;
    }
    
    @Override
    public void updateNetInfo() {
        YYSdkService.updateNetInfo(mContext);
    }
    
    /**
     * Same flow as the AppInfo overload, but sets neither the icon map nor the log level, and uses
     * appId only in the log line.
     */
    public synchronized void init(Context context, byte[] appName, byte[] appVer, int appId, byte[] logFilePath, long terminalType, SDKParam.LoginInfo loginInfo) {
        mStartSdk = true;
        
        if (mInited) {
            Logger.i("YYSDK", "ProtoMgrImp::init: with appname, system has been inited");
            return;
        }
        
        setAppName(appName);
        setAppVer(appVer);
        setTerminalType(terminalType);
        setLogFilePath(logFilePath);
        
        buildAppInfo();
        
        mContext = context;
        
        if (!initsdk(context)) {
            Logger.i("YYSDK", "ProtoMgrImp::init: with appname, init sdk failed");
            return;
        }
        
        initModule(mAppInfo, loginInfo);
        
        Logger.i("YYSDK", "ProtoMgrImp::init: with appinfo, appname: appname:" + (appName == null ? "null" : new String(appName)) + ", appVer:" + (appVer == null ? "null" : new String(appVer)) + ", verInt:" + appId);
        
        return;
    }
}
