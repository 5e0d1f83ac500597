/*
 * An EditText that shows a clear icon in the right compound-drawable slot only while it has focus
 * and holds text. Touching that area consumes the gesture, and on release it clears the text and
 * any error. The view registers itself as its own touch, focus and text listener. It overrides the
 * public listener setters so that outside listeners are stored and called after its own handling
 * instead of replacing it. Clearing the text goes through onTextChanged, which hides the icon
 * again.
 */
package com.ralleren.gamebox.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.ralleren.gamebox.R;
import custom.widget.attrs.ViewStyleable;

// 继承自EditText的控件，可以实现清除文本的功能，并提供自定义点击监听和文本变化监听的接口
public class ClearableEditText extends EditText
        implements View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {

    private Drawable clearIcon;
    private OnTouchListener touchListener;
    private OnFocusChangeListener focusChangeListener;
    private TextChangedListener textChangedListener;

    public ClearableEditText(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {

        //获取自定义属性中的清除图标资源ID
        int drawableId = R.drawable.gc_searchview_delete_selector;
        if (attrs != null) {
            // Index 0 is the first attribute of ViewStyleable.ClearableEditText. When that
            // attribute is absent, the default delete selector drawable is kept.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleable.ClearableEditText, defStyleAttr, 0);
            drawableId = typedArray.getResourceId(0, R.drawable.gc_searchview_delete_selector);
            typedArray.recycle();
        }

        //获取清除图标并设置大小
        clearIcon = ContextCompat.getDrawable(context, drawableId);
        // setCompoundDrawables draws only drawables whose bounds are already set. Using the
        // intrinsic height for both sides makes the icon square.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicHeight(), clearIcon.getIntrinsicHeight());

        //隐藏清除图标
        setClearIconVisible(false);

        // The super setters are called here because this class overrides setOnTouchListener and
        // setOnFocusChangeListener to only store outside listeners. Calling the overrides would
        // never register the view itself.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        //添加TextWatcher监听文本变化
        addTextChangedListener(this);
    }


    //设置清除图标的可见性
    private void setClearIconVisible(boolean visible) {
        // 清除图标不能为空，直接返回
        if (clearIcon == null) {
            // The drawable's own visible flag is what onTouch tests, so it must be set even though
            // the slot is emptied.
            return;
        }
        // 设置清除图标的可见性
        clearIcon.setVisible(visible, false);
        // 获取当前的复合drawable
        Drawable[] compoundDrawables = getCompoundDrawables();
        // 设置新的复合drawable，其中清除图标的位置根据可见性确定
        setCompoundDrawables(
                compoundDrawables[0],
                compoundDrawables[1],
                visible ? clearIcon : null,
                compoundDrawables[3]
        );
    }


    //判断触摸事件是否在清除图标上，如果是则清除文本，否则调用触摸事件监听
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // 获取触摸事件的X坐标
        int x = (int) event.getX();

        // 判断清除图标是否可见，并且触摸事件发生在EditText控件的右侧区域
        if (clearIcon.isVisible() && x > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            // 判断触摸事件是否为UP事件
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // setText("") triggers onTextChanged with an empty sequence, which hides the icon.
                setError(null);
                setText("");
            }
            // Returning true for every event in the icon zone, including DOWN and MOVE, keeps the
            // whole gesture away from the EditText's own handling. For example, with width 600,
            // right padding 20 and icon width 48, any x above 532 is in that zone.
            return true;
        } else {
            // 如果触摸事件不是清除图标点击事件，则交给外部设置的触摸监听器处理
            return touchListener != null && touchListener.onTouch(view, event);
        }
    }


    //焦点变化监听事件
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        //EditText获取焦点时，根据文本长度设置清除图标可见性
        if (hasFocus) {
            // On focus, the icon appears only when text is present.
            setClearIconVisible(getText().length() > 0);
        } else {
            //EditText失去焦点时，隐藏清除图标
            setClearIconVisible(false);
        }

        // 调用自定义的焦点变化监听事件
        if (focusChangeListener != null) {
            // The outside listener runs after the icon state is updated, so it sees the final icon
            // state.
            focusChangeListener.onFocusChange(view, hasFocus);
        }
    }


    // 重写 setOnFocusChangeListener 方法，将传入的监听器赋值为自定义的焦点变化监听器
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        // Only the stored field changes. The view stays registered as its own focus listener, and
        // onFocusChange forwards to this one.
        this.focusChangeListener = onFocusChangeListener;
    }


    // 重写 onTextChanged 方法，处理文本改变事件
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.e("3333", "onTextChanged");

        // 根据当前 EditText 是否处于焦点状态来控制清除图标的可见性
        if (isFocused()) {
            // An unfocused field never shows the icon, even when text is set from code.
            setClearIconVisible(s.length() > 0);
        } else {
            setClearIconVisible(false);
        }

        // 调用自定义的文本变化监听器
        if (textChangedListener != null) {
            textChangedListener.onTextChanged(s, start, before, count);
        }
    }


    // 空实现的 beforeTextChanged 方法，暂时不需要处理
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    // 空实现的 afterTextChanged 方法，暂时不需要处理
    @Override
    public void afterTextChanged(Editable editable) {

    }


    // 重写 setOnTouchListener 方法，将传入的监听器赋值为自定义的触摸监听器
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Only the stored field changes. onTouch calls this listener for touches outside the clear
        // icon, and returns false when none is set, so normal editing continues.
        this.touchListener = l;
    }


    // 定义 TextChangedListener 接口，用于处理文本改变事件
    public interface TextChangedListener {
        /**
         * 当文本改变时调用
         *
         * @param s      改变后的文本序列
         * @param start  改变文本的起始位置
         * @param before 改变文本之前的文本长度
         * @param count  改变文本的长度
         */
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

}
