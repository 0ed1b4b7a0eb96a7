/*
 * Renders an activity off-screen for tests and demos. show measures and lays out the window's
 * decor view at a fixed 720×1280, then prints the activity name and every visible text gathered by
 * texts. It then draws the same view tree into a bitmap and saves it as a PNG under target/.
 */
package cn.com;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 程序启动与测试用：界面上显示的文字；启动时打印它们，并把界面画成 PNG 存入 target/
 */
public final class StartScreen {

    private StartScreen() {
    }

    public static void show(Activity activity, String pngName) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // Exact specs force the 720×1280 size regardless of the test device configuration,
        // matching the bitmap below so nothing is cropped.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        System.out.println("== " + activity.getClass().getName());
        for (String text : texts(decor)) {
            System.out.println(text);
        }
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must already exist.
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/" + pngName)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to target/" + pngName);
    }

    /** view 及其子 View 中可见的文字（空的输入框取其提示） */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden or gone view drops its whole subtree, since children are only visited further
        // down.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Empty fields fall back to their hint; a view with neither text nor hint adds
            // nothing.
            CharSequence text = textView.length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        } else if (view instanceof ViewGroup) {
            // Children are visited in order, so the list follows depth-first layout order. For
            // example, a row holding "姓名" and an empty field hinted "请输入" yields ["姓名", "请输入"].
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
