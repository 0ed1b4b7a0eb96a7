/*
 * Walks the identity flow for the second seed user: the real-name check, the face-check parameters
 * and result, and the e-voucher identity step that depends on them. Callbacks store into the
 * inherited ok and fail fields. Order matters, because identify is refused until the face-check
 * result for an issued certify id has been fetched.
 */
package cn.melreza.app.qh.apireq;

import cn.melreza.app.qh.model.AuthResultBean;
import cn.melreza.app.qh.model.MotionParamBean;

import org.junit.Test;

import static cn.melreza.app.qh.QhHome.LISI;
import static cn.melreza.app.qh.QhHome.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 实名认证、人脸核验、医保电子凭证激活与身份认证
 */
public class EVoucherReqTest extends ReqTestBase {

    private void realName(String certNo) {
        new RealnameReq() {
            @Override
            public void onRealNameFail(String msg) {
                fail = msg;
            }

            @Override
            public void onRealNameSuc(boolean result) {
                ok = result;
            }
        }.realName("李四", certNo);
    }

    private void identify() {
        new IDentifyReq() {
            @Override
            public void onIdentifyFail(String msg) {
                fail = msg;
            }

            @Override
            public void onIdentifySuc(boolean result) {
                ok = result;
            }
        }.identify();
    }

    @Test
    public void realNameChecksTheInsuredList() {
        login(LISI);
        // A certificate number whose last digit differs from the seed user's is refused as a name
        // mismatch.
        realName("630102198505052346");
        assertEquals("姓名与证件号码不一致，请核对后重试", failure());
        realName("630102198505052345");
        assertEquals(true, success());
        // Passing the real-name check is not enough, because identify still requires a face check.
        identify();
        assertEquals("请先完成人脸识别认证", failure());
    }

    private void motionParam() {
        new AliMotionParamReq() {
            @Override
            public void onGetMotionParamSuc(MotionParamBean motionParamBean) {
                ok = motionParamBean;
            }

            @Override
            public void onGetMotionParamFail(String message) {
                fail = message;
            }
        }.getMotionParam(AliMotionParamReq.IDENTITY_CARD);
    }

    private void motionResult(String certifyId) {
        new AliMotionResultReq() {
            @Override
            public void onGetMotionResultSuc(AuthResultBean authResultBean) {
                ok = authResultBean;
            }

            @Override
            public void onGetMotionResultFail(String message) {
                fail = message;
            }
        }.getMotionResult(certifyId);
    }

    @Test
    public void faceCheckActivatesTheEVoucher() {
        motionParam();
        assertEquals("请先登录", failure());
        login(LISI);
        motionParam();
        MotionParamBean param = success();
        assertEquals("FACE_SDK", param.getBizcode());
        // The verification URL is expected to contain the certify id issued with it.
        assertTrue(param.getUrl().contains(param.getCertifyId()));
        // An unknown certify id fails, so only ids issued by motionParam resolve.
        motionResult("unknown");
        assertEquals("认证记录不存在，请重新发起人脸识别", failure());
        motionResult(param.getCertifyId());
        // The returned link points back at the stub server's own address.
        assertTrue(((AuthResultBean) success()).getLinkUrl().startsWith("http://" + server.address() + "/"));
        // Once the result for the issued id has been fetched, identify succeeds, unlike in
        // realNameChecksTheInsuredList.
        identify();
        assertEquals(true, success());
    }
}
