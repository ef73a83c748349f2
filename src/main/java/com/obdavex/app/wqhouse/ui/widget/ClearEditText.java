/*
 * An EditText that shows a clear icon in its right compound-drawable slot only while it holds
 * text, and empties itself when a press lands in that right-hand strip. The icon comes from the
 * iconClear styleable attribute or a default. A text watcher re-evaluates the icon after every
 * edit, and setIconClear swaps it at runtime.
 */
package com.obdavex.app.wqhouse.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.obdavex.app.wqhouse.R;

public class ClearEditText extends EditText {

    private Drawable clearIcon;
    /**
     * Icon used when the layout supplies no iconClear attribute.
     */
    private static final int DEFAULT_ICON = R.drawable.pic_clear_default_normal;

    public ClearEditText(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // With attrs null, as from the one-argument constructor, no attribute is set, so the
        // default icon is used.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);

        int resId = a.getResourceId(R.styleable.ClearEditText_iconClear, DEFAULT_ICON);
        clearIcon = getResources().getDrawable(resId);
        updateClearIcon();

        // The array is released here, once the resource id has been read, because it is not used
        // afterwards.
        a.recycle();

        addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the setText("") of a clear tap, which hides
                // the icon again.
                updateClearIcon();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The hit area is the right compound padding strip. For example, on a 300 px wide view
            // with 48 px of right compound padding, a press at x from 252 to 299 clears the text.
            int clearIconStartX = getWidth() - getCompoundPaddingRight();
            int clearIconEndX = getWidth();

            int x = (int) event.getX();

            // 判断是否点击了清除图标
            if (x >= clearIconStartX && x < clearIconEndX) {
                // 清除文本
                setText("");
            }
        }
        // The event still reaches EditText, so focus and cursor handling go on after a clear.
        return super.onTouchEvent(event);
    }

    /**
     * 更新清除图标显示状态
     */
    public void updateClearIcon() {
        // The array order is left, top, right, bottom; only the right slot changes and the other
        // three drawables are kept.
        Drawable[] compoundDrawables = getCompoundDrawables();
        if (length() > 0) {
            setCompoundDrawablesWithIntrinsicBounds(
                    compoundDrawables[0],
                    compoundDrawables[1],
                    clearIcon,
                    compoundDrawables[3]
            );
        } else {
            setCompoundDrawablesWithIntrinsicBounds(
                    compoundDrawables[0],
                    compoundDrawables[1],
                    null,
                    compoundDrawables[3]
            );
        }
    }

    /**
     * 设置清除图标
     * @param iconResId 图标资源 ID
     */
    public void setIconClear(@DrawableRes int iconResId) {
        // Shows at once if there is text; otherwise the new icon appears after the next edit.
        clearIcon = getResources().getDrawable(iconResId);
        updateClearIcon();
    }
}
