/*
 * Wraps one native media session in a Java API. The constructor gets a native handle, and most
 * public methods build an event message with MediaEventFactory and pass it through invoke to the
 * single native entry HandleInvokeEvent, reading a result of 1 as success. The audio-effect and
 * volume methods call their own native methods directly instead, each guarded by a library-loaded
 * check and a catch of any Throwable. The channel identity (uid, top and sub ids, cookie) and the
 * prepared flag live in fields, so prepare can skip a repeat with the same values and leave can
 * reuse them; prepare and leave write them under the instance lock. Camera and self-diagnose
 * helpers are created, replaced and released here, and posted camera changes run on the Handler.
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.os.Handler;

import com.duowan.mobile.Constant;
import com.duowan.mobile.media.AVDeviceSelfDiagnose;
import com.duowan.mobile.utils.Logger;
import com.norletix.video.CameraCodecListener;
import com.norletix.video.CodecListener;
import com.norletix.video.EncodedVideoFrame;
import com.norletix.video.HwCodecReporter;
import com.norletix.video.MediaVideoImp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import yy.co.cyberagent.android.gpuimage.GPUImageFilter;

public class ChannelSession {
    /**
     * Handler passed to every CameraClient and AVDeviceSelfDiagnose built here, and used to post
     * camera filter and screen changes.
     */
    private Handler handler = null;
    /**
     * Native session handle; zero means creation failed or release has run, and it is still passed
     * unchanged to every native call.
     */
    private long nativeHandle = 0L;
    /**
     * True after a prepare whose native call returned 1, until the next unprepare, a failed
     * prepare or a prepare with a null cookie.
     */
    private boolean prepared = false;
    /**
     * Identity stored by prepare and reused by leave; leave, or a prepare with a null cookie,
     * resets these to zero and the cookie to null.
     */
    private long uid = 0L;
    private long topSid = 0L;
    private long subSid = 0L;
    private byte[] cookie = null;
    private CameraClient cameraClient = null;
    private AVDeviceSelfDiagnose selfDiagnose = null;
    private HwCodecReporter errorListener = null;
    CameraCodecListener videoListener = null;
    /**
     * Lets only one switchAudioRoute run at a time; a second caller sees true and gives up at once
     * instead of waiting.
     */
    AtomicBoolean busy = new AtomicBoolean(false);
    private FrameSink diagnoseListener = null;

    public ChannelSession(Handler handler, int paramInt)
    {
        this.handler = handler;
        // The handle comes from invoke while nativeHandle is still zero, so the create event is
        // sent without a session handle; any Exception from building or sending it leaves the
        // handle at zero, which is then logged as a failed create.
        try {
            this.nativeHandle = invoke(MediaEventFactory.createEvent1(paramInt));
        } catch (Exception success) {
            this.nativeHandle = 0L;
            Logger.info(this, "[call] channelsession Reload mediaLibrary failed!");
        }
        if (this.nativeHandle == 0L)
            Logger.error(this, "[call] channelsession create failed");
    }

    private native void NativeEnableReverb(boolean enabled);

    private native void NativeEnableReverbEx(boolean enabled);

    private native void NativeEnableVoiceChanger(boolean enabled);

    private native void NativeEnableVoiceChangerEx(boolean enabled);

    private native boolean NativeGetLoudspeakerStatus();

    private native int NativeGetSpeakerVolume();

    private native int NativeGetSpeakerVolumeRange();

    private native long PushEncodedVideoData(long paramLong, byte[] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5);

    private native void NativeSetAgcEnable(boolean enabled);

    private native boolean NativeSetLoudspeakerStatus(boolean on);

    private native void NativeSetReverbExMode(int mode);

    private native void NativeSetReverbMode(int mode);

    private native boolean NativeSetSpeakerVolume(int volume);

    private native boolean NativeSetVirtualMicVolume(int volume);

    private native boolean NativeSetVirtualSpeakerVolume(int volume);

    private native void NativeSetVoiceChangeSemitone(int semitone);

    private native void NativeSetVoiceChangeSemitoneEx(int semitone);

    private native void NativeSetVADEnable(boolean bval);

    /**
     * Monotonic milliseconds from System.nanoTime, so the value only measures intervals and is not
     * wall-clock time.
     */
    public static long nowMillis() {
        return System.nanoTime() / 1000000;
    }
    private static native long nGetTickCount();

    /**
     * Direct native query rather than an event; false is returned both when the library is not
     * loaded and when the JNI call throws, so a false result does not tell a speaker that is off
     * from a failed call.
     */
    public boolean getLoudspeakerStatus()
    {
        if (!MediaVideoImp.isLibraryLoaded())
        {
            Logger.error(this, "[call] LoadLibarary failed, ChannelSession.getLoudspeakerStatus");
            return false;
        }

        try
        {
            return NativeGetLoudspeakerStatus();
        } catch (Throwable localThrowable) {
            Logger.error(this, "[exception] Call JNI failed, ChannelSession.getLoudspeakerStatus");
        }
        return false;
    }

    public boolean isPrepareOk(int paramInt) {
        return invoke(MediaEventFactory.createEvent106(paramInt)) == 1L;
    }

    /**
     * The native long result is narrowed by an int cast, which keeps only its low 32 bits.
     */
    public int getSessionState(int paramInt) {
        return (int)invoke(MediaEventFactory.createEvent327(paramInt));
    }

    /**
     * Returns false at once, with no native call, while another thread holds the busy flag. Route
     * 0 is sent as true and every other route as false, so route 1 and route 2 produce the same
     * event.
     */
    public boolean switchAudioRoute(int route) {
        if (!this.busy.compareAndSet(false, true))
            return false;
        try {
            long res = invoke(MediaEventFactory.createEvent206(0 == route));
            return 1L == res;
        } finally {
            this.busy.set(false);
        }
    }

    /**
     * Same clock as nowMillis, but the cast keeps only the low 32 bits, so the value wraps every
     * 2^31 ms (about 24.8 days) and can be negative; compare two readings by subtracting them, not
     * by ordering.
     */
    public int nowMillisInt() {
        return (int)(System.nanoTime() / 1000000L);
    }

    public boolean setFlag(boolean paramBoolean)
    {
        return invoke(MediaEventFactory.createEvent6(paramBoolean)) == 1L;
    }

    public void postCameraSetting(final boolean doubleScreen) {
        if ((this.cameraClient != null) && (this.handler != null))
            this.handler.post(new Runnable() {
                public void run() {
                    // The client is read again inside run because releaseCamera, startCamera or
                    // stopSelfDiagnose may have replaced or nulled it before the posted task runs.
                    if (cameraClient != null)
                        cameraClient.setDoubleScreen(doubleScreen);
                }
            });
    }

    /**
     * Central dispatch. A null message gives 0 with no native call, and an UnsatisfiedLinkError is
     * logged through logCrash and also gives 0, so callers that test for 1 see failure. Other
     * Throwables are not caught here and reach the caller.
     */
    public long invoke(MediaEventFactory.EventMessage paramEventMessage)
    {
        long l = 0L;

        if (paramEventMessage != null)
            try {
                l = HandleInvokeEvent(this.nativeHandle, paramEventMessage.eventType, paramEventMessage.payload);
            } catch (UnsatisfiedLinkError localUnsatisfiedLinkError) {
                logCrash("ChannelSession.handleInvoke", localUnsatisfiedLinkError);
            }

        return l;
    }

    public boolean pausePreview() {
        if (this.cameraClient != null) {
            this.cameraClient.startVideoEncoder2();
            return true;
        }
        return false;
    }

    public boolean sendPcm(byte[] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3)
    {
        return invoke(MediaEventFactory.createEvent412(paramArrayOfByte, paramInt1, paramInt2, paramInt3)) == 1L;
    }

    /**
     * A null view sends nothing and returns false.
     */
    public boolean setVideoView(YVideoView paramYVideoView)
    {
        long l = 0L;
        if (paramYVideoView != null)
            l = invoke(MediaEventFactory.createEvent102(paramYVideoView.getNativeContext()));
        return l == 1L;
    }

    public boolean stopPreview() {
        if (this.cameraClient != null) {
            this.cameraClient.stopVideoEncoder();
            return true;
        }
        return false;
    }

    /**
     * Only the buffer's context handle is sent, not its pixels; a null buffer returns false with
     * no native call.
     */
    public boolean pushFrame(RenderFrameBuffer paramRenderFrameBuffer)
    {
        long l = 0L;
        if (paramRenderFrameBuffer != null)
            l = invoke(MediaEventFactory.createEvent302(paramRenderFrameBuffer.getContextHandle()));
        return 1L == l;
    }

    public void setDiagnoseListener(FrameSink paramFrameSink) {
        this.diagnoseListener = paramFrameSink;
    }

    /**
     * Unlike setVideoView, this reads the view without a null check, so the caller must pass a
     * non-null view.
     */
    public boolean setVideoViewEx(YVideoView paramYVideoView) {
        return invoke(MediaEventFactory.createEvent101(paramYVideoView.getNativeContext())) == 1L;
    }

    public boolean pushFrameEx(RenderFrameBuffer paramRenderFrameBuffer)
    {
        long l = 0L;
        if (paramRenderFrameBuffer != null)
            l = invoke(MediaEventFactory.createEvent301(paramRenderFrameBuffer.getContextHandle()));
        return 1L == l;
    }

    public boolean setLoudspeakerStatus(boolean on) {
        if (!MediaVideoImp.isLibraryLoaded()) {
            Logger.error(this, "[call] LoadLibarary failed, ChannelSession.setLoudspeakerStatus");
            return false;
        }

        try {
            return NativeSetLoudspeakerStatus(on);
        } catch (Throwable localThrowable) {
            Logger.error(this, "[exception] Call JNI failed, ChannelSession.setLoudspeakerStatus");
        }
        return false;
    }

    /**
     * The new sub id is stored before the native call and kept whatever the call returns, so a
     * later leave uses it even when the switch returned something other than 1.
     */
    public boolean switchSubChannel(long paramLong1, long paramLong2)
    {
        synchronized (this) {
            this.subSid = paramLong1;
        }
        Logger.infoFormat(this, "[call] channelsession switchSubChannel subSid=%d,parentSid=%d", paramLong1, paramLong2);
        return invoke(MediaEventFactory.createEvent5(paramLong1, paramLong2)) == 1L;
    }

    public boolean isJoined()
    {
        return invoke(MediaEventFactory.createEvent10()) == 1L;
    }

    public boolean setFlagOption(int paramInt)
    {
        return invoke(MediaEventFactory.createEvent402(paramInt)) == 1L;
    }

    /**
     * Any positive mode is sent as true; zero and negative values are sent as false.
     */
    public boolean setSubChannelMode(long paramLong, int paramInt) {
        return invoke(MediaEventFactory.createEvent16(paramLong, paramInt > 0)) == 1L;
    }

    public boolean isEnabled()
    {
        return invoke(MediaEventFactory.createEvent405()) == 1L;
    }

    public boolean isPrepared() {
        synchronized (this) {
            return this.prepared;
        }
    }

    public void setAudioParams(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
    {
        invoke(MediaEventFactory.createEvent448(paramInt1, paramInt2, paramInt3, paramInt4, paramInt5));
    }

    public void setVideoSink(CodecListener videoSink)
    {
    }

    /**
     * A subSid of 0 means the top id is used for both, so join(7, 100, 0) sends top 100 and sub
     * 100. Unlike prepare, join stores none of these ids.
     */
    public void join(long uid, long topSid, long subSid) {
        if (subSid == 0L) {
            Logger.infoFormat(this, "channelsession join sid:%d %d", topSid, subSid);
            subSid = topSid;
        }
        invoke(MediaEventFactory.createEvent15(true, uid, topSid, subSid));
    }

    public void setIntPair(int i1, int i2) {
        invoke(MediaEventFactory.createEvent312(i1, i2));
    }

    // Leaves using the ids stored by prepare; the arguments are not used.
    public void leave(long uid, long topSid, long subSid) {
        // Logs and sends the stored values, so a leave with no stored identity sends zeros.
        Logger.infoFormat(this,"channelsession leave, uid:%d, sid:%d, subSid:%d.", this.uid, this.topSid, this.subSid);
        invoke(MediaEventFactory.createEvent15(false, this.uid, this.topSid, this.subSid));
        // Clears the identity after the native call but leaves the prepared flag as it is; only
        // unprepare or prepare clears that flag.
        synchronized (this) {
            this.uid = 0L;
            this.topSid = 0L;
            this.subSid = 0L;
            this.cookie = null;
        }
    }

    public void setInt(int paramInt) {
        invoke(MediaEventFactory.createEvent314(paramInt));
    }

    public void setChannelInfo(long paramLong1, long paramLong2, int paramInt) {
        invoke(MediaEventFactory.createEvent311(paramLong1, paramLong2, paramInt));
    }

    /**
     * The native release event is sent before the Java client is taken apart. The field is nulled
     * afterwards, so later camera calls return false and tasks already posted skip the client.
     */
    public boolean releaseCamera()
    {
        long l = invoke(MediaEventFactory.createEvent203());
        if (this.cameraClient != null) {
            this.cameraClient.setStatusListener(null);
            this.cameraClient.release();
            this.cameraClient = null;
        }

        return l == 0L;
    }

    public void setParams(int paramInt, boolean paramBoolean, Map<String, String> paramMap) {
        invoke(MediaEventFactory.createEvent436(paramInt, paramBoolean, paramMap));
    }

    /**
     * Any earlier client is released and dropped before a new one is made, so this session holds
     * at most one CameraClient. The listener from setVideoListener is attached before the native
     * start event, so it must be set before this call to take effect.
     */
    public boolean startCamera(Context context, int paramInt)
    {
        if (this.cameraClient != null) {
            this.cameraClient.release();
            this.cameraClient = null;
        }

        this.cameraClient = new CameraClient(context, this.handler);
        if (this.videoListener != null)
            this.cameraClient.setStatusListener(this.videoListener);
        long l = invoke(MediaEventFactory.createEvent202(paramInt, 0L));
        return l == 1L;
    }

    /**
     * A null error message is reported as the text null. The detail goes to errorListener only
     * when one is set, and under the instance lock.
     */
    public void logCrash(String paramString, UnsatisfiedLinkError ule) {
        String errorMessage = "null";
        if (ule.getMessage() != null) {
            errorMessage = ule.getMessage();
        }
        Logger.error(this, "[call] " + paramString + " Crash:" + errorMessage);
        if (this.errorListener != null)
            synchronized (this) {
                this.errorListener.reportDetail(errorMessage);
            }
    }

    /**
     * Replaces the camera client the same way as startCamera, but the wide event carries seven int
     * settings after a fixed 0L first value.
     */
    public boolean startCameraWithParams(Context paramContext, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7)
    {
        if (this.cameraClient != null) {
            this.cameraClient.release();
            this.cameraClient = null;
        }

        this.cameraClient = new CameraClient(paramContext, this.handler);
        if (this.videoListener != null)
            this.cameraClient.setStatusListener(this.videoListener);
        long l = invoke(MediaEventFactory.createEvent202Wide(0L, paramInt1, paramInt2, paramInt3, paramInt4, paramInt5, paramInt6, paramInt7));

        return l == 1L;
    }

    public void setDoubleParam(long paramLong1, long paramLong2, long paramLong3, double paramDouble) {
        invoke(MediaEventFactory.createEvent437(paramLong1, paramLong2, paramLong3, paramDouble));
    }

    /**
     * The native VAD flag is cleared first; if the library is missing or that call throws, the
     * event is not sent and false is returned.
     */
    public boolean disableVad(int duration)
    {
        if (!setNativeVad(false, "disableVad"))
            return false;
        return invoke(MediaEventFactory.createEvent204(duration)) == 1L;
    }

    public void setStreamParams(int paramInt1, long paramLong1, long paramLong2, long paramLong3, long paramLong4, int paramInt2, int paramInt3, int paramInt4, int paramInt5, boolean paramBoolean1, boolean paramBoolean2)
    {
        invoke(MediaEventFactory.createEvent424(paramInt1, paramLong1, paramLong2, paramLong3, paramLong4, paramInt2, paramInt3, paramInt4, paramInt5, paramBoolean1, paramBoolean2));
    }

    /**
     * Mirror of disableVad: the flag is set to true before the event carrying paramInt is sent.
     */
    public boolean enableVad(int paramInt)
    {
        if (!setNativeVad(true, "enableVad"))
            return false;
        return invoke(MediaEventFactory.createEvent205(paramInt)) == 1L;
    }

    /** Sets the native VAD flag; false when the library is not loaded or the call fails. */
    private boolean setNativeVad(boolean enabled, String caller)
    {
        if (!MediaVideoImp.isLibraryLoaded()) {
            Logger.error(this, "[call] LoadLibarary failed, ChannelSession." + caller);
            return false;
        }
        try {
            // Catching Throwable covers UnsatisfiedLinkError as well as anything else the JNI call
            // raises, and turns both into false.
            NativeSetVADEnable(enabled);
        } catch (Throwable localThrowable) {
            Logger.error(this, "[exception] Call JNI failed, ChannelSession." + caller);
            return false;
        }
        return true;
    }

    public void setOption1(int paramInt) {
        invoke(MediaEventFactory.createEvent307(paramInt));
    }

    public void setOption2(int paramInt) {
        invoke(MediaEventFactory.createEvent308(paramInt));
    }

    public void setOption3(int paramInt) {
        invoke(MediaEventFactory.createEvent309(paramInt));
    }

    public void setEventList(ArrayList<MediaEventFactory.TrackPoint> paramArrayList) {
        invoke(MediaEventFactory.createEvent434(paramArrayList));
    }

    public void setStreamInfo(long paramLong1, long paramLong2, int paramInt, long paramLong3) {
        invoke(MediaEventFactory.createEvent423(paramLong1, paramLong2, paramInt, paramLong3));
    }

    public boolean checkState()
    {
        return invoke(MediaEventFactory.createEvent8()) == 1L;
    }

    public boolean setPair(long paramLong1, long paramLong2)
    {
        return invoke(MediaEventFactory.createEvent103(paramLong1, paramLong2)) == 1L;
    }

    /**
     * A subSid of 0 is replaced by topSid before any comparison, so prepare(5, 100, 0, ...) stores
     * and sends sub 100. A null cookie clears the stored identity and the prepared flag and fails
     * with no native call.
     */
    public boolean prepare(long uid, long topSid, long subSid, byte[] cookie, int wanIp, int isp, int networkType, long imsi, int fastfetch)
    {
        if (subSid == 0L) {
            Logger.infoFormat(this, "channelsession prepare sid:%d %d", topSid, subSid);
            subSid = topSid;
        }
        if (cookie == null) {
            synchronized (this) {
                this.prepared = false;
                this.uid = 0L;
                this.topSid = 0L;
                this.subSid = 0L;
                this.cookie = null;
            }
            Logger.errorFormat(this, "[call] channelsession prepare failed, cookie is invalid.fastfetch=%d", fastfetch);

            return false;
        }
        // When already prepared, an identical uid, ids and cookie content return true with no
        // native call. The cookies are compared through Arrays.toString, which matches only when
        // the length and every byte match, and a null stored cookie, as left by leave, counts as
        // equal. Any difference unprepares the old session first.
        if (isPrepared()) {
            boolean bCookieEqual = true;
            if (null != this.cookie) {
                bCookieEqual = Arrays.toString(this.cookie).equals(Arrays.toString(cookie));
            }
            if ((uid == this.uid) && (topSid == this.topSid) && (subSid == this.subSid) && bCookieEqual){
                Logger.infoFormat(this,"[call] channelsession has prepare uid =%d,topSid=%d,subsid=%d,fastfetch=%d", uid, topSid, subSid, fastfetch);
                return true;
            }
            Logger.infoFormat(this, "[call] channelsession has prepared but uinfo changed uid =%d %d,topSid=%d %d,subSid=%d %d, bCookieEqual %b fastfetch=%d", uid, this.uid, topSid, this.topSid, subSid, this.subSid, bCookieEqual, fastfetch);

            unprepare();
        }
        // The fields are filled and prepared is set to true before the native call, then prepared
        // is overwritten with the native result. A failed prepare therefore keeps the ids stored
        // but leaves the flag false.
        synchronized (this) {
            this.prepared = true;
            this.uid = uid;
            this.topSid = topSid;
            this.subSid = subSid;
            this.cookie = cookie;
        }
        // fastfetch only goes into the log lines and is not part of the event.
        long ret = invoke(MediaEventFactory.createEvent3(uid, topSid, subSid, wanIp, isp, cookie, networkType, imsi));
        boolean result;
        if(ret==1L){
            result=true;
        }else{
            result=false;
        }
        Logger.infoFormat(this, "[call] channelsession prepare uid =%d,topSid=%d,subsid=%d,wanIp=%d,mIsp=%d,networkType=%d,imssi=%d,result=%d,fastfetch=%d", uid, topSid, subSid, wanIp, isp, networkType, imsi, ret,fastfetch);
        this.prepared = result;

        return result;
    }

    public boolean unprepare()
    {
        boolean result;
        // The flag is cleared under the lock before the native call, so it stays false even when
        // the native unprepare fails. When not prepared, the method logs and returns true without
        // calling native code.
        synchronized (this) {
            result = true;
            if (!this.prepared) {
                Logger.error(this, "[call] channelsession Unprepare failed, channel session is not prepared");
                return true;
            }
            this.prepared = false;
        }
        Logger.infoFormat(this, "channelsession Unprepare uid:%d topSid:%d subSid:%d.", this.uid, this.topSid, this.subSid);
        // Returns true only when the native result is exactly 1.
        return invoke(MediaEventFactory.createEvent4()) != 1L ? false : result;
    }

    public boolean sendAudioData(byte[] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3)
    {
        return invoke(MediaEventFactory.createEvent406(paramInt2, paramInt3, paramArrayOfByte)) == 1L;
    }

    /**
     * Calls the native push directly with the session handle instead of going through invoke. It
     * returns the raw native value rather than a boolean, or 0 after an UnsatisfiedLinkError; the
     * frame must not be null.
     */
    public long pushEncodedVideo(EncodedVideoFrame paramMediaVideoFrame) {
        long l = 0L;
        try {
            l = PushEncodedVideoData(this.nativeHandle, paramMediaVideoFrame.data, paramMediaVideoFrame.length, paramMediaVideoFrame.width, paramMediaVideoFrame.height, paramMediaVideoFrame.frameType, paramMediaVideoFrame.timestamp);
        } catch (UnsatisfiedLinkError localUnsatisfiedLinkError) {
            logCrash("ChannelSession.pushEncodedVideoData", localUnsatisfiedLinkError);
        }
        return l;
    }

    public boolean sendRecordedData(byte[] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3)
    {
        // Note the order: paramInt2 goes into the event before paramInt1, and paramInt3 comes
        // after the data.
        return invoke(MediaEventFactory.createEvent407(paramInt2, paramInt1, paramArrayOfByte, paramInt3)) == 1L;
    }

    public void enableReverb(boolean enabled)
    {
        if (!MediaVideoImp.isLibraryLoaded()) {
            Logger.error(this, "[call] LoadLibarary failed, ChannelSession.EnableReverb");
            return;
        }
        try {
            NativeEnableReverb(enabled);
        } catch (Throwable localThrowable) {
            Logger.error(this, "[exception] Call JNI failed, ChannelSession.EnableReverb");
        }
    }

    /**
     * The handle is zeroed after the native release, so later calls still reach invoke but pass a
     * zero handle. The camera client and self-diagnose objects are not touched here.
     */
    public void release() {
        Logger.info(this, "[call] channelsession release");
        invoke(MediaEventFactory.createEvent2());
        this.nativeHandle = 0L;
    }

    /**
     * Posted to the handler like postCameraSetting; the client is read again when the task runs.
     */
    public void setFilter(final GPUImageFilter filter)
    {
        if (this.cameraClient != null)
            this.handler.post(new Runnable() {
                public void run() {
                    if (cameraClient != null)
                        cameraClient.setFilter(filter);
                }
            });
    }

    public void enableReverbEx(boolean enabled)
    {
        if (!MediaVideoImp.isLibraryLoaded()) {
            Logger.error(this, "[call] LoadLibarary failed, ChannelSession.EnableReverbEx");
            return;
        }
        try {
            NativeEnableReverbEx(enabled);
        } catch (Throwable localThrowable) {
            Logger.error(this, "[exception] Call JNI failed, ChannelSession.EnableReverbEx");
        }
    }

    public void enableVoiceChanger(boolean enabled)
    {
        if (!MediaVideoImp.isLibraryLoaded()) {
            Logger.error(this, "[call] LoadLibarary failed, ChannelSession.EnableVoiceChanger");
            return;
        }
        try {
            NativeEnableVoiceChanger(enabled);
        } catch (Throwable localThrowable) {
            Logger.error(this, "[exception] Call JNI failed, ChannelSession.EnableVoiceChanger");
        }
    }

    public void enableVoiceChangerEx(boolean enabled)
    {
        if (!MediaVideoImp.isLibraryLoaded()) {
            Logger.error(this, "[call] LoadLibarary failed, ChannelSession.EnableVoiceChangerEx");
            return;
        }
        try {
            NativeEnableVoiceChangerEx(enabled);
        } catch (Throwable localThrowable) {
            Logger.error(this, "[exception] Call JNI failed, ChannelSession.EnableVoiceChangerEx");
        }
    }

    /**
     * Same guard as enableReverb; failures are only logged and nothing is reported back to the
     * caller.
     */
    public void setReverbExMode(int mode)
    {
        if (!MediaVideoImp.isLibraryLoaded()) {
            Logger.error(this, "[call] LoadLibarary failed, ChannelSession.SetReverbExMode");
            return;
        }
        try {
            NativeSetReverbExMode(mode);
        } catch (Throwable localThrowable) {
            Logger.error(this, "[exception] Call JNI failed, ChannelSession.SetReverbExMode");
        }
    }

    /**
     * The int cast keeps only the low 32 bits of the native result.
     */
    public int queryIntValue(int paramInt)
    {
        return (int)invoke(MediaEventFactory.createEvent413(paramInt));
    }

    public void setReverbMode(int mode)
    {
        if (!MediaVideoImp.isLibraryLoaded()) {
            Logger.error(this, "[call] LoadLibarary failed, ChannelSession.SetReverbMode");
            return;
        }
        try {
            NativeSetReverbMode(mode);
        } catch (Throwable localThrowable) {
            Logger.error(this, "[exception] Call JNI failed, ChannelSession.SetReverbMode");
        }
    }

    /**
     * False when there is no camera client; otherwise any non-zero torch value turns the flash on,
     * 0 turns it off, and the client's result is returned.
     */
    public boolean setCameraFlag(int torch)
    {
        return this.cameraClient != null && this.cameraClient.setFlashEnabled(torch != 0);
    }

    /**
     * Only cameraType 1 selects the front camera; every other value, such as 0 or 2, passes false.
     */
    public boolean switchCamera(int cameraType)
    {
        boolean front = cameraType == 1;
        if (this.cameraClient == null)
            return false;
        return this.cameraClient.switchCamera(front);
    }

    /**
     * Returns the native result directly; false also covers a missing library or a thrown JNI
     * error.
     */
    public boolean setVirtualMicVolume(int volume)
    {
        if (!MediaVideoImp.isLibraryLoaded())
        {
            Logger.error(this, "[call] LoadLibarary failed, ChannelSession.SetVirtualMicVolume");
            return false;
        }
        try
        {
            return NativeSetVirtualMicVolume(volume);
        } catch (Throwable localThrowable) {
            Logger.error(this, "[exception] Call JNI failed, ChannelSession.SetVirtualMicVolume");
        }
        return false;
    }

    public boolean setUserEntries(int paramInt, Map<Long, MediaEventFactory.ByteIntMapHolder> paramMap)
    {
        return invoke(MediaEventFactory.createEvent331(paramInt, paramMap)) == 1L;
    }

    public void setVoiceChangeSemitone(int semitone)
    {
        if (!MediaVideoImp.isLibraryLoaded()) {
            Logger.error(this, "[call] LoadLibarary failed, ChannelSession.SetVoiceChangeSemitone");
            return;
        }
        try {
            NativeSetVoiceChangeSemitone(semitone);
        } catch (Throwable localThrowable) {
            Logger.error(this, "[exception] Call JNI failed, ChannelSession.SetVoiceChangeSemitone");
        }
    }

    public void setVoiceChangeSemitoneEx(int semitone)
    {
        if (!MediaVideoImp.isLibraryLoaded()) {
            Logger.error(this, "[call] LoadLibarary failed, ChannelSession.SetVoiceChangeSemitoneEx");
            return;
        }
        try {
            NativeSetVoiceChangeSemitoneEx(semitone);
        } catch (Throwable localThrowable) {
            Logger.error(this, "[exception] Call JNI failed, ChannelSession.SetVoiceChangeSemitoneEx");
        }
    }

    public void setIntMap(int paramInt, Map<Integer, Integer> paramMap)
    {
        invoke(MediaEventFactory.createEvent328(paramInt, paramMap));
    }

    public void setConfigMaps(Map<Integer, Integer> paramMap1, Map<Integer, String> paramMap2)
    {
        invoke(MediaEventFactory.createEvent325(paramMap1, paramMap2));
    }

    public void setByteKeyMap(Map<Byte, Integer> paramMap)
    {
        invoke(MediaEventFactory.createEvent324(paramMap));
    }

    /**
     * String.getBytes uses the platform default charset, and a null string throws
     * NullPointerException before any event is built.
     */
    public boolean setStringData(int paramInt1, long paramLong, int paramInt2, int paramInt3, String paramString, int paramInt4, int paramInt5)
    {
        return invoke(MediaEventFactory.createEvent323(paramInt1, paramLong, paramInt2, paramInt3, paramString.getBytes(), paramInt4, paramInt5)) == 1L;
    }

    public void setIntPairEx(int paramInt1, int paramInt2) {
        invoke(MediaEventFactory.createEvent209(paramInt1, paramInt2));
    }

    public boolean setLongParam(int paramInt, long paramLong) {
        return invoke(MediaEventFactory.createEvent211(paramInt, paramLong)) == 1L;
    }

    public void setFloatParams9(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5, float paramFloat6, float paramFloat7, float paramFloat8, float paramFloat9)
    {
        invoke(MediaEventFactory.createEvent449(paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramFloat5, paramFloat6, paramFloat7, paramFloat8, paramFloat9));
    }

    public boolean isReady()
    {
        return invoke(MediaEventFactory.createEvent9()) == 1L;
    }

    public void setFloatParams7(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5, float paramFloat6, float paramFloat7)
    {
        invoke(MediaEventFactory.createEvent450(paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramFloat5, paramFloat6, paramFloat7));
    }

    public boolean setLongPair(long paramLong1, long paramLong2)
    {
        return invoke(MediaEventFactory.createEvent104(paramLong1, paramLong2)) == 1L;
    }

    /**
     * Only stored; it is attached at the next startCamera, startCameraWithParams or
     * startSelfDiagnose, not to a client that already exists.
     */
    public void setVideoListener(CameraCodecListener paramMediaCodecListener) {
        this.videoListener = paramMediaCodecListener;
    }

    public boolean setSimpleOption(int paramInt) {
        return invoke(MediaEventFactory.createEvent439(paramInt)) == 1L;
    }

    public boolean sendWaterMark(byte[] paramArrayOfByte, int paramInt1, int paramInt2) {
        return invoke(MediaEventFactory.createEvent201(paramArrayOfByte, paramInt1, paramInt2, 0, 0, 3)) == 1L;
    }

    public boolean setIntPairOption(int paramInt1, int paramInt2) {
        return invoke(MediaEventFactory.createEvent404(paramInt1, paramInt2)) == 1L;
    }

    /**
     * Origin codes are LeftTop 0, LeftBottom 1, RightTop 2, and 3 for any other origin;
     * sendWaterMark sends the same code 3 with zeros for the two extra ints.
     */
    public boolean sendWaterMarkAt(byte[] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3, int paramInt4, Constant.WaterMarkOrigin paramWaterMarkOrigin) {
        int offset;
        switch(paramWaterMarkOrigin)
        {
        case LeftTop:
            offset = 0;
            break;
        case LeftBottom:
            offset = 1;
            break;
        case RightTop:
            offset = 2;
            break;
        default:
            offset = 3;
            break;
        }
        return invoke(MediaEventFactory.createEvent201(paramArrayOfByte, paramInt1, paramInt2, paramInt3, paramInt4, offset)) == 1L;
    }

    public boolean setVirtualSpeakerVolume(int volume)
    {
        if (!MediaVideoImp.isLibraryLoaded())
        {
            Logger.error(this, "[call] LoadLibarary failed, ChannelSession.setVirtualSpeakerVolume");
            return false;
        }
        try
        {
            return NativeSetVirtualSpeakerVolume(volume);
        } catch (Throwable localThrowable) {
            Logger.error(this, "[exception] Call JNI failed, ChannelSession.setVirtualSpeakerVolume");
        }
        return false;
    }

    public boolean setSevenInts(int i0, int i1, int i2, int i3, int i4, int i5, int i6)
    {
        return invoke(MediaEventFactory.createEvent401(i0, i1, i2, i3, i4, i5, i6)) == 1L;
    }

    public void setBytes(int paramInt, byte[] paramArrayOfByte) {
        invoke(MediaEventFactory.createEvent208(paramInt, paramArrayOfByte));
    }

    /**
     * Releases any camera client and builds a new one, then stops and drops any earlier diagnose
     * run before creating and starting a new AVDeviceSelfDiagnose on the same handler. The
     * diagnose listener must be set beforehand to be attached. Returns true on every path that
     * does not throw.
     */
    public boolean startSelfDiagnose(Context paramContext)
    {
        if (this.cameraClient != null) {
            this.cameraClient.release();
            this.cameraClient = null;
        }

        this.cameraClient = new CameraClient(paramContext, this.handler);
        if (this.videoListener != null)
            this.cameraClient.setStatusListener(this.videoListener);
        if (this.selfDiagnose != null) {
            this.selfDiagnose.stop();
            this.selfDiagnose.setListener(null);
            this.selfDiagnose = null;
        }
        this.selfDiagnose = new AVDeviceSelfDiagnose(this.handler);
        if (this.diagnoseListener != null)
            this.selfDiagnose.setListener(this.diagnoseListener);
        if (this.selfDiagnose != null)
            this.selfDiagnose.start();
        return true;
    }

    public int getSpeakerVolume()
    {
        return (int)invoke(MediaEventFactory.createEvent409());
    }

    /**
     * Both strings are encoded with the platform default charset, and a null string throws
     * NullPointerException.
     */
    public boolean setStringParams(int paramInt, String paramString1, String paramString2)
    {
        return invoke(MediaEventFactory.createEvent442(paramInt, paramString1.getBytes(), paramString2.getBytes())) == 1L;
    }

    public int getSpeakerVolumeRange()
    {
        return (int)invoke(MediaEventFactory.createEvent410());
    }

    /**
     * Copies the set into a long array in the set's iteration order, so the order sent depends on
     * the Set implementation; an empty set sends an empty array.
     */
    public boolean setLongSet(int paramInt1, String paramString, int paramInt2, Set<Long> paramSet)
    {
        long[] arrayOfLong = new long[paramSet.size()];
        Iterator localIterator = paramSet.iterator();
        int i = 0;
        while (localIterator.hasNext())
            arrayOfLong[i++] = ((Long)localIterator.next()).longValue();
        return invoke(MediaEventFactory.createEvent105(paramInt1, paramString.getBytes(), paramInt2, arrayOfLong)) == 1L;
    }

    /**
     * Sends -1 as the fixed second value and narrows the result to int.
     */
    public int getIntOption(int paramInt)
    {
        return (int)invoke(MediaEventFactory.createEvent306(paramInt, -1));
    }

    /**
     * Stops the diagnose run before releasing the camera and nulls both, so a second call finds
     * nothing to do and still returns true.
     */
    public boolean stopSelfDiagnose()
    {
        if (this.selfDiagnose != null) {
            this.selfDiagnose.stop();
            this.selfDiagnose.setListener(null);
            this.selfDiagnose = null;
        }
        if (this.cameraClient != null) {
            this.cameraClient.setStatusListener(null);
            this.cameraClient.release();
            this.cameraClient = null;
        }
        return true;
    }

    /**
     * Single native entry used by invoke for every event message; it takes the session handle, the
     * event type and the payload bytes.
     */
    private native long HandleInvokeEvent(long nativeHandle, int paramInt, byte[] paramArrayOfByte);
}
