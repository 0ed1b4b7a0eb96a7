/*
 * Starts the stub server, opens the home screen through QhHome.open once its data has arrived, and
 * passes the activity to StartScreen.show with a PNG file name. The finally block stops the server
 * even if opening or showing throws.
 */
package cn.melreza.app.qh;

import cn.com.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;
import stubserver.TestServer;

/**
 * 启动青海医保 app：MyAppliciation 下打开 MainActivity，等首页数据（所选地区，默认省本级）到达
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyAppliciation.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QhAppStart {

    @Test
    public void start() throws Exception {
        StubServer server = TestServer.start();
        try {
            StartScreen.show(QhHome.open(), "qh-app-start.png");
        } finally {
            server.stop();
        }
    }
}
