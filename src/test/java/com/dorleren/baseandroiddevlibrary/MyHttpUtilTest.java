/*
 * Tests MyHttpUtil.httpPost against a local stub server started before each test and stopped after
 * it. One echo route returns the token and the name parameter from the request, or fails with code
 * 1001 when name is missing. A shared callback records the success result, the error result, the
 * error message and whether it ran on the main looper. Each test posts, waits for either success
 * or an error message, then checks which branch ran.
 */
package com.dorleren.baseandroiddevlibrary;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.constants.HawkParam;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;

import stubserver.StubServer;
import stubserver.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseAppliciation.class)
public class MyHttpUtilTest {
    private StubServer server;
    /**
     * JUnit creates a new instance for each test method, so these fields start null or false in
     * every test.
     */
    private Result success, error;
    private String errorMsg;
    private boolean onMain;

    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void onSuccess(Result result) {
            // Recording the current looper lets each test check that callbacks arrive on the main
            // thread.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            success = result;
        }

        @Override
        public void onError(Result result, String responseStr) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            error = result;
            errorMsg = responseStr;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // 回显 token 与请求参数；name 为空时回业务错误
        server.hsa("/test/echo", (body, token) -> {
            if (body.getString("name") == null) {
                // The code and message of this failure are what serverErrorCodeGoesToOnError
                // expects as error.getCode() and errorMsg.
                throw new StubServer.Fail(1001, "姓名不能为空");
            }
            JSONObject data = new JSONObject();
            data.put("token", token);
            data.put("name", body.getString("name"));
            return data;
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void postReachesServerWithTokenAndReturnsData() {
        // The token is stored in Hawk before posting; the echo returns it, so the later assertion
        // shows the request carried it.
        Hawk.put(HawkParam.ACCESSTOKEN, "tok-1");
        JSONObject params = new JSONObject();
        params.put("name", "张三");
        MyHttpUtil.httpPost("/test/echo", params, callback);
        // The wait checks errorMsg rather than error, because on a refused connection error stays
        // null while errorMsg is set.
        TestServer.await(() -> success != null || errorMsg != null);

        assertNotNull(success);
        // Code 0 marks a successful reply; data is a JSON string parsed on the next line.
        assertEquals(Integer.valueOf(0), success.getCode());
        JSONObject data = JSON.parseObject(success.getData());
        assertEquals("tok-1", data.getString("token"));
        assertEquals("张三", data.getString("name"));
        assertTrue(onMain);
    }

    @Test
    public void serverErrorCodeGoesToOnError() {
        // Empty parameters leave name null, so the route throws the 1001 failure.
        MyHttpUtil.httpPost("/test/echo", new JSONObject(), callback);
        TestServer.await(() -> success != null || errorMsg != null);

        assertNull(success);
        assertEquals(Integer.valueOf(1001), error.getCode());
        assertEquals("姓名不能为空", errorMsg);
        assertTrue(onMain);
    }

    @Test
    public void refusedConnectionGoesToOnError() throws Exception {
        int port;
        // Binding to port 0 gets a free port; closing the socket leaves that port with no
        // listener, so connecting to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The post is pointed at the closed port through the server.address property.
        System.setProperty("server.address", "127.0.0.1:" + port);
        MyHttpUtil.httpPost("/test/echo", new JSONObject(), callback);
        TestServer.await(() -> success != null || errorMsg != null);

        assertNull(success);
        // With no reply from a server there is no Result, so only the message string reaches
        // onError.
        assertNull(error);
        assertNotNull(errorMsg);
        assertTrue(onMain);
    }
}
