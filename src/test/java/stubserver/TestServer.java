/*
 * Lets tests run against a fresh local server and wait for callbacks: start() publishes the
 * server's address in the server.address system property, and await() keeps idling the Robolectric
 * main looper and checking the condition, sleeping 10 ms between rounds, until it holds or ten
 * seconds pass.
 */
package stubserver;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试用：在 127.0.0.1 上启动一个新的服务器替身并让 app 指向它，以及等回调回到主线程。
 */
public final class TestServer {

    private TestServer() {
    }

    /** 新启动一个服务器替身（空闲端口，数据取自种子文件），系统属性 server.address 指向它；用完 stop() */
    public static StubServer start() throws IOException {
        StubServer server = StubServer.start("127.0.0.1", 0);
        System.setProperty("server.address", server.address());
        return server;
    }

    /** 转动主线程的消息循环，直到 condition 成立；10 秒内不成立则测试失败 */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop.
                fail("timed out waiting for a callback");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns even though the condition never held.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
