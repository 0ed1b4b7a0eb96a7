/*
 * Shared base for request tests, run under Robolectric with the app's application class. Each test
 * gets a new server from TestServer.start(), stopped after the test. Request callbacks write into
 * ok or fail. success() and failure() wait for either one, assert which one arrived, and clear it
 * for the next request.
 */
package cn.melreza.app.qh.apireq;

import cn.melreza.app.qh.MyAppliciation;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;
import stubserver.TestServer;

import static org.junit.Assert.assertNull;

/**
 * 请求类测试的公共部分：每个测试一个新的服务器替身；ok / fail 接请求类的成功与失败回调。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyAppliciation.class)
public abstract class ReqTestBase {
    protected StubServer server;
    /**
     * Holds the last success value, which may be a bean, a list or Boolean true. The helper that
     * reads it sets it back to null.
     */
    protected Object ok;
    protected String fail;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** 等到成功回调，返回它交出的结果 */
    @SuppressWarnings("unchecked")
    protected <T> T success() {
        // Waits until either callback has run. assertNull(fail, fail) uses the failure text itself
        // as the assertion message.
        TestServer.await(() -> ok != null || fail != null);
        assertNull(fail, fail);
        T result = (T) ok;
        // Clearing ok keeps the next request's wait from ending immediately on this old value.
        ok = null;
        return result;
    }

    /** 等到失败回调，返回它交出的提示 */
    protected String failure() {
        TestServer.await(() -> ok != null || fail != null);
        assertNull(ok);
        String message = fail;
        fail = null;
        return message;
    }
}
