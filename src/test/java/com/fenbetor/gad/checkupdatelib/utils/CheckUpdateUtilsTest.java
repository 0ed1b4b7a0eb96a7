/*
 * Robolectric tests for the update-check library. CheckUpdateUtils gets version info from the stub
 * server, or takes it as JSON, compares it with the installed version, and either shows an update
 * dialog or reports to the listener. The update button asks for storage permissions, downloads
 * through CheckAsyncHttpUtils into external storage, and starts an install intent with a
 * FileProvider URI. Helpers wait for dialogs and started activities, answer permission requests,
 * install fake packages and intercept System.exit. Each test gets a fresh server and activity, and
 * calls records listener events in order.
 */
package com.fenbetor.gad.checkupdatelib.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenbetor.gad.checkupdatelib.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;
import stubserver.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 检查更新库：从 app 的一个 Activity 检查更新、弹窗、下载与安装。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckUpdateUtilsTest {

    /**
     * The order matters: grantStorage compares the requested names to this array element by
     * element.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Package name used for checks against another installed package rather than the test app.
     */
    private static final String MONITOR = "cn.com.sydadex.medicalinsurancemonitor";

    private StubServer server;
    private String url;
    private Activity activity;
    private final List<String> calls = new ArrayList<>();
    private final CheckUpdateUtils.CheckUpdateListener listener = new CheckUpdateUtils.CheckUpdateListener() {
        @Override
        public void error(String errorMsg) {
            calls.add("error:" + errorMsg);
        }

        @Override
        public void noFoundUpdate() {
            calls.add("noFoundUpdate");
        }

        @Override
        public void doNotUpdate() {
            calls.add("doNotUpdate");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Check URL on the stub server; the download test derives its URL from it by replacing
        // "check".
        url = "http://" + server.address() + "/update/check";
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // 每个测试同一个外部存储目录（FileProvider 把根目录缓存在静态表里，像在真机上一样不变）
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target", "sdcard").toAbsolutePath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Removing any earlier download means the size check after installing reflects only this
        // test's download.
        new File(Environment.getExternalStorageDirectory(), "青海医保.apk").delete();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newerVersionShowsDialogAndNotNowCallsDoNotUpdate() {
        CheckUpdateUtils.checkUpdate(activity, url, listener);
        Dialog dialog = awaitDialog();

        assertEquals("发现新版本（1.1.0）", text(dialog, R.id.dialog_title));
        assertEquals("1. 新增电子凭证\n2. 修复已知问题", text(dialog, R.id.dialog_message));
        assertEquals("立即更新", text(dialog, R.id.dialog_right_btn));
        // The left button declines; the listener should get exactly one doNotUpdate and the dialog
        // should close.
        dialog.findViewById(R.id.dialog_left_btn).performClick();
        assertEquals(Collections.singletonList("doNotUpdate"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void updateNowAsksStorageDownloadsAndInstalls() throws Exception {
        CheckUpdateUtils.checkUpdate(activity, url, listener);
        awaitDialog().findViewById(R.id.dialog_right_btn).performClick();
        // After the update click the latest dialog is the download dialog, so its pb_download bar
        // is captured to check progress later.
        ProgressBar progress = ShadowDialog.getLatestDialog().findViewById(R.id.pb_download);

        // The download waits for storage permission, which grantStorage answers as granted.
        grantStorage();
        // grantStorage already consumed the permission request intent, so the next started
        // activity is the install intent.
        Intent install = awaitStarted();

        assertTrue(new File(Environment.getExternalStorageDirectory(), "青海医保.apk").length() > 0);
        // The bar should reach 100 by the time the install starts.
        assertEquals(100, progress.getProgress());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is exposed through a FileProvider content URI, and
        // FLAG_GRANT_READ_URI_PERMISSION lets the installer read it.
        assertEquals("cn.melreza.app.qh.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/青海医保.apk"));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // A successful update path reports nothing to the listener.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void packageNameFormChecksAnotherInstalledPackage() {
        // 低于最低可用版本：强制更新，只有一个按钮，返回键退出 app
        install(MONITOR, 1);
        CheckUpdateUtils.checkUpdate(activity, MONITOR, url, listener);
        Dialog dialog = awaitDialog();
        assertEquals("发现新版本（2.0.0）", text(dialog, R.id.dialog_title));
        assertEquals("立即更新", text(dialog, R.id.dialog_center_btn));
        assertNull(dialog.findViewById(R.id.dialog_left_btn));
        assertEquals("exit 0", pressBack(dialog));
        assertFalse(dialog.isShowing());

        // 已是最新版本
        install(MONITOR, 5);
        CheckUpdateUtils.checkUpdate(activity, MONITOR, url, listener);
        // calls is still empty here, because the forced-update path reported nothing to the
        // listener.
        TestServer.await(() -> !calls.isEmpty());
        assertEquals(Collections.singletonList("noFoundUpdate"), calls);
    }

    @Test
    public void errorsReachTheListener() {
        // Three failure causes in turn: a package that is not installed, an installed package the
        // server does not know, and a stopped server; awaiting each count keeps the order fixed.
        CheckUpdateUtils.checkUpdate(activity, "com.example.absent", url, listener);
        install("com.example.notes", 1);
        CheckUpdateUtils.checkUpdate(activity, "com.example.notes", url, listener);
        TestServer.await(() -> calls.size() == 2);
        server.stop();
        CheckUpdateUtils.checkUpdate(activity, url, listener);
        TestServer.await(() -> calls.size() == 3);

        assertEquals(Arrays.asList("error:获取包名信息失败！", "error:未找到应用：com.example.notes", "error:无法访问服务器！"), calls);
    }

    @Test
    public void malformedReplyReachesTheListener() {
        // The route is replaced with a reply that has a result code and nothing else, and both
        // overloads should report a JSON parsing error.
        server.route("/update/check", request -> StubServer.Reply.json("{\"resultCode\":1}"));
        CheckUpdateUtils.checkUpdate(activity, url, listener);
        TestServer.await(() -> calls.size() == 1);
        install("com.example.notes", 1);
        CheckUpdateUtils.checkUpdate(activity, "com.example.notes", url, listener);
        TestServer.await(() -> calls.size() == 2);
        assertEquals(Arrays.asList("error:JSON解析异常", "error:JSON解析异常"), calls);
    }

    @Test
    public void downloadReportsProgressOnTheMainThread() {
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The packageName query parameter selects which file the stub serves for download.
        CheckAsyncHttpUtils.httpDownload(url.replace("check", "download?packageName=cn.melreza.app.qh"), dir, "青海医保.apk", new CheckAsyncHttpUtils.HttpDownloadListener() {
            @Override
            public void inProgress(int pro) {
                calls.add(Looper.myLooper() == Looper.getMainLooper() ? "main:" + pro : "worker:" + pro);
            }

            @Override
            public void onSuccess() {
                calls.add("onSuccess");
            }

            @Override
            public void onError(String message) {
                calls.add("onError");
            }
        });
        TestServer.await(() -> calls.contains("onSuccess"));
        // Exactly one progress report, 100, delivered on the main thread, followed by onSuccess.
        assertEquals(Arrays.asList("main:100", "onSuccess"), calls);
    }

    @Test
    public void hiddenProgressDialogLeavesTheWindow() {
        Dialog dialog = CheckDialogUtils.showProgressDialog(activity, "正在下载");
        CheckDialogUtils.hideProgressDialog();
        // 窗口已移除，不随 Activity 泄漏
        assertNull(dialog.getWindow().getDecorView().getParent());
    }

    @Test
    public void pendingPermissionRequestSurvivesRecreate() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // A null listener is enough here; the test only needs the permission request to be
        // started.
        new CheckPermissionUtils(controller.get(), STORAGE, null);
        TestServer.await(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        controller.recreate();
        // After recreate the tag "1122" should still resolve to a RuntimePermissionFragment, so a
        // pending result still has a receiver.
        assertTrue(controller.get().getFragmentManager().findFragmentByTag("1122") instanceof CheckPermissionUtils.RuntimePermissionFragment);
    }

    @Test
    public void jsonFormDecidesWithoutNetwork() throws Exception {
        // Stopping the server first shows that the JSON overload decides without the network.
        server.stop();
        JSONObject info = new JSONObject("{versionCode:1,versionName:'1.0.0',downloadUrl:'http://update.example/qh.apk',description:'',force:true}");
        CheckUpdateUtils.checkUpdate(activity, info, listener);
        // Version code 1 gives noFoundUpdate, while an object with only versionCode 2 fails
        // parsing, and neither shows a dialog.
        CheckUpdateUtils.checkUpdate(activity, new JSONObject("{versionCode:2}"), listener);
        assertEquals(Arrays.asList("noFoundUpdate", "error:JSON解析异常"), calls);
        assertNull(ShadowDialog.getLatestDialog());

        // info.put returns the same object, now with version code 2, and force true gives a single
        // center button.
        CheckUpdateUtils.checkUpdate(activity, info.put("versionCode", 2), listener);
        assertEquals("立即更新", text(ShadowDialog.getLatestDialog(), R.id.dialog_center_btn));
    }

    @Test
    public void checkUpdateObjectAsksStorageThenUpdates() {
        // Unlike checkUpdate, constructing CheckUpdate asks for storage permission before any
        // dialog appears.
        new CheckUpdate(activity, url, new CheckUpdate.CheckUpdateListener() {
            @Override
            public void error(String errorMsg) {
                calls.add("error:" + errorMsg);
            }

            @Override
            public void noFoundUpdate() {
                calls.add("noFoundUpdate");
            }

            @Override
            public void doNotUpdate() {
                calls.add("doNotUpdate");
            }
        });
        grantStorage();
        Dialog dialog = awaitDialog();
        // Only one dialog has been shown, so the permission step added no extra dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        dialog.findViewById(R.id.dialog_right_btn).performClick();
        Intent install = awaitStarted();
        assertEquals("cn.melreza.app.qh.fileprovider", install.getData().getAuthority());
        // After starting the install, the activity is expected to finish.
        assertTrue(activity.isFinishing());
        assertTrue(calls.isEmpty());
    }

    private Dialog awaitDialog() {
        // The dialog must both exist and be showing, since a dialog can be created before it is
        // shown.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private Intent awaitStarted() {
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent it returns, so a later call waits for the next
        // started activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** 等存储权限的申请发出，再以用户允许作答 */
    private void grantStorage() {
        Intent request = awaitStarted();
        // The request intent lists the asked permissions in an extra, which must match STORAGE in
        // order.
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        // Granting in the shadow application first lets later permission checks pass;
        // receiveResult then feeds the answer back as if the system dialog had replied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Intent result = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    private void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        // The version name is derived from the code, e.g. code 5 gives "1.5".
        info.versionName = "1." + versionCode;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** 按返回键；CheckDialogUtils 此时调用 System.exit，这里拦下并返回它的状态 */
    private static String pressBack(Dialog dialog) {
        // The previous manager is saved and restored in finally so later tests run without this
        // one.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing here stops System.exit and carries its status, e.g. "exit 0".
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reached only when the back key did not call System.exit.
            return "no exit";
        } catch (SecurityException e) {
            return e.getMessage();
        } finally {
            System.setSecurityManager(old);
        }
    }
}
