/*
 * A text button that paints its own rounded background and centered label in onDraw, in one of
 * four states. The init state uses a solid fill. The downloading and paused states show a
 * primary-colored bar over a secondary fill, with the label switching color exactly at the bar's
 * edge. The end state adds three animated dots after the label. updateProgress sets the label and
 * animates progress toward targetProgress. setState switches the drawing branch and starts or ends
 * the dot animators. drawBackground computes progressRatio and drawText reads it, so drawContent
 * must keep that order. State, whole-number progress and label survive recreation through
 * ProgressSavedState.
 */
package com.ralleren.gamebox.ui.views;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import custom.widget.attrs.ViewStyleable;

/**
 * 下载按钮
 */
public class DownloadProgressButton extends AppCompatTextView {

    /**
     * setState and getState use these raw values 0 to 3. Any other value draws nothing in the
     * state switches.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_DOWNLOADING = 1;
    private static final int STATE_PAUSE = 2;
    private static final int STATE_END = 3;
    private int state;
    private CharSequence currentText;
    private int animationMode = 2;
    private int primaryColor;
    private int secondaryColor;
    /**
     * 下载过程中的标题色
     */
    private int textColor;
    /**
     * 动画中高亮标题色
     */
    private int highlightTextColor;
    private LinearGradient progressGradient;
    private volatile Paint textPaint;
    private Paint bgPaint;
    /**
     * Measured in the 0 to maxProgress range, 0 to 100 after initPaints. The constructor replaces
     * the initial -1 with 0.
     */
    private float progress = -1;
    private float strokeWidth;
    private boolean strokeEnabled;
    private ValueAnimator progressAnimator;
    private RectF progressRect;
    private float cornerRadius;
    /**
     * Set in drawBackground and read in drawText during the same draw pass.
     */
    private float progressRatio;
    private float targetProgress;
    /**
     * textX is the right edge of the centered label and textY its baseline. Both are written by
     * drawText and read by drawDots.
     */
    private float textX;
    private float textY;
    private ArrayList<ValueAnimator> dotAnimators;
    // dot 半径
    private float dotRadius = 6.0f;
    // 两个dot间距
    private float dotSpacing = 4.0f;
    /**
     * Scales start at 1, so dots are full size before a scale animator updates them. Offsets start
     * at 0.
     */
    private float[] dotScales = new float[]{1f, 1f, 1f};
    private float[] dotOffsets = new float[3];
    private int minProgress;
    private int maxProgress;

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Edit mode skips all setup, and onDraw also skips drawing there, so the paints and
        // animators are never touched. readAttributes must run before initAnimators, which reads
        // animationMode.
        if (!isInEditMode()) {
            readAttributes(context, attrs);
            initPaints();
            initAnimators();
        }
    }

    private int dpToPx(final int dp) {
        // Truncates toward zero, e.g. 2 dp at density 2.75 gives (int) 5.5 = 5 px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * 初始化 Paint
     */
    private void initPaints() {
        maxProgress = 100;
        minProgress = 0;
        progress = 0;
        strokeEnabled = true;

        //绘制背景的画笔
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        //绘制文本的画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(30); // 默认30
        //关闭硬件加速
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The view is drawn in a software layer using textPaint as the layer paint.
            setLayerType(LAYER_TYPE_SOFTWARE, textPaint);
        }
        state = STATE_INIT;
        invalidate();
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, ViewStyleable.DownloadProgressButton);
        try {
            // Attribute indices follow the order of ViewStyleable.DownloadProgressButton.
            primaryColor = ta.getColor(0, Color.parseColor("#00beff"));
            secondaryColor = ta.getColor(1, Color.parseColor("#FFFFFF"));
            cornerRadius = ta.getDimension(4, 0f);
            // The text color falls back to primaryColor, so it must be read after that line.
            textColor = ta.getColor(5, primaryColor);
            highlightTextColor = ta.getColor(6, Color.WHITE);
            strokeWidth = ta.getDimension(3, dpToPx(2));
            animationMode = ta.getInt(2, 2);
        } finally {
            ta.recycle();
        }
    }

    // 1 为缩放动画，其他为上下跳动动画
    private void setAnimationMode(int animationMode) {
        this.animationMode = animationMode;
        // Mode 1 selects the scale animators, and any other value selects the offset animators.
        // Both build three looping animators, one per dot.
        if (animationMode == 1) {
            this.dotAnimators = createScaleAnimators();
        } else {
            this.dotAnimators = createOffsetAnimators();
        }
    }

    private void initAnimators() {
        progressAnimator = ValueAnimator.ofFloat(0, 1).setDuration(500);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                // Each frame moves progress by the fraction t of the remaining gap, and t=1 lands
                // on the target. For example, going from 20 toward 60: t=0.5 gives 40, t=0.75 then
                // gives 55, and t=1 gives 60.
                progress = progress + t * (targetProgress - progress);
                invalidate();
            }
        });
        setAnimationMode(animationMode);
    }

    private void startDotAnimators() {
        // There is no null check here, so this must run only after initAnimators has built the
        // list.
        for (int i = 0; i < dotAnimators.size(); i++) {
            dotAnimators.get(i).start();
        }
    }

    private void stopDotAnimators() {
        if (dotAnimators != null) {
            for (ValueAnimator animator : dotAnimators) {
                if (animator != null && animator.isStarted()) {
                    // end() jumps each dot to its final value and stops the infinite repeat.
                    animator.end();
                }
            }
        }
    }

    public int getState() {
        return this.state;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the dots that onDetachedFromWindow ended, if the view comes back while still in
        // the end state.
        if (state == STATE_END && dotAnimators != null) {
            startDotAnimators();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopDotAnimators();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInEditMode()) {
            drawContent(canvas);
        }
    }

    private void drawContent(Canvas canvas) {
        drawBackground(canvas);
        drawText(canvas);
    }

    /**
     * 内容的背景颜色,即不同进度时的颜色
     */
    private void drawBackground(Canvas canvas) {
        progressRect = new RectF();
        // With the stroke on, the rect is inset by the stroke width on every side, so the outline
        // stays inside the view.
        progressRect.left = strokeEnabled ? strokeWidth : 0;
        progressRect.top = strokeEnabled ? strokeWidth : 0;
        progressRect.right = getMeasuredWidth() - (strokeEnabled ? strokeWidth : 0);
        progressRect.bottom = getMeasuredHeight() - (strokeEnabled ? strokeWidth : 0);

        if (strokeEnabled) {
            bgPaint.setStyle(Paint.Style.STROKE);
            bgPaint.setColor(primaryColor);
            bgPaint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, bgPaint);
        }
        bgPaint.setStyle(Paint.Style.FILL);
        switch (state) {
            case STATE_INIT:
                bgPaint.setColor(primaryColor);
                canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, bgPaint);
                break;
            case STATE_DOWNLOADING:
            case STATE_PAUSE:
                // For example, progress 50 with maxProgress 100 gives a ratio of 0.5.
                progressRatio = progress / (float) (maxProgress + 0);
                bgPaint.setColor(secondaryColor);
                canvas.save();
                canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, bgPaint);
                // 这一句使得下层的画笔区域和上层的发生交集时,会显示两层区域重叠的部分
                PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

                bgPaint.setColor(primaryColor);
                // SRC_ATOP paints the bar only over pixels the rounded rect just covered. The bar
                // therefore takes the rounded corners without being drawn as a rounded shape
                // itself.
                bgPaint.setXfermode(xfermode);

                // The right edge scales the rect's right coordinate, e.g. a right of 294 at ratio
                // 0.5 ends the bar at 147.
                float right = progressRect.right * progressRatio;
                canvas.drawRect(progressRect.left, progressRect.top, right, progressRect.bottom, bgPaint);
                canvas.restore();
                // The xfermode is cleared so later fills on the shared bgPaint draw normally.
                bgPaint.setXfermode(null);
                break;
            case STATE_END:
                bgPaint.setColor(primaryColor);
                canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, bgPaint);
                break;
        }
    }

    /**
     * 画标题
     */
    private void drawText(Canvas canvas) {
        // 后面的非 0 是移动文本
        float baseline = (canvas.getHeight() >> 1) - ((textPaint.descent() / 2) + (textPaint.ascent() / 2)) + 0;
        if (currentText == null) {
            currentText = "";
        }
        float textLength = textPaint.measureText(currentText.toString());
        textY = baseline;
        textX = (getMeasuredWidth() + textLength) / 2f;

        switch (state) {
            case STATE_INIT:
                textPaint.setShader(null);
                textPaint.setColor(highlightTextColor);
                canvas.drawText(currentText.toString(), (getMeasuredWidth() - textLength) / 2, baseline, textPaint);
                break;
            case STATE_DOWNLOADING:
            case STATE_PAUSE:
                float progressEndX = getMeasuredWidth() * progressRatio;
                float textStartX = (getMeasuredWidth() / 2) - (textLength / 2);
                float textEndX = (getMeasuredWidth() / 2) + (textLength / 2);
                // This is the fraction of the label covered by the bar. For example, width 300,
                // label width 100 and ratio 0.5 give progressEndX 150, a label span of 100 to 200,
                // and a fraction of 0.5.
                float progressTextRatio = (progressEndX - (getMeasuredWidth() / 2) + (textLength / 2)) / textLength;
                if (progressEndX <= textStartX) {
                    textPaint.setShader(null);
                    textPaint.setColor(textColor);
                } else if (textStartX < progressEndX && progressEndX <= textEndX) {
                    float tp = progressTextRatio;
                    // Two stops only 0.001 apart, with CLAMP, make a hard split. The label is in
                    // the highlight color left of the bar's edge and in textColor right of it.
                    progressGradient = new LinearGradient(
                            (getMeasuredWidth() - textLength) / 2f, 0f,
                            (getMeasuredWidth() + textLength) / 2f, 0f,
                            new int[]{highlightTextColor, textColor}, new float[]{tp, tp + 0.001f},
                            Shader.TileMode.CLAMP);
                    textPaint.setColor(textColor);
                    textPaint.setShader(progressGradient);
                } else {
                    textPaint.setShader(null);
                    textPaint.setColor(highlightTextColor);
                }
                canvas.drawText(currentText.toString(), (getMeasuredWidth() - textLength) / 2, baseline, textPaint);
                break;
            case STATE_END:
                textPaint.setShader(null);
                textPaint.setColor(highlightTextColor);
                canvas.drawText(currentText.toString(), (getMeasuredWidth() - textLength) / 2, baseline, textPaint);
                // The dots use textPaint right after its shader is cleared, so they take the
                // highlight color.
                drawDots(canvas);
                break;
        }
    }

    public static class ProgressSavedState extends View.BaseSavedState {
        /**
         * Stored as an int, so fractional progress is truncated on save, e.g. 42.7 becomes 42.
         */
        private int progress;
        private int state;
        private String currentText;

        public ProgressSavedState(Parcelable parcelable, int progress, int state, String currentText) {
            super(parcelable);
            this.progress = progress;
            this.state = state;
            this.currentText = currentText;
        }

        private ProgressSavedState(Parcel in) {
            super(in);
            // Reads must follow the same order as writeToParcel: progress, state, then text.
            progress = in.readInt();
            state = in.readInt();
            currentText = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(progress);
            dest.writeInt(state);
            dest.writeString(currentText);
        }

        public static final Creator<ProgressSavedState> CREATOR = new Creator<ProgressSavedState>() {
            @Override
            public ProgressSavedState createFromParcel(Parcel in) {
                return new ProgressSavedState(in);
            }

            @Override
            public ProgressSavedState[] newArray(int size) {
                return new ProgressSavedState[size];
            }
        };
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the parcelable came from this class's onSaveInstanceState.
        ProgressSavedState savedState = (ProgressSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.state = savedState.state;
        this.progress = savedState.progress;
        this.currentText = savedState.currentText;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new ProgressSavedState(superState, (int) progress, state,
                currentText == null ? null : currentText.toString());
    }

    /**
     * 刷新成文本 传入
     */
    public void setCurrentText(CharSequence currentText) {
        this.currentText = currentText;
        invalidate();
    }


    public void setProgress(float progress) {
        // Nothing is invalidated here, so the new value shows on the next draw.
        this.progress = progress;
    }

    @Override
    public void setTextColor(int textColor) {
        // Only the field used for the unfilled part of the label changes. super is not called, so
        // the TextView's own color stays as it was.
        this.textColor = textColor;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void updateProgress(String tip, float progress) {
        if (progress >= this.minProgress && progress <= this.maxProgress) {
            // One decimal place is always shown, e.g. 7 gives "7.0%" and 42.5 gives "42.5%".
            currentText = tip + (new DecimalFormat("##0.0").format(progress)) + "%";

            this.targetProgress = progress;
            if (progressAnimator.isRunning()) {
                progressAnimator.resume();
                // start() restarts the animator from t=0, so progress eases toward the new target
                // from wherever it currently is.
                progressAnimator.start();
            } else {
                progressAnimator.start();
            }

        } else if (progress < this.minProgress) {
            // Below the range, only progress is reset. The label is not changed and no redraw is
            // requested.
            this.progress = 0;
        } else if (progress > this.maxProgress) {
            this.progress = 100;
            // Above the range, the label shows the raw float, e.g. 120 gives "120.0%", while the
            // bar is capped at 100.
            currentText = tip + progress + "%";
            invalidate();
        }
    }

    public void setState(int state) {
        // Repeating the current state returns early, so running dot animators are not restarted.
        if (this.state == state) {
            return;
        }
        this.state = state;
        invalidate();
        if (state == DownloadProgressButton.STATE_END) {
            startDotAnimators();
        } else {
            stopDotAnimators();
        }
    }

    public ArrayList<ValueAnimator> createOffsetAnimators() {
        ArrayList<ValueAnimator> valueAnimators = new ArrayList<>();
        // 间隔开始
        int[] delays = new int[]{70, 70 * 2, 70 * 3};
        for (int i = 0; i < 3; i++) {
            final int final_i = i;
            // These animators are built in the constructor, before any draw, while textY is still
            // 0. With dotRadius 6, each offset therefore runs 0 → -12 → 0, and drawDots adds it to
            // the baseline.
            ValueAnimator offsetAnim = ValueAnimator.ofFloat(textY, textY - dotRadius * 2, textY);
            offsetAnim.setDuration(600);
            offsetAnim.setRepeatCount(ValueAnimator.INFINITE);
            offsetAnim.setStartDelay(delays[i]);
            offsetAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    dotOffsets[final_i] = (float) animation.getAnimatedValue();
                    // postInvalidate requests the redraw without requiring the caller to be on the
                    // UI thread.
                    postInvalidate();
                }
            });
            valueAnimators.add(offsetAnim);
        }
        return valueAnimators;
    }

    public ArrayList<ValueAnimator> createScaleAnimators() {
        ArrayList<ValueAnimator> valueAnimators = new ArrayList<>();
        // 间隔开始
        int[] delays = new int[]{120, 120 * 2, 120 * 3};
        for (int i = 0; i < 3; i++) {
            final int final_i = i;
            // Each dot shrinks to 30% of its size and back, over 750 ms.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);
            scaleAnim.setDuration(750);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    dotScales[final_i] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            valueAnimators.add(scaleAnim);
        }
        return valueAnimators;
    }

    public void drawDots(Canvas canvas) {
        for (int i = 0; i < 3; i++) {
            canvas.save();
            // Dot i sits at textX + 10 + i × (2 × radius + spacing). With radius 6 and spacing 4,
            // that is 10, 26 and 42 px past the label's right edge.
            canvas.translate(textX + 10 + i * dotRadius * 2 + i * dotSpacing, textY);
            canvas.drawCircle(0, dotOffsets[i], dotRadius * dotScales[i], textPaint);
            canvas.restore();
        }
    }

}
