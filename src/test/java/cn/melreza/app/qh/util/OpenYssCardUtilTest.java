/*
 * Exercises OpenYssCardUtil for an activated user and a not-yet-activated one, plus the face-check
 * step in OpenYssCardActivity that activates the voucher. Each test starts the test server and
 * opens the app first. startYssCard runs the util, records its status callback and returns the
 * activity intent it started. Face checks go through ServiceFactory: pendingRequest exposes the
 * request sent by the activation button, and userReturn supplies the result code.
 */
package cn.melreza.app.qh.util;

import android.app.Activity;
import android.content.Intent;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.QhHome;
import cn.melreza.app.qh.R;
import cn.melreza.app.qh.ui.OpenYssCardActivity;
import cn.melreza.app.qh.web.WebViewActivity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;
import stubserver.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 医保电子凭证：已激活打开凭证页，未激活打开激活界面，刷脸激活后打开凭证页。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyAppliciation.class)
public class OpenYssCardUtilTest {

    private StubServer server;
    private Activity activity;
    /**
     * Each entry is "success:errorMsg"; an empty message gives, for example, "true:".
     */
    private final List<String> status = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        activity = QhHome.open();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent startYssCard() {
        new OpenYssCardUtil() {
            @Override
            public void onYssCardActivedStatus(String errorMsg, boolean success) {
                status.add(success + ":" + errorMsg);
            }
        }.startYssCard(activity);
        // Waits for whichever screen the util chose. getNextStartedActivity then consumes that
        // intent, so the next call waits for a new one.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void activeOpensVoucherElseActivationScreen() {
        QhHome.login(QhHome.ZHANGSAN);
        Intent web = startYssCard();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("#/ecVoucher?userId=U0001"));

        // 李四未激活：打开激活界面，刷脸核验通过后打开凭证页
        QhHome.login(QhHome.LISI);
        Intent open = startYssCard();
        // Success is reported with an empty message only for the activated user; LISI gets false
        // with the not-activated message.
        assertEquals(Arrays.asList("true:", "false:医保电子凭证未激活，请先激活"), status);
        assertEquals(OpenYssCardActivity.class.getName(), open.getComponent().getClassName());
        Activity openYss = Robolectric.buildActivity(OpenYssCardActivity.class, open).setup().get();
        openYss.findViewById(R.id.btn_open_yss).performClick();
        TestServer.await(() -> ServiceFactory.pendingRequest() != null);
        JSONObject request = ServiceFactory.pendingRequest();
        assertEquals("FACE_SDK", request.getString("bizcode"));
        // The face URL must end with the same certifyId that the request carries.
        assertTrue(request.getString("url").endsWith("certifyId=" + request.getString("certifyId")));
        // With result 9000, the voucher opens for U0002 and the activation screen finishes. A
        // further startYssCard then goes straight to the voucher and adds a third status, "true:".
        ServiceFactory.userReturn("9000");
        TestServer.await(() -> shadowOf(openYss).peekNextStartedActivity() != null);
        assertTrue(shadowOf(openYss).getNextStartedActivity().getStringExtra("url").endsWith("#/ecVoucher?userId=U0002"));
        assertTrue(openYss.isFinishing());
        assertTrue(startYssCard().getStringExtra("url").endsWith("#/ecVoucher?userId=U0002"));
        assertEquals("true:", status.get(2));
    }

    @Test
    public void pendingFaceCheckIsAskedWhenUserReturns() {
        QhHome.login(QhHome.LISI);
        ActivityController<OpenYssCardActivity> controller = Robolectric.buildActivity(OpenYssCardActivity.class, startYssCard()).setup();
        OpenYssCardActivity openYss = controller.get();
        openYss.findViewById(R.id.btn_open_yss).performClick();
        TestServer.await(() -> ServiceFactory.pendingRequest() != null);
        // With 9001 nothing opens right away; the activity waits for the user to come back.
        ServiceFactory.userReturn("9001");
        assertNull(shadowOf(openYss).peekNextStartedActivity());
        AtomicInteger asked = new AtomicInteger();
        // Registered after userReturn, so asked counts only the queries made on returning to the
        // screen. The reply carries the voucher link that the activity then opens.
        server.hsa("/evoucher/getEcAuthUrl", (body, token) -> {
            asked.incrementAndGet();
            JSONObject data = new JSONObject();
            data.put("linkUrl", "http://" + server.address() + "/#/ecVoucher?userId=U0002");
            return data;
        });

        // 用户回到激活界面：只查一次核验结果，通过则打开凭证页
        controller.pause().resume().pause().resume();
        TestServer.await(() -> shadowOf(openYss).peekNextStartedActivity() != null);
        assertTrue(shadowOf(openYss).getNextStartedActivity().getStringExtra("url").endsWith("#/ecVoucher?userId=U0002"));
        assertTrue(openYss.isFinishing());
        assertEquals(1, asked.get());
    }
}
