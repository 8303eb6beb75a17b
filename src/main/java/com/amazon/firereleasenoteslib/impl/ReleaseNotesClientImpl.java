/*
 * Fetches release notes for one package: getReleaseNotes turns the query into GET parameters,
 * builds an HttpRequest for the package path with a response callback, and hands it to
 * HttpManager's executor. The HttpResponseCallback then receives the outcome. onSuccess parses the
 * protobuf body into the ReleaseNotes model, copying each feature summary and the optional POV
 * info, while onFailure maps the HTTP error to a ReleaseNotesErrorCode. Results reach the caller
 * only through the GetReleaseNotesCallback.
 */
package com.amazon.firereleasenoteslib.impl;

import android.util.Log;

import com.amazon.firereleasenotes.FeatureSummaryProto;
import com.amazon.firereleasenotes.ReleaseNotesPOVInfoProto;
import com.amazon.firereleasenotes.ReleaseNotesProto;
import com.amazon.firereleasenoteslib.ReleaseNotesClient;
import com.amazon.firereleasenoteslib.ReleaseNotesErrorCode;
import com.amazon.firereleasenoteslib.Utils;
import com.amazon.firereleasenoteslib.model.FeatureSummary;
import com.amazon.firereleasenoteslib.model.POVInfo;
import com.amazon.firereleasenoteslib.model.ReleaseNotes;
import com.amazon.firereleasenoteslib.model.ReleaseNotesQuery;
import com.amazon.firereleasenoteslib.network.HttpError;
import com.amazon.firereleasenoteslib.network.HttpManager;
import com.amazon.firereleasenoteslib.network.HttpRequest;
import com.amazon.firereleasenoteslib.network.HttpResponseCallback;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client for getting release notes from the server.<br><br>
 *
 * ReleaseNotesClient instances are singleton and managed by Dagger.
 */
public class ReleaseNotesClientImpl implements ReleaseNotesClient {

    private static final String TAG = Utils.getSafeTag(ReleaseNotesClientImpl.class.getSimpleName());

    /**
     * Runs the http requests asynchronously.
     */
    private final HttpManager httpManager;

    public ReleaseNotesClientImpl(HttpManager httpManager) {
        this.httpManager = httpManager;
    }

    @Override
    public final void getReleaseNotes(ReleaseNotesQuery query, GetReleaseNotesCallback callback) {
        // Versions are sent as text, so a lastShownVersion of 5 becomes "5". releasenotesDpId is
        // the only optional key and is left out of the map entirely when null.
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put(
                "locale", query.locale);
        queryParams.put("lastShownVersion",
                String.valueOf(query.lastShownVersion));
        queryParams.put("currentVersion",
                String.valueOf(query.currentVersion));
        queryParams.put(
                "countryOfPurchase", query.countryOfPurchase);
        if (query.releasenotesDpId != null) {
            queryParams.put("releasenotesDpId",
                    query.releasenotesDpId);
        }

        HttpResponseCallback httpRequestCallback = new HttpResponseCallback() {
            @Override
            public final void onSuccess(byte[] serializedResponse) {
                // A null body counts as an invalid response, the same code used for an unparseable
                // one, so the caller cannot tell the two apart.
                if (serializedResponse == null) {
                    Log.e(TAG, "Null response got from server");
                    callback.onFailure(ReleaseNotesErrorCode.INVALID_RESPONSE);
                    return;
                }

                try {
                    ReleaseNotesProto.ReleaseNotes releaseNotes = ReleaseNotesProto.ReleaseNotes
                            .parseFrom(serializedResponse);
                    // Convert features summary protos to a list of FeatureSummary
                    List<FeatureSummaryProto.FeatureSummary> featureSummariesProto =
                            releaseNotes.getFeatureSummaryList();
                    List<FeatureSummary> featureSummaries = new ArrayList<>();
                    // Protobuf getters return empty strings and an empty config map for unset
                    // fields, so the builders never get null from these calls. An empty feature
                    // list yields an empty, non-null list.
                    for (FeatureSummaryProto.FeatureSummary featureSummaryProto : featureSummariesProto) {
                        FeatureSummaryProto.FeatureSummaryText featureSummaryTextProto =
                                featureSummaryProto.getFeatureSummaryText();
                        FeatureSummary.FeatureSummaryBuilder featureSummaryBuilder =
                                FeatureSummary.builder()
                                .setTitle(featureSummaryTextProto.getTitle())
                                .setDescription(featureSummaryTextProto.getDescription())
                                .setUtteranceHint(featureSummaryTextProto.getUtteranceHint())
                                .setClientConfiguration(featureSummaryProto.getClientConfigMap());

                        featureSummaries.add(featureSummaryBuilder.build());
                    }
                    ReleaseNotes.ReleaseNotesBuilder releaseNotesBuilder = ReleaseNotes.builder()
                            .setPackageName(releaseNotes.getPackageName())
                            .setOrder(releaseNotes.getOrder())
                            .setFeatureSummaries(featureSummaries);

                    // POV info is attached only when the message carries it. Otherwise setPovInfo
                    // is not called and the builder keeps its default.
                    if (releaseNotes.hasReleaseNotesPOVInfo()) {
                        ReleaseNotesPOVInfoProto.ReleaseNotesPOVInfo povInfoProto =
                                releaseNotes.getReleaseNotesPOVInfo();
                        POVInfo.POVInfoBuilder povInfoBuilder = POVInfo.builder()
                                .setAsin(povInfoProto.getAsin());
                        releaseNotesBuilder.setPovInfo(povInfoBuilder.build());
                    }

                    // Success is reported only after the whole response has converted, so a parse
                    // error reaches the catch below before any result is delivered.
                    callback.onGetSucceeded(releaseNotesBuilder.build());
                } catch (InvalidProtocolBufferException e) {
                    Log.e(TAG, "Error in converting the response to proto", e);
                    callback.onFailure(ReleaseNotesErrorCode.INVALID_RESPONSE);
                }

            }

            @Override
            public final void onFailure(HttpError error) {
                // The error is logged through its string form, then translated by
                // ReleaseNotesErrorCode.getFromHttpError so that callers see a library error code
                // instead of the raw HttpError.
                Log.i(TAG, "Received failure response; responseCode: " + error);
                callback.onFailure(ReleaseNotesErrorCode.getFromHttpError(error));
            }
        };
        // The request uses the fixed relative URL, with the package name set as the path and the
        // parameter map above attached as query parameters.
        final HttpRequest.HttpRequestBuilder requestBuilder = new HttpRequest
                .HttpRequestBuilder()
                .setRelativeUrl("releasenotes/query/package/")
                .setMethod("GET")
                .setPath(query.packageName).setQueryParams(queryParams)
                .setCallback(httpRequestCallback);
        HttpRequest httpRequest = requestBuilder.build();
        Log.i(HttpManager.TAG, "Adding request into the queue.");
        // HttpRequestRunnable is an inner class of HttpManager, so it is created through that
        // instance. Submitting it to the executor means this method returns without waiting, and
        // the callback is invoked later by whatever runs the request.
        this.httpManager.executor.execute(this.httpManager.new HttpRequestRunnable(httpRequest));
    }
}
