package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.IOException;

/**
 * Stand-in for android-gif-drawable, whose native decoder is built for Android devices only: an
 * animated GIF drawable that decodes with the platform's Movie (or, where that can't, shows the
 * first frame as a bitmap).
 */
public class GifDrawable extends Drawable implements Animatable {
    private Movie movie;
    private Bitmap firstFrame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private long startTime;
    private boolean running;
    private boolean recycled;

    public GifDrawable(byte[] bytes) throws IOException {
        try {
            movie = Movie.decodeByteArray(bytes, 0, bytes.length);
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            movie = null;
        }
        if (movie == null || movie.width() <= 0) {
            movie = null;
            firstFrame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (firstFrame == null) {
                throw new IOException("not a GIF image");
            }
        }
        start();
    }

    @Override
    public int getIntrinsicWidth() {
        return movie != null ? movie.width() : firstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return movie != null ? movie.height() : firstFrame.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (recycled) {
            return;
        }
        if (movie == null) {
            canvas.drawBitmap(firstFrame, null, getBounds(), paint);
            return;
        }
        int duration = Math.max(movie.duration(), 1);
        movie.setTime(running ? (int) ((SystemClock.uptimeMillis() - startTime) % duration) : 0);
        canvas.save();
        canvas.scale((float) getBounds().width() / getIntrinsicWidth(), (float) getBounds().height() / getIntrinsicHeight());
        movie.draw(canvas, 0, 0, paint);
        canvas.restore();
        if (running) {
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        startTime = SystemClock.uptimeMillis();
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public void recycle() {
        running = false;
        recycled = true;
        if (firstFrame != null) {
            firstFrame.recycle();
        }
        movie = null;
    }
}
