/*
 * Gives a button a background that switches between two drawables depending on whether it is
 * pressed.
 */
package cn.melreza.app.qh.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

public class SelectorUtil {


    public static void addSelectorFromDrawable(Context context, int normalDrawableId, int pressedDrawableId,Button view) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable normal = context.getResources().getDrawable(normalDrawableId);
        Drawable pressed = context.getResources().getDrawable(pressedDrawableId);
        // StateListDrawable uses the first entry whose states match, so the pressed entry must
        // come before the not-pressed one, which is written as the negated attribute.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{-android.R.attr.state_pressed}, normal);
        view.setBackgroundDrawable(drawable);
    }

}
