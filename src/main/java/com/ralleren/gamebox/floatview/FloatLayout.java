package com.ralleren.gamebox.floatview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralleren.gamebox.util.SystemUtils;

/**
 * The VIP ball that floats over the main screen (on the model of NDZDFloatLayout): it can be
 * dragged and snaps to the nearer side; a red dot with a count shows unread VIP news; a tap opens
 * the VIP dialog. After a few idle seconds it tucks half off screen; expand brings it back.
 */
public class FloatLayout extends FrameLayout {
    private static final long TUCK_DELAY = 5000;
    private static FloatLayout instance;

    private final TextView ball;
    private final TextView dot;
    private final TextView tips;
    private final WindowManager windowManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WindowManager.LayoutParams windowParams;
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;
    private boolean dragging;
    private final Runnable tuck = this::tuckAway;

    public FloatLayout(Context context) {
        super(context);
        instance = this;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int size = SystemUtils.dpToPx(context, 52);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        ball = new TextView(context);
        ball.setText("VIP");
        ball.setTextColor(Color.WHITE);
        ball.setGravity(Gravity.CENTER);
        GradientDrawable gold = new GradientDrawable();
        gold.setShape(GradientDrawable.OVAL);
        gold.setColor(0xFFD4A017);
        ball.setBackground(gold);
        column.addView(ball, new LinearLayout.LayoutParams(size, size));
        tips = new TextView(context);
        tips.setText("VIP专属服务");
        tips.setTextColor(Color.WHITE);
        tips.setBackgroundColor(0xCC000000);
        tips.setVisibility(GONE);
        column.addView(tips);
        addView(column);

        dot = new TextView(context);
        dot.setTextColor(Color.WHITE);
        dot.setTextSize(10);
        dot.setGravity(Gravity.CENTER);
        GradientDrawable red = new GradientDrawable();
        red.setShape(GradientDrawable.OVAL);
        red.setColor(0xFFE53935);
        dot.setBackground(red);
        dot.setVisibility(GONE);
        int dotSize = SystemUtils.dpToPx(context, 16);
        addView(dot, new LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END));
    }

    public void setWindowParams(WindowManager.LayoutParams params) {
        windowParams = params;
    }

    public void setDotVisibility(int visibility) {
        dot.setVisibility(visibility);
    }

    public void setUnreadCount(int count) {
        dot.setText(count > 0 ? String.valueOf(count) : "");
    }

    /** Shows the tip under the ball for a few seconds. */
    public void showTips() {
        tips.setVisibility(VISIBLE);
        handler.postDelayed(() -> tips.setVisibility(GONE), 3000);
    }

    /** Brings the ball, if tucked away, fully back on screen. */
    public static void expand() {
        if (instance != null) {
            instance.snap(instance.windowParams != null && instance.windowParams.x <= 0);
        }
    }

    private int screenWidth() {
        return DisplayMetricsUtil.getScreenWidth(getContext());
    }

    private void update() {
        try {
            windowManager.updateViewLayout(this, windowParams);
        } catch (RuntimeException e) {
            // not added to the window (yet)
        }
    }

    private void snap(boolean left) {
        if (windowParams == null) {
            return;
        }
        setAlpha(1f);
        windowParams.x = left ? 0 : screenWidth() - getWidth();
        update();
        handler.removeCallbacks(tuck);
        handler.postDelayed(tuck, TUCK_DELAY);
    }

    private void tuckAway() {
        if (windowParams == null) {
            return;
        }
        setAlpha(0.5f);
        windowParams.x = windowParams.x <= 0 ? -getWidth() / 2 : screenWidth() - getWidth() / 2;
        update();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (windowParams == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(tuck);
                setAlpha(1f);
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = windowParams.x;
                downY = windowParams.y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (dragging || Math.hypot(dx, dy) >= touchSlop) {
                    dragging = true;
                    windowParams.x = downX + (int) dx;
                    windowParams.y = downY + (int) dy;
                    update();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    snap(windowParams.x + getWidth() / 2 < screenWidth() / 2);
                } else {
                    setDotVisibility(View.GONE);
                    new VipDialog2(getContext()).show();
                    snap(windowParams.x + getWidth() / 2 < screenWidth() / 2);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
