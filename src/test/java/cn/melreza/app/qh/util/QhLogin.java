package cn.melreza.app.qh.util;

import cn.melreza.app.qh.apireq.RefreshTokenReq;

import com.dorleren.baseandroiddevlibrary.constants.HawkParam;
import com.dorleren.baseandroiddevlibrary.user.LoginBean;
import com.orhanobut.hawk.Hawk;

import stubserver.TestServer;

/**
 * 测试用：种子用户用存下的刷新令牌登录（U0001 张三，U0002 李四），如 app 保存登录那样存进 Hawk。
 */
public final class QhLogin {

    private QhLogin() {
    }

    public static void login(String userId) {
        Hawk.deleteAll();
        Hawk.put(HawkParam.REFRESHTOKEN, "seed-refresh-" + userId);
        LoginBean[] bean = new LoginBean[1];
        new RefreshTokenReq() {
            @Override
            public void onRefreshFail(String msg) {
                throw new AssertionError(msg);
            }

            @Override
            public void onRefreshSuc(LoginBean loginBean) {
                bean[0] = loginBean;
            }
        }.refreshToken(null, null);
        TestServer.await(() -> bean[0] != null);
        Hawk.put(HawkParam.USER_INFO, bean[0]);
        Hawk.put(HawkParam.ACCESSTOKEN, bean[0].getAccessToken());
        Hawk.put(HawkParam.REFRESHTOKEN, bean[0].getRefreshToken());
    }
}
