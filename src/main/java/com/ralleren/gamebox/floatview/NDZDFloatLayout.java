/*
 * Shows a second draggable floating window with an animated image. It follows the same scheme:
 * drags move the window within the screen, a release picks a screen half, and a press of at most
 * 200 ms opens the annual-bill fragment activity or restores a dimmed icon. The main-looper
 * handler and a HideTimer thread share static window state with the touch code. Unlike a view that
 * reads its params when attached, this class gets its WindowManager.LayoutParams only through
 * setLayoutParams, which must be called before touches can move the window.
 */
package com.ralleren.gamebox.floatview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.activity.ActivityHost;
import com.ralleren.gamebox.revision.activity.ShowFragmentActivity;
import com.ralleren.gamebox.revision.fragment.AnnualBillWebFragment;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.ui.views.GifView;

public class NDZDFloatLayout extends FrameLayout {
    private float touchOffsetX;
    private float touchOffsetY;
    private static GifView gifView;
    private static Context context;
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Latest constructed view, the target of every handler and drag update.
     */
    private static NDZDFloatLayout instance;
    private static boolean snapLeft;
    private long pressTime;
    private long releaseTime;
    private boolean clicked;
    private HideTimer hideTimer;
    /**
     * Read by HideTimer on its own thread, so volatile. A release sets it, while a drag or a fired
     * timer clears it.
     */
    private static volatile boolean idle = true;
    /**
     * True after message 101 has dimmed and half-hidden the icon; the next tap only restores it.
     */
    private static boolean dimmed;
    private static WindowManager.LayoutParams layoutParams;
    private static WindowManager windowManager;
    private static ActivityHost listener;
    private float lastRawY = 0;
    private float lastRawX = 0;


    /**
     * Main-looper handler: 1000 and 1001 snap to the left or right edge, 101 dims and pushes half
     * the icon off screen, and 100 restores opacity and the full edge position. Layout failures
     * are printed, not thrown.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000: //左缩框
                    layoutParams.x = 0;
                    try {
                        windowManager.updateViewLayout(instance, layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1001: //右缩框
                    layoutParams.x = ScreenHelper.getScreenWidth(context) - gifView.getMeasuredWidth();
                    try {
                        windowManager.updateViewLayout(instance, layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 101: //变透明
                    dimmed = true;
                    gifView.setImageAlpha(100);
                    if (snapLeft) {
                        // For a 120-pixel icon on a 1080 screen: x = -60 on the left, 1020 on the
                        // right.
                        layoutParams.x = -gifView.getMeasuredWidth() / 2;
                    } else {
                        layoutParams.x = screenWidth - gifView.getMeasuredWidth() / 2;
                    }
                    try {
                        windowManager.updateViewLayout(instance, layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 100: //变不透明
                    gifView.setImageAlpha(255);
                    if (snapLeft) {
                        // Same numbers: back to x = 0 on the left, 960 on the right.
                        layoutParams.x = 0;
                    } else {
                        layoutParams.x = screenWidth - gifView.getMeasuredWidth();
                    }
                    try {
                        windowManager.updateViewLayout(instance, layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dimmed = false;
                    break;
            }
        }
    };

    //隐藏/显示等操作
    public void scheduleHide(boolean orientationIsLeft) {
        // A timer is started only when idle; in the other case the existing one is stopped. Any
        // exception, including one from a missing timer, is caught.
        try {
            if (idle) {
                hideTimer = new HideTimer(10, orientationIsLeft);
                hideTimer.start();
            } else {
                hideTimer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs the inflating constructor, then fills the static context and screen size that drag
     * clamping and the slop check read.
     */
    public NDZDFloatLayout(Context context) {
        this(context, null);
        this.context = context;
        screenWidth = DisplayMetricsUtil.getScreenWidth(context);
        screenHeight = DisplayMetricsUtil.getScreenHeight(this.context);
        instance = this;
    }

    public NDZDFloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        instance = this;

        // Inflates into this layout, so the gif lookup finds its child.
        LayoutInflater.from(context).inflate(R.layout.gc_ndzd_floatlayout, this);
        windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        gifView = (GifView) findViewById(R.id.ndzd_gif);
    }

    public void setListener(ActivityHost listener) {
        // Kept in a static field, so it is shared across instances.
        this.listener = listener;
    }

    /**
     * This overload takes WindowManager.LayoutParams and only stores them in the static field used
     * by the touch and handler code; it does not call the superclass version.
     */
    public void setLayoutParams(WindowManager.LayoutParams params) {
        this.layoutParams = params;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            int xMovePosition = (int) event.getRawX();
            int yMovePosition = (int) event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    // If the window sits exactly on an edge position, it is aligned with the edge
                    // snapLeft names; e.g. x = 960 on a 1080 screen with a 120 icon moves to 0
                    // when snapLeft is true.
                    if (layoutParams.x == 0 || layoutParams.x == screenWidth - gifView.getMeasuredWidth()) {
                        if (snapLeft) {
                            layoutParams.x = 0;
                        } else {
                            layoutParams.x = screenWidth - gifView.getMeasuredWidth();
                        }
                    }
                    try {
                        windowManager.updateViewLayout(instance, layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    gifView.setImageAlpha(255);
                    // Records the press time for the tap test, the touch offset inside the view
                    // for dragging, and the raw press point for the slop distance.
                    pressTime = System.currentTimeMillis();
                    touchOffsetX = event.getX();
                    touchOffsetY = event.getY();
                    lastRawX = xMovePosition;
                    lastRawY = yMovePosition;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Ends any HideTimer loop and resets its deadline while the user is dragging.
                    idle = false;
                    if (hideTimer != null) {
                        hideTimer.resetTimer();
                    }
                    float nowX = xMovePosition;
                    float nowY = yMovePosition;
                    // Straight-line distance from the press point; below the scaled touch slop the
                    // window does not move.
                    int movedis = (int) Math.sqrt(Math.abs((lastRawX - nowX) * (lastRawX - nowX) + (lastRawY - nowY) * (lastRawY - nowY)));
                    if (movedis >= ViewConfiguration.get(context).getScaledTouchSlop()) {
                        // Window origin is raw position minus in-view offset, kept within the
                        // screen using this layout's measured size; raw y 5 with offset 20 gives
                        // -15, clamped to 0.
                        layoutParams.x = (int) (xMovePosition - touchOffsetX);
                        layoutParams.y = (int) (yMovePosition - touchOffsetY);
                        if (layoutParams.x < 0) {
                            layoutParams.x = 0;
                        }
                        if (layoutParams.x > screenWidth - getMeasuredWidth()) {
                            layoutParams.x = screenWidth - getMeasuredWidth();
                        }
                        if (layoutParams.y > screenHeight - getMeasuredHeight()) {
                            layoutParams.y = screenHeight - getMeasuredHeight();
                        }
                        if (layoutParams.y < 0) {
                            layoutParams.y = 0;
                        }
                        try {
                            windowManager.updateViewLayout(instance, layoutParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A real drag step returns early, so it can never count as a tap.
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    idle = true;
                    releaseTime = System.currentTimeMillis();
                    // Only the duration decides a tap: 200 ms or less counts.
                    if (releaseTime - pressTime > 200) {
                        clicked = false;
                    } else {
                        clicked = true;
                    }
                    // The would-be left edge is compared with half the screen width: 300 on a 1080
                    // screen picks left and starts a left HideTimer, while the right branch starts
                    // none.
                    if ((xMovePosition - touchOffsetX) >= ScreenHelper.getScreenWidth(context) / 2) {
                        snapLeft = false;
                    } else {
                        snapLeft = true;
                        scheduleHide(true);
                    }
                    try {
                        windowManager.updateViewLayout(this, layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Offsets reset only after the window update has used the current params.
                    touchOffsetX = touchOffsetY = 0;
                    break;
            }

            // This block runs only for the release of a short press, since clicked is set on
            // ACTION_UP and cleared at once.
            if (clicked) {
                clicked = false;
                // A dimmed icon is restored to its edge at full opacity rather than opening the
                // page.
                if (dimmed) {
                    if (snapLeft) {
                        layoutParams.x = 0;
                    } else {
                        layoutParams.x = screenWidth - gifView.getMeasuredWidth();
                    }
                    try {
                        windowManager.updateViewLayout(instance, layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    gifView.setImageAlpha(255);
                    dimmed = false;
                } else {
                    // Reports the bill-ball tap and opens ShowFragmentActivity hosting
                    // AnnualBillWebFragment with two label strings.
                    GameBoxEventReporter.clickBillBall();
                    ShowFragmentActivity.startFragmentActivity(context, "年度账单", "游戏广场", AnnualBillWebFragment.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Consumes the event in all cases except a drag step past the slop.
        return true;
    }


    // Snaps the view to the screen edge once it has been idle for the given time
    private class HideTimer extends Thread {
        /**
         * Time of the last activity; the timer fires once timeoutMillis has passed since then.
         */
        private long lastActive;
        private long timeoutMillis;
        private boolean toLeft;

        public HideTimer(int second, boolean toLeft) {
            // 10 seconds from scheduleHide become 10000 ms.
            this.timeoutMillis = second * 1000;
            this.toLeft = toLeft;
            setDaemon(true);
        }

        public void resetTimer() {
            // Each drag move calls this, restarting the idle period.
            this.lastActive = System.currentTimeMillis();

        }

        @Override
        public void run() {
            lastActive = System.currentTimeMillis();
            // Busy-polls while idle. Once the deadline passes, it posts snap message 1000 or 1001
            // to the main handler and clears idle, ending the loop after a single post.
            while (idle) {
                if (lastActive + timeoutMillis < System.currentTimeMillis()) {
                    if (toLeft) {
                        handler.sendEmptyMessage(1000);
                    } else {
                        handler.sendEmptyMessage(1001);
                    }
                    idle = false;
                    lastActive = System.currentTimeMillis();
                }
            }
        }
    }

}
