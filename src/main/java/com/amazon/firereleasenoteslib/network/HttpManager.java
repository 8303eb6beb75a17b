package com.amazon.firereleasenoteslib.network;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.amazon.firereleasenoteslib.Utils;
import com.amazon.firereleasenoteslib.account.AccountManager;
import com.amazon.firereleasenoteslib.account.AmazonMarketplace;
import com.amazon.firereleasenoteslib.exception.NonRetryableException;
import com.amazon.firereleasenoteslib.exception.RetryableException;
import com.amazon.retry.RetryPolicy;
import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Runs http requests to the release notes service on its executor, retried by its RetryPolicy.
 */
public class HttpManager {
    public static final String TAG = Utils.getSafeTag(HttpManager.class.getSimpleName());

    /**
     * Connect and read timeout of one attempt. With the retry policy's expiration (no attempt
     * starts after 8 s), all attempts of one request end within about 18 s, inside the 30 s the
     * event handler waits.
     */
    private static final int TIMEOUT_MILLIS = 5000;

    private final Context appContext;
    private final AccountManager accountManager;
    private final RetryPolicy httpRetryPolicy;

    /**
     * Requests are queued here by the client; the callbacks run on its thread.
     */
    public final ExecutorService executor;

    public HttpManager(Context appContext, AccountManager accountManager, ExecutorService executor,
            RetryPolicy httpRetryPolicy) {
        this.appContext = appContext;
        this.accountManager = accountManager;
        this.executor = executor;
        this.httpRetryPolicy = httpRetryPolicy;
    }

    /**
     * Runs one request through the retry policy and answers its callback once.
     */
    public class HttpRequestRunnable implements Runnable {
        private final HttpRequest request;

        public HttpRequestRunnable(HttpRequest request) {
            this.request = request;
        }

        @Override
        public final void run() {
            final byte[] body;
            try {
                body = httpRetryPolicy.call(() -> execute(request));
            } catch (RetryableException e) {
                Log.e(TAG, "Request failed after retries: " + e.getMessage());
                request.callback.onFailure(e.httpError);
                return;
            } catch (NonRetryableException e) {
                Log.e(TAG, "Request failed: " + e.getMessage());
                request.callback.onFailure(e.httpError);
                return;
            } catch (Exception e) {
                Log.e(TAG, "Request failed", e);
                request.callback.onFailure(HttpError.UNKNOWN_ERROR);
                return;
            }
            request.callback.onSuccess(body);
        }
    }

    /**
     * One attempt. 2xx returns the body; 429, 5xx, timeouts and IO errors throw
     * RetryableException; other 4xx and any other status throw NonRetryableException.
     */
    private byte[] execute(HttpRequest request) throws RetryableException, NonRetryableException {
        HttpURLConnection connection = null;
        try {
            final String url = buildUrl(request);
            Log.i(TAG, request.method + " " + url);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(request.method);
            final int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                try (InputStream in = connection.getInputStream()) {
                    return ByteStreams.toByteArray(in);
                }
            } else if (code == 429) {
                throw new RetryableException("Too many requests", HttpError.TOO_MANY_REQUESTS);
            } else if (code >= 500) {
                throw new RetryableException("Server error " + code, HttpError.SERVER_ERROR);
            } else if (code >= 400) {
                throw new NonRetryableException("Client error " + code, HttpError.CLIENT_ERROR);
            }
            throw new NonRetryableException("Unexpected response " + code, HttpError.UNKNOWN_ERROR);
        } catch (SocketTimeoutException e) {
            throw new RetryableException("Timeout: " + e.getMessage(), HttpError.SOCKET_TIMEOUT_ERROR);
        } catch (IOException e) {
            throw new RetryableException("IO error: " + e, HttpError.IO_ERROR);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Base URL of the account's marketplace (or the endpoint override), then relativeUrl, the
     * encoded path and the encoded query parameters. A null parameter value is sent empty.
     */
    private String buildUrl(HttpRequest request) {
        final String baseUrl = AmazonMarketplace.getBaseUrl(appContext, accountManager.getMarketplaceId());
        final Uri.Builder builder = Uri.parse(baseUrl).buildUpon().appendEncodedPath(request.relativeUrl);
        if (request.path != null) {
            builder.appendPath(request.path);
        }
        if (request.queryParams != null) {
            for (Map.Entry<String, String> param : request.queryParams.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        return builder.build().toString();
    }
}
