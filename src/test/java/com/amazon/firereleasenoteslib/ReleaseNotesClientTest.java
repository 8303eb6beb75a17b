/*
 * Drives the release notes client, as ReleaseNotesClientFactory builds it, against loopback HTTP
 * servers and checks which result each server behaviour produces. setUp resets the device and
 * starts the sample-notes web service, whose base URL it keeps, and tearDown stops it. fetch sends
 * one query and blocks on a latch until either callback fires, then returns the ReleaseNotes or
 * the ReleaseNotesErrorCode. serve starts a separate server with a fixed status and body and
 * repoints the endpoint at it, so the client talks to whichever server the test selected last.
 */
package com.amazon.firereleasenoteslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.amazon.firereleasenoteslib.model.ReleaseNotes;
import com.amazon.firereleasenoteslib.model.ReleaseNotesQuery;
import com.amazon.tv.releasenotes.TestDevice;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The client as the app gets it (ReleaseNotesClientFactory), against the web-service stand-in,
 * which the endpoint preference points to.
 */
@RunWith(RobolectricTestRunner.class)
public class ReleaseNotesClientTest {
    private Context mContext;
    /**
     * Kept so that a test can point the endpoint at a wrong path under the running sample service.
     */
    private String mBaseUrl;

    @Before
    public void setUp() throws Exception {
        mContext = TestDevice.reset();
        mBaseUrl = TestDevice.startWebService(TestDevice.sampleNotes());
    }

    @After
    public void tearDown() {
        TestDevice.stopWebService();
    }

    @Test
    public void returnsTheNotesOfTheNewVersionsOfEachPackage() throws Exception {
        // Gson serialises the returned model field by field, so the expected JSON checks every
        // field at once: empty hints come back as "" and empty configurations as {}. The second
        // package has no povInfo, and Gson by default leaves null fields out of the JSON.
        assertEquals("{\"packageName\":\"com.amazon.tv.system\",\"order\":2,\"featureSummaries\":["
                + "{\"title\":\"Find with your voice\",\"description\":\"Ask for a show by name.\","
                + "\"utteranceHint\":\"Find comedies\",\"clientConfiguration\":{\"icon\":\"voice\"}},"
                + "{\"title\":\"New settings\",\"description\":\"Display settings are now in one place.\","
                + "\"utteranceHint\":\"\",\"clientConfiguration\":{}}],\"povInfo\":{\"asin\":\"B0SAMPLE42\"}}",
                new Gson().toJson(fetch("com.amazon.tv.system", 100, 200)));
        assertEquals("{\"packageName\":\"com.amazon.avod\",\"order\":5,\"featureSummaries\":["
                + "{\"title\":\"Downloads\",\"description\":\"Watch offline.\",\"utteranceHint\":\"\","
                + "\"clientConfiguration\":{\"badge\":\"new\",\"tab\":\"downloads\"}}]}",
                new Gson().toJson(fetch("com.amazon.avod", 0, 7)));
    }

    @Test
    public void packageWithoutNotesGivesEmptyNotes() throws Exception {
        // A package the service has no notes for ends in onGetSucceeded with empty notes, not in
        // onFailure.
        assertTrue(((ReleaseNotes) fetch("com.example.nothing", 1, 2)).isEmpty());
    }

    @Test
    public void stoppedServerGivesRetryableNetworkError() throws Exception {
        // With nothing listening, connections fail with IOException, which HttpManager.execute
        // raises as retryable; the test expects the client to report NETWORK_ERROR with retryable
        // set.
        TestDevice.stopWebService();
        ReleaseNotesErrorCode error = (ReleaseNotesErrorCode) fetch("com.amazon.tv.system", 100, 200);
        assertEquals(ReleaseNotesErrorCode.NETWORK_ERROR, error);
        assertTrue(error.retryable);
    }

    @Test
    public void unknownPathGivesClientErrorNotRetryable() throws Exception {
        // Appending "/unknown" to the base URL makes every request miss the service's paths; the
        // test expects CLIENT_ERROR, which execute raises for a 4xx status without retrying.
        TestDevice.setEndpoint(mBaseUrl + "/unknown");
        ReleaseNotesErrorCode error = (ReleaseNotesErrorCode) fetch("com.amazon.tv.system", 100, 200);
        assertEquals(ReleaseNotesErrorCode.CLIENT_ERROR, error);
        assertFalse(error.retryable);
    }

    @Test
    public void serverFailureIsRetriedThenGivesServerError() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Every answer is 503, which falls in execute's 5xx branch, so each attempt throws
        // RetryableException until the retry policy gives up.
        HttpServer server = serve(503, new byte[0], requests);
        assertEquals(ReleaseNotesErrorCode.SERVER_ERROR, fetch("com.amazon.tv.system", 100, 200));
        server.stop(0);
        // Three requests means the retry policy, as the factory configures it, made three attempts
        // before reporting SERVER_ERROR.
        assertEquals(3, requests.get());
    }

    @Test
    public void unparsableBodyGivesInvalidResponse() throws Exception {
        // Field 1 announces 5 bytes of text but only one follows.
        HttpServer server = serve(200, new byte[] {10, 5, 'a'}, new AtomicInteger());
        // A 200 passes execute, so the failure comes from parsing the body, and the test expects
        // INVALID_RESPONSE rather than a network error.
        assertEquals(ReleaseNotesErrorCode.INVALID_RESPONSE, fetch("com.amazon.tv.system", 100, 200));
        server.stop(0);
    }

    /** A loopback server that answers every request with this status and body. */
    private HttpServer serve(int status, byte[] body, AtomicInteger requests) throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress when
        // setting the endpoint.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // For HttpServer a length of -1 means no body, while 0 would mean a chunked body of
            // unknown length, so an empty body is sent as -1.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Setting the endpoint here makes the client's base URL this server's address for the rest
        // of the test.
        TestDevice.setEndpoint("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort());
        return server;
    }

    /** Returns the ReleaseNotes or the ReleaseNotesErrorCode the client answers with. */
    private Object fetch(String packageName, long lastShownVersion, long currentVersion) throws Exception {
        // A one-element array lets the anonymous callback, which may run on another thread, hand
        // its result back; countDown before await returns makes the write visible to this thread.
        final Object[] result = new Object[1];
        final CountDownLatch latch = new CountDownLatch(1);
        ReleaseNotesClientFactory.getInstance(mContext).releaseNotesClientComponent.getReleaseNotesClient()
                .getReleaseNotes(ReleaseNotesQuery.builder().packageName(packageName).locale("en_US")
                        .lastShownVersion(lastShownVersion).currentVersion(currentVersion)
                        .countryOfPurchase("US").build(), new ReleaseNotesClient.GetReleaseNotesCallback() {
                            @Override
                            public void onGetSucceeded(ReleaseNotes releaseNotes) {
                                result[0] = releaseNotes;
                                latch.countDown();
                            }

                            @Override
                            public void onFailure(ReleaseNotesErrorCode cause) {
                                result[0] = cause;
                                latch.countDown();
                            }
                        });
        // Thirty seconds leaves room for every retry of one request; a false await means neither
        // callback ran in time.
        assertTrue(latch.await(30, TimeUnit.SECONDS));
        return result[0];
    }
}
