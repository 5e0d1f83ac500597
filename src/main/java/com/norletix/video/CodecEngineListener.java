/*
 * Codec listener built from a media engine; declares no behaviour itself.
 */
package com.norletix.video;

public class CodecEngineListener implements CodecListener {
    public CodecEngineListener(MediaVideoImp eng) {
    }
}
