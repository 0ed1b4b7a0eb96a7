/*
 * Robolectric tests of the library's utility classes: password hashing and AES encryption, the
 * saved language applied to activities, device and app fields added to request parameters,
 * dialogs, the Glide fallback image, and the runtime permission helper. Tests that need a screen
 * build their own BaseActivity. Several rely on values kept in Hawk, and the dialog tests rely on
 * static state in DialogUtils, such as the shared progressDialog that hideProgressDialog closes.
 */
package com.dorleren.baseandroiddevlibrary;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.constants.HawkParam;
import com.dorleren.baseandroiddevlibrary.utils.AESUtil;
import com.dorleren.baseandroiddevlibrary.utils.DeviceUtils;
import com.dorleren.baseandroiddevlibrary.utils.DialogUtils;
import com.dorleren.baseandroiddevlibrary.utils.GlideUtil;
import com.dorleren.baseandroiddevlibrary.utils.HashUtil;
import com.dorleren.baseandroiddevlibrary.utils.OtherParmsUtil;
import com.dorleren.baseandroiddevlibrary.utils.PermissionUtils;
import com.dorleren.baseandroiddevlibrary.utils.SecurityUtil;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubserver.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseAppliciation.class)
public class UtilsTest {

    @Test
    public void passwordHashAndAesEncrypt() throws Exception {
        // ChangePwdReq 以 SHA-256 十六进制上传密码
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", SecurityUtil.encryptInput("abc"));
        // Decrypting separately with the JDK cipher in AES/ECB/PKCS5Padding, keyed by the UTF-8
        // bytes of AESUtil.KEY, shows that AESEncrypt uses that mode and key and returns Base64
        // without line wraps.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AESUtil.KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] plain = cipher.doFinal(Base64.decode(SecurityUtil.AESEncrypt("青海医保"), Base64.NO_WRAP));
        assertEquals("青海医保", new String(plain, StandardCharsets.UTF_8));
        // toHash is expected to give the same value for the same input and a different one when
        // only the last digit changes.
        assertEquals(HashUtil.toHash("13800000000"), HashUtil.toHash("13800000000"));
        assertNotEquals(HashUtil.toHash("13800000000"), HashUtil.toHash("13800000001"));
    }

    @Test
    public void savedLanguageAppliesToActivities() {
        // The language is applied when an activity is created, so each activity is built after its
        // own put.
        Hawk.put(HawkParam.CHOOSED_LANGUAGE, 1); // 藏文
        BaseActivity tibetan = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertEquals("bo", tibetan.getResources().getConfiguration().getLocales().get(0).getLanguage());
        Hawk.put(HawkParam.CHOOSED_LANGUAGE, 2); // 中文
        BaseActivity chinese = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertEquals("zh", chinese.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void otherParamsCarryStableDeviceIdAndVersion() {
        // Two separate OtherParmsUtil instances fill two objects, to show the values do not depend
        // on the instance.
        JSONObject first = new JSONObject(), second = new JSONObject();
        new OtherParmsUtil().setOtherParam(first);
        new OtherParmsUtil().setOtherParam(second);

        // The device token is the same across calls and equals both the id stored in Hawk and
        // DeviceUtils' deviceId, so it is stable rather than new per call.
        assertEquals(first.getString("deviceToken"), second.getString("deviceToken"));
        assertEquals(Hawk.get(HawkParam.DEVICED_ID), first.getString("deviceToken"));
        assertEquals(first.getString("deviceToken"), DeviceUtils.getDeviceInfo().get("deviceId"));
        assertEquals("1.0.0", first.getString("appVer"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), first.getString("appId"));
        assertEquals("android", first.getString("oprtSys"));
    }

    @Test
    public void dialogsCallListenersAndClose() {
        Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // A one-element array lets the anonymous listener set the flag, since captured locals must
        // be effectively final.
        boolean[] right = {false};
        DialogUtils.showDialog(activity, "提示", "确定退出登录？", "取消", "确定", new DialogUtils.MyDialogOnClickListener() {
            public void onClickLeft() {
            }

            public void onClickRight() {
                right[0] = true;
            }

            public void onClickCenter() {
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录？", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // Clicking the right button should both call onClickRight and dismiss the dialog.
        dialog.findViewById(R.id.dialog_right_btn).performClick();
        assertTrue(right[0]);
        assertFalse(dialog.isShowing());

        Dialog progress = DialogUtils.showProgressDialog(activity, "加载中");
        assertEquals("加载中", ((TextView) progress.findViewById(R.id.tv_progress_dialog)).getText().toString());
        // hideProgressDialog takes no argument, so DialogUtils must keep the current progress
        // dialog itself.
        DialogUtils.hideProgressDialog();
        assertFalse(progress.isShowing());

        ProgressBar bar = DialogUtils.showDialogDownload(activity);
        // showDialogDownload keeps its dialog in DialogUtils.progressDialog and returns the
        // pb_download bar from inside it.
        assertTrue(DialogUtils.progressDialog.isShowing());
        assertSame(bar, DialogUtils.progressDialog.findViewById(R.id.pb_download));
    }

    @Test
    public void eachDialogClosesItselfAndProgressDialogsDoNotStack() {
        Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Null listeners are passed here, so the buttons must still close their dialog without any
        // callback.
        DialogUtils.showDialog(activity, "提示", "一", "取消", "确定", null);
        Dialog first = ShadowDialog.getLatestDialog();
        DialogUtils.showConfirmDialog(activity, "提示", "二", "确定", null);
        Dialog second = ShadowDialog.getLatestDialog();
        // Closing the first dialog leaves the second showing: each button dismisses its own
        // dialog, not the latest one.
        first.findViewById(R.id.dialog_left_btn).performClick();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());

        Dialog progress = DialogUtils.showProgressDialog(activity, "加载中");
        // Showing a second progress dialog closes the earlier one, so progress dialogs do not
        // stack.
        DialogUtils.showProgressDialog(activity, "加载中", true);
        assertFalse(progress.isShowing());

        // A ContextThemeWrapper around the activity is passed as the context, and
        // hideProgressDialog must still close that dialog.
        Dialog themed = DialogUtils.showProgressDialog(new ContextThemeWrapper(activity, R.style.DialogStyle));
        DialogUtils.hideProgressDialog();
        assertFalse(themed.isShowing());
    }

    @Test
    public void glideShowsDefaultImageWhenPictureCannotBeLoaded() {
        Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ImageView imageView = new ImageView(activity);
        activity.setContentView(imageView);
        // The image URL points at a local address where loading is expected to fail, so the
        // placeholder resource should end up in the view.
        GlideUtil.showFitCenter(activity, "http://127.0.0.1:1/none.png", imageView, R.drawable.loading_dot_1);
        TestServer.await(() -> imageView.getDrawable() != null);
        // getCreatedFromResId identifies which resource the shown drawable came from.
        assertEquals(R.drawable.loading_dot_1, shadowOf(imageView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void permissionsGrantedOrDenied() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        Activity activity = controller.get();
        List<String> results = new ArrayList<>();
        PermissionUtils.PermisstionListener listener = new PermissionUtils.PermisstionListener() {
            public void onGranted() {
                results.add("granted");
            }

            public void onDenied(List<String> deniedPermission) {
                results.add("denied " + deniedPermission);
            }

            public void onExplain(List<String> explainPermission) {
            }
        };
        // With the permission already granted, the helper should report onGranted after the looper
        // runs, without a system request.
        shadowOf(activity).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        new PermissionUtils(activity, new String[]{Manifest.permission.ACCESS_NETWORK_STATE}, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("granted", results.get(0));

        shadowOf(activity).denyPermissions(Manifest.permission.CAMERA);
        new PermissionUtils(activity, new String[]{Manifest.permission.CAMERA}, listener);
        shadowOf(Looper.getMainLooper()).idle();
        // For the denied permission the helper starts the system permission request, and no
        // callback has fired yet, so results still holds one entry.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(1, results.size());
        // The result is delivered by hand to the helper's fragment, found by tag "1122" with
        // request code 1122, as the system would.
        activity.getFragmentManager().findFragmentByTag("1122").onRequestPermissionsResult(1122,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("denied [" + Manifest.permission.CAMERA + "]", results.get(1));

        // 请求未答复时转屏：重建的页面不崩溃，迟到的结果不再回调
        new PermissionUtils(activity, new String[]{Manifest.permission.CAMERA}, listener);
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate, the fragment manager restores a fragment under the same tag, so the late
        // result has a receiver but must not add a third entry.
        controller.recreate();
        controller.get().getFragmentManager().findFragmentByTag("1122").onRequestPermissionsResult(1122,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(2, results.size());
    }
}
