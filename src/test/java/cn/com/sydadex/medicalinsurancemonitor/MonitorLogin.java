/*
 * Shared test helper that logs the seeded hospital account in the way a host app would. login
 * drives QhInsLaunch from a bare activity and waits for the next screen or a failure. toast reads
 * the newest toast text, and loginToTab feeds the resulting intent into TabActivity.
 */
package cn.com.sydadex.medicalinsurancemonitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sydadex.medicalinsurancemonitor.Universal.Activity.TabActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.TestServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * 测试用：像宿主那样从一个 Activity 经 QhInsLaunch 登录种子里的医院用户
 */
final class MonitorLogin {
    static final String ACCOUNT = "qhsrmyy01";

    /** 记下 QhInsLaunch 回调的各步（initUserSuccess 在网络线程回调） */
    static class Steps implements QhInsLaunch.QhInsLaunchListener {
        /**
         * Synchronized because callbacks arrive on network threads while the test thread reads the
         * list in login's wait condition.
         */
        final List<String> steps = Collections.synchronizedList(new ArrayList<>());

        public void loginSuccess() {
            steps.add("loginSuccess");
        }

        public void loginFail(String erro) {
            // The "Fail" in these entries is what login's wait condition looks for.
            steps.add("loginFail " + erro);
        }

        public void initUserSuccess() {
            steps.add("initUserSuccess");
        }

        public void initUserFail(String erro) {
            steps.add("initUserFail " + erro);
        }
    }

    /** 登录，等到 QhInsLaunch 打开下一个界面，返回该 Intent（登录失败时等到 loginFail 后返回 null） */
    static Intent login(String account, Steps steps) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QhInsLaunch launch = new QhInsLaunch(host);
        launch.setQhInsLaunchListene(steps);
        launch.login(account);
        // Waits for either an activity start or any entry containing "Fail", so a failed login
        // also ends the wait.
        TestServer.await(() -> shadowOf(host).peekNextStartedActivity() != null
                || steps.steps.toString().contains("Fail"));
        // get consumes the recorded start and returns null when login failed before any screen
        // opened.
        return shadowOf(host).getNextStartedActivity();
    }

    /** 转完主线程上已排队的消息后，最近一条 toast 的文字（ToastUtils 用自己的 view 显示文字） */
    static String toast() {
        // Toasts shown from network threads may be queued on the main looper, so the looper is
        // drained first.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        // Reads the message view inside the toast's own view, and returns null when no toast has
        // been shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** 登录后打开的 TabActivity */
    static TabActivity loginToTab() {
        // Uses the fixed ACCOUNT with a throwaway Steps recorder.
        return Robolectric.buildActivity(TabActivity.class, login(ACCOUNT, new Steps())).setup().get();
    }
}
