package com.ralleren.gamebox.revision.video.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralleren.gamebox.R;

/**
 * The menu a long press on a picture opens: view it or save it.
 */
public class ImageActionPopupWindow extends PopupWindow {
    private final LinearLayout content;

    public ImageActionPopupWindow(Context context, int cornerRadiusDp, int width, int height) {
        super(width, height);
        float density = context.getResources().getDisplayMetrics().density;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xF0FFFFFF);
        background.setCornerRadius(cornerRadiusDp * density);
        content.setBackground(background);
        content.addView(item(context, R.id.item_longclicked_viewImage, "查看图片"),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        content.addView(item(context, R.id.item_longclicked_saveImage, "保存图片"),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(content);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private static TextView item(Context context, int id, String text) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(text);
        view.setTextColor(0xFF333333);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public View getItemView(int id) {
        return content.findViewById(id);
    }
}
