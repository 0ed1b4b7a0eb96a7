/*
 * Exercises the add-patient form on TabActivity after a real login against the stub server. It
 * covers when the add button is enabled, the rejection of a short ID number and the admission date
 * picker. It also covers the lookup, confirm and submit path: the ID fills the name and social
 * security card, a check dialog appears, the patient is added and the form resets.
 */
package cn.com.sydadex.medicalinsurancemonitor;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import cn.com.dormeza.Iapplication;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Activity.TabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import stubserver.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Iapplication.class)
public class AddFragmentTest {
    /**
     * 18-character ID whose lookup fills the name and card number; the wrong-ID test uses the same
     * digits minus the last one.
     */
    private static final String ID = "630102198001011230";
    private StubServer server;
    private TabActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server must be up before loginToTab, which logs in over the network; tearDown stops
        // it after each test.
        server = TestServer.start();
        activity = MonitorLogin.loginToTab();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private TextView view(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void buttonGreyUntilFilledAndWrongIdRefused() {
        // The hospital field arrives prefilled, so the test does not type it.
        assertEquals("青海省人民医院", view(R.id.edittext_hospital_add).getText().toString());
        view(R.id.edittext_name_add).setText("韩国庆");
        view(R.id.edittext_social_security_add).setText("Q63010200001");
        view(R.id.edittext_id_add).setText("63010219800101123");
        // With the bed number still empty the button stays disabled; filling it below is what
        // enables it.
        assertFalse(view(R.id.button_add).isEnabled());

        view(R.id.edittext_bed_num_add).setText("12");
        assertTrue(view(R.id.button_add).isEnabled());
        // The 17-digit ID passes the enable check but is refused on click, with a toast and no
        // check dialog.
        view(R.id.button_add).performClick();
        assertEquals("身份证号有误", MonitorLogin.toast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void datePickerSetsAdmissionTime() {
        view(R.id.edittext_admission_time_add).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 0 is January and the field is expected to read 2023-01-05.
        picker.updateDate(2023, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker's result is flushed through the main looper before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2023-01-05", view(R.id.edittext_admission_time_add).getText().toString());
        assertFalse(picker.isShowing());
    }

    @Test
    public void confirmedCheckAddsPatientAndClearsForm() {
        view(R.id.edittext_id_add).setText(ID);
        // Entering the ID triggers a server lookup answered on a network thread, so the test waits
        // until the social security field fills.
        TestServer.await(() -> view(R.id.edittext_social_security_add).length() > 0);
        assertEquals("韩国庆", view(R.id.edittext_name_add).getText().toString());
        assertEquals("Q63010200001", view(R.id.edittext_social_security_add).getText().toString());
        view(R.id.edittext_bed_num_add).setText("12");
        view(R.id.button_add).performClick();

        Dialog check = ShadowDialog.getLatestDialog();
        assertEquals(ID, ((TextView) check.findViewById(R.id.add_check_id_textview)).getText().toString());
        // The department is shown in the check dialog without being typed in this test.
        assertEquals("心内科", ((TextView) check.findViewById(R.id.add_check_department_textview)).getText().toString());
        // Confirming the check dialog sends the add request.
        check.findViewById(R.id.yxx_dialog_right_button).performClick();
        TestServer.await(() -> "添加成功".equals(MonitorLogin.toast()));
        // After success the form is cleared, so the button goes back to disabled as in the first
        // test.
        TestServer.await(() -> view(R.id.edittext_id_add).length() == 0);
        assertEquals("", view(R.id.edittext_name_add).getText().toString());
        assertEquals("", view(R.id.edittext_bed_num_add).getText().toString());
        assertFalse(view(R.id.button_add).isEnabled());
    }
}
