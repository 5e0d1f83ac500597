/*
 * Draws a rounded download button with an outline, a left-to-right fill sized by progress against
 * maxProgress, a centered label in the fill color, and a white copy of the label clipped to the
 * filled part. Attributes are read in the constructor. Paints, bounds and the offscreen fill
 * bitmap are built on the first usable measure, and onDraw draws nothing until then. Building the
 * bitmap also starts a background thread (run) that moves flickerX every 20 ms and posts redraws.
 * Detaching interrupts that thread, and re-attaching restarts it once the bitmap exists.
 */
package com.ralleren.gamebox.ui.views.download;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import res.view.attrs.ViewStyleable;

import com.ralleren.gamebox.R;

/**
 * Implements Runnable so the view itself is the body of its flicker animation thread.
 */
public class DownProgressButton extends View implements Runnable {
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

    private int defaultColor;
    private int pausedColor;
    /**
     * Chosen once in initPaints from paused, then used for the border, the fill and the centered
     * label.
     */
    private int currentColor;
    private int textSize;
    private String text;
    private boolean paused;
    private boolean installReady;
    private int borderWidth;
    private Thread animThread;

    private int cornerRadius;

    private Paint textPaint;
    private Paint strokePaint;
    private Paint fillPaint;
    private Rect textBounds;
    private RectF bounds;
    /**
     * Null until the first usable measure; onDraw uses this as its signal that paints and bounds
     * exist.
     */
    private Bitmap progressBitmap;
    private Bitmap flickerBitmap;
    private Canvas progressCanvas;
    private float progress;
    private int defaultSize = 35;
    BitmapShader shader;
    /**
     * Written by the animation thread and read nowhere else in this class; it starts at minus the
     * flicker image width.
     */
    private float flickerX;

    /**
     * Progress is divided by this to get the filled share of the width; e.g. progress 40 on a 200
     * px wide view puts the fill edge at 80 px.
     */
    private float maxProgress = 100;

    public DownProgressButton(Context context) {
        this(context, null);
    }

    public DownProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public DownProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * Converts dp to pixels by screen density and truncates; e.g. 35 dp at density 2.0 gives 70
     * px.
     */
    private int dp(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }

    private void drawBorder(Canvas canvas) {
        strokePaint.setColor(currentColor);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint);
    }

    /**
     * Reuses text and textBounds set by drawCenteredText in the same pass, so it must run after
     * it. Nothing is drawn until the fill edge reaches the label's left edge. The clip then ends
     * at the fill edge or at 1.1 times the text width past the label start, whichever is smaller.
     */
    private void drawClippedText(Canvas canvas) {
        textPaint.setColor(Color.WHITE);

        int textWidth = textBounds.width();
        int textHeight = textBounds.height();
        // The integer subtraction and division happen before the float conversion; e.g. width 201
        // and text width 50 give x = 75.
        float x = (getMeasuredWidth() - textWidth) / 2;
        float y = (getMeasuredHeight() + textHeight) / 2;
        float progressX = (progress / maxProgress) * getMeasuredWidth();
        if (progressX > x) {
            canvas.save();
            canvas.clipRect(x, 0, Math.min(progressX, x + textWidth * 1.1f), getMeasuredHeight());
            canvas.drawText(text, x, y, textPaint);
            canvas.restore();

        }

    }

    /**
     * Paints the strip from 0 to the fill edge on the offscreen bitmap, then wraps that bitmap in
     * a clamped BitmapShader. Drawing the rounded bounds with the shader gives the fill the
     * button's rounded corners. A new shader is built on every frame.
     */
    private void drawProgressFill(Canvas canvas) {
        fillPaint.setColor(currentColor);
        float progressX = (progress / maxProgress) * getMeasuredWidth();
        progressCanvas.save();
        progressCanvas.clipRect(0, 0, progressX, getMeasuredHeight());
        progressCanvas.drawColor(currentColor);
        progressCanvas.restore();
        if (!paused) {
            fillPaint.setXfermode(xfermode);
            fillPaint.setXfermode(null);
        }
        shader = new BitmapShader(progressBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        fillPaint.setShader(shader);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);

    }

    /**
     * Recomputes the label and its bounds on every draw, so label changes need no extra state. The
     * baseline sits at half of the view height plus the text height.
     */
    private void drawCenteredText(Canvas canvas) {
        textPaint.setColor(currentColor);
        text = getLabelText();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        int textWidth = textBounds.width();
        int textHeight = textBounds.height();
        float x = (getMeasuredWidth() - textWidth) / 2;
        float y = (getMeasuredHeight() + textHeight) / 2;
        canvas.drawText(text, x, y, textPaint);
    }

    /**
     * Install-ready takes priority over paused. Otherwise the float progress is joined to a
     * percent sign, so 42 shows as "42.0%".
     */
    private String getLabelText() {
        if (installReady) {
            return "立即安装";
        } else {
            return paused ? "继续" : progress + "%";
        }
    }

    /**
     * Must run after setMeasuredDimension because the bounds and bitmap use the measured size.
     * Bounds are inset by borderWidth on every side so the stroke stays inside the view. It ends
     * in initBitmaps, which also starts the animation thread.
     */
    private void initPaints() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(borderWidth);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textBounds = new Rect();

        bounds = new RectF(
                borderWidth,
                borderWidth,
                getMeasuredWidth() - borderWidth,
                getMeasuredHeight() - borderWidth);

        if (paused) {
            currentColor = pausedColor;
        } else {
            currentColor = defaultColor;
        }


        flickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flicker);
        // Starts the flicker fully left of the view.
        flickerX = -flickerBitmap.getWidth();

        initBitmaps();
    }

    /**
     * Reads by index from ViewStyleable.DOWN_PROGRESS_BUTTON. Defaults are text size 25 px, the
     * same color for both states, a corner radius of 0 and a 1 px border. The finally block
     * recycles the array even if a read throws.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, ViewStyleable.DOWN_PROGRESS_BUTTON);
        try {
            textSize = (int) a.getDimension(4, 25);
            defaultColor = a.getColor(1, Color.parseColor("#1497da"));
            pausedColor = a.getColor(3, Color.parseColor("#1497da"));

            cornerRadius = (int) a.getDimension(2, 0);
            borderWidth = (int) a.getDimension(0, 1);
        } finally {
            a.recycle();
        }
    }

    private void initBitmaps() {
        // This must run after a non-zero measure, because createBitmap rejects non-positive sizes.
        // The animation thread first starts here.
        progressBitmap = Bitmap.createBitmap(getMeasuredWidth() - borderWidth, getMeasuredHeight() - borderWidth, Bitmap.Config.ARGB_8888);
        progressCanvas = new Canvas(progressBitmap);
        // Each call creates and starts a new thread.
        animThread = new Thread(this);
        animThread.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progressBitmap == null) {
            return;
        }
        // Border and fill go first, then the labels on top. The centered label must come before
        // the clipped one, which reuses its bounds.
        drawBorder(canvas);
        drawProgressFill(canvas);
        drawCenteredText(canvas);
        drawClippedText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The width is taken from the spec size in every mode. An AT_MOST height ignores the
        // parent's size and uses defaultSize in dp.
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int height = 0;
        switch (heightMeasureMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                height = dp(defaultSize);
                break;
        }

        setMeasuredDimension(widthSize, height);

        // Paints and bitmaps are built only on the first measure larger than the border. Later
        // size changes keep the old bitmap and bounds.
        if (progressBitmap == null && widthSize > borderWidth && height > borderWidth) {
            initPaints();
        }

    }

    @Override
    public void run() {

        // Moves flickerX by 5 dp per 20 ms step and wraps it back to -w once it reaches the fill
        // edge. It uses postInvalidate because this runs off the UI thread. E.g. at 10 px per step
        // with w 40 and the edge at 100 px, it wraps after 14 steps.
        int w = flickerBitmap.getWidth();
        try {
            while (!paused && !Thread.currentThread().isInterrupted()) {
                flickerX += dp(5);
                float progressX = (progress / maxProgress) * getMeasuredWidth();
                if (flickerX >= progressX) {
                    flickerX = -w;
                }
                postInvalidate();

                Thread.sleep(20);

            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only once bitmaps exist and no thread is alive, so re-attaching does not run
        // two threads at once.
        if (progressBitmap != null && (animThread == null || !animThread.isAlive())) {
            animThread = new Thread(this);
            animThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The thread reference is kept so onAttachedToWindow can check whether it is alive.
        if (animThread != null) {
            animThread.interrupt();
        }
        super.onDetachedFromWindow();
    }


}
