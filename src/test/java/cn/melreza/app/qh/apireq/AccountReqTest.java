/*
 * Exercises the account requests against the stub server: registration and password reset gated by
 * SMS codes, password change, mobile change, avatar change and refresh-token login. Each helper
 * builds one request whose callbacks write the inherited ok or fail field. Each test then reads
 * the outcome through success() or failure() from ReqTestBase. A wrong code is made by choosing
 * whichever of two fixed codes differs from the one the server issued.
 */
package cn.melreza.app.qh.apireq;

import com.dorleren.baseandroiddevlibrary.constants.HawkParam;
import com.dorleren.baseandroiddevlibrary.user.LoginBean;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;

import static cn.melreza.app.qh.QhHome.LISI;
import static cn.melreza.app.qh.QhHome.ZHANGSAN;
import static cn.melreza.app.qh.QhHome.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * 账号与短信验证码：注册、找回密码、修改密码、换手机号、换头像、刷新令牌
 */
public class AccountReqTest extends ReqTestBase {

    private void regSms(String mobile) {
        new RegistSmsReq() {
            @Override
            public void onSendCpFail(String errMsg) {
                fail = errMsg;
            }

            @Override
            public void onSendCpSuc(boolean isSuccess) {
                ok = isSuccess;
            }
        }.getCode(mobile);
    }

    private void regist(String code) {
        new RegistReq() {
            @Override
            public void onRegistFail(String errMsg) {
                fail = errMsg;
            }

            @Override
            public void onRegistSuc(boolean isSuccess) {
                ok = isSuccess;
            }
        }.regist("Ww123456", "13900000003", "632801197803033456", "王五", code);
    }

    @Test
    public void registerChecksTheSmsCode() {
        regSms("13800000001");
        assertEquals("该手机号已注册，请直接登录", failure());

        regSms("13900000003");
        assertEquals(true, success());
        // Picks a code that must differ from the issued one: 111111 if the server issued 000000,
        // otherwise 000000.
        regist("000000".equals(server.smsCode("13900000003")) ? "111111" : "000000");
        assertEquals("验证码错误，请重新输入", failure());
        // The code recorded by the stub server for this number is read back and sent, so it is
        // accepted.
        regist(server.smsCode("13900000003"));
        assertEquals(true, success());
    }

    private void pwdSms(String mobile) {
        new ForgetPwdSmsReq() {
            @Override
            public void onSendCpSuc(boolean isSuc) {
                ok = isSuc;
            }

            @Override
            public void onSendCpFail(String msgInfo) {
                fail = msgInfo;
            }
        }.getCode(mobile);
    }

    private void resetPwd(String code) {
        new ForgetPwdReq() {
            @Override
            public void onResetSuc(boolean isSuc) {
                ok = isSuc;
            }

            @Override
            public void onResetFail(String msgInfo) {
                fail = msgInfo;
            }
        }.resetPwd("13800000002", code, "Ls000000", "630102198505052345");
    }

    private void changePwd(String oldPwd, String newPwd) {
        new ChangePwdReq() {
            @Override
            public void onChangePwdSuc(boolean s) {
                ok = s;
            }

            @Override
            public void onChangePwdFail(String message) {
                fail = message;
            }
        }.changePwd(oldPwd, newPwd);
    }

    @Test
    public void resetPasswordBySmsThenChangeIt() {
        pwdSms("13900000009");
        assertEquals("该手机号未注册", failure());
        pwdSms("13800000002");
        assertEquals(true, success());
        resetPwd("000000".equals(server.smsCode("13800000002")) ? "111111" : "000000");
        assertEquals("验证码错误，请重新输入", failure());
        resetPwd(server.smsCode("13800000002"));
        assertEquals(true, success());

        // Logs in after the reset. The change checks the old password, so only the reset value
        // passes.
        login(LISI);
        changePwd("Ls654321", "Ls111111");
        assertEquals("原密码错误", failure());
        changePwd("Ls000000", "Ls111111");
        assertEquals(true, success());
    }

    private void mobileSms(String mobile) {
        new ChangePhoneSmsReq() {
            @Override
            public void onSendCpSuc(boolean s) {
                ok = s;
            }

            @Override
            public void onSendCpFail(String message) {
                fail = message;
            }
        }.getCode(mobile);
    }

    private void changePhone(String code) {
        new ChangePhoneReq() {
            @Override
            public void onChangePhoneSuc(boolean s) {
                ok = s;
            }

            @Override
            public void onChangePhoneFail(String message) {
                fail = message;
            }
        }.changePhone("13900000001", code);
    }

    @Test
    public void changeMobileBySmsCode() {
        login(ZHANGSAN);
        mobileSms("13800000002");
        assertEquals("该手机号已被其他账号使用", failure());
        mobileSms("13900000001");
        assertEquals(true, success());
        changePhone("000000".equals(server.smsCode("13900000001")) ? "111111" : "000000");
        assertEquals("验证码错误，请重新输入", failure());
        changePhone(server.smsCode("13900000001"));
        assertEquals(true, success());

        // After the change, the number that failed registration at the start of the other test is
        // free, so a registration code can now be sent to it.
        regSms("13800000001");
        assertEquals(true, success());
    }

    private void changeIcon() {
        new ChangeUserIconReq() {
            @Override
            public void onChangeHeadSuc(boolean s) {
                ok = s;
            }

            @Override
            public void onChangeHeadFail(String message) {
                fail = message;
            }
        }.changeUserIcon("http://127.0.0.1/icon.png");
    }

    @Test
    public void changeIconNeedsLogin() {
        // Called before any login, so the request is refused as needing login.
        changeIcon();
        assertEquals("请先登录", failure());
        login(ZHANGSAN);
        changeIcon();
        assertEquals(true, success());
    }

    @Test
    public void refreshTokenLogsInOnce() {
        LoginBean bean = login(ZHANGSAN);
        assertEquals("张三", bean.getName());
        assertEquals("632123199001011234", bean.getCertNo());
        // The returned refresh token differs from the seed, so the seed value is not handed back
        // as the new token.
        assertNotEquals(ZHANGSAN, bean.getRefreshToken());

        // Reuses the seed token that was just exchanged, and the server is expected to refuse it
        // as expired.
        Hawk.put(HawkParam.REFRESHTOKEN, ZHANGSAN);
        Hawk.delete(HawkParam.ACCESSTOKEN);
        new RefreshTokenReq() {
            @Override
            public void onRefreshFail(String msg) {
                fail = msg;
            }

            @Override
            public void onRefreshSuc(LoginBean bean) {
                ok = bean;
            }
        }.refreshToken("", "");
        assertEquals("登录已过期，请重新登录", failure());
    }
}
