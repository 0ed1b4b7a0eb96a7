/*
 * Drives MyCheckUpdateUtil against a local test server whose seed data sets the version the server
 * reports. checkUpdate rewrites the ANDROID version entry of stubs/seed.json and points the
 * stub.seed property at the edited copy. It then starts the server and opens the app, and only
 * after that asks for an update. Tests wait for a new dialog, a started install intent or three
 * recorded callbacks. find locates dialog buttons and text by what they display.
 */
package cn.melreza.app.qh.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.QhHome;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;
import stubserver.TestServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 检查更新：从 app 的 Activity 经 /app/update/queryVersion 询问，弹更新框、下载安装包，或回 onNoNewUpdate。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyAppliciation.class)
public class MyCheckUpdateUtilTest {

    private StubServer server;
    private Activity activity;
    /**
     * The number of dialogs already shown before the check, so waits can look for one more than
     * this.
     */
    private int shown;
    /**
     * Callback names in call order; onNoNewUpdate entries carry the message after "noNew:".
     */
    private final List<String> calls = new ArrayList<>();

    /** 服务器上的版本（app 自己是 versionCode 1）；检查更新 */
    private void checkUpdate(String versionCode, String forceType) throws Exception {
        // Each call starts again from the original seed, so edits made by earlier tests never pile
        // up.
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8));
        JSONObject version = seed.getJSONObject("hsa").getJSONObject("version").getJSONObject("ANDROID");
        version.put("versionCode", versionCode);
        version.put("forceType", forceType);
        // The name includes both values; for example "2" and "N" give target/seed-update-2N.json.
        Path file = Paths.get("target", "seed-update-" + versionCode + forceType + ".json");
        Files.write(file, seed.toJSONString().getBytes(StandardCharsets.UTF_8));
        // Set before the server starts and cleared in tearDown, so each test's server gets that
        // test's copy.
        System.setProperty("stub.seed", file.toString());
        server = TestServer.start();
        // Downloads land under target/sdcard, which is where the first test looks for the apk.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target", "sdcard").toAbsolutePath());
        activity = QhHome.open();
        shown = ShadowDialog.getShownDialogs().size();
        check();
    }

    private void check() {
        new MyCheckUpdateUtil() {
            @Override
            public void onBeforeUpdate() {
                calls.add("before");
            }

            @Override
            public void onAfterUpdate() {
                calls.add("after");
            }

            @Override
            public void onNoNewUpdate(String error) {
                calls.add("noNew:" + error);
            }
        }.checkUpdate(activity);
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.seed");
        server.stop();
    }

    @Test
    public void newerVersionShowsDialogAndDownloadsApk() throws Exception {
        checkUpdate("2", "N");
        // Version 2 is newer than the app's 1, so the check ends with a dialog, not onNoNewUpdate.
        // Both before and after have been recorded by then.
        TestServer.await(() -> ShadowDialog.getShownDialogs().size() > shown);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("before", "after"), calls);
        assertNotNull(find(dialog, "是否升级到2.0.0版本？"));
        assertNotNull(find(dialog, "1. 新增血糖记录\n2. 优化首页加载"));
        assertNotNull(find(dialog, "关闭"));

        File apk = new File(new File("target", "sdcard").getAbsoluteFile(), "cn.melreza.app.qh_2.0.0.apk");
        // Removes any apk left by an earlier run, so the byte comparison below proves the file was
        // freshly downloaded.
        apk.delete();
        find(dialog, "升级").performClick();
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/cn.melreza.app.qh_2.0.0.apk"));
        assertArrayEquals("青海医保 2.0.0 安装包".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(apk.toPath()));
        // An unforced update closes its dialog once the install intent has been sent.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void sameVersionOrServerDownCallsOnNoNewUpdate() throws Exception {
        // Server version 1 equals the app's, so no dialog opens and onNoNewUpdate receives 没有新版本
        // after before and after.
        checkUpdate("1", "N");
        TestServer.await(() -> calls.size() == 3);
        assertEquals(Arrays.asList("before", "after", "noNew:没有新版本"), calls);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // With the server stopped, the same check still calls before and after, then reports the
        // network-failure message.
        server.stop();
        calls.clear();
        check();
        TestServer.await(() -> calls.size() == 3);
        assertEquals(Arrays.asList("before", "after", "noNew:网络请求失败，请稍后重试"), calls);
    }

    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        // With forceType Y there is no 关闭 button and back does not dismiss. After 升级, the dialog
        // stays up with an 安装 button once the install intent has gone out.
        checkUpdate("3", "Y");
        TestServer.await(() -> ShadowDialog.getShownDialogs().size() > shown);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNull(find(dialog, "关闭"));
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        find(dialog, "升级").performClick();
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(dialog.isShowing());
        assertNotNull(find(dialog, "安装"));
    }

    /** 对话框里显示着这段文字的 View */
    static View find(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Walks depth-first in child order and returns the first TextView whose text equals text
     * exactly and that isShown, meaning it and all its ancestors are visible. A hidden view with
     * the same text is passed over, which is how the forced dialog's absent 关闭 comes back null.
     * Returns null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
