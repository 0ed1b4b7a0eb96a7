/*
 * Shared test helpers. open launches MainActivity and blocks until the home screen has loaded.
 * login signs in a seed user by exchanging its refresh token and storing the returned user and
 * token in Hawk. Both helpers wait with TestServer.await, so the stub server must already be
 * running.
 */
package cn.melreza.app.qh;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.melreza.app.qh.apireq.RefreshTokenReq;
import cn.melreza.app.qh.fragment.HomeFragment;
import cn.melreza.app.qh.ui.MainActivity;

import com.dorleren.baseandroiddevlibrary.constants.HawkParam;
import com.dorleren.baseandroiddevlibrary.user.LoginBean;
import com.orhanobut.hawk.Hawk;

import org.robolectric.Robolectric;

import stubserver.TestServer;

import static org.junit.Assert.fail;

/**
 * 测试与启动用：打开 app 的首页并等数据到达，以种子用户登录
 */
public final class QhHome {

    /**
     * Seed refresh tokens known to the stub server. AccountReqTest expects a second exchange of
     * the same token to fail.
     */
    public static final String ZHANGSAN = "seed-refresh-U0001"; // crtfState "2"
    public static final String LISI = "seed-refresh-U0002";     // crtfState "0"

    private QhHome() {
    }

    /** 如宿主那样启动 MainActivity，等首页数据和滚动消息到达 */
    public static MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitHome(activity);
        return activity;
    }

    public static void awaitHome(Activity activity) {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
        ViewGroup marquee = activity.findViewById(R.id.marqueen);
        // The home screen counts as loaded once the refresh spinner has stopped and the marquee
        // holds more than one child.
        TestServer.await(() -> !swipe.isRefreshing() && marquee.getChildCount() > 1);
    }

    public static HomeFragment fragment(MainActivity activity) {
        // Assumes the home fragment is the first fragment the activity holds.
        return (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /** 以种子用户的 refresh token 换得 token（RefreshTokenReq），如登录后那样存下用户与 token */
    public static LoginBean login(String refreshToken) {
        // Drops any stored access token first, so only the seed refresh token is stored when the
        // request is made.
        Hawk.delete(HawkParam.ACCESSTOKEN);
        Hawk.put(HawkParam.REFRESHTOKEN, refreshToken);
        // A one-element array lets the anonymous callback hand back the bean, because captured
        // locals cannot be reassigned.
        LoginBean[] user = {null};
        new RefreshTokenReq() {
            @Override
            public void onRefreshFail(String msg) {
                // A refresh failure fails the calling test at once.
                fail(msg);
            }

            @Override
            public void onRefreshSuc(LoginBean bean) {
                user[0] = bean;
            }
        }.refreshToken("", "");
        TestServer.await(() -> user[0] != null);
        // Later requests in the same test rely on this stored user and token; before login, they
        // are refused with the login prompt.
        Hawk.put(HawkParam.USER_INFO, user[0]);
        Hawk.put(HawkParam.ACCESSTOKEN, user[0].getAccessToken());
        return user[0];
    }
}
