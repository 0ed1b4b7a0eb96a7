/*
 * Checks the hand-off from Hlactivity to the uni-app runtime. Clicking btn must start PandoraEntry
 * and store the parameters JSON under "params" in the "data" preferences. YdjgMain.resultToUniApp
 * must then return that same string from the started PandoraEntry.
 */
package cn.com.nornefen;

import android.app.Activity;
import android.content.Intent;

import cn.com.dormeza.Iapplication;
import cn.com.dormeza.R;
import cn.com.dormeza.YdjgMain;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Iapplication.class)
public class HlactivityTest {

    @Test
    public void buttonHandsParamsToUniApp() {
        Hlactivity activity = Robolectric.buildActivity(Hlactivity.class).setup().get();
        activity.findViewById(R.id.btn).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PandoraEntry.class.getName(), next.getComponent().getClassName());
        String params = activity.getSharedPreferences("data", Activity.MODE_PRIVATE).getString("params", "");
        assertEquals("{\"uact\":\"demo_user\"}", params);
        // PandoraEntry is built from the captured intent, so resultToUniApp sees the activity as
        // the click launched it.
        assertEquals(params, new YdjgMain().resultToUniApp(Robolectric.buildActivity(PandoraEntry.class, next).setup().get()));
    }
}
