/*
 * Runs ApiRequestTask against a local JDK HttpServer and checks which ApiCallback method each
 * reply reaches. The server's one handler records every request's raw query and body, then answers
 * according to how the path ends. call() starts a task and keeps idling the main looper until a
 * callback fills the outcome slot or ten seconds pass. The test shows that GET fields are added to
 * the query and POST fields go form-encoded in the body. A JSON status of success or error picks
 * onResult or onError, other text gives onCancel, and a refused connection gives onTimeout.
 */
package com.ixvelio.android.webservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.webservice.http.HttpClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTaskTest {
    private HttpServer server;
    /**
     * Every request overwrites both fields, so each assertion sees only the latest request.
     */
    private String lastQuery;
    private String lastBody;

    /** Answers with the path's last part as the reply body; records what arrived. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; the real one is read back from getAddress
        // below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", (HttpExchange exchange) -> {
            lastQuery = exchange.getRequestURI().getRawQuery();
            lastBody = read(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            // Only paths ending in success or error get a JSON status; anything else gets HTML
            // that is not JSON.
            String reply = path.endsWith("success") ? "{\"status\":\"success\"}"
                    : path.endsWith("error") ? "{\"status\":\"error\"}" : "<html>oops</html>";
            byte[] bytes = reply.getBytes("UTF-8");
            // The status is always 200, so only the reply body decides which callback runs.
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        System.setProperty(HttpClient.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void repliesReachTheCallbackByStatusAndFieldsTravelByMethod() throws Exception {
        HashMap<String, String> fields = new HashMap<>();
        // The space and the @ test encoding: they arrive as + and %40.
        fields.put("email", "a b@c");

        assertEquals("result:get:{\"status\":\"success\"}", call(HttpClient.SERVER_ADDRESS + "/shop/success?route=x", "GET", fields));
        // With GET, the field is appended after the URL's own route=x.
        assertEquals("route=x&email=a+b%40c", lastQuery);

        assertEquals("error:post:{\"status\":\"error\"}", call(HttpClient.SERVER_ADDRESS + "/shop/error", "POST", fields));
        assertEquals("email=a+b%40c", lastBody);
        // getRawQuery gives null when the URI has no query, so POST put nothing in the URL.
        assertEquals(null, lastQuery);

        // An HTML body matches neither status, so onCancel receives the raw text.
        assertEquals("cancel:get:<html>oops</html>", call(HttpClient.SERVER_ADDRESS + "/shop/page", "GET", null));

        int closedPort;
        // Binding port 0 and then closing the socket leaves a port nothing listens on, so the
        // connection is refused, and the task reports that through onTimeout.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertEquals("timeout", call("http://127.0.0.1:" + closedPort + "/shop/success", "GET", null));
    }

    private String call(String url, String method, HashMap<String, String> fields) throws Exception {
        // An array slot lets the anonymous callback write the outcome; null means no callback has
        // run yet.
        final String[] outcome = {null};
        ApiCallback callback = new ApiCallback() {
            public void onResult(String action, String msg) { outcome[0] = "result:" + action + ":" + msg; }
            public void onError(String action, String msg) { outcome[0] = "error:" + action + ":" + msg; }
            public void onTimeout() { outcome[0] = "timeout"; }
            public void onCancel(String action, String msg) { outcome[0] = "cancel:" + action + ":" + msg; }
        };
        // The lower-cased method goes in second and comes back as the callback's action, as in
        // "get" or "post".
        new ApiRequestTask(RuntimeEnvironment.getApplication(), callback, fields).execute(url, method.toLowerCase(), method);
        long end = System.currentTimeMillis() + 10000;
        // Idling the main looper runs whatever the task has queued there. If no callback arrives
        // within 10 seconds, null is returned and the caller's assertEquals fails.
        while (outcome[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome[0];
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies 4 KB at a time until end of stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
