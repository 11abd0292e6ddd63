/*
 * Makes the right-hand compound drawable set in the layout act as a clear button. init captures
 * that drawable once. updateClearIcon runs on creation, after every text change and on every focus
 * change, and it puts the drawable into the right slot or takes it out while keeping the other
 * three. onTouchEvent treats a finger lift inside the right padding area as a tap on the icon.
 */
package com.pridatra.app.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText whose right compound drawable (when the layout sets one) is a clear button: shown
 * only while focused with text, a tap on it empties the field.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right drawable; without one, no clear behaviour is set up and the field
        // acts as a plain EditText.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            return;
        }
        // setCompoundDrawables uses each drawable's bounds as they are, so they are set here once
        // to the intrinsic size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus hides the icon even while text remains, because the icon needs both focus
        // and text.
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (clearDrawable == null) {
            return;
        }
        boolean visible = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reading the current right drawable means the tap zone clears only while the icon is
        // showing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit zone runs from where the drawable area begins to where the plain right
            // padding begins. Example: width 300, total right padding 60 and right padding 10 give
            // the range 240 to 290.
            int left = getWidth() - getTotalPaddingRight();
            if (event.getX() >= left && event.getX() <= getWidth() - getPaddingRight()) {
                // Consuming the up event keeps the tap from also reaching the text field, and the
                // emptied text then hides the icon through the watcher.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
