/*
 * Callbacks for camera lifecycle events, with a reason code passed when the camera fails.
 */
package com.duowan.mobile.mediaproxy;

public interface CameraStatusListener {
  public void onReleased();
  public void onOpened();
  public void onConfigured(RenderView renderView);
  public void onStopped();
  public void onClosed();
  public void onPreviewStarted();

  public enum FailReason {
    UNKNOWN,
    NO_FRONT_CAMERA;
  }
  public void onFailed(FailReason reason, String msg);
}
