/*
 * Marker interface that adds no members to the camera status listener.
 */
package com.norletix.video;

import com.duowan.mobile.mediaproxy.CameraStatusListener;

public interface CameraCodecListener extends CameraStatusListener {
}
