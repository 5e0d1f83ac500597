/*
 * Empty codec listener interface; CodecEngineListener implements it.
 */
package com.norletix.video;

public interface CodecListener {
}
