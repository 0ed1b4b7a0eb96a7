/*
 * Checks that Jump2Main opens MainActivity or OldManMainActivity according to the saved
 * HawkParam.IS_OLDMAN_MAIN flag, and posts a matching String event on the default EventBus each
 * time. The test subscribes itself to collect those events and makes two jumps from a
 * LoginActivity. It then opens the elder-mode home from the captured intent and follows one of its
 * entries into WebViewActivity.
 */
package cn.melreza.app.qh.util;

import android.app.Activity;
import android.content.Intent;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.R;
import cn.melreza.app.qh.ui.LoginActivity;
import cn.melreza.app.qh.ui.MainActivity;
import cn.melreza.app.qh.ui.OldManMainActivity;
import cn.melreza.app.qh.web.WebViewActivity;

import com.dorleren.baseandroiddevlibrary.constants.HawkParam;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyAppliciation.class)
public class Jump2MainTest {

    /**
     * Every String event posted while the test is registered, in delivery order.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        // Runs even when an assertion fails, so the test object never stays subscribed to the
        // shared default bus.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void opensStandardOrOldManMainByTheSavedFlag() {
        EventBus.getDefault().register(this);
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the flag unset, this first jump goes to MainActivity and posts change2standard.
        new Jump2Main().jump2MainOrOldManMain(activity);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Hawk.put(HawkParam.IS_OLDMAN_MAIN, true);
        new Jump2Main().jump2MainOrOldManMain(activity);
        Intent oldMan = shadowOf(activity).getNextStartedActivity();
        assertEquals(OldManMainActivity.class.getName(), oldMan.getComponent().getClassName());
        assertEquals(Arrays.asList("change2standard", "change2oldman"), events);
        // The jump leaves the flag set to true rather than clearing it.
        assertTrue(Hawk.get(HawkParam.IS_OLDMAN_MAIN));

        // 老年版首页的大字入口打开老版页面
        OldManMainActivity main = Robolectric.buildActivity(OldManMainActivity.class, oldMan).setup().get();
        main.findViewById(R.id.tv_grzh).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals("个人账户", web.getStringExtra(WebViewActivity.TITLE));
        // Only the path and the presence of an accessToken parameter are checked, not the token's
        // value.
        assertTrue(web.getStringExtra(WebViewActivity.URL).contains("/hsa-local-fuwu/web/hsa-app-qh/#/personalAccount?accessToken="));
    }
}
