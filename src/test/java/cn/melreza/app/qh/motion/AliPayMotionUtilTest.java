/*
 * Tests the failure paths of face verification. Each run starts AliPayMotionUtil on a logged-in
 * home, and its success and failure callbacks append to results. motion() waits until
 * ServiceFactory holds a pending request, then returns with a status, as a user would. The last
 * case replaces the server's userCertify reply with an empty object.
 */
package cn.melreza.app.qh.motion;

import android.app.Activity;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.QhHome;
import cn.melreza.app.qh.R;
import cn.melreza.app.qh.apireq.AliMotionParamReq;
import cn.melreza.app.qh.model.AuthResultBean;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;
import stubserver.TestServer;

import static org.junit.Assert.assertEquals;

/**
 * 刷脸核验：用户没有走完核验（支付宝 SDK 替身）或取到的参数为空时回 onMotionFail；走完核验后取结果由 OpenYssCardUtilTest 从激活界面走到。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyAppliciation.class)
public class AliPayMotionUtilTest {

    private StubServer server;
    private Activity activity;
    /**
     * Records each callback in order: "suc:" plus the link for success, or the failure message.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        activity = QhHome.open();
        // Login happens after the home is open, so verification runs with ZHANGSAN's session.
        QhHome.login(QhHome.ZHANGSAN);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void startMotion() {
        new AliPayMotionUtil() {
            @Override
            protected void onMotionSuc(AuthResultBean authResultBean) {
                results.add("suc:" + authResultBean.getLinkUrl());
            }

            @Override
            protected void onMotionFail(String mess) {
                results.add(mess);
            }
        }.startMotion(activity, AliMotionParamReq.IDENTITY_CARD);
    }

    /** 开始核验，等用户到了核验页，再扮演用户以 resultStatus 回来 */
    private void motion(String resultStatus) {
        startMotion();
        // Returning before the request is pending would have nothing to answer.
        TestServer.await(() -> ServiceFactory.pendingRequest() != null);
        ServiceFactory.userReturn(resultStatus);
    }

    @Test
    public void failingStatusesAndEmptyParamsReachOnMotionFail() {
        // The three statuses map, in order, to the three failure strings asserted below.
        motion("6001");
        motion("6002");
        motion("4000");
        assertEquals(Arrays.asList(activity.getString(R.string.string_yb_yhqxjc), activity.getString(R.string.string_yb_wlyc),
                activity.getString(R.string.string_yb_xtyc)), results);

        results.clear();
        // With an empty object from userCertify, the util fails with the empty-parameter message,
        // and no user return is needed.
        server.hsa("/evoucher/aliPaySdk/userCertify", (body, token) -> new JSONObject());
        startMotion();
        TestServer.await(() -> !results.isEmpty());
        assertEquals(Arrays.asList(activity.getString(R.string.string_empty_param)), results);
    }
}
