/*
 * Exercises PlatformService's error queue and image download against the real code, using a local
 * HTTP server for the downloads.
 */
package com.taltavik.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;

public class PlatformServiceTest {

    @Test
    public void reportErrorKeepsOutARepeatAndStopsPastTenQueued() {
        // The list is static, so it is emptied before and after the test to keep other tests from
        // seeing these reports.
        PlatformService.errorReportingList.removeAllElements();
        PlatformService.reportError("tag", new IllegalStateException("broken"));
        PlatformService.reportError("tag", new IllegalStateException("broken"));
        assertEquals(1, PlatformService.errorReportingList.size());

        for (int i = 0; i < 20; i++) {
            PlatformService.reportError("tag" + i, new IllegalStateException("broken"));
        }
        // Worked count: the one kept report plus twenty new tags make 21 offered, yet the list
        // stops at 11.
        assertEquals(11, PlatformService.errorReportingList.size());
        PlatformService.errorReportingList.removeAllElements();
    }

    /**
     * An image body that is empty, or larger than the 5 MB buffer, gives null and leaves the
     * download lock free for the next request.
     */
    @Test(timeout = 20000)
    public void anEmptyOrOversizedImageGivesNullAndFreesTheDownloadLock() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A length of -1 sends headers with no body; the 0 below sends a chunked body of unknown
        // length, here 6 MB, which is past the 5 MB buffer.
        server.createContext("/empty.png", exchange -> exchange.sendResponseHeaders(200, -1));
        server.createContext("/large.png", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(new byte[6 * 1024 * 1024]);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertNull(PlatformService.getBitmapResponseFromServer(base + "/empty.png"));
            assertNull(PlatformService.getBitmapResponseFromServer(base + "/large.png"));
        } finally {
            // stop(0) closes the server at once, even when an assertion failed.
            server.stop(0);
        }
    }
}
