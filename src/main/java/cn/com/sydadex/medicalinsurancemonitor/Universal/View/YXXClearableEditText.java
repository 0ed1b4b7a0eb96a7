/*
 * EditText that shows a clear icon in its right compound-drawable slot while it has text, and
 * empties itself when that icon is tapped. The TextWatcher refreshes the icon after every change.
 * The setText("") in onTouchEvent triggers the same watcher, which hides the icon again.
 */
package cn.com.sydadex.medicalinsurancemonitor.Universal.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * 有内容时右侧显示清除按钮的输入框，点按钮清空内容
 */
public class YXXClearableEditText extends AppCompatEditText {
    private final Drawable mClearDrawable;

    public YXXClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables draws only drawables with bounds set, so the icon is sized here to
        // 1.2 times the text size; for example, 40 px text gives a 48 px square.
        int size = (int) (getTextSize() * 1.2f);
        mClearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
        updateClearButton();
    }

    private void updateClearButton() {
        Drawable[] drawables = getCompoundDrawables();
        // Enabled and focusable are read only at this point, so changing either one shows or hides
        // the icon only at the next text change.
        boolean show = isEnabled() && isFocusable() && length() > 0;
        // The left, top and bottom drawables are passed back unchanged; only the right slot is
        // replaced.
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
            setText("");
            // Consuming this ACTION_UP stops the base class from also handling the tap.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
