/*
 * Connects an app-facing audio/video API to a native media engine: the host feeds in signalling
 * events as marshalled byte arrays, and the host's control calls are forwarded to a single
 * ChannelSession. init loads four native libraries in a fixed order, starts one HandlerThread and
 * posts InitMediaInterfaceTask to build the MediaInterface and its ChannelSession on that thread.
 * It also starts a self-rescheduling Wi-Fi RSSI poll. Most calls capture their arguments and post
 * a Runnable through submitTask, so they run in FIFO order on the work thread and do nothing until
 * the session exists. A smaller set of getters and setters calls the session directly on the
 * caller's thread while holding this object's lock. Results reach the app as android Messages
 * broadcast to every registered Handler, and deInit releases the interface, drains the queue and
 * stops the thread.
 */
package com.norletix.video;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.duowan.mobile.Constant;
import com.duowan.mobile.media.FilePlayer;
import com.duowan.mobile.media.FileRecorder;
import com.duowan.mobile.mediaproxy.CameraClient;
import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.mediaproxy.FrameSink;
import com.duowan.mobile.mediaproxy.MediaEventFactory;
import com.duowan.mobile.mediaproxy.MediaInterface;
import com.duowan.mobile.mediaproxy.RenderFrameBuffer;
import com.duowan.mobile.mediaproxy.YSpVideoView;
import com.duowan.mobile.mediaproxy.YVideoView;
import com.duowan.mobile.utils.Logger;
import com.bratevik.login.LoginData;
import com.bratevik.outlet.IMediaVideo;
import com.bratevik.outlet.LoginEvent;
import com.bratevik.outlet.SessEvent;
import com.bratevik.protomgr.ProtoMgrImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import yy.co.cyberagent.android.gpuimage.GPUImageFilter;

public class MediaVideoImp implements IMediaVideo {
	/**
	 * Receivers for sendMessage broadcasts. The list is read and changed only under this object's
	 * lock, and addMsgHandler keeps null and duplicate entries out of it.
	 */
	private ArrayList<Handler> msgHandlers = null;
	private ProtoMgrImpl protoMgr = null;
	private MediaInterface mediaInterface = null;
	private ChannelSession channelSession = null;
	/**
	 * Built in the constructor and installed as the session's video sink by
	 * InitMediaInterfaceTask; startPlayAudio also hands it to each new FilePlayer.
	 */
	private CodecListener channelSessionCallback = null;
	/**
	 * Created once by initWorkThread and quit by deinitWorkThread. Every submitTask and
	 * submitDelayTask posts to threadHandler, which runs on this thread's looper, so posted tasks
	 * run one at a time in the order they were posted.
	 */
	private HandlerThread workThread = null;
	private Handler threadHandler = null;
	/**
	 * Set to true by a task that postTerminateFlag queues behind all earlier tasks.
	 * deinitWorkThread polls it to learn that the queue has drained up to that point.
	 */
	private boolean terminateFlag = false;
	/**
	 * Last WAN address and ISP from onLoginWanIp; onJoinRes and join pass these cached values to
	 * prepare.
	 */
	private int wanIp = 0;
	private int wanIsp = 0;

	/**
	 * Static, so the value is shared by every instance. It becomes true only after all four
	 * libraries load and both LoadTest checks return 0. Many entry points return early while it is
	 * false, and a second init call is ignored once it is true.
	 */
	private static boolean libLoaded = false;
	private boolean micOpen;
	private int loudspeakerState = -1;
	private FileRecorder fileRecorder = null;
	private FilePlayer filePlayer = null;
	/**
	 * Delay in milliseconds between Wi-Fi RSSI polls. updateByAppGround sets it to 20000 in the
	 * background and 5000 in the foreground, and the poll task reads it each time it reschedules
	 * itself.
	 */
	private int wifiPollIntervalMs = 5000;
	/**
	 * Receives readiness and failure codes during library loading, init and prepare; onLoginNgRes
	 * switches its reporting on or off.
	 */
	private HwCodecReporter initReporter = null;

	/**
	 * Set by join and cleared by leave, init and deInit. onJoinRes ignores a successful join
	 * response while this is false, and joinMedia refuses to prepare.
	 */
	private boolean inChannel = false;
	/**
	 * Success flag of the latest join response. onPingSdkRes reads it as the in-chat flag sent
	 * with stream parameters.
	 */
	private boolean joinSuccess = false;
	/**
	 * Zeroed by join and filled by onJoinRes from the confirmed response. joinMedia, leave and the
	 * failed-join check in onSessJoinRes read these values.
	 */
	private long rootSid = 0;
	private long subSid = 0;

	// voice open state
	private static final int PERSON_CHANNEL_VOICE_OPEN = 1;
	// 语音关闭状态
	private static final int PERSON_CHANNEL_VOICE_CLOSE = 2;

	// wifi rssi
	private int lastRssi = 0;

	/**
	 * Used in log text when an exception carries no message, so the log line never shows a bare
	 * null concatenation.
	 */
	private static final String NULL_STR = "null";

	/**
	 * Only wires the collaborators. No library is loaded and no thread is started here, so
	 * submitTask only logs and drops tasks until init has run initWorkThread.
	 */
	public MediaVideoImp(ProtoMgrImpl protoMgr) {
		this.protoMgr = protoMgr;
		this.msgHandlers = new ArrayList<Handler>();
		this.channelSessionCallback = new CodecEngineListener(this);
		this.initReporter = new HwCodecReporter(this);
	}

	/**
	 * Queued as the first task on the new thread, so the session is created before any task posted
	 * later by other calls.
	 */
	private void postInitMediaTask() {
		submitTask(new InitMediaInterfaceTask());
	}

	/**
	 * Idempotent under this object's lock: a second call logs and keeps the existing thread. The
	 * Handler is bound to the thread's looper, which is why posted work runs on that thread.
	 */
	private void initWorkThread() {
		synchronized (this) {
			if (null != this.workThread) {
				Logger.info(this, "[call] MediaVideoImp.initWorkThread WorkThread has been Inited");
				return;
			}

			this.workThread = new HandlerThread("MediaVideoImp");
			this.workThread.start();
			this.threadHandler = new Handler(this.workThread.getLooper());
		}
	}

	public static boolean isLibraryLoaded() {
		return MediaVideoImp.libLoaded;
	}

	/**
	 * 加载指定的 native 库，最多尝试三次
	 */
	private int loadNativeLibrary(String libName) {
		// Tries the load up to three times and returns the code from the last attempt: 0 on
		// success, 1 after a SecurityException, 2 after UnsatisfiedLinkError, 3 after
		// NullPointerException and 4 after any other Throwable. For example, two
		// UnsatisfiedLinkErrors followed by a successful load return 0, while three
		// UnsatisfiedLinkErrors return 2. Every outcome calls setReady(true) on the reporter.
		int ret = 0;
		for (int i = 0; i < 3; ++i) {
			try {
				// Set before the load call because the SecurityException branch does not assign
				// ret; that branch therefore reports 1.
				ret = 1;
				com.duowan.mobile.NativeLoader.load(libName);
				this.initReporter.setReady(true);
				String successLoad = "%s LoadLibrary success!";
				Logger.infoFormat(this, successLoad, libName);
				ret = 0;
				break;
			} catch (UnsatisfiedLinkError e) {
				this.initReporter.setReady(true);
				ret = 2;
				String message = e.getMessage() == null ? NULL_STR : e.getMessage();
				Logger.info(this, "[call] mediavideoImp LoadLibrary failed, UnsatisfiedLinkError " + message);
			} catch (SecurityException e) {
				this.initReporter.setReady(true);
				String message = e.getMessage() == null ? NULL_STR : e.getMessage();
				Logger.info(this, "[call] mediavideoImp LoadLibrary failed, SecurityException " + message);
			} catch (NullPointerException e) {
				this.initReporter.setReady(true);
				String message = e.getMessage() == null ? NULL_STR : e.getMessage();
				Logger.info(this, "[call] mediavideoImp LoadLibrary failed, NullPointerException " + message);
				ret = 3;
			} catch (Throwable e) {
				this.initReporter.setReady(true);
				ret = 4;
				Logger.info(this, "[call] mediavideoImp LoadLibrary failed, " + e);
			}
		}
		return ret;
	}

	/**
	 * Cancels a pending delayed post of that same Runnable instance. deInit uses it to stop the
	 * Wi-Fi poll before the thread is shut down.
	 */
	private void removeDelayTask(Runnable runnable) {
		synchronized (this) {
			if (null != this.threadHandler) {
				this.threadHandler.removeCallbacks(runnable);
			} else {
				Logger.info(this, "[call] bug in func MediaVideoImp.removeDelayTask, mThreadHandler is null");
			}
		}
	}

	/**
	 * Because the flag is set from inside a queued task, it only becomes true after every task
	 * posted earlier has finished, including the release task queued by deInit.
	 */
	private void postTerminateFlag() {
		submitTask(new Runnable() {
			@Override
			public void run() {
				setTerminateFlag(true);
			}
		});
	}

	/**
	 * Same as submitTask but delayed. The Wi-Fi poll uses it to reschedule itself.
	 */
	private void submitDelayTask(Runnable runnable, int delay) {
		synchronized (this) {
			if (null != this.threadHandler) {
				this.threadHandler.postDelayed(runnable, delay);
			} else {
				Logger.info(this, "[call] bug in func MediaVideoImp.submitDelayTask, mThreadHandler is null");
			}
		}
	}

	/**
	 * All asynchronous calls pass through here. The null check under the lock turns a call made
	 * before init into a logged no-op instead of a NullPointerException.
	 */
	private void submitTask(Runnable runnable) {
		synchronized (this) {
			if (null != this.threadHandler) {
				this.threadHandler.post(runnable);
			} else {
				Logger.info(this, "[call] bug in func MediaVideoImp.submitTask, mThreadHandler is null");
			}
		}
	}

	/**
	 * Busy-waits in 5 ms steps, up to totalDlayMs / 5 checks; for 500 that is 100 checks, about
	 * half a second. It returns as soon as the flag is seen or the time runs out. An interrupt is
	 * logged and the loop keeps going.
	 */
	private void waitForThreadTerminate(int totalDlayMs) {
		int times = totalDlayMs / 5;
		for (int i = 0; i < times; i++) {
			if (isTerminateFlag()) {
				Logger.info(this, "[call] MediaVideoImp.waitForThreadTerminate getflag true");
				break;
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Logger.infoFormat(this, "[call] MediaVideoImp.waitForThreadTerminate error: %s", e.getMessage());
			}
		}
	}

	/**
	 * Runs on the work thread after every task posted before it, under the outer object's lock.
	 * Tasks that run afterwards find channelSession null and fall into their logging branches.
	 */
	private void releaseMediaInterface() {
		submitTask(new Runnable() {
			@Override
			public void run() {
				synchronized (MediaVideoImp.this) {
					Logger.info(this, "[call] MediaInterface to uninitialize");

					mediaInterface.deinit();
					channelSession = null;
					mediaInterface = null;
				}
			}
		});
	}

	/**
	 * The order matters. The terminate task is queued behind the release task, so waiting for the
	 * flag waits for mediaInterface.deinit(), for at most 500 ms. Looper.quit then discards any
	 * messages still queued, including ones posted after the flag task.
	 */
	private void deinitWorkThread() {
		postTerminateFlag();
		waitForThreadTerminate(500);

		synchronized (this) {
			if (null != workThread) {
				Logger.info(this, "[call] MediaVideoImp.DeinitWorkThread");
				workThread.getLooper().quit();
				workThread = null;
			}
		}
	}

	/*
	 * BEGIN
	 *
	 * Signal UPPER BINARY EVENT HANDLER
	 */
	public void onChangeFolderRes(byte[] binData) {
		// Only result code 200 triggers the switch, to the returned sid with subchannel 0; any
		// other result is dropped silently.
		SessEvent.ETChangeFolderRes pEvent = new SessEvent.ETChangeFolderRes();
		pEvent.unmarshall(binData);

		if (pEvent.mRes == 200) {
			switchSubchannel(pEvent.mSid, 0);
		}
	}

	/**
	 * The audio-effect toggles and setters below call the session synchronously under the lock
	 * instead of posting a task. They take effect at once and do nothing when no session exists
	 * yet.
	 */
	public void EnableReverb(boolean enable) {
		Logger.info(this, "[call] MediaVideoImp.EnableReverb");
		synchronized (this) {
			if (channelSession != null) {
				channelSession.enableReverb(enable);
			}
		}
	}

	public void EnableReverbEx(boolean enable) {
		Logger.info(this, "[call] MediaVideoImp.EnableReverbEx");
		synchronized (this) {
			if (channelSession != null) {
				channelSession.enableReverbEx(enable);
			}
		}
	}

	public void EnableVoiceChanger(boolean enable) {
		Logger.info(this, "[call] MediaVideoImp.EnableVoiceChanger");
		synchronized (this) {
			if (channelSession != null) {
				channelSession.enableVoiceChanger(enable);
			}
		}
	}

	public void EnableVoiceChangerEx(boolean enable) {
		Logger.info(this, "[call] MediaVideoImp.EnableVoiceChangerEx");
		synchronized (this) {
			if (channelSession != null) {
				channelSession.enableVoiceChangerEx(enable);
			}
		}
	}

	/**
	 * Unmarshals the packet and forwards it to onSessProtoPacket, which queues it for the session.
	 */
	public void onSessProtoPacketData(byte[] binHandle) {
		SessEvent.ETSessProtoPacket rsp = new SessEvent.ETSessProtoPacket();
		rsp.unmarshall(binHandle);

		onSessProtoPacket(rsp);
	}

	/**
	 * The success flag is stored under the lock before dispatching. On failure, unprepare runs
	 * only when the failed sid pair equals the pair last confirmed by onJoinRes; join resets both
	 * values to 0, so the check compares against zeros until a join has succeeded.
	 */
	public void onSessJoinRes(byte[] binHandle) {
		SessEvent.ETSessJoinRes pEvent = new SessEvent.ETSessJoinRes();
		pEvent.unmarshall(binHandle);

		boolean success;
		synchronized (this) {
			success = joinSuccess = pEvent.mSuccess;
		}
		if (success == true) {
			onJoinRes(pEvent.mRootSid, pEvent.mSubSid);
		} else {
			Logger.info(this, "[call] join channel failed");
			if (rootSid == pEvent.mRootSid && subSid == pEvent.mSubSid) {
				Logger.info(this, "[call] join channel failed,unprepare");
				unprepare();
			}
		}

	}

	/**
	 * A join confirmation that arrives when the app never joined, or has already left, is dropped
	 * here without touching the stored sids.
	 */
	public void onJoinRes(long sid, long subSid) {
		synchronized (this) {
			if (!inChannel) {
				Logger.infoFormat(this, "[call] MediaVideoImp.onJoinRes signal join channel success but app not join channel, sid:%d, subSid:%d.", sid, subSid);
				return;
			}

			this.rootSid = sid;
			this.subSid = subSid;
		}

		LoginData instance = LoginData.getInstance();
		Logger.infoFormat(this, "[call] MediaVideoImp.onJoinRes uid %d sid:%d subsid:%d", instance.getUid(), sid, subSid);
		// 获取软编开关
		boolean forceHwCodec = HwCodecConfig.isH264DecRenderCrashed() || HwCodecConfig.isH265DecRenderCrashed();
		Map<Integer, Integer> hwCodec = new HashMap<Integer, Integer>();
		hwCodec.put(304, forceHwCodec ? 1 : 0);
		setConfigs(0, hwCodec);

		prepare(instance.getUid(), sid, subSid, instance.getCookie(), wanIp, wanIsp, 0);
	}

	/**
	 * Result code 200 enables the init reporter and passes the reported own IP to the session as
	 * option 2. Any other code disables reporting, and nothing is sent to the session.
	 */
	public void onLoginNgRes(byte[] binHandle) {
		LoginEvent.LoginResNGEvent rsp = new LoginEvent.LoginResNGEvent();
		rsp.unmarshall(binHandle);

		Logger.infoFormat(this, "[call] onLoginNgRes rescode %d wanIp %d", rsp.uSrvResCode, rsp.uMyIp);

		if (rsp.uSrvResCode == 200) {
			synchronized (this) {
				initReporter.setReportEnabled(true);
			}
			onProtoLinkConnected(rsp.uMyIp);
		} else {
			synchronized (this) {
				initReporter.setReportEnabled(false);
			}
		}
	}

	/**
	 * The fields are updated on the caller's thread for later prepare calls, while the posted task
	 * uses the captured parameters. A later WAN update therefore cannot change a value already
	 * queued.
	 */
	public void onLoginWanIp(int wanIp, int isp) {
		Logger.infoFormat(this, "[call] MediaVideoImp.onLoginWanIp old wanIp %d old isp %d wanIp %d isp %d", this.wanIp, this.wanIsp, wanIp, isp);
		this.wanIp = wanIp;
		this.wanIsp = isp;
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.setIntPair(wanIp, isp);
				} else {
					Logger.info(this, "[call] MediaVideoImp.onLoginWanIp mChannelSession is null");
				}
			}
		});
	}

	/**
	 * Unmarshals the event and reuses onLoginWanIp, so it caches the values and queues them for
	 * the session in the same way.
	 */
	public void onWanIpInfo(byte[] binHandle) {
		LoginEvent.ETWanIPInfoEvent wanIP = new LoginEvent.ETWanIPInfoEvent();
		wanIP.unmarshall(binHandle);
		onLoginWanIp(wanIP.mWanip, wanIP.mIsp);
	}

	public void onPingSdkRes(byte[] binHandle) {
		// Captured before unmarshalling so that this receive time excludes parsing cost. It is the
		// fifth timestamp sent with the signalling-side stamps.
		final long mediaJavaRecvRspStamp = System.currentTimeMillis();
		LoginEvent.ETLoginPingSdkWithDataBinRes rsp = new LoginEvent.ETLoginPingSdkWithDataBinRes();
		rsp.unmarshall(binHandle);
		StampPacket sPkt = new StampPacket();
		// The response carries a nested StampPacket in binData, which yields the stamp that pairs
		// request and response.
		sPkt.unmarshall(rsp.binData);

		final int stamp = sPkt.stamp;
		final long signalJavaRecvReqStamp = rsp.reqTime;
		final long signalCppRecvSReqtamp = rsp.cppRecvTime;
		final long signalJavaRecvRspStamp = rsp.resTime;
		final int udpProtoNum = rsp.apIp;
		final int streamLostRate = rsp.apLinkStatus;
		final int accCdnRttMs = rsp.rtt;
		final int streamLostCnt = rsp.recvTime;
		final boolean noRes = rsp.noRes;
		// joinSuccess is read without the lock, so the in-chat flag reflects the state at the
		// moment the response arrived, not when the task runs.
		final boolean isInChat = joinSuccess;
		submitTask(new Runnable() {
			public void run() {
				if (channelSession != null) {
					channelSession.setStreamParams(stamp, signalJavaRecvReqStamp,
							signalCppRecvSReqtamp, signalJavaRecvRspStamp,
							mediaJavaRecvRspStamp, udpProtoNum, streamLostRate, accCdnRttMs,
							streamLostCnt, noRes, isInChat);

					Logger.infoFormat(this, "[sigMod] onPingSdkRes stamp %d signalJavaRecvReqStamp %d " +
							"signalCppRecvSReqtamp %d signalJavaRecvRspStamp %d mediaJavaRecvRspStamp %d", stamp, signalJavaRecvReqStamp,
							signalCppRecvSReqtamp, signalJavaRecvRspStamp, mediaJavaRecvRspStamp);
				} else {
					Logger.info(this, "[sigMod] MediaVideoImp.onPingSdkRes mChannelSession is null");
				}
			}
		});
	}

	/**
	 * Forwards the WAN IP from a successful login to the session as option 2 on the work thread.
	 */
	public void onProtoLinkConnected(int wanIp) {
		Logger.infoFormat(this, "[call] MediaVideoImp.onProtoLinkConnected wanIp %d", wanIp);
		final int ip = wanIp;
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.setOption2(ip);
				} else {
					Logger.info(this, "[call] MediaVideoImp.onProtoLinkConnected mChannelSession is null");
				}
			}
		});
	}

	/**
	 * Passes the service type to the session as option 3; onSpecApType is the byte-array entry
	 * that leads here.
	 */
	public void onServiceType(int specApType) {
		Logger.infoFormat(this, "[call] MediaVideoImp.onServiceType %d", specApType);
		final int type = specApType;
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.setOption3(type);
				} else {
					Logger.info(this, "[call] MediaVideoImp.onServiceType mChannelSession is null");
				}
			}
		});
	}

	public void onSpecApType(byte[] binHandle) {
		LoginEvent.ETSpecApType pEvent = new LoginEvent.ETSpecApType();
		pEvent.unmarshall(binHandle);
		onServiceType(pEvent.type);
	}

	/**
	 * Switches only when the kick is aimed at the local uid and toCh is neither 0 nor -1. The
	 * target channel is toCh, and the event's sid is passed as the subchannel argument.
	 */
	public void onSessKickoff(byte[] binHandle) {
		SessEvent.ETSessKickoff pEvent = new SessEvent.ETSessKickoff();
		pEvent.unmarshall(binHandle);

		Logger.infoFormat(this, "[call] onSessKickOffInfo %d %d %d %d %d %d", pEvent.uid, pEvent.sid, pEvent.admin,
			pEvent.toCh, pEvent.secs, pEvent.kickType);
		LoginData instance = LoginData.getInstance();
		if (pEvent.toCh != 0 && pEvent.toCh != -1 && instance.getUid() == pEvent.uid) {
			switchSubchannel(pEvent.toCh, pEvent.sid);
		}
	}

	@Override
	public void PushOuterAudioData(byte[] pcm, int rate, int channel, int timeStampMs) {
		final byte[] inputData = pcm;
		final int inputRate = rate;
		final int inputChannel = channel;
		final int inputTimeStampMs = timeStampMs;
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.sendPcm(inputData, inputRate, inputChannel, inputTimeStampMs);
				}
			}
		});
	}

	/**
	 * 客户端 proto 透传接口
	 */
	public void onSessProtoPacket(SessEvent.ETSessProtoPacket event) {
		// The uri is logged as its high part and its low byte. For example, uri 0x1234 logs 18 and
		// 52.
		Logger.infoFormat(this, "[sigMod] MediaVideoImp.onSessProtoPacket uri:%d %d", event.uri >> 8, event.uri & 0xFF);
		final SessEvent.ETSessProtoPacket sessProtoEv = event;

		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.setBytes(sessProtoEv.uri, sessProtoEv.proto);
				} else {
					Logger.info(this, "[sigMod] MediaVideoImp.onSessProtoPacket mChannelSession is null");
				}
			}
		});
	}

	/**
	 * The payload goes to the same setBytes entry as session proto packets; only the source event
	 * differs.
	 */
	public void dispatchTransmitData(final LoginEvent.ETLoginTransmitData transmitData) {
		Logger.infoFormat(this, "[call] MediaVideoImp.onTransmit uri:%d %d", (transmitData.uri >> 8), transmitData.uri & 0xFF);
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.setBytes(transmitData.uri, transmitData.payload);
				} else {
					Logger.info(this, "[call] MediaVideoImp.onTransmit mChannelSession is null");
				}
			}
		});
	}

	/**
	 * Unmarshals a transmit event and hands it to dispatchTransmitData.
	 */
	public void onTransmitData(byte[] binHandle) {
		LoginEvent.ETLoginTransmitData transmitData = new LoginEvent.ETLoginTransmitData();
		transmitData.unmarshall(binHandle);

		dispatchTransmitData(transmitData);
	}

	@Override
	public void SetReverbExMode(int mode) {
		Logger.info(this, "[call] MediaVideoImp.SetReverbExMode");
		synchronized (this) {
			if (channelSession != null) {
				channelSession.setReverbExMode(mode);
			}
		}
	}

	@Override
	public void SetReverbMode(int mode) {
		Logger.info(this, "[call] MediaVideoImp.SetReverbMode");
		synchronized (this) {
			if (channelSession != null) {
				channelSession.setReverbMode(mode);
			}
		}
	}

	@Override
	public boolean SetVirtualMicVolume(int volume) {
		synchronized (this) {
			if (channelSession != null) {
				return channelSession.setVirtualMicVolume(volume);
			} else {
				return false;
			}
		}
	}

	@Override
	public boolean SetVirtualSpeakerVolume(int volume) {
		synchronized (this) {
			if (channelSession != null) {
				return channelSession.setVirtualSpeakerVolume(volume);
			} else {
				return false;
			}
		}
	}

	@Override
	public void SetVoiceChangeSemitone(int semitone) {
		Logger.info(this, "[call] MediaVideoImp.SetVoiceChangeSemitone");
		synchronized (this) {
			if (channelSession != null) {
				channelSession.setVoiceChangeSemitone(semitone);
			}
		}
	}

	@Override
	public void SetVoiceChangeSemitoneEx(int semitone) {
		Logger.info(this, "[call] MediaVideoImp.SetVoiceChangeSemitoneEx");
		synchronized (this) {
			if (channelSession != null) {
				channelSession.setVoiceChangeSemitoneEx(semitone);
			}
		}
	}

	/**
	 * Moves to the channel given by the event's pid, with subchannel 0.
	 */
	public void onSessTuoRen(byte[] binHandle) {
		SessEvent.ETSessTuoRen ev = new SessEvent.ETSessTuoRen();
		ev.unmarshall(binHandle);
		switchSubchannel(ev.pid, 0);
	}

	/**
	 * Network type and IMSI are sampled on the caller's thread when prepare is called, not when
	 * the task runs. After the session's prepare call returns, the reporter is marked
	 * encoder-ready whatever the result was.
	 */
	public void prepare(long uid, long sid, long subSid, byte[] cookie, int wanIp, int wanIsp,
	                                      int joinType) {
		final long inputUid = uid;
		final long inputSid = sid;
		final long inputsubSid = subSid;
		final byte[] inputCookie = cookie;
		final int inputWanIp = wanIp;
		final int inputWanIsp = wanIsp;
		final int sessionNetworkState = getNetworkType();
		final long imsi = getImsi();
		final int inputJoinType = joinType;
		Logger.infoFormat(this, "[call] MediaVideoImp.prepare %d %d %d %d %d", uid, sid, subSid, sessionNetworkState, imsi);
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					boolean ret = channelSession.prepare(inputUid, inputSid, inputsubSid, inputCookie, inputWanIp,
							inputWanIsp, sessionNetworkState, imsi, inputJoinType);
					initReporter.setEncoderReady(true);
					Logger.infoFormat(this, "[call] prepare result %b", ret);
				} else {
					Logger.info(this, "[call] MediaVideoImp.prepare mChannelSession is null");
				}
			}
		});
	}

	/**
	 * Runs under this object's lock and gives each registered Handler its own Message carrying the
	 * same what and obj. With no handlers it only logs. Callers include tasks on the work thread
	 * such as openMic, closeMic and queryMicState.
	 */
	public void sendMessage(int msgId, Object obj) {
		synchronized (this) {
			if (msgHandlers.isEmpty()) {
				Logger.info(this, "[call] MediaVideoImp.sendMessage error");
			}

			Iterator<Handler> i = msgHandlers.iterator();
			while (i.hasNext()) {
				Handler mhandler = (Handler) i.next();
				Message msg = mhandler.obtainMessage();
				msg.what = msgId;
				msg.obj = obj;
				mhandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Written under the lock so that isTerminateFlag, polled from the thread running
	 * deinitWorkThread, sees the value written on the work thread.
	 */
	public void setTerminateFlag(boolean flag) {
		synchronized (this) {
			Logger.info(this, "MediaVideoImp setTerminateFlag " + flag);
			terminateFlag = flag;
		}
	}

	@Override
	public void addMsgHandler(Handler handler) {
		synchronized (this) {
			if (handler != null && !msgHandlers.contains(handler)) {
				msgHandlers.add(handler);
				Logger.infoFormat(this, "[call] MediaVideoImp.addMsgHandler %d", msgHandlers.size());
			}
		}
	}

	@Override
	public void addRenderFrameBuffer(RenderFrameBuffer renderHandler) {
		if (libLoaded == false) {
			Logger.error(this, "[call] library failed, MediaVideoImp.addRenderFrameBuffer.");
			return;
		}

		synchronized (this) {
			if (null == channelSession) {
				Logger.error(this, "[call] MediaVideoImp.addRenderFrameBuffer failed, mChannelSession is null");
				return;
			}
			channelSession.pushFrameEx(renderHandler);

			Logger.info(this, "[call] MediaVideoImp.addRenderFrameBuffer");

		}
	}

	@Override
	public void addSpVideoView(YSpVideoView videoView) {
		if (YSpVideoView.ViewType.GLView == videoView.getViewType() ||
				YSpVideoView.ViewType.CustomGLView == videoView.getViewType()) {
			addRenderFrameBuffer(videoView.getFrameBuffer());
		} else if (YSpVideoView.ViewType.SFView == videoView.getViewType()) {
			addVideoView((YVideoView) videoView);
		}
	}

	@Override
	public void addVideoView(YVideoView videoView) {
		if (libLoaded == false) {
			Logger.error(this, "[call] library failed, MediaVideoImp.addVideoView.");
			return;
		}

		synchronized (this) {
			if (null == channelSession) {
				Logger.error(this, "[call] MediaVideoImp.addVideoView failed, mChannelSession is null");
				return;
			}
			final YVideoView videoViewInner = videoView;
			boolean ret = channelSession.setVideoViewEx(videoViewInner);
			Logger.infoFormat(this, "[call] MediaVideoImp.addVideoView result %b", ret);
		}
	}

	/**
	 * Queued, so it runs after anything posted earlier. leave relies on this to unprepare before
	 * it sends the leave.
	 */
	public void unprepare() {
		Logger.info(this, "[call] MediaVideoImp.unprepare");
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					Logger.debugFormat(this, "unprepare result %b", channelSession.unprepare());
				} else {
					Logger.info(this, "[call] MediaVideoImp.unprepare mChannelSession is null");
				}
			}
		});
	}

	@Override
	/** 本地切换码率 */
	public void changeCodeRate(int r, int appid) {
		Logger.infoFormat(this, "[call] MediaVideoImp.changeCodeRate:%d appid:%d", r, appid);
		final int codeRate = r;
		final int appId = appid;
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.setIntPairEx(codeRate, appId);
				} else {
					Logger.info(this, "[call] MediaVideoImp.changeCodeRate mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void changeVideoBroadCastGroup(int appId, long groupID) {
		Logger.info(this, "[call] MediaVideoImp.changeVideoBroadcastGroup");

		final long broadCastGroupId = groupID;
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					final boolean ret = channelSession.setLongParam(appId, broadCastGroupId);
					Logger.infoFormat(this, "changeVideoBroadCastGroup result %b", ret);
				} else {
					Logger.info(this, "[call] MediaVideoImp.changeVideoBroadcastGroup mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void closeMic() {
		Logger.info(this, "[call] MediaVideoImp.closeMic");
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					boolean ret = channelSession.isReady();
					micOpen = false;
					Logger.debugFormat(this, "closeMicphone result %b", ret);
					int state = PERSON_CHANNEL_VOICE_OPEN;
					if (ret == true) {
						state = PERSON_CHANNEL_VOICE_CLOSE;
					}
					sendMessage(203, new CodecIdHolder(state));
				} else {
					Logger.info(this, "[call] MediaVideoImp.closeMic mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void diagnoseAudio(int diagnosis) {
		Logger.infoFormat(this, "[call] MediaVideoImp.diagnoseAudio %d", diagnosis);
		final int diagnosisType = diagnosis;
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					boolean ret = channelSession.setSimpleOption(diagnosisType);
					Logger.debugFormat(this, "diagnose audio result %b", ret);
				} else {
					Logger.info(this, "[call] MediaVideoImp.diagnoseAudio mChannelSession is null");
				}
			}
		});
	}

	/**
	 * Acts on a static CameraClient default without touching the session, so it works before init.
	 */
	public void enableGpuRender(boolean enable) {
		CameraClient.setDefaultDoubleScreen(enable);
	}

	@Override
	public int getActuallyBitrate() {
		synchronized (this) {
			if (channelSession != null) {
				return channelSession.getSpeakerVolume();
			} else {
				return 0;
			}
		}
	}

	@Override
	public int getActuallyFps() {
		synchronized (this) {
			if (channelSession != null) {
				return channelSession.getSpeakerVolumeRange();
			} else {
				return 0;
			}
		}
	}

	@Override
	public int getConfig(int option) {
		if (libLoaded == false) {
			Logger.error(this, "library failed, MediaVideoImp.getCommonConfig.");
			return -1;
		}

		synchronized (this) {
			if (channelSession != null) {
				return channelSession.getIntOption(option);
			} else {
				Logger.info(this, "[call] MediaVideoImp.getConfig mChannelSession is null");
				return -1;
			}
		}
	}

	@Override
	public boolean getLoudspeakerStatus() {
		synchronized (this) {
			if (this.channelSession == null) {
				Logger.error(this, "[call] ChannelSession is null when call getLoudspeakerStatus");
				return false;
			}
			return this.channelSession.getLoudspeakerStatus();
		}
	}

	@Override
	public int getRunningData(int type) {
		if (libLoaded == false) {
			Logger.error(this, "library failed, MediaVideoImp.getInnerRunData.");
			return -1;
		}

		synchronized (this) {
			if (channelSession != null) {
				if (type == 100) {
					return channelSession.getSessionState(type);
				}

				switch (type) {
					case 200:
					case 220:
					case 221:
					case 222:
					case 223: {
						return 1;
					}
					case 201:
					case 202:
					case 203: {
						return 0;
					}
				}
			} else {
				Logger.info(this, "[call] MediaVideoImp.getInnerRunData mChannelSession is null");
			}
			return -1;
		}
	}

	@Override
	public int getTickCount() {
		synchronized (this) {
			if (channelSession != null) {
				return channelSession.nowMillisInt();
			} else {
				return 0;
			}
		}
	}

	@Override
	public void join(final long sid, final long subSid) {
		synchronized (this) {
			inChannel = true;
			rootSid = 0;
			this.subSid = 0;
			Logger.infoFormat(this, "[call] MediaVideoImp.join app join channel, sid:%d, subSid:%d.", sid, subSid);
		}

		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					LoginData instance = LoginData.getInstance();
					channelSession.join(instance.getUid(), sid, subSid);
				} else {
					Logger.info(this, "[call] MediaVideoImp.join mChannelSession is null");
				}
			}
		});

		// getConfig runs synchronously on the caller's thread. When key 320 returns 1, prepare is
		// issued at once with joinType 1 rather than waiting for onJoinRes, which uses joinType 0.
		// A return of -1 (no session) skips this path.
		int encode = getConfig(320);
		if (encode == 1) {
			LoginData instance = LoginData.getInstance();
			boolean forceHwCodec = HwCodecConfig.isH264DecRenderCrashed() || HwCodecConfig.isH265DecRenderCrashed();
			Map<Integer, Integer> map = new HashMap<Integer, Integer>();
			map.put(304, forceHwCodec ? 1 : 0);
			setConfigs(0, map);
			prepare(instance.getUid(), sid, subSid, instance.getCookie(), wanIp, wanIsp, 1);
		}
	}

	@Override
	public void joinMedia() {
		Logger.info(this, "[call] MediaVideoImp.joinMedia");
		synchronized (this) {
			if (!inChannel) {
				Logger.info(this, "[call] MediaVideoImp.joinMedia app not in channel");
				return;
			}
		}

		LoginData instance = LoginData.getInstance();
		boolean forceHwCodec = HwCodecConfig.isH264DecRenderCrashed() || HwCodecConfig.isH265DecRenderCrashed();
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		map.put(304, forceHwCodec ? 1 : 0);
		setConfigs(0, map);
		prepare(instance.getUid(), rootSid, subSid, instance.getCookie(), wanIp, wanIsp, 0);
	}

	/**
	 * Returns null when there is no context or WifiManager, or when the lookup throws; the
	 * exception is only logged.
	 */
	public WifiInfo getWifiInfo() {
		WifiInfo info = null;
		try {
			Context context = protoMgr.getAppContext();
			if (context == null) {
				return info;
			}
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager == null) {
				return info;
			}
			info = wifiManager.getConnectionInfo();
		} catch (Exception e) {
			Logger.infoFormat(this, "[call] getWifiInfo exception %s", e.getMessage());
		}
		return info;
	}

	/**
	 * Runs on the work thread and reschedules itself at the current interval. The session receives
	 * the RSSI only when it differs from the last value sent. A null WifiInfo returns before
	 * rescheduling, which ends the polling loop.
	 */
	private Runnable updateWifiInfoTask = new Runnable() {
		@Override
		public void run() {
			WifiInfo info = getWifiInfo();
			if (info == null) {
				return;
			}

			int rssi = info.getRssi();
			if (lastRssi != rssi && channelSession != null) {
				channelSession.setInt(rssi);
				lastRssi = rssi;
				lastRssi = rssi;
			} else {
				Logger.infoFormat(this, "[call] mUpdateWifiInfoTask mChannelSession is null or lastrssi = rssi(%d)", rssi);
			}
			submitDelayTask(this, wifiPollIntervalMs);
		}
	};

	/**
	 * Returns 0 when the context, the TelephonyManager or the subscriber id is missing or empty. A
	 * value that Long.parseLong rejects, or a permission error, is caught, logged and also yields
	 * 0.
	 */
	public long getImsi() {
		long imsi = 0;
		try {
			Context context = protoMgr.getAppContext();
			if (context == null) {
				return 0;
			}
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager == null) {
				return 0;
			}
			String imsiStr = telephonyManager.getSubscriberId();
			if (imsiStr != null && !imsiStr.isEmpty()) {
				imsi = Long.parseLong(imsiStr);
			}
		} catch (Exception e) {
			Logger.infoFormat(this, "[call] getImsi exception %s", e.getMessage());
		}
		return imsi;
	}

	/**
	 * 返回网络类型：0 为 wifi，1 为移动网络，2 为无可用网络，127 为未知
	 */
	public int getNetworkType() {
		// An active network that reports itself unavailable, or no active network at all, gives 2.
		// Active types other than mobile and Wi-Fi, such as ethernet, give 127.
		Context context = protoMgr.getAppContext();
		if (context == null) {
			return 127;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return 127;
		}
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			int type = networkInfo.getType();
			if (type == ConnectivityManager.TYPE_MOBILE) {
				return 1;
			}
			if (type == ConnectivityManager.TYPE_WIFI) {
				return 0;
			}
			return 127;
		}
		return 2;
	}

	@Override
	public void leave() {
		Logger.info(this, "[call] MediaVideoImp.leave");
		unprepare();
		synchronized (this) {
			inChannel = false;
			joinSuccess = false;
		}
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					LoginData instance = LoginData.getInstance();
					channelSession.leave(instance.getUid(), rootSid, subSid);
				} else {
					Logger.info(this, "[call] MediaVideoImp.leave mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void muteAudioByUid(long uid, int mute) {
		Logger.infoFormat(this, "[call] MediaVideoImp.switchVoice %d %b", uid, mute);
		final long mUid = uid;
		final int mMute = mute;
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					boolean ret = channelSession.setSubChannelMode(mUid, mMute);
					Logger.debugFormat(this, "switch channel voice result %b", ret);
				} else {
					Logger.info(this, "[call] MediaVideoImp.switchVoice mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void notifyEncodeSlow(float msPerVideoFrame) {
		sendMessage(119, new ConfigConstants());
	}


	@Override
	public void notifyHardwareCodecConfigured(boolean encoderSDKEnable, boolean encoderAppEnable, boolean decoderSDKEnable, boolean decoderAppEnable) {
		sendMessage(120, new CodecPool());
	}

	@Override
	public void notifyPlayStatus(final long userGroupId, final long streamId, final int result) {
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.setChannelInfo(userGroupId, streamId, result);
				} else {
					Logger.info(this, "[call] MediaVideoImp.notifyPlayStatus mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void notifyRtmpStream(final int appid, final boolean start, final Map<String, String> urls) {
		Logger.infoFormat(this, "[call] MediaVideoImp.notifyRtmpStream:appid:%d, %s", appid, (start ? "start" : "stop"));
		final boolean s = start;
		final Map<String, String> m = urls;
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.setParams(appid, s, m);
				} else {
					Logger.info(this, "[call] MediaVideoImp.notifyRtmpStream mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void onAppBackground(final boolean isEnter) {
		Logger.infoFormat(this, "[call] MediaVideoImp.onAppBackground %b", isEnter);
		submitTask(new Runnable() {
			@Override
			public void run() {
				boolean bIsNull = (null == mediaInterface || null == channelSession);
				if (bIsNull) {
					Logger.info(this, "[call] MediaVideoImp.onAppBackground mMediaInterface is null");
					return;
				}

				try {
					updateByAppGround(isEnter);
					if (isEnter) {
						mediaInterface.onAppBackground();
					} else {
						mediaInterface.onAppForeground();
					}
				} catch (UnsatisfiedLinkError e) {
					channelSession.logCrash("MediaVideoImp.onAppBackground", e);
				}
			}
		});
	}

	@Override
	public void onCoefficientOfVariationOfRenderInterval(long mSid, long mSsid,
	                                                     long remoteSid, double coefficient) {
		final long sid = mSid;
		final long subSid = mSsid;
		final long topSid = remoteSid;
		final double coefficientValue = coefficient;

		submitTask(new Runnable() {
			public void run() {
				if (channelSession != null) {
					channelSession.setDoubleParam(sid, subSid, topSid, coefficientValue);
				}
			}
		});
	}

	@Override
	public void onFirstFrameRenderNotify(long sid, long subSid, long remoteSid, long renderTime,
	                                     int audienceLevel) {
		sendMessage(126, new CodecUtils());
	}

	@Override
	public void onNetworkStateChange(int state) {
		Logger.infoFormat(this, "[call] MediaVideoImp.onNetworkStateChange %d", state);
		final int sessionNetworkState = state;
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.setOption1(sessionNetworkState);
				} else {
					Logger.info(this, "[call] MediaVideoImp.onNetworkStateChange mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void onSignal2MediaEvent(int mType, int eType, byte[] handle) {
		Logger.infoFormat(this, "[sigMod] MediaVideoImp.onSignal2MediaEvent mType: %d, eType:%d", mType, eType);
		if (mType == 0) {
			switch (eType) {
				case 40:
					onLoginNgRes(handle);
					break;
				case 10005:
					onPingSdkRes(handle);
					break;
				case 999:
					onWanIpInfo(handle);
					break;
				case 10002:
					onTransmitData(handle);
					break;
				case 10004:
					onSpecApType(handle);
					break;
			}
		} else if (mType == 1) {
			switch (eType) {
				case 10001:
					onSessJoinRes(handle);
					break;
				case 10031:
					onSessProtoPacketData(handle);
					break;
				case 10016:
					onSessKickoff(handle);
					break;
				case 10014:
					onSessTuoRen(handle);
					break;
				case 39:
					onChangeFolderRes(handle);
					break;
			}
		}
	}

	@Override
	public void onVideoRenderNotify(ArrayList<MediaEventFactory.TrackPoint> points) {
		// The list is copied here, so later changes by the caller do not affect what the work
		// thread sends.
		final ArrayList<MediaEventFactory.TrackPoint> p = new ArrayList<MediaEventFactory.TrackPoint>(points);
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.setEventList(p);
				}
			}
		});
	}

	@Override
	public void onViewPlayEventNotify(final long mSid, final long mSubSid, final int eventID, final long stamp) {
		Logger.infoFormat(this, "[videoPlay] onViewPlayEventNotify userGroupId %d streamId %d eventType %d happenTime %d",
				mSid, mSubSid, eventID, stamp);
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (null != channelSession) {
					channelSession.setStreamInfo(mSid, mSubSid, eventID, stamp);
				}
			}
		});
	}

	@Override
	public void openMic() {
		Logger.info(this, "[call] MediaVideoImp.openMic");
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					boolean ret = channelSession.checkState();
					micOpen = true;
					Logger.debugFormat(this, "openMicphone result %b", ret);
					int state = PERSON_CHANNEL_VOICE_CLOSE;
					if (ret == true) {
						state = PERSON_CHANNEL_VOICE_OPEN;
					}
					sendMessage(203, new CodecIdHolder(state));
				} else {
					Logger.info(this, "[call] MediaVideoImp.openMic mChannelSession is null");
				}
			}
		});
	}

	/**
	 * Shared by folder changes, kickoffs and TuoRen events; the switch result is only logged at
	 * debug level.
	 */
	public void switchSubchannel(long sid, long ssid) {
		Logger.infoFormat(this, "[call] MediaVideoImp.channgeSubchannel %d %d", sid, ssid);
		final long inputSid = sid;
		final long inputSsid = ssid;
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					boolean ret = channelSession.switchSubChannel(inputSid, inputSsid);
					Logger.debugFormat(this, "channge subchannel result %b", ret);
				} else {
					Logger.info(this, "[call] MediaVideoImp.channgeSubchannel mChannelSession is null");
				}
			}
		});
	}

	@Override
	public boolean pauseEncode() {
		synchronized (this) {
			if (channelSession != null) {
				return channelSession.stopPreview();
			} else {
				return false;
			}
		}
	}

	@Override
	public void pushEncodedAudioData(byte[] data, int len, int codecId, int timeStampMs) {
		final byte[] encodeData = data;
		final int inputLayer = len;
		final int inputFrameRate = codecId;
		final int inputBitrate = timeStampMs;

		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.sendAudioData(encodeData, inputLayer, inputFrameRate, inputBitrate);
				}
			}
		});
	}

	/**
	 * The frame is released on the work thread, after it has been handed to the session if one exists.
	 */
	@Override
	public void pushEncodedVideoData(final EncodedVideoFrame frame) {
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.pushEncodedVideo(frame);
				}
				frame.release();

			}
		});
	}

	@Override
	public void pushPcmAudioData(byte[] data, int capatityInBytes, int sampleRateInHz, int channelConfig) {
		final byte[] buf = data;
		final int size = capatityInBytes;
		final int sampleRate = sampleRateInHz;
		final int channelCount = channelConfig;
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.sendRecordedData(buf, size, sampleRate, channelCount);
				}
			}
		});
	}


	/**
	 * The order matters. Native resources are released first, the Wi-Fi poll is cancelled, the
	 * interface release is queued, and then the thread is drained and quit. The channel fields are
	 * reset last, without the lock. Nothing is done if the libraries never loaded.
	 */
	public void deInit() {
		if (!libLoaded) {
			Logger.error(this, "[call] library failed, MediaVideoImp.deInit.");
			return;
		}
		com.duowan.mobile.media.MediaResources.release();
		removeDelayTask(updateWifiInfoTask);
		releaseMediaInterface();
		deinitWorkThread();
		inChannel = false;
		joinSuccess = false;
		rootSid = 0;
		subSid = 0;
		Logger.info(this, "[call] MediaVideoImp.deInit success");
	}

	@Override
	public void queryMicState() {
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					boolean ret = channelSession.isJoined();
					int state = PERSON_CHANNEL_VOICE_CLOSE;
					if (ret == true) {
						state = PERSON_CHANNEL_VOICE_OPEN;
					}
					sendMessage(203, new CodecIdHolder(state));
				} else {
					Logger.info(this, "[call] MediaVideoImp.queryMicState mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void removeMsgHandler(Handler handler) {
		synchronized (this) {
			if (handler != null && msgHandlers.contains(handler)) {
				msgHandlers.remove(handler);
				Logger.infoFormat(this, "[call] MediaVideoImp.removeMsgHandler %d", msgHandlers.size());
			}
		}
	}

	@Override
	public void removeRenderFrameBuffer(RenderFrameBuffer renderHandler) {
		if (libLoaded == false) {
			Logger.error(this, "[call] library failed, MediaVideoImp.removeRenderFrameBuffer.");
			return;
		}

		synchronized (this) {
			if (null == channelSession) {
				Logger.error(this, "[call] MediaVideoImp.removeRenderFrameBuffer failed, mChannelSession is null");
				return;
			}
			channelSession.pushFrame(renderHandler);

			Logger.info(this, "[call] MediaVideoImp.removeRenderFrameBuffer ");
		}
	}

	@Override
	public void removeSpVideoView(YSpVideoView videoView) {
		if (YSpVideoView.ViewType.GLView == videoView.getViewType() ||
				YSpVideoView.ViewType.CustomGLView == videoView.getViewType()) {
			removeRenderFrameBuffer(videoView.getFrameBuffer());
		} else if (YSpVideoView.ViewType.SFView == videoView.getViewType()) {
			removeVideoView((YVideoView) videoView);
		}
	}

	@Override
	public void removeVideoView(YVideoView videoView) {
		if (libLoaded == false) {
			Logger.error(this, "[call] library failed, MediaVideoImp.removeVideoView.");
			return;
		}

		synchronized (this) {
			if (null == channelSession) {
				Logger.error(this, "[call] MediaVideoImp.removeVideoView failed, mChannelSession is null");
				return;
			}

			boolean ret = channelSession.setVideoView(videoView);
			Logger.infoFormat(this, "[call] MediaVideoImp.removeVideoView result %b", ret);
		}
	}

	@Override
	public boolean resumeEncode() {
		synchronized (this) {
			if (channelSession != null) {
				return channelSession.pausePreview();
			} else {
				return false;
			}
		}
	}

	/**
	 * 设置音视频设备自测回调
	 */
	@Override
	public void setAVDeviceSelfDiagnoseCallback(FrameSink cb) {
		synchronized (this) {
			if (channelSession != null) {
				channelSession.setDiagnoseListener(cb);
			} else {
				Logger.info(this, "[call] MediaVideoImp.setAVDeviceSelfDiagnoseCallback mChannelSession is null");
			}
		}
	}

	@Override
	public void setAudioMode(boolean speakerphone) {
		if (libLoaded == false) {
			Logger.error(this, "[call] library failed, MediaVideoImp.setAudioMode.");
			return;
		}

		Context context = protoMgr.getAppContext();
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (speakerphone) {
			am.setSpeakerphoneOn(true);
		} else {
			am.setSpeakerphoneOn(false);
		}
	}

	@Override
	public int setBitRate(int bitrate) {
		synchronized (this) {
			if (channelSession != null) {
				return channelSession.queryIntValue(bitrate);
			} else {
				return 0;
			}
		}
	}

	@Override
	public boolean setCameraTorchMode(int torch) {
		if (libLoaded == false) {
			Logger.error(this, "[call] library failed, MediaVideoImp.setCameraTouchMode.");
			return false;
		}

		synchronized (this) {
			if (null == channelSession) {
				Logger.error(this, "[call] MediaVideoImp.setCameraTouchMode failed, mChannelSession is null");
				return false;
			}

			return channelSession.setCameraFlag(torch);
		}
	}

	@Override
	public void setChannelMetaData(int appid, Map<Long, MediaEventFactory.ByteIntMapHolder> metaData) {
		Map<Long, MediaEventFactory.ByteIntMapHolder> map = metaData;
		if (metaData == null) {
			map = new HashMap<Long, MediaEventFactory.ByteIntMapHolder>();
		}

		Logger.info(this, "[call] MediaVideoImp.setChannelMetaData");
		final int id = appid;
		final Map<Long, MediaEventFactory.ByteIntMapHolder> inputMetaData = map;
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					boolean ret = channelSession.setUserEntries(id, inputMetaData);
					Logger.infoFormat(this, "setChannelMetaData result %b", ret);
				} else {
					Logger.info(this, "[call] MediaVideoImp.setChannelMetaData mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void setChannelSessionCallback(final CodecListener callback) {
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.setVideoSink(callback);
				} else {
					Logger.info(this, "[call] MediaVideoImp.setChannelSessionCallback mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void setConfigs(int appId, Map<Integer, Integer> configs) {
		Logger.info(this, "[call] MediaVideoImp.setConfigs");
		final int appid = appId;
		final Map<Integer, Integer> inputConfigs = configs;
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.setIntMap(appid, inputConfigs);
				} else {
					Logger.info(this, "[call] MediaVideoImp.setConfigs mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void setExtraAnchorBroadcastData(Map<Integer, Integer> intType,
	                                                          Map<Integer, String> strType) {
		if (intType == null) {
			intType = new HashMap<Integer, Integer>();
		}

		if (strType == null) {
			strType = new HashMap<Integer, String>();
		}

		Logger.infoFormat(this, "[call] MediaVideoImp::setExtraAnchorBroadcastData %d %d", intType.size(),
				strType.size());

		final Map<Integer, Integer> intTypeMap = intType;
		final Map<Integer, String> strTypeMap = strType;

		submitTask(new Runnable() {
			@Override
			public void run() {
				if (null != channelSession) {
					channelSession.setConfigMaps(intTypeMap, strTypeMap);
				} else {
					Logger.info(this, "[call] MediaVideoImp.setExtraAnchorBroadcastData mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void setExtraMetaData(Map<Byte, Integer> metaData) {
		if (metaData == null) {
			metaData = new HashMap<Byte, Integer>();
		}

		Logger.infoFormat(this, "[call] MediaVideoImp::setExtraMetaData %d ", metaData.size());
		final Map<Byte, Integer> inputMetaData = metaData;
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (null != channelSession) {
					channelSession.setByteKeyMap(inputMetaData);
				} else {
					Logger.info(this, "[call] MediaVideoImp.setExtraMetaData mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void setFlvParam(int appId, long inputIp, int inputPort, int maxFps, String filePath, int opt,
	                                          int bsf) {

		Logger.info(this, "[call] MediaVideoImp.setFlvParam");
		final int inputAppId = appId;
		final long inputUrlStr = inputIp;
		final int inputVideoFrameRate = inputPort;
		final int inputVideoGop = maxFps;
		final String filePathStr = filePath;
		final int inputScaleWidth = opt;
		final int inputScaleHeigth = bsf;

		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					boolean ret = channelSession.setStringData(inputAppId, inputUrlStr, inputVideoFrameRate,
							inputVideoGop, filePathStr, inputScaleWidth, inputScaleHeigth);
					Logger.infoFormat(this, "setFlvParam result %b", ret);
				} else {
					Logger.info(this, "[call] MediaVideoImp.setFlvParam mChannelSession is null");
				}
			}
		});
	}

	/**
	 * Requires the loaded libraries and an existing session, and applies the filter synchronously.
	 */
	public void setGPUImageFilter(GPUImageFilter filter) {
		if (libLoaded == false) {
			Logger.error(this, "[call] library failed, MediaVideoImp.addVideoView.");
			return;
		}

		synchronized (this) {
			if (null == channelSession) {
				Logger.error(this, "[call] MediaVideoImp.addVideoView failed, mChannelSession is null");
				return;
			}
			channelSession.setFilter(filter);

		}
	}

	@Override
	public boolean setLoudspeakerStatus(boolean status) {
		synchronized (this) {
			int lastLoudspeakerState = loudspeakerState;
			if (this.channelSession == null) {
				Logger.error(this, "[call] ChannelSession is null when call setLoudspeakerStatus");
				return false;
			}
			return this.channelSession.setLoudspeakerStatus(status);
		}
	}

	@Override
	public void setReverbExParameter(final float AEC, final float ANS, final float AGC,
	                                                   final float in, final float out, final float damp, final float roomSize, final float width, final float wet) {
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.setFloatParams9(AEC, ANS, AGC, in, out, damp, roomSize, width, wet);
				}
			}
		});
	}

	@Override
	public void setReverbParameter(final float AEC, final float ANS, final float AGC, final float in,
	                                                 final float out, final float damp, final float roomSize) {
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.setFloatParams7(AEC, ANS, AGC, in, out, damp, roomSize);
				}
			}
		});
	}

	@Override
	public void setVideoLiveCallback(CameraCodecListener listener) {
		synchronized (this) {
			if (channelSession != null) {
				channelSession.setVideoListener(listener);
			} else {
				Logger.info(this, "[call] MediaVideoImp.setVideoLiveCallback mChannelSession is null");
			}
		}
	}

	@Override
	public boolean setVideoWaterMark(byte[] watermarkISO, int logoLength, int textLength) {
		if (libLoaded == false) {
			Logger.error(this, "[call] library failed, MediaVideoImp.setVideoWaterMark.");
			return false;
		}

		synchronized (this) {
			if (null == channelSession) {
				Logger.error(this, "[call] MediaVideoImp.setVideoWaterMark failed, mChannelSession is null");
				return false;
			}
			return channelSession.sendWaterMark(watermarkISO, logoLength, textLength);
		}
	}

	@Override
	public boolean setVideoWaterMarkWithOrigin(byte[] watermarkISO, int x, int y, int width, int height, Constant.WaterMarkOrigin origin) {
		if (libLoaded == false) {
			Logger.error(this, "[call] library failed, MediaVideoImp.setVideoWaterMark.");
			return false;
		}

		synchronized (this) {
			if (null == channelSession) {
				Logger.error(this, "[call] MediaVideoImp.setVideoWaterMark failed, mChannelSession is null");
				return false;
			}
			return channelSession.sendWaterMarkAt(watermarkISO, x, y, width, height, origin);
		}
	}

	@Override
	public void startAVDeviceSelfDiagnoseTest() {
		synchronized (this) {
			if (null != channelSession) {
				channelSession.startSelfDiagnose(protoMgr.getAppContext());
			} else {
				Logger.info(this, "[call] MediaVideoImp.startAVDeviceSelfDiagnoseTest mChannelSession is null");
			}
		}
	}

	@Override
	public void startEncodedAudioLive(int appId, int broadcastId) {
		final int appid = appId;
		final int id = broadcastId;

		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					Logger.infoFormat(this, "[call] MediaVideoImp startEncodedAudioLive %d,%d ", appid, id);
					channelSession.setIntPairOption(appid, id);
				} else {
					Logger.info(this, "[call] MediaVideoImp.startEncodedAudioLive mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void startEncodedVideoLive(int appId, int streamId, int with, int height, int fps, int bitrate) {
		final int appid = appId;
		final int id = streamId;
		final int w = with;
		final int h = height;
		final int f = fps;
		final int b = bitrate;

		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					Logger.infoFormat(this, "[call] MediaVideoImp.StartEncodedVideo %d %d w-h(%d %d) framerate %d bitrate %d", appid, id, w, h, f, b);
					channelSession.setSevenInts(appid, id, 2, w, h, f, b);
				} else {
					Logger.info(this, "[call] MediaVideoImp.startEncodedVideoLive mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void startPlayAudio(String str) {
		if (libLoaded == false) {
			Logger.error(this, "[call] library failed, MediaVideoImp.startPlayAudio.");
			return;
		}

		if (str == null) {
			Logger.info(this, "[call] MediaVideoImp.startPlayAudio error because fileName is null ");
			return;
		}

		Logger.info(this, "[call] MediaVideoImp.startPlayAudio fileName: " + str);
		if (filePlayer != null) {
			filePlayer.stop();
		}
		filePlayer = new FilePlayer(0);
		filePlayer.setDataSource(str);
		filePlayer.start(channelSessionCallback);
		Logger.info(this, "[call] MediaVideoImp.startPlayAudio ok");
	}

	@Override
	public void startRecorderAudio(String str) {
		if (libLoaded == false) {
			Logger.error(this, "[call] library failed, MediaVideoImp.startRecorderAudio1.");
			return;
		}

		if (str == null) {
			Logger.info(this, "[call] MediaVideoImp.startRecorderAudio error because fileName is null ");
			return;
		}

		Logger.info(this, "[call] MediaVideoImp.startRecorderAudio fileName: " + str);
		fileRecorder = new FileRecorder();
		fileRecorder.start(0, str, null);
		Logger.info(this, "[call] MediaVideoImp.startRecorderAudio ok");
	}

	@Override
	public void startRtmpPublish(int appId, String inputVideoTemplateId, String inputAudioTemplateId) {
		Logger.info(this, "[call] MediaVideoImp.startRtmpPublish");

		final int appid = appId;
		final String templateId = inputVideoTemplateId;
		final String mixTemplateId = inputAudioTemplateId;
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					boolean ret = channelSession.setStringParams(appid, templateId, mixTemplateId);
					Logger.infoFormat(this, "startRtmpPublish result %b.", ret);
				} else {
					Logger.info(this, "[call] MediaVideoImp.startRtmpPublish mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void startVideo(long userGroupId, long streamId) {
		Logger.infoFormat(this, "[call] MediaVideoImp.startVideo %d %d", (int) userGroupId, (int) (streamId >> 32));
		final long userGroupid = userGroupId;
		final long inputStreamId = streamId;
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					boolean ret = channelSession.setPair(userGroupid, inputStreamId);
					Logger.debugFormat(this, "startVideo streamid: %d result %b", streamId, ret);
				} else {
					Logger.info(this, "[call] MediaVideoImp.startVideo mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void startVideoServerRecord(int appId, int videoType, String sceneId, Set<Long> uids) {
		Set<Long> input = uids;
		if (uids == null) {
			input = new LinkedHashSet<Long>();
		}

		Logger.infoFormat(this, "[call] MediaVideoImp.startVideoServerRecord appid:%d businessId %s mode %d udiCnt %d", appId,
				sceneId,
				videoType, input.size());
		final int appId1 = appId;
		final int videoType1 = videoType;
		final String sceneId1 = sceneId;
		final Set<Long> input1 = input;
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.setLongSet(appId1, sceneId1, videoType1, input1);
				} else {
					Logger.info(this, "[call] MediaVideoImp.startVideoServerRecord mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void stopAVDeviceSelfDiagnoseTest() {
		synchronized (this) {
			if (null != channelSession) {
				channelSession.stopSelfDiagnose();
			} else {
				Logger.info(this, "[call] MediaVideoImp.stopAVDeviceSelfDiagnoseTest mChannelSession is null");
			}
		}
	}

	@Override
	public void stopEncodedAudioLive() {
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					Logger.info(this, "[call] MediaVideoImp.stopEncodedAudioLive");
					channelSession.isEnabled();
				} else {
					Logger.info(this, "[call] MediaVideoImp.stopEncodedAudioLive mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void stopEncodedVideoLive(int appId) {
		final int appid = appId;
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					Logger.infoFormat(this, "[call] MediaVideoImp.stopEncodedVideoLive %d", appid);
					channelSession.setFlagOption(appid);
				} else {
					Logger.info(this, "[call] MediaVideoImp.stopEncodedVideoLive mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void stopPlayAudio() {
		if (libLoaded == false) {
			Logger.error(this, "[call] library failed, MediaVideoImp.stopPlayAudio.");
			return;
		}

		if (filePlayer == null) {
			Logger.info(this, "[call] MediaVideoImp.startPlayAudio error because mPlayer is null ");
			return;
		}

		Logger.info(this, "[call] MediaVideoImp.stopPlayAudio ");
		filePlayer.stop();

		Logger.info(this, "[call] MediaVideoImp.stopPlayAudio ok");
	}

	@Override
	public void startRecorderAudio(String str, FileRecorder.RecordListener listener) {
		if (libLoaded == false) {
			Logger.error(this, "[call] library failed, MediaVideoImp.startRecorderAudio2.");
			return;
		}

		if (str == null) {
			Logger.info(this, "[call] MediaVideoImp.startRecorderAudio error because fileName is null ");
			return;
		}

		Logger.info(this, "[call] MediaVideoImp.startRecorderAudio fileName: " + str);
		fileRecorder = new FileRecorder();
		fileRecorder.start(0, str, listener);
		Logger.info(this, "[call] MediaVideoImp.startRecorderAudio ok");
	}

	@Override
	public void stopRecorderAudio(String file) {
		if (libLoaded == false) {
			Logger.error(this, "[call] library failed, MediaVideoImp.stopRecorderAudio.");
			return;
		}

		if (file == null) {
			Logger.info(this, "[call] MediaVideoImp.stopRecorderAudio error because fileName is null ");
			return;
		}

		if (fileRecorder == null) {
			Logger.info(this, "[call] MediaVideoImp.stopRecorderAudio error because mRecorder is null ");
			return;
		}

		Logger.info(this, "[call] MediaVideoImp.stopRecorderAudio fileName: " + file);
		fileRecorder.stop(file);
		fileRecorder = null;

		Logger.info(this, "[call] MediaVideoImp.stopRecorderAudio ok");
	}

	@Override
	public void stopVideo(long userGroupId, long streamId) {
		Logger.infoFormat(this, "[call] MediaVideoImp.stopVideo %d %d", (int) userGroupId, (int) (streamId >> 32));
		final long userGroupid = userGroupId;
		final long inputStreamId = streamId;
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					boolean ret = channelSession.setLongPair(userGroupid, inputStreamId);
					Logger.debugFormat(this, "closeVideoStream result %b", ret);
				} else {
					Logger.info(this, "[call] MediaVideoImp.stopVideo mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void stopVideoServerRecord(int appId) {
		Logger.infoFormat(this, "[call] MediaVideoImp.stopVideoServerRecord appid:%d", appId);
		final int appId1 = appId;
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.isPrepareOk(appId1);
				} else {
					Logger.info(this, "[call] MediaVideoImp.stopVideoServerRecord mChannelSession is null");
				}
			}
		});
	}

	@Override
	public boolean switchCamera(int index) {
		Logger.infoFormat(this, "[call] MediaVideoImp.switchCamera %d", index);
		final int id = index;
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.switchCamera(id);
				} else {
					Logger.info(this, "[call] MediaVideoImp.switchCamera mChannelSession is null");
				}
			}
		});
		return false;
	}

	@Override
	public void switchGpuRender(boolean enable) {
		if (libLoaded == false) {
			Logger.error(this, "[call] library failed, MediaVideoImp.addVideoView.");
			return;
		}

		synchronized (this) {
			if (null == channelSession) {
				Logger.error(this, "[call] MediaVideoImp.addVideoView failed, mChannelSession is null");
				return;
			}
			channelSession.postCameraSetting(enable);

		}
	}

	@Override
	public void switchVoice(boolean mute) {
		Logger.infoFormat(this, "[call] MediaVideoImp.switchVoice %b", mute);
		final boolean mMute = mute;
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					boolean ret = channelSession.setFlag(mMute);
					Logger.debugFormat(this, "switch channel voice result %b", ret);
				} else {
					Logger.info(this, "[call] MediaVideoImp.switchVoice mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void updateByAppGround(boolean isIn) {
		if (isIn == true) {
			wifiPollIntervalMs = 20 * 1000;
		} else {
			wifiPollIntervalMs = 5 * 1000;
		}
	}

	@Override
	public void updateEncoderInfo(int appId, int bitRate, int frameRate, int width, int height) {
		final int id = appId;
		final int bitRateValue = bitRate;
		final int frameRateValue = frameRate;
		final int widthValue = width;
		final int heightValue = height;
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (null != channelSession) {
					Logger.infoFormat(this, "[call] MediaVideoImp.updateEncoderInfo appId %d bitRate %d" +
									" frameRate %d width %d height %d", id, bitRateValue, frameRateValue,
							widthValue, heightValue);
					channelSession.setAudioParams(id, bitRateValue, frameRateValue, widthValue, heightValue);
				} else {
					Logger.info(this, "[call] MediaVideoImp.updateEncoderInfo mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void videoLiveClose() {
		Logger.info(this, "[call] MediaVideoImp.videoLiveClose");
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					boolean ret = channelSession.releaseCamera();
					Logger.infoFormat(this, "videoLiveClose result %b", ret);
				} else {
					Logger.info(this, "[call] MediaVideoImp.videoLiveClose mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void videoLivePrepare(int codecType) {
		Logger.infoFormat(this, "[call] MediaVideoImp.videoLivePrepare %d", codecType);
		final int codec = codecType;
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					boolean ret = channelSession.startCamera(protoMgr.getAppContext(), codec);
					Logger.debugFormat(this, "videoLivePrepare result %b, quality %d", ret, codec);
				} else {
					Logger.info(this, "[call] MediaVideoImp.videoLivePrepare mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void videoLivePrepareCustom(int width, int height, int fps, int bitRate, int encode, Constant.CameraType type, Constant.RotationAngle angle) {
		Logger.infoFormat(this, "[call] MediaVideoImp.videoLivePrepare Cuctom w-h %d %d fps %d bitRate %d encode %d, already post into work thread.",
				width, height, fps, bitRate, encode);
		final int w = width;
		final int h = height;
		final int f = fps;
		final int b = bitRate;
		final int e = encode;
		// FACING_BACK maps to 0 and every other camera type to 1. The angle maps 90, 180 and 270
		// to themselves and anything else to 0. These are computed on the caller's thread before
		// posting.
		final int i = type == Constant.CameraType.FACING_BACK ? 0 : 1;
		final int a;
		switch (angle) {
			case ROTATION_90:
				a = 90;
				break;
			case ROTATION_180:
				a = 180;
				break;
			case ROTATION_270:
				a = 270;
				break;
			default:
				a = 0;
				break;
		}

		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					boolean ret = channelSession.startCameraWithParams(protoMgr.getAppContext(), w, h, f, b, e, i, a);
					Logger.debugFormat(this, "videoLivePrepare result %b, quality Custom", ret);
				} else {
					Logger.info(this, "[call] MediaVideoImp.videoLivePrepare mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void videoLiveStart(int appId) {
		Logger.infoFormat(this, "[call] MediaVideoImp.videoLiveStart app %d", appId);
		final int appid = appId;
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					boolean ret = channelSession.disableVad(appid);
					Logger.infoFormat(this, "MediaVideoImp.videoLiveStart result %b, app %d", ret, appid);
				} else {
					Logger.info(this, "[call] MediaVideoImp.videoLiveStart mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void videoLiveStop(int appId) {
		Logger.info(this, "[call] MediaVideoImp.videoLiveStop");
		final int appid = appId;
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					boolean ret = channelSession.enableVad(appid);
					Logger.infoFormat(this, "videoLiveStop result %b", ret);
				} else {
					Logger.info(this, "[call] MediaVideoImp.videoLiveStop mChannelSession is null");
				}
			}
		});
	}

	/**
	 * Read without the lock. It is null until InitMediaInterfaceTask has run and again after
	 * releaseMediaInterface.
	 */
	public ChannelSession getChannelSession() {
		return channelSession;
	}

	public ProtoMgrImpl getProtoMgr() {
		return protoMgr;
	}

	public boolean isTerminateFlag() {
		synchronized (this) {
			return terminateFlag;
		}
	}

	/**
	 * Loads ffmpeg-neon, audioengine, mediatrans and yymedia in that order and stops at the first
	 * failure. Failures are reported as a base plus the loader code: 1000, 3000, 2000 and 4000
	 * respectively. For example, audioengine failing with UnsatisfiedLinkError on all three tries
	 * reports 3002.
	 */
	public void init(Context context) {
		synchronized (this) {
			if (libLoaded == true) {
				Logger.info(this, "[call] ignore duplicated MediaVideoImp.init");
				return;
			}
			int ret = loadNativeLibrary("ffmpeg-neon");
			if (ret != 0) {
				this.initReporter.markDecoderReady(1000 + ret);
				return;
			}

			ret = loadNativeLibrary("audioengine");
			if (ret != 0) {
				this.initReporter.markDecoderReady(3000 + ret);
				return;
			}

			ret = loadNativeLibrary("mediatrans");
			if (ret != 0) {
				this.initReporter.markDecoderReady(2000 + ret);
				return;
			}

			ret = loadNativeLibrary("yymedia");
			if (ret != 0) {
				this.initReporter.markDecoderReady(4000 + ret);
				return;
			}

			// Both checks run even if the first one fails. A nonzero result reports 2004, and a
			// Throwable from either check reports 2002.
			try {

				if (RenderFrameBuffer.LoadTest() != 0) {
					Logger.error(this, "[call] MediaVideoImp.init, RenderFrameBuffer.LoadTest failed");
					ret = 4;
				}

				if (YVideoView.LoadTest() != 0) {
					Logger.error(this, "[call] MediaVideoImp.init, YVideoView.LoadTest failed");
					ret = 4;
				}
			} catch (Throwable e) {
				ret = 2;
				Logger.error(this, "[call] MediaVideoImp.init, failed to load library, RenderFrameBuffer or YVideoView or YTXVideoView");
			}

			if (ret != 0) {
				this.initReporter.markDecoderReady(2000 + ret);
				return;
			}

			// Set only on full success, and the reporter then receives 0. The later setup runs
			// only when this block did not return early.
			libLoaded = true;
			this.initReporter.markDecoderReady(ret);
		}

		inChannel = false;
		joinSuccess = false;
		rootSid = 0;
		subSid = 0;
		// The thread must exist before postInitMediaTask, or submitTask would log and drop the
		// creation task.
		initWorkThread();
		postInitMediaTask();
		com.duowan.mobile.mediaproxy.hardware.utils.DeviceInfo.init(context);
		HwCodecConfig.setMediaVideo(this);
		HwCodecConfig config = new HwCodecConfig();
		config.init(context);

		// The first Wi-Fi poll runs one interval after init, on the work thread, after the session
		// task queued above.
		submitDelayTask(updateWifiInfoTask, this.wifiPollIntervalMs);
		Logger.info(this, "[call] MediaVideoImp.init success");
	}

	/**
	 * Runs once on the work thread. It builds the MediaInterface from the app context and log
	 * path, then gets a session bound to threadHandler and the signal local port, and installs
	 * channelSessionCallback as its sink. Until this runs, posted tasks find channelSession null
	 * and only log.
	 */
	private class InitMediaInterfaceTask implements Runnable {
		@Override
		public void run() {
			synchronized (this) {
				Logger.info(this, "[call] MediaInterface to initialize");
				mediaInterface = new MediaInterface();
				mediaInterface.init(protoMgr.getAppContext(), protoMgr.getLogFilePath());

				channelSession = mediaInterface.getChannelSession(threadHandler, protoMgr.getSignalLocalPort());
				channelSession.setVideoSink(channelSessionCallback);
			}
		}
	}
}
