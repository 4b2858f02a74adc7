package imaginary.whatsappvideostatus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * An HTTP server on 127.0.0.1:80, where the test hosts file points apps.example and
 * media-host.example; it answers each path it was given, and 404 to the rest. Also the waits and
 * the tap that the screen tests share.
 */
public class LocalServer extends ExternalResource {
    /**
     * Concurrent maps, because the server thread reads them while a test adds paths.
     */
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final Map<String, Integer> statuses = new ConcurrentHashMap<>();
    private HttpServer server;

    public void serve(String path, int status, String body) {
        serve(path, status, body.getBytes(StandardCharsets.UTF_8));
    }

    public void serve(String path, int status, byte[] body) {
        bodies.put(path, body);
        statuses.put(path, status);
    }

    @Override
    protected void before() throws Exception {
        // Port 80 because the app's addresses name no port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        // The root context receives every path, so unknown ones reach the 404 below.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = bodies.getOrDefault(path, new byte[0]);
            // A length of -1 sends no body; 0 would mean a chunked body of any length.
            exchange.sendResponseHeaders(statuses.getOrDefault(path, 404), body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    public static void waitUntil(BooleanSupplier condition) {
        // Five seconds on the wall clock, not the looper's clock.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Idling runs the callbacks that the HTTP client posted to the main thread in the
            // meantime.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so a timeout fails with this message.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** A single tap in the middle of the row at that adapter position. */
    public static void tapRow(RecyclerView list, int position) {
        // The row must be laid out; otherwise there is no view holder and this throws.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at one point 50 ms apart, short enough to count as a single tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs whatever the tap posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
