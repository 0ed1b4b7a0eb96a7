package cn.com.sydadex.medicalinsurancemonitor;

import android.content.Intent;

import cn.com.dormeza.Iapplication;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Activity.TabActivity;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Model.AccountModel;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.HLAccountUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import stubserver.StubServer;
import stubserver.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Iapplication.class)
public class QhInsLaunchTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginKeepsTokenLoadsUserAndOpensTabActivity() {
        MonitorLogin.Steps steps = new MonitorLogin.Steps();
        Intent next = MonitorLogin.login(MonitorLogin.ACCOUNT, steps);

        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(new HashSet<>(Arrays.asList("loginSuccess", "initUserSuccess")), new HashSet<>(steps.steps));
        AccountModel account = HLAccountUtils.getSharedAccountTool().getAccount();
        assertNotNull(account.accessToken);
        assertEquals("马丽", account.trueName);
        assertEquals("青海省人民医院", account.hospital);
        assertEquals("QH-JH-0001", account.deviceNumber);
        assertEquals("1", account.loginType);
    }

    @Test
    public void unknownAccountFails() {
        MonitorLogin.Steps steps = new MonitorLogin.Steps();
        assertNull(MonitorLogin.login("nobody", steps));
        assertEquals(Collections.singletonList("loginFail FAILED"), steps.steps);
    }
}
