/*
 * Draws a rounded progress button with an optional border, a fill sized by progress, a status
 * label centered with font metrics, and a second copy of the label clipped to the filled part
 * while not paused. Callers drive it through setProgress, setPaused, markFinished and reset.
 * setProgress ignores updates while paused and, at the maximum, marks the button finished, which
 * also pauses it. Every measure and every reset rebuild the paints, bounds and offscreen bitmap,
 * so they track size changes.
 */
package com.ralleren.gamebox.ui.views.download;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import res.view.attrs.ViewStyleable;

import com.ralleren.gamebox.R;

import java.util.Locale;

public class ProgressButton extends View {


    protected int baseColor;
    protected int currentColor;
    protected int textSize;
    private int textColor;
    private String label;
    private boolean paused;
    private int strokeWidth;
    private int borderColor;
    protected int cornerRadius;

    /**
     * When true, the border paint both fills and strokes the rounded bounds instead of only
     * outlining them.
     */
    private boolean filledStyle;
    protected boolean textEnabled = false;
    private Paint textPaint;
    private Paint strokePaint;
    private Paint fillPaint;
    private Rect textBounds;
    private RectF bounds;
    private Bitmap bitmap;
    private Canvas canvas;
    protected String statusText = "进入";
    private float progress;
    private int defaultSize = 32;
    BitmapShader shader;
    /**
     * Set by markFinished and cleared by reset; it makes the completion label win over every other
     * label.
     */
    protected boolean finished;

    private float maxProgress = 100;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private int dp(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * A stroke width of 0 skips the border entirely.
     */
    private void drawBorder(Canvas canvas) {
        strokePaint.setColor(borderColor);
        if (strokeWidth > 0) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint);
        }
    }

    /**
     * Uses label and textBounds set by drawLabel in the same pass. It draws only when not paused
     * and when the fill edge has passed the label's left edge.
     */
    private void drawClippedText(Canvas canvas) {
        if (!isPaused()) {
            textPaint.setColor(textColor);

            int textWidth = textBounds.width();
            int textHeight = textBounds.height();
            float x = (getMeasuredWidth() - textWidth) / 2;
            float y = (getMeasuredHeight() + textHeight) / 2;
            float progressX = (progress / maxProgress) * getMeasuredWidth();
            if (progressX > x) {
                canvas.save();
                canvas.clipRect(x, 0, Math.min(progressX, x + textWidth * 1.1f), getMeasuredHeight());
                canvas.drawText(label, x, y, textPaint);
                canvas.restore();
            }
        }
    }


    private void drawProgressFill(Canvas canvas) {
        fillPaint.setColor(currentColor);

        float progressX = (progress / maxProgress) * getMeasuredWidth();

        // Fill the progress part on the offscreen bitmap, which is then used as the shader
        bitmap.eraseColor(Color.TRANSPARENT);
        this.canvas.save();
        this.canvas.clipRect(0, 0, progressX, getMeasuredHeight());
        this.canvas.drawColor(currentColor);
        this.canvas.restore();

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        fillPaint.setShader(shader);
        if (isPaused()) {
            fillPaint.setColor(Color.WHITE);
        } else {
            fillPaint.setColor(currentColor);
        }
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);

    }

    /**
     * Recomputes the label each draw through the overridable getStatusText.
     */
    private void drawLabel(Canvas canvas) {
        textPaint.setColor(textColor);
        label = getStatusText();
        textPaint.getTextBounds(label, 0, label.length(), textBounds);
        int textWidth = textBounds.width();
        // Calculate the y coordinate
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // Centers the font's top-to-bottom box vertically; e.g. a height of 64 with top -30 and
        // bottom 8 gives (64 - 8 - 30) / 2 + 30 = 43, leaving 13 px above and below.
        int y = (getMeasuredHeight() - fm.bottom + fm.top) / 2 - fm.top;
        canvas.drawText(label, (getMeasuredWidth() / 2) - (textWidth / 2), y, textPaint);

    }

    /**
     * Runs on every measure and from reset. It recreates all paints, bounds and the bitmap, and
     * sets currentColor back to baseColor.
     */
    private void initPaints() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        if (filledStyle) {
            strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        } else {
            strokePaint.setStyle(Paint.Style.STROKE);
        }

        strokePaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textBounds = new Rect();

        bounds = new RectF(
                strokeWidth,
                strokeWidth,
                getMeasuredWidth() - strokeWidth,
                getMeasuredHeight() - strokeWidth);

        currentColor = baseColor;

        initBitmap();
    }


    /**
     * Reads by index from ViewStyleable.PROGRESS_BUTTON. Defaults are 12 px text, a 1 px stroke, a
     * corner radius of 0 and no filled style.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, ViewStyleable.PROGRESS_BUTTON);
        try {
            textSize = (int) a.getDimension(4, 12);
            baseColor = a.getColor(6, Color.parseColor("#40c4ff"));
            textColor = a.getColor(3, getResources().getColor(R.color.color_1));
            cornerRadius = (int) a.getDimension(7, 0);
            strokeWidth = (int) a.getDimension(1, 1);
            borderColor = a.getColor(0, getResources().getColor(R.color.color_5));
            filledStyle = a.getBoolean(2, false);
            textEnabled = a.getBoolean(5, false);
        } finally {
            a.recycle();
        }
    }

    private void initBitmap() {
        int width = getMeasuredWidth() - strokeWidth;
        int height = getMeasuredHeight() - strokeWidth;

        // Clamped to 1 because Bitmap.createBitmap rejects non-positive sizes; e.g. a 0 px measure
        // minus a 1 px stroke gives -1, which becomes 1.
        if (width <= 0) {
            width = 1;
        }
        if (height <= 0) {
            height = 1;
        }

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBorder(canvas);
        drawProgressFill(canvas);
        drawLabel(canvas);
        drawClippedText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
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

        // Because this runs on every measure, a new bitmap is allocated each time the view is
        // measured.
        initPaints();

    }

    /**
     * Redraws at once but leaves progress and finished unchanged.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        invalidate();

    }

    /**
     * Pausing as well means later setProgress calls are ignored until reset.
     */
    public void markFinished() {
        finished = true;
        setPaused(true);
    }

    public float getProgress() {
        return this.progress;
    }

    /**
     * Finished takes priority over paused. Progress uses two decimals with Locale.CHINA, so 37.5
     * shows as "37.50" before the percent sign.
     */
    protected String getStatusText() {
        if (!finished) {
            if (!paused) {
                this.statusText = "下载中" + String.format(Locale.CHINA, "%.2f", this.progress) + "%";
            } else {
                this.statusText = "继续";
            }
        } else {
            this.statusText = "下载完成";
        }
        return this.statusText;
    }

    public boolean isPaused() {
        return this.paused;
    }

    /**
     * setPaused(true) schedules a redraw. paused is then cleared directly, so the redraw sees the
     * unpaused, zeroed state, and setProgress is accepted again.
     */
    public void reset() {
        setPaused(true);
        progress = 0;
        finished = false;
        paused = false;

        currentColor = baseColor;
        label = "";
        initPaints();
    }

    /**
     * Values at or above maxProgress are clamped and finish the button; e.g. 120 becomes 100.
     * Values below it, including negative ones, are stored as given.
     */
    public void setProgress(float p) {
        if (paused) {
            return;
        }
        if (p < maxProgress) {
            this.progress = p;
        } else {
            this.progress = maxProgress;
            markFinished();
        }
        invalidate();
    }

}
