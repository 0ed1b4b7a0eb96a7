/*
 * Robolectric tests of AppUpdate. The first feeds it version JSON and checks that only the newer
 * payload offers a download dialog, whose confirm button starts a view intent for the APK URL. The
 * second initializes YdjgOptions, runs gotoHospital against the stub server and checks that the
 * hospital account logs in and reaches TabActivity.
 */
package cn.com.dormeza;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import cn.com.sydadex.medicalinsurancemonitor.Universal.Activity.TabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;
import stubserver.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Iapplication.class)
public class AppUpdateTest {

    @Test
    public void newerVersionOffersDownloadOlderShowsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AppUpdate().IsAppUpdate(activity, "{\"version\":1,\"desc\":\"无\",\"url\":\"http://127.0.0.1/old.apk\"}");
        // The version-1 payload produces no dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        new AppUpdate().IsAppUpdate(activity, "{\"version\":2,\"desc\":\"修复问题\",\"url\":\"http://127.0.0.1/qh.apk\"}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复问题", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is drained after the click so any posted work runs before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/qh.apk", view.getDataString());
    }

    @Test
    @Config(application = Application.class)
    public void ydjgOptionsSetUpGotoHospitalReachesMonitor() throws Exception {
        YdjgOptions.init().initOptions(RuntimeEnvironment.getApplication());
        // Started before gotoHospital, which logs in over the network, and stopped in finally even
        // when an assertion fails.
        StubServer server = TestServer.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            new AppUpdate().gotoHospital(activity, "qhsrmyy01");
            // Login and user loading finish on other threads, so the test polls until an activity
            // start is recorded. peek leaves that start in place for the read below.
            TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(TabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // Collects the messages logged under the tag "22222 ", trailing space included, to
            // prove that both the login step and the user-information step ran.
            List<String> steps = ShadowLog.getLogsForTag("22222 ").stream().map(log -> log.msg).collect(Collectors.toList());
            assertTrue(steps.containsAll(Arrays.asList("登录成功---loginSuccess", "获取用户信息成功----initUserSuccess")));
        } finally {
            server.stop();
        }
    }
}
