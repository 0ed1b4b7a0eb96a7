/*
 * Checks that PermissionManager, asked for the camera permission from an Application and then from
 * an Activity, opens the permission library's BridgeActivity and reports the answer through its
 * callbacks. Each request is answered by building the started BridgeActivity and feeding it a
 * result. The anonymous subclass writes each callback into a shared list, and the test polls that
 * list with TestServer.await.
 */
package cn.melreza.app.commonlib.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.ui.LoginActivity;

import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.TestServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyAppliciation.class)
public class PermissionManagerTest {

    /**
     * Entries are added in callback order. The first comes from the denied request and the second
     * from the granted one.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void getPermissionsFromApplicationOrActivity() {
        Application app = RuntimeEnvironment.getApplication();
        manager().getPermissions(app, Manifest.permission.CAMERA);
        answer(PackageManager.PERMISSION_DENIED);
        TestServer.await(() -> !calls.isEmpty());
        assertEquals("denied [" + Manifest.permission.CAMERA + "]", calls.get(0));
        // A denial is also expected to show a toast that points the user to the settings page.
        assertEquals("权限获取失败，请到设置页面中打开权限", ShadowToast.getTextOfLatestToast());

        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        manager().getPermissions(activity, Manifest.permission.CAMERA);
        // Grants the permission on the shadow application before answering, so the app's
        // permission state matches the GRANTED answer.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        answer(PackageManager.PERMISSION_GRANTED);
        TestServer.await(() -> calls.size() == 2);
        assertEquals("granted [" + Manifest.permission.CAMERA + "]", calls.get(1));
    }

    private PermissionManager manager() {
        return new PermissionManager() {
            @Override
            protected void onGetAllPermissionSuc(List<String> data) {
                calls.add("granted " + data);
            }

            @Override
            protected int getRequestCode() {
                return 0;
            }

            @Override
            protected void onPermissDenied(List<String> permissions) {
                calls.add("denied " + permissions);
            }
        };
    }

    /** 等权限申请界面打开，以 result 作答 */
    private static void answer(int result) {
        Application app = RuntimeEnvironment.getApplication();
        // Waits until some activity has been started, since it may not have started yet when
        // getPermissions returns.
        TestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(BridgeActivity.class.getName(), request.getComponent().getClassName());
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, request).setup().get();
        // Request code 1 and the single CAMERA entry match the one permission requested. The
        // result is either PERMISSION_GRANTED or PERMISSION_DENIED.
        bridge.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{result});
        // Clears any activities still queued as started, so the next call to answer finds only the
        // next request.
        shadowOf(bridge).clearNextStartedActivities();
    }
}
