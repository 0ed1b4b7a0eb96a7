/*
 * Drives the monitor app's login under Robolectric against a stub HTTP server that is started for
 * each test, then checks the intent the login returns, the step labels it records and the account
 * it stores. MonitorLogin.login returns the next screen's intent on success and null on failure.
 * The Steps object gathers the outcome labels that each test compares. One test replaces the stub
 * with a raw socket that cuts the login reply short.
 */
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

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import stubserver.StubServer;
import stubserver.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Iapplication.class)
public class QhInsLaunchTest {
    /**
     * Assigned anew in setUp before each test and stopped in tearDown after it, so routes that one
     * test adds apply only to that test.
     */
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
        // The labels are compared as sets, so the test passes whichever order the two success
        // labels arrive in.
        assertEquals(new HashSet<>(Arrays.asList("loginSuccess", "initUserSuccess")), new HashSet<>(steps.steps));
        // The account is read back from the shared account tool, so login must store it there and
        // not only return the intent.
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

    @Test
    public void refusedUserInformationReportsInitUserFail() {
        // Only the user-information route is replaced, with a refusal code. The login call itself
        // still succeeds, so the failure appears in the second step.
        server.route("/hospital-monitor/user/information", request -> StubServer.Reply.json("{\"code\":\"1100\",\"message\":\"登录已失效\"}"));
        MonitorLogin.Steps steps = new MonitorLogin.Steps();
        assertNull(MonitorLogin.login(MonitorLogin.ACCOUNT, steps));
        // Uses contains rather than equality because the list can also hold the earlier login
        // label. The whole list becomes the message if the check fails.
        assertTrue(steps.steps.toString(), steps.steps.contains("initUserFail 1100"));
    }

    @Test
    public void connectionDroppedInLoginReplyFails() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 1 covers the single
        // connection. The socket is closed when the try block ends.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // Sets the server.address property to this socket's host and port before login runs.
            System.setProperty("server.address", "127.0.0.1:" + socket.getLocalPort());
            new Thread(() -> {
                try (Socket s = socket.accept()) {
                    // The header promises 99 body bytes but only 8 are sent, so the JSON stops in
                    // the middle of the object.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 99\r\n\r\n{\"code\":".getBytes());
                    // Half-closes the output so the client reaches end of stream early. The
                    // request is then read and discarded until the client closes its side.
                    s.shutdownOutput();
                    s.getInputStream().transferTo(OutputStream.nullOutputStream());
                } catch (IOException ignored) {
                }
            }).start();
            MonitorLogin.Steps steps = new MonitorLogin.Steps();
            assertNull(MonitorLogin.login(MonitorLogin.ACCOUNT, steps));
            // Expects exactly one network-error label, so the truncated reply counts as a
            // transport failure and not as a refused login.
            assertEquals(Collections.singletonList("loginFail NETWORK_ERROR"), steps.steps);
        }
    }
}
