/*
 * TextureView that shows video and fits it to the view by rotating and scaling the view itself.
 * setViewport stores the picture and source sizes, while setPreviewSize and onSizeChanged store
 * the view's size. updateLayout posts the computation to the view's thread. There it chooses a
 * rotation from the orientation mode, then scale factors from the scale mode.
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.util.Log;
import android.view.TextureView;

import com.duowan.mobile.Constant.ScaleMode;
import com.duowan.mobile.utils.ScaleUtils;

import java.util.Locale;

public class TexVideoPreview extends TextureView implements RenderView {
    ScaleMode scaleMode = ScaleMode.AspectFit;
    int pictureWidth = 0;
    int pictureHeight = 0;

    int srcWidth = 0;
    int srcHeight = 0;

	int surfaceWidth = 0;
	int surfaceHeight = 0;

    YSpVideoView.OrientationType orientation = YSpVideoView.OrientationType.Normal;
    /**
     * Angle applied whenever the layout decides to rotate.
     */
    int rotationDegrees = 90;

	public TexVideoPreview(Context context) {
		super(context);
	}


    @Override
    public void setViewport(int pictureWidth, int pictureHeight, int srcWidth, int srcHeight) {
        this.pictureWidth = pictureWidth;
        this.pictureHeight = pictureHeight;
        this.srcWidth = srcWidth;
        this.srcHeight = srcHeight;
    }

    @Override
    public void updateLayout() {
        Log.i("TexVideoPreview", String.format(Locale.getDefault(),
                "picture size(%d, %d), src picture size(%d, %d), surface size(%d, %d)",
                pictureWidth, pictureHeight, srcWidth, srcHeight, surfaceWidth, surfaceHeight));

        // Runs later through post, so it reads the field values current when it runs, not those at
        // the call.
        post(new Runnable() {
            @Override
            public void run() {
                do {
                    // Leaves rotation and scale unchanged until all four sizes are positive, which
                    // also keeps the divisions below away from zero.
                    if (pictureHeight <= 0 || pictureWidth <= 0 || surfaceWidth <= 0 || surfaceHeight <= 0) {
                        break;
                    }

                    double videoAspectRatio = pictureWidth * 1.0 / pictureHeight;
                    double screenAspectRatio = 0;

                    float widthRatio = 1.0f;
                    float heightRatio = 1.0f;

                    // Force always rotates; Auto rotates when the picture and the view differ in
                    // portrait or landscape shape. When rotating, the aspect ratio comes from the
                    // swapped view size, and widthRatio and heightRatio stretch the view to cover
                    // the same area once turned. E.g. a 1080x1920 view gets screen ratio 1.778,
                    // widthRatio 1.778 and heightRatio 0.5625.
                    if (orientation == YSpVideoView.OrientationType.Force || (orientation == YSpVideoView.OrientationType.Auto && (((pictureWidth < pictureHeight) != (surfaceWidth < surfaceHeight))))) {
                        screenAspectRatio = surfaceHeight * 1.0 / surfaceWidth;

                        widthRatio = surfaceHeight * 1.0f / surfaceWidth;
                        heightRatio = surfaceWidth * 1.0f / surfaceHeight;
                        setRotation(rotationDegrees);

                    } else {

                        screenAspectRatio = surfaceWidth * 1.0 / surfaceHeight;
                        setRotation(0);
                    }

                    float scaleX = 1.0f;
                    float scaleY = 1.0f;

                    // AspectFit shrinks one axis so the whole picture stays visible: a 640x480
                    // picture (1.333) in a 1920x1080 view (1.778) gets scaleX 0.75. ClipToBounds
                    // enlarges one axis instead so the picture fills the view; the same case gets
                    // scaleY 1.333.
                    if (scaleMode == ScaleMode.AspectFit) {

                        if (videoAspectRatio > screenAspectRatio) {

                            scaleY = (float) (screenAspectRatio / videoAspectRatio);

                        } else {

                            scaleX = (float) (videoAspectRatio / screenAspectRatio);

                        }

                    } else if (scaleMode == ScaleMode.ClipToBounds) {

                        if (videoAspectRatio > screenAspectRatio) {

                            scaleX = (float) (videoAspectRatio / screenAspectRatio);

                        } else {

                            scaleY = (float) (screenAspectRatio / videoAspectRatio);


                        }
                    }

                    // Evaluated left to right in float, so there is no integer truncation. Each
                    // axis is also multiplied by the source-to-picture size ratio, e.g. srcWidth
                    // 720 over pictureWidth 640 gives 1.125.
                    scaleX = scaleX * widthRatio * srcWidth / pictureWidth;
                    scaleY = scaleY * heightRatio * srcHeight / pictureHeight;

                    Log.i("TexVideoPreview", String.format(Locale.getDefault(), "scale(%f, %f)", scaleX, scaleY));

                    setScaleX(scaleX);
                    setScaleY(scaleY);

                } while (false);

            }
        });
    }

    @Override
    public void setPreviewSize(int width, int height) {
        // Stores the size without laying out again; updateLayout must be called afterwards to
        // apply it.
        this.surfaceWidth = width;
        this.surfaceHeight = height;
    }

    @Override
    public void applyViewport(ScaleUtils.ScaledRect vp) {

    }

    @Override
	public ScaleMode getScaleMode() {
		return scaleMode;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

        // A size change stores the new size and lays out again at once.
        surfaceWidth = w;
        surfaceHeight = h;

        updateLayout();
	}



}
