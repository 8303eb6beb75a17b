// Stand-in for the release-notes web service (not reachable here): a small HTTP server on
// loopback that answers GET <base>/releasenotes/query/package/<package>?locale=&lastShownVersion=
// &currentVersion=&countryOfPurchase=[&releasenotesDpId=] with a serialized
// ReleaseNotesProto.ReleaseNotes built from a JSON data file (see sample-notes.json beside it).
// The app reaches it through the preference "endpoint" in the preferences file
// "com.amazon.firereleasenotes.endpoint". Run on its own: main(<data file>, <port>).
package com.amazon.firereleasenotes.service;

import com.amazon.firereleasenotes.FeatureSummaryProto;
import com.amazon.firereleasenotes.ReleaseNotesPOVInfoProto;
import com.amazon.firereleasenotes.ReleaseNotesProto;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ReleaseNotesWebService {
    private static final String QUERY_PATH = "/releasenotes/query/package/";

    /** The notes of one package version, as in the data file. */
    static final class Note {
        long version;
        long order;
        String povAsin;
        List<Summary> featureSummaries = new ArrayList<>();
    }

    static final class Summary {
        String title = "";
        String description = "";
        String utteranceHint = "";
        Map<String, String> clientConfig = new HashMap<>();
    }

    private final Map<String, List<Note>> mNotes;
    private HttpServer mServer;

    /** @param jsonData {"<package>": [{"version", "order", "povAsin", "featureSummaries": [...]}]} */
    public ReleaseNotesWebService(Reader jsonData) {
        mNotes = new Gson().fromJson(jsonData, new TypeToken<Map<String, List<Note>>>() { }.getType());
    }

    /** Starts on loopback (port 0: any free port) and returns the base URL. */
    public String start(int port) throws IOException {
        final InetAddress loopback = InetAddress.getLoopbackAddress();
        mServer = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        final String host = loopback.getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final String packageName = path.startsWith(QUERY_PATH) ? path.substring(QUERY_PATH.length()) : "";
        if (!"GET".equals(exchange.getRequestMethod()) || packageName.isEmpty() || packageName.contains("/")) {
            send(exchange, 404, new byte[0]);
            return;
        }
        final Map<String, String> query = new HashMap<>();
        final String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            final int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        final long lastShownVersion;
        final long currentVersion;
        try {
            lastShownVersion = Long.parseLong(query.get("lastShownVersion"));
            currentVersion = Long.parseLong(query.get("currentVersion"));
        } catch (NumberFormatException e) {
            send(exchange, 400, "bad version".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (query.get("locale") == null || query.get("locale").isEmpty() || !query.containsKey("countryOfPurchase")) {
            send(exchange, 400, "missing locale or countryOfPurchase".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, releaseNotes(packageName, lastShownVersion, currentVersion).toByteArray());
    }

    /**
     * The notes of the versions above lastShownVersion up to currentVersion, newest first: their
     * feature summaries in that order, the order of the newest and the newest POV asin. Empty when
     * the package has no such version.
     */
    ReleaseNotesProto.ReleaseNotes releaseNotes(String packageName, long lastShownVersion, long currentVersion) {
        final List<Note> notes = new ArrayList<>();
        for (Note note : mNotes.getOrDefault(packageName, new ArrayList<>())) {
            if (note.version > lastShownVersion && note.version <= currentVersion) {
                notes.add(note);
            }
        }
        final ReleaseNotesProto.ReleaseNotes.Builder builder = ReleaseNotesProto.ReleaseNotes.newBuilder();
        if (notes.isEmpty()) {
            return builder.build();
        }
        notes.sort(Comparator.comparingLong((Note note) -> note.version).reversed());
        builder.setPackageName(packageName).setOrder(notes.get(0).order);
        for (Note note : notes) {
            for (Summary summary : note.featureSummaries) {
                builder.addFeatureSummary(FeatureSummaryProto.FeatureSummary.newBuilder()
                        .setFeatureSummaryText(FeatureSummaryProto.FeatureSummaryText.newBuilder()
                                .setTitle(summary.title)
                                .setDescription(summary.description)
                                .setUtteranceHint(summary.utteranceHint).build())
                        .putAllClientConfig(summary.clientConfig));
            }
            if (note.povAsin != null && !builder.hasReleaseNotesPOVInfo()) {
                builder.setReleaseNotesPOVInfo(ReleaseNotesPOVInfoProto.ReleaseNotesPOVInfo.newBuilder().setAsin(note.povAsin));
            }
        }
        return builder.build();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/x-protobuf");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Serves the data file args[0] on loopback port args[1] until the process is ended. */
    public static void main(String[] args) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(args[0]), StandardCharsets.UTF_8)) {
            System.out.println("Release notes service at " + new ReleaseNotesWebService(reader).start(Integer.parseInt(args[1])));
        }
    }
}
