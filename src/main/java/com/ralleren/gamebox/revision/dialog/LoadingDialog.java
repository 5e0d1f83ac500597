/*
 * Builds a small rounded loading popup entirely in code: a translucent white panel with a spinning
 * icon and one line of message text beside it. The constructor lays out every view once. show
 * starts the spin and dismiss clears it, so the animation runs only while the dialog is on screen.
 * The dp, view-id and background helpers serve that layout.
 */
package com.ralleren.gamebox.revision.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

class LoadingDialog extends Dialog {
  /**
   * 是否可以取消对话
   */
  private boolean cancelable = true;
  private RelativeLayout container;
  private ImageView iconView;
  private Animation rotateAnimation;
  private TextView messageView;

  LoadingDialog(Context context) {
    super(context);
    initViews(context);
  }

  private Animation createRotateAnimation() {
    // Turns from 0 to 360 degrees about the icon's centre (0.5 of its own width and height); a
    // 1500 ms duration with a linear interpolator gives one steady turn every 1.5 seconds,
    // restarting until cleared.
    Animation rotateAnimation =
      new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
        .5f);
    rotateAnimation.setDuration(1500);
    rotateAnimation.setInterpolator(new LinearInterpolator());
    rotateAnimation.setRepeatMode(Animation.RESTART);
    rotateAnimation.setRepeatCount(Animation.INFINITE);
    return rotateAnimation;
  }

  private void initViews(Context context) {
    // Field initializers run before the constructor body, so cancelable is already true when this
    // is called.
    setCancelable(this.cancelable);
    // Window features must be requested before setContentView, which comes at the end of this
    // method.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // 背景透明
    Window window = this.getWindow();
    window.setBackgroundDrawableResource(android.R.color.transparent);
    // 主容器
    container = new RelativeLayout(context);
    // The 16 goes straight to setCornerRadius, which takes pixels, so the corner radius is 16 px
    // on every density; the 0xE6 alpha leaves the white panel slightly see-through.
    setBackgroundCompat(container, this.createBackground(0xE6FFFFFF, 16));

    int p = 0;
    container.setPadding(dpToPx(this.getContext(), 30), p, dpToPx(this.getContext(), 26), p);

    //icon
    iconView = new ImageView(context);
    // The icon needs an id before the text's RIGHT_OF rule can point at it.
    iconView.setId(newViewId());
    iconView.setImageBitmap(
        BitmapFactory.decodeByteArray(PngData.pngData, 0, PngData.pngData.length));
    int iconSize = dpToPx(this.getContext(), 22);
    RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(iconSize, iconSize);
    iconLp.addRule(RelativeLayout.CENTER_VERTICAL);
    container.addView(iconView, iconLp);

    //rotate anim
    rotateAnimation = createRotateAnimation();
    // textview
    messageView = new TextView(context);
    messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    messageView.setTextColor(0xFF403F3F);
    messageView.setSingleLine();
    // With single line and end ellipsis, text wider than 280 dp is cut with a trailing ellipsis
    // instead of wrapping.
    messageView.setMaxWidth(dpToPx(context, 280));
    messageView.setEllipsize(TextUtils.TruncateAt.END);
    RelativeLayout.LayoutParams textLp =
        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    textLp.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
    textLp.addRule(RelativeLayout.CENTER_VERTICAL);
    textLp.leftMargin = dpToPx(this.getContext(), 6);
    container.addView(messageView, textLp);

    ViewGroup.LayoutParams dialogLp =
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(this.getContext(), 44));
    this.setContentView(container, dialogLp);
  }

  /**
   * Keeps the field in step with the dialog's own setting; false stops the back key from closing
   * the dialog.
   */
  public void updateCancelable(boolean cancelable) {
    this.cancelable = cancelable;
    this.setCancelable(this.cancelable);
  }

  /**
   * Converts dp to whole pixels by adding 0.5 and truncating: 22 dp at density 2.0 gives 44.5,
   * which is stored as 44. A nonzero dp that would round to 0 is forced to 1 or -1, so 0.2 dp at
   * density 1.0 still yields 1 px.
   */
  int dpToPx(Context context, float dp) {
    int result = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        context.getResources().getDisplayMetrics()) + 0.5f);
    if (result != 0) return result;
    if (dp == 0) return 0;
    return dp > 0 ? 1 : -1;
  }

  private final static AtomicInteger nextViewId = new AtomicInteger(1);
  int newViewId() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      return View.generateViewId();
    } else {
      // compareAndSet fails if another thread moved the counter between get and set, so the loop
      // retries and each caller gets a distinct value.
      for (;;) {
        final int result = nextViewId.get();
        // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
        int newValue = result + 1;
        if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
        if (nextViewId.compareAndSet(result, newValue)) {
          return result;
        }
      }
    }
  }

  @Override
  public void dismiss() {
    // Any exception from dismissing or clearing the animation is printed and swallowed, so callers
    // never see it.
    try {
      super.dismiss();
      iconView.clearAnimation();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  GradientDrawable createBackground(int color, float strokeRadius) {
    GradientDrawable background = new GradientDrawable();
    //设置角度
    background.setCornerRadius(strokeRadius);
    //设置颜色
    background.setColor(color);
    return background;
  }

  void setBackgroundCompat(View view, Drawable drawable) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      view.setBackground(drawable);
    } else {
      //noinspection deprecation
      view.setBackgroundDrawable(drawable);
    }
  }

  void setMessage(String message) {
    messageView.setText(message);
  }

  /**
   * Starts the spin only once the dialog is shown; dismiss clears it again.
   */
  @Override public void show() {
    super.show();
    iconView.startAnimation(rotateAnimation);
  }
}
