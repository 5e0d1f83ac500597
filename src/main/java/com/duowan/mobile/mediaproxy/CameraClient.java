/*
 * Opens an Android camera, chooses preview and encode sizes, shows the preview and feeds video to
 * a native encoder context. Frames reach it by one of three paths. In the software path,
 * onPreviewFrame keeps the newest NV21 buffer, a Timer task copies it into a pooled array and a
 * worker thread pushes it with PushData. In the hardware path, EncodeRenderThread encodes and
 * calls back onEncodedFrame/onSnapshot, which forward to PushEncodedData. In the double-screen
 * path, DoublescreenRender fills the pooled arrays. startCamera builds the preview view, and the
 * later surface-created callback starts the timer and worker; cameraLock, frameLock and renderLock
 * guard the camera, the newest frame and the renderer.
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.WindowManager;

import com.duowan.mobile.gpuimage.adapter.DoublescreenRender;
import com.duowan.mobile.media.utils.MaxFrameRateWhiteList;
import com.duowan.mobile.utils.ByteArrayPool;
import com.duowan.mobile.utils.Logger;
import com.duowan.mobile.utils.ScaleUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import yy.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Serves as the TextureView listener, the SurfaceView holder callback, the camera's preview
 * callback and the encoder's frame listener, so most entry points arrive on framework or render
 * threads.
 */
public class CameraClient implements TextureView.SurfaceTextureListener, Camera.PreviewCallback
, EncodeRenderThread.FrameListener
, SurfaceHolder.Callback
{

	// Filled in by native code, which looks these fields up by name.
	public static class Size
	{
		public int a;

		public int b;
	};

	/**
	 * Called by configureCamera with the chosen preview size and the requested size; the two
	 * fields of the result become encodeWidth and encodeHeight.
	 */
	public native static Size CalcFitSize(int width, int height, int maxWidth, int maxHeight);
	
	/**
	 * Returns the handle kept in nativeHandle, which every other native call takes as its first
	 * argument.
	 */
	private native long Initialize(int cpuCnt);

	private native void PushCameraPreviewInfo(long context, int width, int height, int fps);

	private native void PushHardwareEncoderVideoInfo(long context, int width, int height, int fps, int bitrate);

	/**
	 * Called only from the worker thread; a non-zero return is logged as a failed push and the
	 * frame is still dropped.
	 */
	private native int PushData(long context, byte[] data, int length, long timestamp, int width, int height, int encodeMode, boolean doDoublescreen);

	/**
	 * The last argument is 0 for encoded frames from onEncodedFrame and 1 for the header from
	 * onSnapshot.
	 */
	private native int PushEncodedData(long context, ByteBuffer data, int length, int rotation, long timestamp, long pts, int type);

	private native int Uninitialize(long context);

	private Context context = null;

	private Handler handler = null;

	private long nativeHandle = 0;

	/**
	 * Static, so it is shared by every instance; onPreviewFrame compares the callback's camera
	 * against it to ignore frames from a camera that has been replaced.
	 */
	private static Camera camera;

	/**
	 * startCamera opens the back camera when this is 0 (CAMERA_FACING_BACK) and the front camera
	 * for any other value.
	 */
	private int  cameraType = Camera.CameraInfo.CAMERA_FACING_FRONT;

	private RenderView preview = null;

	/**
	 * Set by configureCamera from the supported flash modes; setFlashEnabled refuses when it is
	 * false.
	 */
	private boolean flashSupported = false;

	/**
	 * Set by startVideoEncoder2 and cleared by stopVideoEncoder; in software mode the timer task
	 * samples frames only while it is true.
	 */
	private boolean encoding = false;

	/**
	 * Preview width and height come from the camera's supported list, not from the request, and
	 * size every NV21 buffer.
	 */
	private int  previewWidth;

	private int previewHeight;

	/**
	 * The caller's requested size, kept so restartCamera and switchCamera can reopen with the same
	 * request.
	 */
	private int configWidth = 320;	// Config width

	private int configHeight = 240;	// Config height

	/**
	 * Last reported surface size; surfaceCreated sets 180x320 until surfaceChanged reports the
	 * real size.
	 */
	private int surfaceWidth;

    private int surfaceHeight;

	/**
	 * startCamera first copies the request here, then configureCamera replaces it with the
	 * CalcFitSize result.
	 */
	private int encodeWidth;

	private int encodeHeight;

	/**
	 * Also sets the sampling period, 1000 / frameRate ms truncated to a long, e.g. 15 fps gives 66
	 * ms.
	 */
	private int frameRate = 10;

	/**
	 * Display rotation in degrees (0, 90, 180 or 270), passed to DoublescreenRender.
	 */
	private int uiRotation;
	
	/**
	 * Sensor orientation of the first camera with the requested facing, or 0 when none matches.
	 */
	private int cameraOrientation;

	/**
	 * Value given to Camera.setDisplayOrientation; 90 or 270 makes startCamera swap width and
	 * height in videoConfig.
	 */
	private int displayRotation = 90;

	/**
	 * Derived from displayRotation and facing by updateEncodeRotation and handed to the worker as
	 * its encodeMode.
	 */
	private int encodeRotation = 90;

	int bitrate = 800;  // default bitrate
	
	int keyFrameInterval = 0;

	/**
	 * Built by startCamera after a successful open; surface callbacks, startVideoEncoder2 and
	 * setFrameRate all read it.
	 */
	WaterMarkEncoder.EncodeParams videoConfig;

	/**
	 * Static and read by the static chooseBestPreviewSize, so setting it in one instance changes
	 * size choice for all.
	 */
	static boolean useHardEncoder = false;

	/**
	 * The native context is created here, so later native calls depend on this constructor having
	 * run.
	 */
	public CameraClient(Context context, Handler handler)
	{
		this.context = context;
		this.handler = handler;
		int cpuCount = Runtime.getRuntime().availableProcessors();
		Logger.debugFormat(this, "CPU number %d", cpuCount);
		nativeHandle = Initialize(cpuCount);
		Logger.debugFormat(this, "YCamera created, context %d.", nativeHandle);
	}

	/**
	 * Frees only the native context; the camera is released separately by stopCamera.
	 */
	public void release()
	{
		Uninitialize(nativeHandle);
		Logger.debug(this, "YCamera released.");
	}

	/**
	 * Computes the rotation the preview needs from the sensor orientation and the current display
	 * rotation, applies it to the given camera and records uiRotation, cameraOrientation and
	 * displayRotation.
	 */
	public void setDisplayOrientation(int cameraType, Camera mCamera)
	{
		Camera.CameraInfo info = new Camera.CameraInfo();
		int orientation = 0;
		// Takes the first camera whose facing matches; later cameras with the same facing are
		// ignored.
		for (int i = 0; i < Camera.getNumberOfCameras(); ++i)
		{
			Camera.getCameraInfo(i, info);
			if (info.facing == cameraType)
			{
				orientation = info.orientation;
				break;
			}
		}

		this.cameraOrientation = orientation;

		int degrees = 0;
		int result;
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		switch (wm.getDefaultDisplay().getRotation())
		{
		case Surface.ROTATION_0: degrees = 0; break;
		case Surface.ROTATION_90: degrees = 90; break;
		case Surface.ROTATION_180: degrees = 180; break;
		case Surface.ROTATION_270: degrees = 270; break;
		}

		// Front cameras are mirrored, so the sum is inverted: sensor 270 at display rotation 0
		// gives (270+0)%360 = 270, then (360-270)%360 = 90. A back camera at sensor 90 with
		// display rotation 90 gives (90-90+360)%360 = 0.
		if (cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT)
		{
			result = (orientation + degrees) % 360;
			result = (360 - result) % 360;
		}
		else
		{
			result = (orientation - degrees + 360) % 360;
		}

		uiRotation = degrees;
		displayRotation = (result + 360) % 360;

		Logger.infoFormat(this, "camera type: %d orientation: %d, ui degrees: %d", cameraType, orientation, degrees);

		mCamera.setDisplayOrientation(displayRotation);
	}

	/**
	 * Releases any previous camera, finds the first front-facing id through reflection, opens it
	 * and configures it; any exception releases the camera again and reports UNKNOWN.
	 */
	private void openFrontCamera()
	{
		synchronized (cameraLock)
		{
			if (camera != null)
			{
				// On API levels above 8, reconnect runs before release; its failure is only logged
				// and release still happens.
				if (Build.VERSION.SDK_INT > 8)
				{
					try {
						camera.reconnect();
					} catch (Exception e) {
						Logger.error(this, e.getMessage());
					}
				}
				camera.release();
				camera = null;
			}
		}

		// Needs at least two cameras, so a device with a single camera is treated as having no
		// front camera.
		if (!hasFrontCamera())
		{
			Logger.error(this, "Open front camera failed, camera is not found!");
			// The failure is posted to the handler thread and camera stays null, so startCamera
			// stops at its null check.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (statusListener != null)
						statusListener.onFailed(CameraStatusListener.FailReason.NO_FRONT_CAMERA, "No Front Camera");
				}
			});
			return;
		}

		// 1 or 0, used as an index into the chosen fps range: 1 makes the lower bound equal the
		// maximum, pinning the highest rate; 0 keeps the range's minimum.
		int availableFps = (MaxFrameRateWhiteList.isInWhiteList() ? 1 : 0);
		try
		{
			Class<?> cameraClass = Class.forName("android.hardware.Camera");
			if (cameraClass == null)
				Logger.error(this, "Open front camera failed, camera class is not found!");
			else
			{
				Class<?> cameraInfoClass = Class.forName("android.hardware.Camera$CameraInfo");
				if (cameraInfoClass == null)
					Logger.error(this, "Open front camera failed, camera info class is not found!");
				else
				{
					Method getCameraInfoMethod = cameraClass.getMethod("getCameraInfo", new Class[] { Integer.TYPE, cameraInfoClass });
					if (getCameraInfoMethod != null)
					{
						Object cameraInfo = cameraInfoClass.newInstance();
						Field facingField = cameraInfo.getClass().getField("facing");
						Method openMethod = null;
						int frontCameraId = -1;
						// The count also comes through reflection and is 0 if the lookup fails, in
						// which case the loop never runs and the id stays -1.
						int numberOfCameras = getCameraCount();
						for (int i = 0; i < numberOfCameras; ++i)
						{
							getCameraInfoMethod.invoke(null, new Object[] { Integer.valueOf(i), cameraInfo });
							if (facingField.getInt(cameraInfo) == Camera.CameraInfo.CAMERA_FACING_FRONT)
							{
								frontCameraId = i;
								break;
							}
						}
						if (frontCameraId == -1)
							Logger.error(this, "Front camera is not found!");
						else
						{
							openMethod = cameraClass.getMethod("open", new Class[] { Integer.TYPE });
							if (openMethod == null)
								Logger.error(this, "Open front camera failed, open method is not found!");
							else
							{
								// Configuration follows the open directly; if setParameters
								// throws, the catch below releases the camera through
								// reportCameraError.
								camera = (Camera)openMethod.invoke(null, new Object[] { Integer.valueOf(frontCameraId) });
								configureCamera(availableFps);
								Logger.info(this, "open front camera, width: " + previewWidth + ", height: " + previewHeight + ", framerate: " + frameRate);
							}
						}
					}
					else
						Logger.error(this, "Open front camera failed, getCameraInfo method is not found!");
				}
			}
		}
		catch (Exception e) {
			Logger.error(this, e.getMessage());
			reportCameraError(availableFps, e);
		}
	}

	/**
	 * Same release-then-open sequence as the front path, with the second whitelist deciding
	 * whether the fps range is pinned to its maximum.
	 */
	private void openBackCamera()
	{
		synchronized (cameraLock)
		{
			if (camera != null)
			{
				if (Build.VERSION.SDK_INT > 8)
				{
					try {
						camera.reconnect();
					} catch (Exception e) {
						Logger.error(this, e.getMessage());
					}
				}

				camera.release();
				camera = null;
			}
		}

		int availableFps = (MaxFrameRateWhiteList.isInSecondWhiteList() ? 1 : 0);
		try
		{
			// Camera.open() with no argument opens the first back-facing camera and returns null
			// if there is none, which makes configureCamera throw into the catch below.
			camera = Camera.open();
			configureCamera(availableFps);
			Logger.info(this, "open back camera, width: " + previewWidth + ", height: " + previewHeight + ", framerate: " + frameRate);
		}
		catch (Exception e) {
			Logger.error(this, e.getMessage());
			reportCameraError(availableFps, e);
		}
	}

	/**
	 * Scores each supported size by how far its summed width and height sit from the expected
	 * ones. Sizes at or above the target score 10000 minus the excess, so the closest larger size
	 * wins, and smaller sizes keep a negative score. Returns null only when the list is empty.
	 */
	public static Camera.Size chooseBestPreviewSize(Camera.Parameters parameters
			, int expectedWidth, int expectedHeight) {

		// With the hardware encoder the expected size is always 1280x720, whatever was requested.
		if (useHardEncoder) {
			expectedWidth = 1280;
			expectedHeight = 720;
		} else if ((expectedWidth == 960 && expectedHeight == 544) || (expectedWidth == 640 && expectedHeight == 368)) {
			expectedWidth = 640;
			expectedHeight = 480;
			Logger.info("CameraClient", "camera PreferredSize set to 480x640");
		}

		List<Camera.Size> previewSize = parameters.getSupportedPreviewSizes();
		for (int i = 0; i < previewSize.size(); i++)
		{
			Camera.Size tmp = previewSize.get(i);
			Logger.info("CameraClient", "camera preview size: " + tmp.width + "x" + tmp.height);
		}

		Camera.Size choiceSize = null;
		double offsetRatio = 10;
		int choiceScore = -10000;

		// e.g. 640x480 gives 1.333; a size passes the first pass only if its ratio is within 0.1
		// of this.
		double expectedRatio = expectedWidth * 1.0d / expectedHeight;

		for (Camera.Size size : previewSize) {
			int width = size.width;
			int height = size.height;
			double ratio = width * 1.0d / height;
			// With 640x480 expected: 640x480 scores 0, becoming 10000; 800x600 scores 280,
			// becoming 9720; 352x288 scores -480 and fails the first pass's -100 limit.
			int score = (width - expectedWidth)  + (height - expectedHeight);
			if (score >= 0) {
				score = 10000 - score;
			}

			// 此值越小越好
			double currentAsp = Math.abs(expectedRatio - ratio);

			// In this pass a size must also keep its aspect mismatch below 0.1, and be at most
			// 100 summed pixels too small.
			if (currentAsp < 0.1 && score > -100) {
				// Strictly greater, so of two sizes with equal scores the earlier one in the list
				// is kept.
				if (score > choiceScore) {
					offsetRatio = currentAsp;
					choiceScore = score;
					choiceSize = size;
				}
			}
		}

		// Runs only when no size met both limits; it drops the aspect and -100 limits and keeps
		// the highest score, starting from -10000.
		if (choiceSize == null) {
			for (Camera.Size size : previewSize) {
				int width = size.width;
				int height = size.height;
				double ratio = width * 1.0d / height;
				int score = (width - expectedWidth)  + (height - expectedHeight);
				if (score >= 0) {
					score = 10000 - score;
				}

				// 此值越小越好
				double currentAsp = Math.abs(expectedRatio - ratio);

	
				if (score > choiceScore) {
					offsetRatio = currentAsp;
					choiceScore = score;
					choiceSize = size;
				}
			}
		}

		return choiceSize;
	}

	/**
	 * Maps display rotation and facing to the rotation the worker applies: at 90 front gives 270
	 * and back 90; at 270 front gives 90 and back 270; any other display rotation gives 0.
	 */
	private void updateEncodeRotation() {
		if (displayRotation != 90 && displayRotation != 270) {
			encodeRotation = 0;
		} else {
			if (displayRotation == 90) {
				if (cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					encodeRotation = 270;
				} else {
					encodeRotation = 90;
				}
			} else {
				if (cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					encodeRotation = 90;
				} else {
					encodeRotation = 270;
				}
			}
		}
	}

	/**
	 * Reentry is refused while a start is in progress. Once a start is let in, the starting flag is
	 * cleared in finally on every path, including early returns.
	 */
	private void startCamera(int cameraType, int width, int height, int framerate, int bitrate, int usehard, int keyFrameInterval)
	{
		if (starting.getAndSet(true))
		{
			Logger.error(this, "[Camera]the camera is working now, no need start again.");
			return;
		}
		try {
			// Every setting is stored before opening so configureCamera, restartCamera and
			// switchCamera read the same values.
			this.cameraType = cameraType;
			configWidth = width;
			configHeight = height;
			encodeWidth = width;
			encodeHeight = height;
			frameRate = framerate;
			this.bitrate = bitrate;
			this.useHardEncoder = (usehard == 1 ? true : false);
			this.keyFrameInterval = keyFrameInterval;

			Logger.infoFormat(this, "[Camera]Start camera, type %d width %d height %d framerate %d, rotation %d", cameraType, configWidth, configHeight, frameRate, displayRotation);

			// Detaches the old camera's callback and stops the previous timer and worker; new ones
			// are created only when the new preview surface appears.
			if (camera != null)
				camera.setPreviewCallback(null);
			if (frameTimer != null)
			{
				frameTimer.cancel();
				frameTask.cancel();
				frameTimer = null;
			}
			if (encodeThread != null)
				encodeThread.stop();

			if (this.cameraType == 0)
				openBackCamera();
			else
				openFrontCamera();

			// The open helpers have already posted the failure, so this only returns; the preview
			// view and videoConfig are left as they were.
			if (camera == null)
			{
				Logger.error(this, "Camera create failed!");
				return;
			} else if (displayRotation == 90 || displayRotation == 270) {
				videoConfig = new WaterMarkEncoder.EncodeParams(encodeHeight
						, encodeWidth, previewHeight, previewWidth, frameRate, this.bitrate, this.cameraType);
			} else {
				videoConfig = new WaterMarkEncoder.EncodeParams(encodeWidth
						, encodeHeight, previewWidth, previewHeight, frameRate, this.bitrate, this.cameraType);
			}

			running.set(true);
			// Clears the old frame so the sampler cannot copy a buffer sized for the previous
			// preview; onPreviewFrame allocates a new one.
			lastFrame = null;
			// Builds the view and posts onConfigured; capture and encoding wait for the view's
			// surface callback.
			setupPreviewSurface();
		}
		finally
		{
			starting.set(false);
		}
	}

	/**
	 * Does nothing, including no onReleased, when no camera is open.
	 */
	private void stopCamera()
	{
		if (camera == null)
		{
			Logger.info(this, "[Camera]no camera avaiable now, no need to stop.");
			return;
		}

		Logger.info(this, "Stop camera");

		if (Build.VERSION.SDK_INT > 8)
		{
			try {
				camera.reconnect();
			} catch (IOException e) {
				Logger.error(this, e.getMessage());
			}
		}

		// The callback is removed before stopPreview and release so no frame arrives for a
		// released camera; the timer and worker are stopped under the same lock.
		synchronized (cameraLock)
		{
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;

			if (frameTimer != null)
			{
				frameTimer.cancel();
				frameTask.cancel();
				frameTimer = null;
			}
			if (encodeThread != null)
				encodeThread.stop();
		}

		// Renderer and encoder go after the camera, and onReleased is called on the current thread
		// rather than posted.
		releaseRenderAndEncoder();

		running.set(false);
		if (statusListener != null)
			statusListener.onReleased();
	}

	/**
	 * Any flash mode containing "torch" counts; a null mode list means no flash.
	 */
	private boolean supportsTorch(Camera.Parameters parameters)
	{
		boolean result = false;
		List<String> modes = parameters.getSupportedFlashModes();
		if (modes != null) {
			int cnt = modes.size();
			for (int i = 0; i < cnt; ++i)
			{
				if (modes.get(i).contains("torch"))
				{
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Order matters: size and fit first, then fps, NV21 format, focus and stabilization in one
	 * setParameters call, and only then the display orientation, which uses the opened camera.
	 */
	private void configureCamera(int availableFps)
	{
		Camera.Parameters parameters = camera.getParameters();

		flashSupported = supportsTorch(parameters);

		Camera.Size previewSize = chooseBestPreviewSize(parameters, configWidth, configHeight);
		previewWidth = previewSize.width;
		previewHeight = previewSize.height;
		Size size = CalcFitSize(previewWidth,previewHeight,configWidth, configHeight);
		encodeWidth = size.a;
		encodeHeight = size.b;
        Log.i("CameraClient", "[Camera]update encoder size width = "+encodeWidth+" height = "+encodeHeight);
		parameters.setPreviewSize(previewSize.width, previewSize.height);

		// Android fps ranges are in thousandths: from [15000,30000] and [30000,30000] the chooser
		// keeps [15000,30000], and availableFps 1 then sets [30000,30000].
		int[] revisedFpsRange = chooseFpsRange(parameters);
		if (revisedFpsRange != null) {
			parameters.setPreviewFpsRange(revisedFpsRange[availableFps],revisedFpsRange[1]);
		}

		parameters.setPreviewFormat(ImageFormat.NV21);
		if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
		{
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
		}

		// Video stabilization calls exist only from API 15, so the level is checked before
		// isVideoStabilizationSupported.
		if (android.os.Build.VERSION.SDK_INT >= 15 && parameters.isVideoStabilizationSupported()) {
			parameters.setVideoStabilization(true);
		}

		camera.setParameters(parameters);
		setDisplayOrientation(this.cameraType, camera);
	}

	/**
	 * Reopens the current camera type with the stored request, encoder mode and key frame
	 * interval.
	 */
	private void restartCamera()
	{
		startCamera(this.cameraType, configWidth, configHeight, frameRate, bitrate, (useHardEncoder ? 1 : 0), keyFrameInterval);
	}

	private void stopCurrentCamera()
	{
		stopCamera();
	}

	/**
	 * Reopens the other camera with the current settings; false when it is already the one asked
	 * for or the device has only one camera.
	 */
	public boolean switchCamera(boolean front)
	{
		// Stops fully before starting, so the listener sees onReleased before the new
		// onConfigured.
		int type = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		if (type == this.cameraType || getCameraCount() < 2)
			return false;
		stopCurrentCamera();
		startCamera(type, configWidth, configHeight, frameRate, bitrate, (useHardEncoder ? 1 : 0), keyFrameInterval);
		return true;
	}

	/**
	 * Returns 0 if the reflective lookup or call fails, which also makes hasFrontCamera false and
	 * switchCamera refuse.
	 */
	private int getCameraCount()
	{
		int result = 0;
		try {
			Method getNumberOfCamerasMethod = Class.forName("android.hardware.Camera").getMethod("getNumberOfCameras", new Class[0]);
			if (getNumberOfCamerasMethod != null)
				result = ((Integer)getNumberOfCamerasMethod.invoke(null, new Object[0])).intValue();
		} catch (Exception e) {
			Logger.error(this, e.getMessage());
		}
		return result;
	}

	/**
	 * Returns one of the arrays from the parameters or null for an empty list, e.g. [7000,30000]
	 * beats a later [15000,30000] because the maximum is equal and its minimum is lower.
	 */
	private static int[] chooseFpsRange(Camera.Parameters parameters) {
		int[] revisedFpsRange = null;
		List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
		for (int[] fpsRange : fpsRanges) {
			// prefer the highest maximum, then the lowest minimum
			if (revisedFpsRange == null
					|| fpsRange[1] > revisedFpsRange[1]
					|| (fpsRange[1] == revisedFpsRange[1] && fpsRange[0] < revisedFpsRange[0])) {
				revisedFpsRange = fpsRange;
			}
		}
		return revisedFpsRange;
	}

	private boolean hasFrontCamera()
	{
		int cameraCount = getCameraCount();
		return cameraCount >= 2;
	}

	/**
	 * Shared by the worker and onEncodedFrame without locking; used only to log every 500th frame.
	 */
	private long frameCount = 0;

	/**
	 * Created by a surface callback and released by releaseRenderAndEncoder; creation, filter
	 * changes, release and the sampler's fetch run under renderLock.
	 */
	private DoublescreenRender doubleRender = null;

	/**
	 * Read once by each instance's field initializer, so changing it affects only instances
	 * created afterwards.
	 */
	private static boolean defaultDoubleScreen = true;

	public static void setDefaultDoubleScreen(boolean value)
	{
		CameraClient.defaultDoubleScreen = value;
	}

	private boolean doubleScreen = defaultDoubleScreen;

	/**
	 * Double-screen or hardware encoding uses a SurfaceView, otherwise a TextureView. The pool
	 * holds 5 NV21 buffers of 12 bits per pixel, e.g. 640x480 gives 460800 bytes. The listener
	 * gets the view through onConfigured on the handler thread to place it.
	 */
	private void setupPreviewSurface()
	{
		if (doubleScreen || useHardEncoder) {
			bufferPool = new ByteArrayPool(5, previewWidth * previewHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8);
			preview = new PreviewSurfaceView(context, this);
			preview.applyViewport(new ScaleUtils.ScaledRect(this.videoConfig.width, this.videoConfig.height));
			((PreviewSurfaceView)preview).getHolder().addCallback(this);
		} else {
			bufferPool = new ByteArrayPool(5, previewHeight * previewWidth * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8);
			preview = new TexVideoPreview(context);
			preview.applyViewport(new ScaleUtils.ScaledRect(this.videoConfig.width, this.videoConfig.height));
			((TexVideoPreview)preview).setSurfaceTextureListener(this);
		}

		handler.post(new Runnable() {
			@Override
			public void run() {
				if (statusListener != null)
					statusListener.onConfigured(preview);
			}
		});
	}

	/**
	 * Releases any half-opened camera under cameraLock and posts an UNKNOWN failure whose message
	 * is the exception's, or a fixed text when it is null.
	 */
	private void reportCameraError(int availableFps, final Exception error)
	{
		synchronized (cameraLock)
		{
			if (camera != null)
			{
				if (Build.VERSION.SDK_INT > 8) {
					try {
						camera.reconnect();
					} catch (Exception e) {
						Logger.error(this, e.getMessage());
					}
				}

				camera.release();
				camera = null;
			}
		}

		if (availableFps == 1) {
			Logger.info(this, "cannot use max preview fps");
		}

		handler.post(new Runnable() {
			@Override
			public void run() {
				if (statusListener != null) {
					String msg = (error != null ? error.getMessage() : "maybe setParameters failed");
					statusListener.onFailed(CameraStatusListener.FailReason.UNKNOWN, msg);
				}
			}
		});
	}

	/**
	 * Guards the swap of lastFrame in onPreviewFrame against the sampler's copy.
	 */
	final Object frameLock = new Object();

	/**
	 * Newest preview buffer; onPreviewFrame hands the previous one back to the camera, so two
	 * buffers circulate.
	 */
	byte[] lastFrame = null;

	long lastFrameTime = 0;

	final Object renderLock = new Object();

	final Object cameraLock = new Object();

	/**
	 * A FrameData with null data is the stop marker for the worker.
	 */
	static class FrameData {
		public long timestamp;
		public byte[] data;
	}

	/**
	 * Unbounded and replaced on every surface creation, together with the worker that reads it.
	 */
	LinkedBlockingQueue<FrameData> frameQueue = null;

	ByteArrayPool bufferPool = null;

	/**
	 * Runs on the Timer thread once per frame period and either produces a frame for the worker or
	 * drives the hardware encoder or renderer.
	 */
	class FrameSampleTask extends TimerTask
	{
		/**
		 * Time of the last frame sent; a tick with no newer preview frame is skipped.
		 */
		long lastTimestamp = 0;

		/**
		 * Software mode copies the newest camera frame; double-screen mode asks the renderer to
		 * fill the buffer. Either way the filled buffer goes to the worker with a timestamp.
		 */
		private void sampleFrame()
		{
			// Unlocked first look to skip early; the frame is read again under frameLock before
			// copying.
			byte[] newFrame = lastFrame;
			if (!doubleScreen)
			{
				if ((newFrame == null) || (lastTimestamp == lastFrameTime))
				{
					Log.e("CameraClient", "invalid params, abort going further.");
					return;
				}
			}

			FrameData data = new FrameData();

			// A null borrow drops this tick's frame.
			byte[] byteArray = bufferPool.borrow();
			if (byteArray == null)
			{
				Logger.error(CameraClient.this, "Can't BorrowByteArray");
				return;
			}

			if (!doubleScreen)
			{
				// The timestamp is recorded before the copy, so a frame rejected for its length is
				// not retried on the next tick.
				lastTimestamp = lastFrameTime;
				synchronized (frameLock)
				{
					newFrame = lastFrame;
					// The pooled buffer and the preview frame both follow the preview size; a
					// length mismatch ends this tick.
					if ((newFrame != null) && (byteArray.length == newFrame.length))
						System.arraycopy(newFrame, 0, byteArray, 0, newFrame.length);
					else
					{
						Log.i("CameraClient", "invalid buffer.");
						return;
					}
				}
			}
			else
			{
				synchronized (renderLock)
				{
					if (doubleRender != null)
					{
						// In double-screen mode the timestamp is taken at fetch time; a failed
						// fetch returns the buffer to the pool.
						lastFrameTime = ChannelSession.nowMillis();
						if (!doubleRender.fetchPreviewData(byteArray))
						{
							bufferPool.giveBack(byteArray);
							return;
						}
					}
					else
					{
						bufferPool.giveBack(byteArray);
						return;
					}
				}
			}
			data.timestamp = lastFrameTime;
			data.data = byteArray;
			try
			{
				// put on an unbounded queue does not wait for room; if it throws, the buffer goes
				// back to the pool.
				frameQueue.put(data);
			}
			catch (Throwable e)
			{
				Logger.exception(CameraClient.this, e);
				bufferPool.giveBack(byteArray);
			}
		}

		@Override
		public void run()
		{
			// Without software encoding, each tick asks the hardware encoder, or else the
			// renderer, to process once, and logs a line every time.
			if (encoding && !useHardEncoder)
				sampleFrame();
			else {
				if (encoder != null) {
					encoder.queueEncode();
				} else if (doubleRender != null) {
					doubleRender.triggerProcess();
				}
				Log.i("CameraClient", "encoder not start or using hardware encoder now.");
			}
		}
	}

	Timer frameTimer;
	FrameSampleTask frameTask;
	VideoEncodeRunnable encodeThread;
	EncodeRenderThread encoder;
	WaterMarkEncoder.WaterMarkData previewSource;

	/**
	 * Consumer side of frameQueue: takes each frame, pushes it to the native context and returns
	 * the buffer to the pool.
	 */
	class VideoEncodeRunnable implements Runnable {

		LinkedBlockingQueue<FrameData> frameQueue;

		/**
		 * encodeRotation at the time the worker was created; later changes do not reach it.
		 */
		int encodeMode;
		boolean stopped = false;

		public VideoEncodeRunnable(LinkedBlockingQueue<FrameData> queue, int encodeMode)
		{
			frameQueue = queue;
			this.encodeMode = encodeMode;
		}

		/**
		 * Setting the flag alone cannot wake a blocked take, so an empty frame is queued as well.
		 */
		public void stop()
		{
			stopped = true;
			// an empty frame wakes the worker so it can exit
			FrameData data = new FrameData();
			data.data = null;
			try
			{
				frameQueue.put(data);
			}
			catch (Throwable e)
			{
				Logger.exception(CameraClient.this, e);
			}
		}

		@Override
		public void run() {

			while (true) {
				try
				{
					FrameData data = frameQueue.take();
					if ((stopped) || (data.data == null)) {
						break;
					}

					int result;
					// Double-screen frames use the output size from videoConfig with mode 0; raw
					// frames use the preview size and the worker's rotation mode.
					if (doubleScreen) {
						result = PushData(nativeHandle, data.data, data.data.length
								, data.timestamp, videoConfig.width, videoConfig.height, 0, true);
					} else {
						result = PushData(nativeHandle, data.data, data.data.length
								, data.timestamp, previewWidth, previewHeight, encodeMode, false);
					}
					if (result != 0)
					{
						Logger.error(CameraClient.this, "[Encoder]CameraClient::VideoEncodeRun: Push video data failed!");
					}
					else if (frameCount++ % 500 == 0)
						Logger.info(CameraClient.this, "[Encoder]CameraClient::VideoEncodeRun: Push video data succ, frame count:" + frameCount);
					// Only buffers of the current pool size are returned, so buffers from an
					// earlier pool are not mixed into a new one.
					if (bufferPool.getArraySize() == data.data.length) {
						bufferPool.giveBack(data.data);
					}
				}
				catch (Throwable e) {
					Logger.exception(CameraClient.this, e);
				}
			}
		}
	}

	/**
	 * Set true after a successful startCamera and false in stopCamera.
	 */
	AtomicBoolean running = new AtomicBoolean(false);

	AtomicBoolean starting = new AtomicBoolean(false);

	private CameraStatusListener statusListener = null;

	/**
	 * Returns false only when torch is unsupported or no camera is open; a failing setParameters
	 * is logged and still returns true.
	 */
	public boolean setFlashEnabled(boolean enabled)
	{
		boolean result = true;
		if ((!flashSupported) || (camera == null))
			result = false;
		else
		{
			try {
				Camera.Parameters parameters = camera.getParameters();
				parameters.setFlashMode((enabled) ? "torch" : "off");
				camera.setParameters(parameters);
			} catch (Throwable e) {
				Logger.error(this, e.getMessage());
			}
		}
		return result;
	}

    /**
     * The flag is set before the check, so sampling begins as soon as a camera runs even if this
     * call returned early. The native context then gets preview and encoder settings, and onOpened
     * is posted.
     */
    public void startVideoEncoder2()
    {
    	encoding = true;
		if ((camera == null) || (videoConfig == null))
		{
			Logger.error(this, "[Camera]startVideoEncoder()::Camera is null or invalid VideoConfig");
			return;
		}

		pushPreviewInfo(videoConfig.previewWidth, videoConfig.previewHeight, frameRate);
		pushEncoderInfo(videoConfig.width, videoConfig.height, frameRate, bitrate);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (statusListener != null)
					statusListener.onOpened();
			}
		});
    }

	/**
	 * Only stops frame delivery and posts onStopped once; the camera and preview keep running.
	 */
	public void stopVideoEncoder() {
		if (encoding) {
			encoding = false;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (statusListener != null)
						statusListener.onStopped();
				}
			});
		}
	}

	/**
	 * The preview view type depends on this mode, so the camera is fully stopped and reopened.
	 */
	public void setDoubleScreen(boolean enabled)
	{
		if (doubleScreen == enabled) {
			return;
		}

		doubleScreen = enabled;
		stopCurrentCamera();
		restartCamera();
	}

	@Override
	public void onTextureReady(SurfaceTexture texture) {
		updatePreviewTexture(texture);
	}

	/**
	 * Queues the watermark source to the encoder or renderer, then on the handler thread detaches
	 * the camera from its old texture and restarts preview on the new one under cameraLock.
	 */
	public void updatePreviewTexture(SurfaceTexture texture) {
		final SurfaceTexture finalTexture = texture;

		if (previewSource != null) {
			if (encoder != null) {
				encoder.queueWaterMark(previewSource);
			} else {
				if (doubleRender != null) {
					doubleRender.pushFrame(previewSource);
				}
			}
		}

		handler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (cameraLock) {
					if (camera != null) {
						try {
							camera.setPreviewCallback(null);
							camera.stopPreview();
							camera.setPreviewTexture(null);
							camera.setPreviewTexture(finalTexture);
							camera.startPreview();
						} catch (Throwable e) {
							Logger.error(this, e.getMessage());
						}
					}
				}
			}
		});
	}

	/**
	 * Ignored outside double-screen mode or before the renderer exists.
	 */
	public void setFilter(GPUImageFilter filter)
	{
		if (!doubleScreen) {
			return;
		}
		synchronized (renderLock)
		{
			if (doubleRender != null)
				doubleRender.setFilter(filter, 0);
		}
	}

	public void setStatusListener(CameraStatusListener statusListener)
	{
		this.statusListener = statusListener;
	}

	/**
	 * Adds 0.5 and truncates, e.g. 14.5 fps becomes 15 and 14.4 becomes 14.
	 */
	public void pushEncoderInfo(int width, int height, float fps, float bitrate)
	{
		PushHardwareEncoderVideoInfo(nativeHandle, width, height, (int)(fps + 0.5D), (int)(bitrate + 0.5D));
	}

	/**
	 * Only updates the native preview info; the camera and sampling period keep their rate. Needs
	 * videoConfig, so it must follow a successful start.
	 */
	public void setFrameRate(float fps)
    {
		pushPreviewInfo(videoConfig.previewWidth, videoConfig.previewHeight, fps);
    }

    public void pushPreviewInfo(int width, int height, float fps)
    {
    	PushCameraPreviewInfo(nativeHandle, width, height, (int)(fps + 0.5D));
    }

    @Override
	public void onEncodedFrame(ByteBuffer buffer, int length, int rotation, long pts, long dts) {
    	if (frameCount++ % 500 == 0)
    		Logger.info(this, "[Encoder]CameraClient::OnEncodedDataAvailable: frame count:" + frameCount);
    	// Type 0 marks an encoded frame; pts and dts fill the two time arguments.
    	PushEncodedData(nativeHandle, buffer, length, rotation, pts, dts, 0);
    }

    @Override
	public void onSnapshot(ByteBuffer buffer, int length, int rotation) {
    	Logger.info(this, "[Encoder]CameraClient::OnEncodedHeaderAvailable");
    	// Type 1 marks the header, sent with both times at zero.
    	PushEncodedData(nativeHandle, buffer, length, rotation, 0, 0, 1);
    }

    /**
     * Rotates two buffers: the first delivered buffer is kept and a new spare goes to the camera;
     * each later frame returns the previous lastFrame to the camera and keeps the new one, so the
     * sampler copies a buffer the camera is not filling.
     */
    @Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		// Frames from a camera other than the current static one are ignored.
		if ((data == null) || (camera != CameraClient.camera))
			return;

		synchronized (frameLock) {
			if (lastFrame == null)
				lastFrame = new byte[previewHeight * previewWidth * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8];
			camera.addCallbackBuffer(lastFrame);
			lastFrame = data;
			lastFrameTime = ChannelSession.nowMillis();
		}
	}

	/**
	 * TextureView path: creates the queue and worker, attaches the camera or builds the encoder or
	 * renderer, then starts the sampling timer and worker and posts onPreviewStarted; an exception
	 * posts onClosed.
	 */
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height)
	{
		Logger.info(this, "CameraClient::onSurfaceTextureAvailable, width: " + width + ", height: " + height);
		preview.setPreviewSize(width, height);
		try
		{
			updateEncodeRotation();
			
			frameQueue = new LinkedBlockingQueue<FrameData>();
			encodeThread = new VideoEncodeRunnable(frameQueue, encodeRotation);
			Thread th = new Thread(encodeThread);
			surfaceWidth = width;
			surfaceHeight = height;

			if (!doubleScreen)
			{
				// With the hardware encoder the camera is not attached here; EncodeRenderThread
				// draws to the surface.
				if (useHardEncoder) {
					preview.setViewport(videoConfig.width, videoConfig.height
							, videoConfig.previewWidth, videoConfig.previewHeight);
					encoder = new EncodeRenderThread(surface, width, height, this, videoConfig, keyFrameInterval);
				} else {
					preview.setViewport(videoConfig.width, videoConfig.height
							, videoConfig.previewWidth, videoConfig.previewHeight);
					synchronized (cameraLock) {
						if (camera != null)
						{
							camera.setPreviewTexture(surface);
							camera.startPreview();

							// One callback buffer is given here; onPreviewFrame adds the second.
							camera.setPreviewCallbackWithBuffer(this);
							camera.addCallbackBuffer(new byte[previewHeight * previewWidth * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8]);
						}
					}
				}
			}
			else
			{
				synchronized (renderLock)
				{
					// The renderer is built only once per surface and only while a camera is open.
					if ((doubleRender == null) && (camera != null))
					{
						doubleRender = new DoublescreenRender(handler, this, this.uiRotation, this, videoConfig, useHardEncoder, keyFrameInterval);
						doubleRender.setViewSize(previewWidth, previewHeight);
						doubleRender.setOutputParams(encodeWidth, encodeHeight, this.cameraType == 1, this.cameraOrientation);
						preview.setViewport(videoConfig.width, videoConfig.height
								, videoConfig.previewWidth, videoConfig.previewHeight);
						doubleRender.setSurfaceTexture(surface, width, height);
					}
				}
			}
			frameTimer = new Timer();
			frameTask = new FrameSampleTask();
			long period = (long)(1000.0D / frameRate);
			frameTimer.schedule(frameTask, 0L, period);
			// The worker starts after the timer, so early frames wait in the queue until it runs.
			th.start();

			handler.post(new Runnable() {
				@Override
				public void run() {
					if (statusListener != null)
						statusListener.onPreviewStarted();
				}
			});
		}
		catch (Exception e)
		{
			Logger.error(this, e.getMessage());
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (statusListener != null)
						statusListener.onClosed();
				}
			});
		}

	}

	/**
	 * Stops preview, timer and worker and releases renderer and encoder, but keeps the camera
	 * open; returning true lets TextureView release the SurfaceTexture.
	 */
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
	{
		Logger.info(this, "CameraClient::onSurfaceTextureDestroyed timestamp = " + System.currentTimeMillis() + ", threadId = " + Thread.currentThread().getId());

		synchronized (cameraLock)
		{
			if (camera != null)
			{
				camera.setPreviewCallback(null);
				camera.stopPreview();

				if (frameTimer != null)
				{
					frameTimer.cancel();
					frameTask.cancel();
					frameTimer = null;
				}

				if (encodeThread != null)
					encodeThread.stop();
			}
		}
		releaseRenderAndEncoder();

		return true;
	}

	/**
	 * Passes the new size and the preview's scale mode to whichever of encoder or renderer exists,
	 * then relayouts the view.
	 */
	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height)
	{
		Logger.info(this, "CameraClient::onSurfaceTextureSizeChanged, width: " + width + " , height: " + height);

		if (encoder != null) {
			encoder.updateViewport(width, height, preview.getScaleMode());
		}
		if (doubleRender != null)
			doubleRender.updateViewport(width, height, preview.getScaleMode());
		surfaceWidth = width;
		surfaceHeight = height;
		preview.updateLayout();
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface)
	{

	}

	/**
	 * SurfaceView counterpart of the size change; it also stores the size on the preview view
	 * first.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Logger.info(this, "CameraClient::surfaceChanged: format:" + format + ", width:" + width + ", heigh:" + height);
		preview.setPreviewSize(width, height);
		if (encoder != null) {
			encoder.updateViewport(width, height, preview.getScaleMode());
		}
		if (doubleRender != null)
			doubleRender.updateViewport(width, height, preview.getScaleMode());
		surfaceWidth = width;
		surfaceHeight = height;
		preview.updateLayout();
	}

	/**
	 * SurfaceView path, same order as onSurfaceTextureAvailable, with the camera attached through
	 * the holder. The double-screen renderer here gets the videoConfig sizes and orientation 0
	 * instead of the preview size and sensor orientation.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Logger.info(this, "[Camera]CameraClient::surfaceCreated");
		try
		{
			updateEncodeRotation();
			
			frameQueue = new LinkedBlockingQueue<FrameData>();
			encodeThread = new VideoEncodeRunnable(frameQueue, encodeRotation);
			Thread th = new Thread(encodeThread);
			surfaceWidth = 180;
			surfaceHeight = 320;

			if (!doubleScreen) {
				if (useHardEncoder) {
					Logger.info(this, "[Encoder]CameraClient::surfaceCreated: use pure hard encoder, width:"
							+ this.videoConfig.width + ", heigh:" + this.videoConfig.height);
					preview.setViewport(videoConfig.width, videoConfig.height
							, videoConfig.previewWidth, videoConfig.previewHeight);
					encoder = new EncodeRenderThread(holder.getSurface(), surfaceWidth, surfaceHeight, this, videoConfig, keyFrameInterval);
				} else {
					preview.setViewport(videoConfig.width, videoConfig.height
							, videoConfig.previewWidth, videoConfig.previewHeight);
					synchronized (cameraLock) {
						if (camera != null)
						{
							camera.setPreviewDisplay(holder);
							camera.startPreview();

							camera.setPreviewCallbackWithBuffer(this);
							camera.addCallbackBuffer(new byte[previewHeight * previewWidth * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8]);
						}
					}
				}
			} else {
				synchronized (renderLock) {
					if ((doubleRender == null) && (camera != null)) {

						Logger.info(this, "[Encoder]CameraClient::surfaceCreated: use double screen render, width:"
								+ this.videoConfig.width + ", heigh:" + this.videoConfig.height);
						doubleRender = new DoublescreenRender(handler, this, this.uiRotation, this, videoConfig, useHardEncoder, keyFrameInterval);
						doubleRender.setViewSize(videoConfig.previewWidth, videoConfig.previewHeight);
						doubleRender.setOutputParams(videoConfig.width, videoConfig.height
								, this.cameraType == 1, 0);
						preview.setViewport(videoConfig.width, videoConfig.height
								, videoConfig.previewWidth, videoConfig.previewHeight);
						doubleRender.setSurface(holder.getSurface(), surfaceWidth, surfaceHeight);
					}
				}
			}
			frameTimer = new Timer();
			frameTask = new FrameSampleTask();
			long period = (long)(1000.0D / frameRate);
			frameTimer.schedule(frameTask, 0L, period);
			th.start();

			handler.post(new Runnable() {
				@Override
				public void run() {
					if (statusListener != null)
						statusListener.onPreviewStarted();
				}
			});
		}
		catch (Exception e)
		{
			Logger.error(this, e.getMessage());
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (statusListener != null)
						statusListener.onClosed();
				}
			});
		}
	}

	/**
	 * Same teardown as the texture path: the camera stays open, with preview, timer and worker
	 * stopped.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.info(this, "CameraClient::surfaceDestroyed");

		synchronized (cameraLock)
		{
			if (camera != null)
			{
				camera.setPreviewCallback(null);
				camera.stopPreview();

				if (frameTimer != null)
				{
					frameTimer.cancel();
					frameTask.cancel();
					frameTimer = null;
				}

				if (encodeThread != null) {
					encodeThread.stop();
				}
			}
		}
		releaseRenderAndEncoder();
	}

	/** Releases the double-screen renderer under renderLock, then the encoder. */
	private void releaseRenderAndEncoder() {
		// Called by stopCamera and both surface-destroyed callbacks; the fields are nulled so the
		// next surface creation builds fresh ones.
		synchronized (renderLock) {
			if (doubleRender != null) {
				doubleRender.release();
				doubleRender = null;
			}
		}
		if (encoder != null) {
			encoder.release();
			encoder = null;
		}
	}
}
