/*
 * Java handle on a native render frame buffer context. The constructor creates the context, and
 * the other methods pass contextHandle to native calls that link the context to or unlink it from
 * a video stream, render a frame, or read the current picture as RGB565. Each native call is
 * wrapped so an UnsatisfiedLinkError is logged instead of thrown. Most methods first check
 * MediaVideoImp.isLibraryLoaded. releaseContext ends the context and sets contextHandle to 0.
 */
package com.duowan.mobile.mediaproxy;

import com.duowan.mobile.utils.Logger;
import com.norletix.video.MediaVideoImp;

import java.nio.ByteBuffer;

public class RenderFrameBuffer {
	/**
	 * Destination handed to GetCurrentPictureDataRGB565 by readPictureRgb565.
	 */
	public static class RGB565ImageWithNoPadding {
        public int width;
		public int height;
		public byte [] data;
	}

    /**
     * Stays -1 when the library is missing or context creation fails; becomes 0 after
     * releaseContext.
     */
    private long            contextHandle = -1;
    private ByteBuffer      pictureBuffer = null;
	/**
	 * Of these, only bytesPerPixel is assigned by Java code in this class, in the constructor; the
	 * getters return the fields as held.
	 */
	private int	            width = 0,
						    height = 0,
						    stride = 0,
							bytesPerPixel = 4,
							rotation = 0,
							displayWidth = 0,
							displayHeight = 0,
							cropWidth = 0,
							cropHeight = 0,
							frameCount = 0,
							frameIndex = 0;

	public RenderFrameBuffer(boolean isUseRGBA) {
        boolean isLibLoaded = MediaVideoImp.isLibraryLoaded();
        if (isLibLoaded == false) {
            Logger.error(this, "[Render][call] LoadLibarary failed, RenderFrameBuffer.RenderFrameBuffer");
            return;
        }

	    // 4 bytes per pixel for RGBA, otherwise 3; the same flag is passed to the native context
	    // creation.
	    bytesPerPixel = isUseRGBA ? 4 : 3;

        try {
            contextHandle = createRenderFrameBufferContext(isUseRGBA);
        } catch (UnsatisfiedLinkError ex) {
            // init context failed
            Logger.error(this, "[Render][call] LoadLibarary failed, RenderFrameBuffer.createRenderFrameBufferContext " + ex.getMessage());
            return;
        }
	}

	/**
	 * Does not check isLibraryLoaded first. Returns the native result, or false if the native
	 * method cannot be linked.
	 */
	public boolean readPictureRgb565(RGB565ImageWithNoPadding picture) {

        boolean isGetCurPicData = false;

        try {
            isGetCurPicData = GetCurrentPictureDataRGB565(contextHandle, picture);
        } catch (UnsatisfiedLinkError ex) {
            isGetCurPicData = false;
            Logger.error(this, "[Render][call] LoadLibarary failed, RenderFrameBuffer.GetCurrentPictureDataRGB565 " + ex.getMessage());
        }
        return isGetCurPicData;
	}

	public long getContextHandle(){
		return contextHandle;
	}

	public ByteBuffer getPictureBuffer(){
		return pictureBuffer;
	}

	public int getBytesPerPixel(){
		return bytesPerPixel;
	}

	public int getHeight(){
		return height;
	}

	public int getCropWidth() {
		return cropWidth;
	}

	public int getDisplayWidth() {
		return displayWidth;
	}

	public int getFrameCount() {
		return frameCount;
	}

	public int getFrameIndex() {
		return frameIndex;
	}

	public int getCropHeight() {
		return cropHeight;
	}

	public int getStride() {
		return stride;
	}

	public int getWidth() {
		return width;
	}

	public int getDisplayHeight() {
		return displayHeight;
	}

	public int getRotation() {
		return rotation;
	}

    public boolean linkToStream(long groupID, long ssrc) {
        boolean isLinked = false;
        boolean isLibLoaded = MediaVideoImp.isLibraryLoaded();
        if (isLibLoaded == false) {
            Logger.error(this, "[Render][call] LoadLibarary failed, RenderFrameBuffer.linkToStream");
            return false;
        }
        int ret = 0;
        try {
            // A native result of 0 means linked; any other value, or a link failure, yields false.
            ret = linkToVideoStream(contextHandle, groupID, ssrc);
            // Logs the high 32 bits (value >> 32) next to the full value, e.g. 0x500000007 logs 5
            // and 21474836487.
            Logger.infoFormat(this, "[Render][call] RenderFrameBuffer.linkFromVideo groupId %d %d, streamId %d %d, res %d context: %d", groupID >> 32, groupID, ssrc >> 32, ssrc, ret, contextHandle);
        } catch (UnsatisfiedLinkError ex) {
            Logger.error(this, "[Render][call] LoadLibarary failed, RenderFrameBuffer.linkToVideoStream " + ex.getMessage());
            return false;
        }
        isLinked = ret == 0 ? true : false;
        return isLinked;
    }

    public void releaseContext(){
        boolean isLibLoaded = MediaVideoImp.isLibraryLoaded();
        if (isLibLoaded == false){
            Logger.error(this, "[Render][call] LoadLibarary failed, RenderFrameBuffer.release");
            return;
        }

        Logger.info(this, "[Render][call] RenderFrameBuffer.release");

        try {
            // The native release runs only when the library is loaded. Afterwards the handle is 0,
            // so later calls pass 0 rather than the old context.
            release(contextHandle);
        } catch (UnsatisfiedLinkError ex) {
            Logger.error(this, "[Render][call] LoadLibarary failed, RenderFrameBuffer.release " + ex.getMessage());
        }

        pictureBuffer = null;
        contextHandle = 0;
    }

    public boolean renderPicture(){
        boolean isLibLoaded = MediaVideoImp.isLibraryLoaded();
        if (isLibLoaded == false) {
            Logger.error(this, "[Render][call] LoadLibarary failed, RenderFrameBuffer.render");
            return false;
        }

        boolean ret = false;
        try {
            // Returns the native renderFrame result for this context.
            ret = renderFrame(contextHandle);

        } catch (UnsatisfiedLinkError ex) {
            Logger.error(this, "[Render][call] LoadLibarary failed, RenderFrameBuffer.renderFrame " + ex.getMessage());
            ret = false;
        }

        return ret;
    }

    public boolean unlinkFromStream(long groupID, long ssrc){
        boolean isUnLinked = false;
        boolean isLibLoaded = MediaVideoImp.isLibraryLoaded();
        if (isLibLoaded == false) {
            Logger.error(this, "[Render][call] LoadLibarary failed, RenderFrameBuffer.unLinkFromStream");
            return false;
        }

        int ret = 0;
        try {
            ret = unLinkFromVideoStream(contextHandle, groupID, ssrc);
            Logger.infoFormat(this, "[Render][call] RenderFrameBuffer.unLinkFromStream groupId %d %d, streamId %d, res %d context: %d", groupID >> 32, groupID, ssrc >> 32, ssrc, ret, contextHandle);
        } catch (UnsatisfiedLinkError ex) {
            Logger.error(this, "[Render][call] LoadLibarary failed, RenderFrameBuffer.unLinkFromVideoStream " + ex.getMessage());
        }

        // Only a non-zero native result gives false.
        isUnLinked = ret == 0 ? true : false;
        return isUnLinked;
    }

	private native long		createRenderFrameBufferContext(boolean isUseRGBA);
	private native	void	release(long contextHandle);
	private	native	boolean	renderFrame(long contextHandle);
	private native 	boolean GetCurrentPictureDataRGB565(long contextHandle, RGB565ImageWithNoPadding picture);
	private native int linkToVideoStream(long contextHandle, long groupID, long ssrc);
	private native int unLinkFromVideoStream(long contextHandle, long groupID, long ssrc);
    public native static	int	LoadTest();
}
