/*
 * Shows text with extra spacing by inserting a non-breaking space after every character but the
 * last and narrowing each inserted space with a ScaleXSpan. The overridden setText keeps the
 * caller's text and renders the spaced copy, while getText returns the unspaced original.
 */
package com.ralleren.gamebox.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

@SuppressLint("AppCompatCustomView")
public class LetterSpacingTextView extends AppCompatTextView {

    private float letterScale = 1.0f;
    private CharSequence text;

    {
        applySpacing();
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LetterSpacingTextView(Context context) {
        super(context);
    }

    private void applySpacing() {
        if(text == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < text.length(); i++){
            builder.append(text.charAt(i));
            if(i+1 < text.length()) {
                builder.append("\u00A0");//不破坏
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        if(builder.toString().length() > 1){
            // The inserted spaces sit at odd indices; with letterScale 1.0 each is scaled to
            // (1+1)/10 = 0.2 of its width, so "ab" becomes a, space, b with the span on index 1.
            for(int i = 1; i < builder.toString().length(); i+=2) {
                finalText.setSpan(new ScaleXSpan((letterScale + 1)/10), i, i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(finalText, BufferType.SPANNABLE);
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        applySpacing();
    }
}
