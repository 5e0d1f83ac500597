/*
 * A SurfaceView whose rendering is done in native code. Construction creates a native view context
 * and starts a ViewNotifier, and the SurfaceHolder callbacks forward surface creation, size
 * changes and destruction to native calls keyed by that context. Every path first checks that the
 * native library is loaded; if it is not, nativeContext stays 0, no callback is registered and
 * only warnings are logged.
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.duowan.mobile.Constant.ScaleMode;
import com.duowan.mobile.utils.Logger;
import com.norletix.video.MediaVideoImp;

public class YVideoView extends SurfaceView implements SurfaceHolder.Callback, YSpVideoView {

	/**
	 * Handle to the native view; 0 means none was created.
	 */
	private long nativeContext = 0;
	ViewNotifier notifier;

	public YVideoView(Context context) {
		super(context);
		ScaleMode mode = ScaleMode.AspectFit;
		// Both constructors request a pure view from CreateView.
		initView(context, true);
	}

	public YVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ScaleMode mode = ScaleMode.AspectFit;
		initView(context, true);
	}

	@Override
	public ViewType getViewType() {
		return ViewType.SFView;
	}

	@Override
	public void onParentSizeChanged(int width, int height) {

	}

	@Override
	public RenderFrameBuffer getFrameBuffer() {
		return null;
	}

	private void initView(Context context, boolean bPure) {
		if (!MediaVideoImp.isLibraryLoaded()) {
			Logger.warn(this, "[call] LoadLibarary failed, YYVideoView.init context: %d", nativeContext);
			nativeContext = 0;
			return;
		} else {
			// Registering the callback only when the library is loaded keeps native methods from
			// being called without it, which would throw UnsatisfiedLinkError.
			getHolder().addCallback(this);
			setFocusable(true);

			// During construction the view has not been laid out, so both sizes are 0; the real
			// size arrives later in surfaceChanged.
			nativeContext = CreateView(getWidth(), getHeight(), bPure);
			try{
				notifier = new ViewNotifier();
				notifier.startNotifier();
			}catch(Exception e) {
				Logger.error(this, "[call] failed to init notifier");
			}
			Logger.debug(this, "[call] YVideoView.init context: %d", nativeContext);
		}
	}

	public long getNativeContext() {
		return nativeContext;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (!MediaVideoImp.isLibraryLoaded()) {
			Logger.error(this, "[call] LoadLibarary failed, YYVideoView.ChangeFrame");
			return;
		} else {
			Logger.debug(this, "[call] YYVideoView.ChangeFrame, width: %d, height: %d, context: %d", width, height, nativeContext);
			// The frame starts at the origin and covers the whole surface.
			ChangeFrame(nativeContext, 0, 0, width, height);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!MediaVideoImp.isLibraryLoaded()) {
			Logger.warn(this, "[call] LoadLibarary failed, YYVideoView.SetSurfaceState, context %d, state %d", nativeContext, 0);
			return;
		} else {
			// The surface is handed to native code before it is marked as state 0.
			ChangeSurface(nativeContext, holder.getSurface());
			Logger.debug(this, "[call] YYVideoView.SetSurfaceState, context %d, state %d", nativeContext, 0);
			SetSurfaceState(nativeContext, 0);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (!MediaVideoImp.isLibraryLoaded()) {
			Logger.warn(this, "[call] LoadLibarary failed, YYVideoView.SetSurfaceState, context: %d state %d.", nativeContext, 1);
			return;
		} else {
			Logger.debug(this, "[call] YYVideoView.SetSurfaceState, context: %d state %d.", nativeContext, 1);
			// State 0 on creation and 1 on destruction are the only values used here.
			SetSurfaceState(nativeContext, 1);
		}
	}

	/**
	 * Native entry points keyed by the context from CreateView; only CreateView, ChangeFrame,
	 * ChangeSurface and SetSurfaceState are called in this class.
	 */
	private native long CreateView(int sx, int sy, boolean bPure);

	private native boolean SetClearColor(long context, byte r, byte g, byte b);

	private native void ChangeFrame(long context, int x, int y, int width,
			int height);

	private native void ChangeSurface(long context, Object surface);

	private native boolean SetScaleMode(long context, int eMode);

	private native boolean SetRotageAngle(long context, int angle);

	private native void SetSurfaceState(long context, int state);

	private native void ReleaseView(long context);

	private native int LinkToVideoStream(long context, long uid, long sid);

	private native int UnlinkFromVideoStream(long context, long uid, long sid);

	private native boolean IsLinkToVideoStream(long context, long uid, long sid);

	public static native int LoadTest();
}
