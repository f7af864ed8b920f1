package cafeapi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The cafe API stand-in on a free port, serving the files that a test writes, and the API
 * setting pointed at it.
 */
public class TestApi {
    public final File dir;
    public final HttpServer server;
    public final String url;

    public TestApi() throws IOException {
        dir = Files.createTempDirectory("cafe").toFile();
        server = CafeApiServer.start(dir, 0);
        url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        System.setProperty("cafe.api.url", url);
    }

    /**
     * Single quotes in json stand for double ones.
     */
    public void put(String name, String json) throws IOException {
        Files.write(new File(dir, name).toPath(), json.replace('\'', '"').getBytes("UTF-8"));
    }

    /**
     * Runs the main looper until done holds, for at most five seconds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        boolean done = false;
        for (int i = 0; i < 500 && !(done = condition.getAsBoolean()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done);
    }
}
