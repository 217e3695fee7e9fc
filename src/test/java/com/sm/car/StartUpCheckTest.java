/*
 * Runs the start-up check against a loopback HttpServer, whose address replaces the JAD's STATS
 * line. serve records each request and answers with fixed text. The tests then read the CheckADD
 * flag through Configuration.Get and restart the game, to see whether the post happens again. The
 * server is stopped after each test. The second test stops it early, to show that a start with no
 * server still reaches the menu.
 */
package com.sm.car;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import com.sm.adslib.Configuration;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The start-up check (IOF: Yes): the game posts its ids to the STATS address, here a loopback
 * server, and keeps the flag only when the answer is "Yes".
 */
public class StartUpCheckTest {
    private final List<String> posts = new Vector<String>();
    private HttpServer server;

    /** Starts a server that records each request's method and body and answers with the text given. */
    private String serve(final String answer) throws Exception {
        // Port 0 lets the system pick a free port, which is read back into the STATS line.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/stats", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                for (int b; (b = in.read()) != -1;) {
                    body.write(b);
                }
                // Each entry is the method and the body, for example "POST
                // SMID=1&ZID=1&IA-X-appID=1".
                posts.add(exchange.getRequestMethod() + " " + body);
                byte[] out = answer.getBytes("UTF-8");
                // The body length is sent in the headers, so the game reads exactly the answer's
                // bytes.
                exchange.sendResponseHeaders(200, out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.start();
        return "STATS: http://localhost:" + server.getAddress().getPort() + "/stats";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void aYesIsKeptAndTheNextStartDoesNotAskAgain() throws Exception {
        Phone.start("IOF: Yes", serve("Yes"));
        // The post has already happened when start returns, before the loading screen is passed.
        assertEquals("[POST SMID=1&ZID=1&IA-X-appID=1]", posts.toString());
        assertEquals("Yes", Configuration.Get("CheckADD"));
        Phone.passLoadingScreen();

        Phone.restart();
        Phone.passLoadingScreen();
        // With Yes stored, the restart makes no second post.
        assertEquals(1, posts.size());
    }

    @Test
    public void anotherAnswerOrNoServerKeepsNoFlagAndStillLeadsToTheMenu() throws Exception {
        Phone.start("IOF: Yes", serve("No"));
        assertEquals(1, posts.size());
        Phone.passLoadingScreen();
        // Any answer but Yes stores no flag.
        assertEquals("", Configuration.Get("CheckADD"));

        // With the server stopped, the restart's post fails. The game still reaches the menu, and
        // no flag is stored.
        server.stop(0);
        Phone.restart();
        Phone.passLoadingScreen();
        assertEquals("", Configuration.Get("CheckADD"));
    }
}
