/*
 * Tests the profile tab of TabActivity after a real login against the stub server. It covers the
 * shown account details and cache clearing, editing name and phone, and changing the password,
 * with client-side checks plus a server-side check of the old password. It also checks that logout
 * clears the stored account. Each test opens the profile with selectTab(1) and drives the confirm
 * button yxx_dialog_right_button of whichever dialog was shown last.
 */
package cn.com.sydadex.medicalinsurancemonitor;

import android.app.Dialog;
import android.widget.TextView;

import cn.com.dormeza.Iapplication;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Activity.TabActivity;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.HLAccountUtils;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;
import stubserver.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Iapplication.class)
public class ProfileFragmentTest {
    private StubServer server;
    private TabActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        activity = MonitorLogin.loginToTab();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Always reads from the most recent dialog; a dialog that stays open after a refused submit is
     * still the latest one.
     */
    private TextView dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void showsAccountAndClearsCache() throws Exception {
        Glide.tearDown();
        File cached = new File(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()), "picture.0");
        // A 4096-byte file makes the cache size non-zero, so clearing it must change the displayed
        // size.
        Files.write(cached.toPath(), new byte[4096]);
        activity.selectTab(1);
        // Name and device number come from the seeded account loaded at login.
        assertEquals("马丽", text(R.id.tv_name_profile));
        assertEquals("QH-JH-0001", text(R.id.profile_device_number_text_view));
        // Captured before clearing, for the comparison at the end.
        String before = text(R.id.profile_clear_caches_textview);

        click(R.id.profile_clear_caches_item);
        dialogView(R.id.yxx_dialog_right_button).performClick();
        assertEquals("清理成功", MonitorLogin.toast());
        assertFalse(cached.exists());
        assertNotEquals(before, text(R.id.profile_clear_caches_textview));
    }

    @Test
    public void changesInformation() {
        activity.selectTab(1);
        click(R.id.profile_change_information_item);
        // Blanking the name alone is enough to trigger the refusal toast.
        dialogView(R.id.change_info_name_edittext).setText("");
        dialogView(R.id.yxx_dialog_right_button).performClick();
        assertEquals("请输入姓名和电话号码", MonitorLogin.toast());

        dialogView(R.id.change_info_name_edittext).setText("马丽娟");
        dialogView(R.id.yxx_dialog_right_button).performClick();
        // The update reply arrives off the main thread, so the test polls until the profile shows
        // the new name.
        TestServer.await(() -> "马丽娟".equals(text(R.id.tv_name_profile)));
        assertEquals("更新成功", MonitorLogin.toast());
        // The stored account is updated too, not only the screen.
        assertEquals("马丽娟", HLAccountUtils.getSharedAccountTool().getAccount().trueName);
    }

    @Test
    public void changesPasswordCheckedByServer() {
        activity.selectTab(1);
        click(R.id.profile_change_password_item);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yxx_dialog_right_button).performClick();
        // Empty fields are rejected locally, so the toast is checked right away without polling.
        assertEquals("请输入旧密码、新密码和确认密码", MonitorLogin.toast());
        ((TextView) dialog.findViewById(R.id.change_pwd_old_edittext)).setText("2");
        ((TextView) dialog.findViewById(R.id.change_pwd_new_edittext)).setText("abc123");
        ((TextView) dialog.findViewById(R.id.change_pwd_new_confirm_edittext)).setText("abc124");
        dialog.findViewById(R.id.yxx_dialog_right_button).performClick();
        // The mismatch is caught on the device; the old password is only checked by the server
        // call below.
        assertEquals("新密码和确认密码不一致", MonitorLogin.toast());

        ((TextView) dialog.findViewById(R.id.change_pwd_new_confirm_edittext)).setText("abc123");
        dialog.findViewById(R.id.yxx_dialog_right_button).performClick();
        // The old password "2" is refused by the server. The toast is the fail message and the
        // server message joined by a full-width colon, as built in HLNetworkUtils.
        TestServer.await(() -> "修改失败：旧密码错误".equals(MonitorLogin.toast()));

        // The dialog is reopened and fetched again, so the fields set next belong to the new
        // dialog.
        click(R.id.profile_change_password_item);
        dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.change_pwd_old_edittext)).setText("1");
        ((TextView) dialog.findViewById(R.id.change_pwd_new_edittext)).setText("abc123");
        ((TextView) dialog.findViewById(R.id.change_pwd_new_confirm_edittext)).setText("abc123");
        dialog.findViewById(R.id.yxx_dialog_right_button).performClick();
        // With old password "1" the seeded account accepts the change.
        TestServer.await(() -> "修改成功".equals(MonitorLogin.toast()));
    }

    @Test
    public void logoutClearsAccount() {
        activity.selectTab(1);
        click(R.id.profile_exit_button);
        dialogView(R.id.yxx_dialog_right_button).performClick();
        // Logout completes on a network thread, so the test waits for a null token; the name check
        // below confirms the other stored fields were cleared too.
        TestServer.await(() -> HLAccountUtils.getSharedAccountTool().getAccount().accessToken == null);
        assertNull(HLAccountUtils.getSharedAccountTool().getAccount().trueName);
    }
}
