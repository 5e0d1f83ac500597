package com.yy.sdk.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.yy.report.util.IdEncoder;
import com.yy.report.util.Logger;
import com.yy.report.util.ReportInfo;
import com.yy.report.util.ReportUtils;
import com.yy.sdk.report.api.ReportApi;
import com.yy.sdk.report.entity.ReportEntry;
import com.yy.sdk.report.entity.ReportPair;
import com.yy.sdk.report.entity.ReportProtoc;
import com.yy.sdk.report.entity.StrategyEnum;
import com.yy.sdk.report.handler.AdviewTracker;
import com.yy.sdk.report.handler.CrashHandler;
import com.yy.sdk.report.handler.ReportHandler;
import com.yy.sdk.report.schedual.HeartBeatReporter;
import com.yy.sdk.report.schedual.SchedualReportor;
import com.yy.sdk.report.schedual.SchedualTimeOut;
import com.yy.sdk.report.task.Task;
import com.yy.sdk.report.task.TaskScheduler;

import common.device.display.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

@SuppressLint("SetJavaScriptEnabled")
public abstract class YYBaseAnalyseAgent implements ReportApi{

	protected static SchedualReportor schedualReportor;
	private static CrashHandler crashHandler;

	protected StrategyEnum strategy = StrategyEnum.STRATEGY_OF_IMMEDITALY;
	private Context appContext;
	protected ReportInfo essentialInfo;
	protected Map<String, Long> pageStartTimes = new HashMap();
	protected TaskScheduler taskScheduler;
	protected HeartBeatReporter heartBeatReporter;
	private String lastPageName = "";
	protected SchedualTimeOut sessionTimeOut;
	private boolean timedOut;

	public ReportProtoc.SessionData sessionData;
	public long sessionStartTime;
	protected ReportProtoc.SessionData.SessionDataBuilder sessionBuilder;
	public boolean collectAppsEnabled = false;

	public YYBaseAnalyseAgent(Context context) {
		// The application context is kept rather than the caller's context, so the agent never
		// holds on to an Activity.
		this.appContext = context.getApplicationContext();
		
		sessionStartTime = System.currentTimeMillis();
		
		ReportHandler.getInstance(appContext);
		
		taskScheduler = TaskScheduler.getInstance();
		
		sessionBuilder = ReportProtoc.SessionData.newBuilder();
		sessionData = sessionBuilder.build();
		
		// On timeout the cache is flushed, a new session is queued and both reporters are
		// suspended with a pending-timeout flag. onStart later clears timedOut and resets the
		// start time.
		sessionTimeOut = new SchedualTimeOut(appContext) {
			@Override
			public void onTimeout() {
				timedOut = true;
				ReportHandler.uploadCachedData();
				Logger.debug("On Time Out,Application exit.");
				createNewSession2("SchedualTimeOut()");
				if (heartBeatReporter != null) {
					heartBeatReporter.setPendingTimeout(true);
					heartBeatReporter.suspend();
				}
				if (schedualReportor != null) {
					schedualReportor.setPendingTimeout(true);
					schedualReportor.suspend();
				}
				if (Logger.enabled) {
					// Posted to the main looper so the toast is shown on the UI thread, whatever
					// thread onTimeout runs on.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						
						@Override
						public void run() {
							
							// the context held by SchedualTimeOut
							Toast.makeText(context, "Session Time Out", Toast.LENGTH_LONG).show();
							
							Logger.debug("On Time Out,toast message.");
						}
					});
				}
			}
		};
		
		initSessionData(context);
		
		// Installs the crash handler as the process-wide default uncaught exception handler. The
		// static field is replaced each time an agent is built.
		taskScheduler.submit(new Task("initParams()") {
			@Override
			public void execute() {
				crashHandler = new CrashHandler(appContext, YYBaseAnalyseAgent.this);
				crashHandler.install();
				Thread.setDefaultUncaughtExceptionHandler(crashHandler);
				ReportHandler.loadDebugConfig();
			}
		});
	}

	private String getPageName(Context context) {
		if (context == null) {
			return "";
		}
		String name = context.getClass().getName();
		// For example, "com.app.MainActivity" becomes "MainActivity". A name without a dot is
		// returned whole, since lastIndexOf gives -1.
		return name.substring(name.lastIndexOf('.') + 1);
	}

	private String getScreenResolution(Context context) {
		int width = ScreenUtils.getScreenWidth(context);
		int height = ScreenUtils.getScreenHeight(context);
		// larger dimension first
		if (width >= height) {
			// For example, a 1080 x 1920 screen gives "1920.1080".
			return width + "." + height;
		}
		return height + "." + width;
	}

	@Override
	public void setChannel2(final String appKey) {
		if (TextUtils.isEmpty(appKey)) {
			return;
		}
		// The check runs on the caller's thread. When a different non-empty uid was already set,
		// the new-session task is submitted ahead of the task that stores the new value.
		if (!TextUtils.isEmpty(sessionBuilder.getYyuid()) && (!sessionBuilder.getYyuid().equals(appKey))) {
			Logger.debug("setYYuid->createSession() be called");
			createNewSession2("setYYUid()");
		}
		taskScheduler.submit(new Task("setYYUid()") {
			
			@Override
			public void execute() {
				
				// sessionData is never mutated. Every change merges the current data into the
				// builder, applies the change and rebuilds.
				sessionBuilder.mergeSessionData(sessionData);
				sessionBuilder.setYyuid(appKey);
				sessionData = sessionBuilder.build();
				
				Logger.debug("yyuid was set %s " + appKey);
			}
		});
	}

	@Override
	public void setLogConfig(ReportInfo essentialInfo) {
		// Stored before the checks, so it stays assigned even if a check below throws.
		this.essentialInfo = essentialInfo;
		if (TextUtils.isEmpty(essentialInfo.channel)) {
			throw new RuntimeException("the variable channel of parm (EssentialInfo)info couldn't be null.");
		}
		if (TextUtils.isEmpty(essentialInfo.appName)) {
			throw new RuntimeException("the variable product of parm (EssentialInfo)info couldn't be null.");
		}
		if (TextUtils.isEmpty(essentialInfo.appVersion)) {
			throw new RuntimeException("the variable rso of parm (EssentialInfo)info couldn't be null.");
		}
		if (!TextUtils.isEmpty(essentialInfo.extra)) {
			String extra = essentialInfo.extra;
		}
		sessionBuilder.mergeSessionData(sessionData);
		
		sessionBuilder.setCha(essentialInfo.channel);
		sessionBuilder.setRso(essentialInfo.appVersion);
		sessionBuilder.setPro(essentialInfo.appName);
		sessionData = sessionBuilder.build();
		
		checkEssentialInfo();
		initReportProcessor();
		
		// A marker event is recorded when the version name or version code ended up empty.
		if ((TextUtils.isEmpty(sessionData.getIve())) || (TextUtils.isEmpty(sessionData.getUve()))) {
			init(appContext, "VersionCodeUnNormal", "版本号不正常");
		}
	}

	@Override
	public void setAppKey(final String passport) {
		if (TextUtils.isEmpty(passport)) {
			return;
		}
		if (!TextUtils.isEmpty(sessionBuilder.getPas()) && (!sessionBuilder.getPas().equals(passport))) {
			Logger.debug("setPassport -> createSession() be called");
			createNewSession2("setPassport()");
		}
		taskScheduler.submit(new Task("setPassport()") {
			
			@Override
			public void execute() {
				
				sessionBuilder.mergeSessionData(sessionData);
				sessionBuilder.setPas(passport);
				sessionData = sessionBuilder.build();
			}
		});
	}

	@Override
	public void reportEvent(final String bugObj1, final String bugObj2, final String msg) {
		taskScheduler.submit(new Task("onError()") {
			@Override
			public void execute() {
				// The label is null when bugObj2 is null. The offset is measured from
				// sessionStartTime.
				ReportProtoc.Event error = ReportHandler.buildEvent(sessionData, appContext, "error/" + bugObj1,
					bugObj2 == null ? null : "错误/" + bugObj2, System.currentTimeMillis() - sessionStartTime, 0,
					new ReportPair[] { new ReportPair("content", msg) });
				ReportHandler.recordSession(sessionData, error);
			}
		});
	}

	@Override
	public void setStrategy(StrategyEnum strategy) {
		this.strategy = strategy;
	}

	@Override
	public void init(final Context context, final String eventId, final String label, final ReportPair... events) {
		taskScheduler.submit(new Task("onEvent():" + eventId) {
			
			@Override
			public void execute() {
				
				ReportProtoc.Event event = ReportHandler.buildEvent(sessionData, context, eventId,
				label, System.currentTimeMillis() - sessionStartTime, 0, events);
				
				ReportHandler.recordSession(sessionData, new ReportProtoc.Event[] { event });
				// Only the immediate strategy uploads right away. Otherwise the event stays
				// cached.
				if (strategy == StrategyEnum.STRATEGY_OF_IMMEDITALY) {
					ReportHandler.uploadCachedData();
				}
			}
		});
	}

	@Override
	public void onStart(Context context) {
		// setLogConfig must run first; otherwise this throws.
		if (essentialInfo == null) {
			throw new RuntimeException("Please initialize essential info with the method of setEssesialInfo(EssentialInfo info).");
		}
		if (timedOut) {
			// After a timeout, event offsets restart from the moment of resuming.
			timedOut = false;
			sessionStartTime = System.currentTimeMillis();
		}
		if (heartBeatReporter != null) {
			heartBeatReporter.resume();
		}
		if (schedualReportor != null) {
			schedualReportor.resume();
		}
		onPageStart(getPageName(context));
		sessionTimeOut.resume();
		collectInstalledApps();
	}

	@Override
	public void onStop(Context context) {
		if (heartBeatReporter != null) {
			heartBeatReporter.disable();
		}
		if (schedualReportor != null) {
			schedualReportor.disable();
		}
		// A "heartbeat" event is recorded on every stop, before the page-end event is queued.
		init(context, "heartbeat", "");
		onPageEnd2(getPageName(context));
		sessionTimeOut.disable();
	}

	@Override
	public void setUserId(final String userId) {
		if (TextUtils.isEmpty(userId)) {
			return;
		}
		// The user id is stored as RsoDesc.
		taskScheduler.submit(new Task("setExternalSourceDesc()") {
			
			@Override
			public void execute() {
				
				sessionBuilder.mergeSessionData(sessionData);
				sessionBuilder.setRsoDesc(userId);
				sessionData = sessionBuilder.build();
			}
		});
	}

	protected void collectInstalledApps() {
		if (!collectAppsEnabled) {
			return;
		}
		if (ReportUtils.isInstalledToday(appContext)) {
			Logger.debug("aready collected installed apps info today.");
			return;
		}
		// Marked before the task runs, so repeated onStart calls on the same day queue nothing
		// more, even if the collection task fails.
		ReportUtils.markInstalledToday(appContext);
		taskScheduler.submit(new Task() {
			@Override
			public void execute() {
				List<ReportEntry> installedApps = ReportUtils.getInstalledApps(appContext);
				List<ReportProtoc.Event> events = new ArrayList<>();
				for (ReportEntry entry : installedApps) {
					// Only entries whose isEnabled() is false are reported.
					if (!entry.isEnabled()) {
						String eventId = "installed_apps/user/" + entry.getKey();
						ReportProtoc.Event event = ReportHandler.buildEvent(sessionData, appContext, eventId,
							"已安装应用/用户安装/" + entry.getValue(),
							System.currentTimeMillis() - sessionStartTime, 0);
						events.add(event);
					}
				}
				ReportHandler.recordSession(sessionData, (ReportProtoc.Event[]) events.toArray(new ReportProtoc.Event[events.size()]));
			}
		});
		new Thread(new AdviewTracker(appContext)).start();
	}

	protected void createNewSession2(String from) {
		taskScheduler.submit(new Task("createNewSession() be called by " + from) {
			@Override
			public void execute() {
				sessionBuilder.mergeSessionData(sessionData);
				// The UUID without hyphens is 32 hex characters. The start time is reset so
				// offsets count from the new session.
				String sessionId = UUID.randomUUID().toString().replace("-", "");
				sessionBuilder.setSessionId(sessionId);
				sessionStartTime = System.currentTimeMillis();
				sessionData = sessionBuilder.build();
			}
		});
	}

	public StrategyEnum getStrategy() {
		return strategy;
	}

	protected void initSessionData(Context context) {
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo pinfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			sessionBuilder.setIve(pinfo.versionName);
			sessionBuilder.setUve(String.valueOf(pinfo.versionCode));
		} catch (Exception e) {
			e.printStackTrace();
			sessionBuilder.setIve("empty");
			sessionBuilder.setUve("empty");
		}
		sessionBuilder.setMid(IdEncoder.encode(context));
		sessionBuilder.setSre(getScreenResolution(context));
		sessionBuilder.setOs("android " + Build.VERSION.RELEASE);
		sessionBuilder.setMachine(Build.MODEL);
		sessionBuilder.setNetType(ReportUtils.getNetworkTypeName(context));
		// A fresh session id is set here. Later changes only replace it through createNewSession2.
		String sessionId = UUID.randomUUID().toString().replace("-", "");
		sessionBuilder.setSessionId(sessionId);
		sessionBuilder.setAct("/session_data");
		sessionBuilder.setSdkVer("2.0.7");
		sessionBuilder.setDty("pas");
		WindowManager wm = (WindowManager) context.getSystemService("window");
		int level = wm.getDefaultDisplay().getPixelFormat();
		// For example, a format value of 4 gives 2 << 3 = 16. For 0 the shift distance -1 is
		// masked to 31, giving 0.
		level = (2 << (level - 1));
		sessionBuilder.setSco(String.valueOf(level));
		sessionBuilder.setPlatform("yy_mobile");
		Locale locale = Locale.getDefault();
		sessionBuilder.setLla(locale.getLanguage());
		sessionData = sessionBuilder.build();
	}

	protected void initReportProcessor() {
		Logger.debug("initReportProcesser...");
		// schedualReportor is static and shared by all agents. Under any other strategy it is
		// suspended and dropped.
		if (strategy == StrategyEnum.STRATEGY_OF_SCHEDUAL) {
			if (schedualReportor == null) {
				schedualReportor = new SchedualReportor(appContext);
			}
			schedualReportor.startHeartBeat();
		} else {
			if (schedualReportor != null) {
				schedualReportor.suspend();
				schedualReportor = null;
			}
			taskScheduler.submit(new Task("doReportOnStart()") {
				
				@Override
				public void execute() {
					
					try {
						// The sleep blocks the task thread for 500 ms before the cached data is
						// uploaded.
						Thread.sleep(500L);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					
					ReportHandler.uploadCachedData();
				}
			});
		}
	}

	public void onPageEnd2(final String pageName) {
		taskScheduler.submit(new Task("onPageEnd()") {
			
			@Override
			public void execute() {
				
				Long start = (Long) pageStartTimes.get(pageName);
				// With no recorded start, the duration comes out as 0.
				if (start == null) {
					start = Long.valueOf(System.currentTimeMillis());
				}
				long time = System.currentTimeMillis() - start.longValue();
				
				ReportPair kvAtom = new ReportPair();
				kvAtom.setFirst("dur");
				kvAtom.setSecond(String.valueOf(time));
				ReportPair kvatom = null;
				
				// parent_eid points to the previous page ended. lastPageName is only changed
				// inside these tasks.
				if (!TextUtils.isEmpty(lastPageName)) {
					kvatom = new ReportPair();
					kvatom.setFirst("parent_eid");
					kvatom.setSecond("pageview/" + lastPageName);
				}
				lastPageName = pageName;
				
				ReportProtoc.Event event = null;
				if (kvatom != null) {
					event = ReportHandler.buildEvent(sessionData, appContext, "pageview/" + pageName, null,
						System.currentTimeMillis() - sessionStartTime, 0, new ReportPair[] { kvAtom, kvatom });
				} else {
					event = ReportHandler.buildEvent(sessionData, appContext, "pageview/" + pageName, null,
						System.currentTimeMillis() - sessionStartTime, 0, new ReportPair[] { kvAtom });
				}
				
				ReportHandler.recordSession(sessionData, new ReportProtoc.Event[] { event });
				if (strategy == StrategyEnum.STRATEGY_OF_IMMEDITALY) {
					ReportHandler.uploadCachedData();
				}
			}
		});
	}

	public void onPageStart(String pageName) {
		// A repeated start for the same name overwrites the earlier time, and entries are never
		// removed.
		pageStartTimes.put(pageName, Long.valueOf(System.currentTimeMillis()));
	}

	protected void checkEssentialInfo() {
		if (TextUtils.isEmpty(sessionData.getCha())) {
			throw new RuntimeException("please  call the method \"setEssentialInfo()\" to init basic channel info.");
		}
		if (TextUtils.isEmpty(sessionData.getRso())) {
			throw new RuntimeException("please  call the method \"setEssentialInfo()\" to init extenal source info.");
		}
		if (TextUtils.isEmpty(sessionData.getPro())) {
			throw new RuntimeException("please  call the method \"setEssentialInfo()\" to init product info.");
		}
		// Besides validating, this starts the heartbeat, creating the reporter only once.
		if (heartBeatReporter == null) {
			heartBeatReporter = new HeartBeatReporter(appContext, this);
			Logger.debug("startHeartBeat mHeartbeat create...");
		}
		heartBeatReporter.startHeartBeat();
	}
}
