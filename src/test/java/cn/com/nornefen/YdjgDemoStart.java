/*
 * Produces two screenshots and text dumps through StartScreen: first the Hlactivity start screen,
 * then the PandoraEntry activity launched by its button.
 */
package cn.com.nornefen;

import android.content.Intent;

import cn.com.StartScreen;
import cn.com.dormeza.Iapplication;
import cn.com.dormeza.R;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动 YDJG 演示：Iapplication 下打开 Hlactivity，再点按钮进入 uni-app 运行时的替身
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Iapplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YdjgDemoStart {

    @Test
    public void start() throws Exception {
        Hlactivity activity = Robolectric.buildActivity(Hlactivity.class).setup().get();
        // Captured before the click so the first image shows the untouched start screen. The
        // class's native graphics mode lets draw produce real pixels in the saved PNGs.
        StartScreen.show(activity, "ydjg-demo-start.png");

        activity.findViewById(R.id.btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The captured intent builds PandoraEntry as the click would have launched it.
        StartScreen.show(Robolectric.buildActivity(PandoraEntry.class, next).setup().get(), "ydjg-demo-uniapp.png");
    }
}
