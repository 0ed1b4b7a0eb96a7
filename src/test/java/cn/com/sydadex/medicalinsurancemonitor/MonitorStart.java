/*
 * Demo-style test that starts the stub server, logs ACCOUNT in through MonitorLogin and opens
 * TabActivity with the resulting intent. It prints the recorded QhInsLaunch steps and saves a
 * screenshot and text dump via StartScreen. The server is stopped in finally.
 */
package cn.com.sydadex.medicalinsurancemonitor;

import cn.com.StartScreen;
import cn.com.dormeza.Iapplication;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Activity.TabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;
import stubserver.TestServer;

/**
 * 启动医保监护：宿主（Iapplication）的一个 Activity 经 QhInsLaunch 登录种子里的医院用户，打开 TabActivity
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Iapplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MonitorStart {

    @Test
    public void start() throws Exception {
        StubServer server = TestServer.start();
        try {
            MonitorLogin.Steps steps = new MonitorLogin.Steps();
            TabActivity tab = Robolectric.buildActivity(TabActivity.class, MonitorLogin.login(MonitorLogin.ACCOUNT, steps)).setup().get();
            // Shows which QhInsLaunch callbacks fired, which helps explain a screenshot that shows
            // an unexpected screen.
            System.out.println("QhInsLaunch: " + steps.steps);
            StartScreen.show(tab, "monitor-start.png");
        } finally {
            server.stop();
        }
    }
}
