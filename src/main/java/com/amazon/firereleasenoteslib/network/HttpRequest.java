package com.amazon.firereleasenoteslib.network;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;

/**
 * A container for all data and params needed for making one http request.
 */
@AllArgsConstructor
@Builder(setterPrefix = "set")
public final class HttpRequest {
    public static class HttpRequestBuilder {
        public HttpRequestBuilder() {}
    }

    /**
     * relative url of the request
     */
    @NonNull
    String relativeUrl;

    /**
     * HTTP method
     */
    @NonNull
    String method;

    /**
     * a path param to be appended to the end of the url.
     */
    String path;

    /**
     * a map of query param key-value pairs
     */
    Map<String, String> queryParams;

    /**
     * MIME type of the request body
     */
    String contentType;

    /**
     * an array of bytes that makes up the request body
     */
    byte[] requestBody;

    /**
     * the callback to be called on a received http response or error
     */
    @NonNull HttpResponseCallback callback;
}
