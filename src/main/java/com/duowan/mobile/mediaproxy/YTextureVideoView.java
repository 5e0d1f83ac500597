/*
 * A TextureView that hands its surface and sizes to a weakly held VideoPlayer. Surface texture
 * callbacks wrap the texture in a Surface, record its size as the video size and push everything,
 * with this view's ViewNotifier, to the player through updatePlayer; parent size changes update
 * the view size the same way. When the texture is destroyed the player is detached and the Surface
 * released. Each update is skipped while the player reference is null or collected, or no surface
 * exists.
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.duowan.mobile.Constant.ScaleMode;
import com.duowan.mobile.media.VideoPlayer;
import com.duowan.mobile.media.ViewChangeListener;
import com.duowan.mobile.utils.Logger;

import java.lang.ref.WeakReference;

public class YTextureVideoView extends TextureView implements YSpVideoView, TextureView.SurfaceTextureListener {

	private WeakReference<VideoPlayer> playerRef;
	private Surface surface;
	/**
	 * All four sizes start at 64 until a surface or parent size callback supplies real values.
	 */
	private int videoWidth = 64;
	private int videoHeight = 64;
	private int viewWidth = 64;
	private int viewHeight = 64;
	private ScaleMode scaleMode = ScaleMode.AspectFit;
	private OrientationType orientation = OrientationType.Normal;
	private int rotation = 0;
	private ViewNotifier notifier;
	private long streamId;
	private long userGroupId;
	
	public YTextureVideoView(Context context) {
		super(context);
		initView();
	}

	public YTextureVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	public YTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

	@Override
	public ViewType getViewType() {
		return ViewType.TXHardView;
	}

	@Override
	public void onParentSizeChanged(int width, int height) {
		viewWidth = width;
		viewHeight = height;
		updatePlayer(false);
	}

	/**
	 * Each view instance starts its own notifier timer and dispatch thread.
	 */
	public void initView() {
		try{
			this.setSurfaceTextureListener(this);
			this.setFocusable(true);
			// Fully transparent background.
			this.setBackgroundColor(0x00000000);
			notifier = new ViewNotifier();
			notifier.startNotifier();
		}catch(Exception e) {
			Logger.error(this, "[call] failed to init notifier");
		}
		
	}
	
	private void updatePlayer(boolean isTextureChanged) {
		// Both a player and a live surface are required; otherwise the update is dropped and the
		// next callback sends current values.
		if (null != playerRef && null != surface) {
			VideoPlayer player = playerRef.get();
			if (null == player) {
				return;
			}
			// The notifier is attached on every update so the player can report view events
			// through it.
			player.setViewNotifier(notifier);
			player.updateVideoView(this, surface, videoWidth, videoHeight, viewWidth, viewHeight, rotation, orientation, scaleMode);
		}
	}
	
	private void notifyPlayerViewChanged() {
        if (playerRef == null) {
            return;
        }
        ViewChangeListener player = playerRef.get();
        if (null == player) {
            return;
        }
        player.onViewChanged();
    }
	
	private void detachFromPlayer() {
        if (null == playerRef) {
            return;
        }
        VideoPlayer player = playerRef.get();
        if (null == player) {
            return;
        }
        
        // The notifier is cleared before the player hears that the surface is gone.
        player.setViewNotifier(null);
        if (surface != null) {
            player.onSurfaceDestroyed(surface);
        }
    }

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		// This Surface wrapper is owned by the view and released in onSurfaceTextureDestroyed.
		this.surface = new Surface(surface);
		Logger.info(this, "fastVideo surfaceCreated streamId = " + this.streamId + ", userGroupId = " + this.userGroupId);
		// The player gets the new surface at once; a size change may never follow.
		videoWidth = width;
		videoHeight = height;
		updatePlayer(true);
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		Logger.info(this, "fastVideo surfaceDestroyed streamId = " + this.streamId + ", userGroupId = " + this.userGroupId);
		detachFromPlayer();
		// Released only after the player has been told, so it no longer holds a dead surface;
		// returning true lets TextureView release the SurfaceTexture itself.
		this.surface.release();
		this.surface = null;
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		videoWidth = width;
		videoHeight = height;
		updatePlayer(true);
		// After the new sizes are pushed, the player is also told the view changed.
		notifyPlayerViewChanged();
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		
	}

	@Override
	public RenderFrameBuffer getFrameBuffer() {
		// This view offers no frame buffer.
		return null;
	}

}
