package stubs;

import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.youtube.model.Channel;
import com.google.api.services.youtube.model.ChannelBrandingSettings;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.google.api.services.youtube.model.ChannelStatistics;
import com.google.api.services.youtube.model.ImageSettings;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.SearchResultSnippet;
import com.google.api.services.youtube.model.Thumbnail;
import com.google.api.services.youtube.model.ThumbnailDetails;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in, on this machine's loopback, for the two web services the app calls: the YouTube Data
 * API v3 ({@code search.list} and {@code channels.list}) and the currency converter's
 * {@code /api/v5/convert}. It answers from the channels and rates in services.tsv beside it and
 * serves the placeholder thumbnail and banner images beside it too.
 */
public final class StandInServices {

    private static final Path DIR = Paths.get("stubs", "server", "stubs");
    private static StandInServices running;

    private final List<String[]> channels = new ArrayList<>();
    private final Map<String, String> rates = new HashMap<>();
    private final HttpServer server;
    private final String base;

    private StandInServices() throws IOException {
        for (String line : Files.readAllLines(DIR.resolve("services.tsv"), StandardCharsets.UTF_8)) {
            String[] cells = line.split("\t");
            if (cells[0].equals("channel")) {
                channels.add(cells);
            } else if (cells[0].equals("rate")) {
                rates.put(cells[1], cells[2]);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/youtube/v3/search", exchange -> json(exchange, search(query(exchange))));
        server.createContext("/youtube/v3/channels", exchange -> json(exchange, channels(query(exchange))));
        server.createContext("/api/v5/convert", exchange -> json(exchange, convert(query(exchange))));
        server.createContext("/img/", exchange -> send(exchange, "image/png",
                Files.readAllBytes(DIR.resolve(exchange.getRequestURI().getPath().substring(5)))));
        server.start();
    }

    /** Starts the services once, on a free port, and points the app's two settings at them. */
    public static synchronized void start() throws IOException {
        if (running == null) {
            running = new StandInServices();
        }
        System.setProperty("youtube.api.url", running.base + "/");
        System.setProperty("currency.api.url", running.base);
    }

    private String search(Map<String, String> query) throws IOException {
        String words = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        List<SearchResult> found = new ArrayList<>();
        for (String[] channel : channels) {
            // Only a case-insensitive substring of the title is matched, whereas the real
            // search.list ranks results by relevance over more than titles.
            if (channel[2].toLowerCase(Locale.ROOT).contains(words)) {
                found.add(new SearchResult().setSnippet(new SearchResultSnippet()
                        .setPublishedAt(new DateTime(channel[3]))
                        .setChannelId(channel[1])
                        .setTitle(channel[2])
                        .setThumbnails(new ThumbnailDetails().setDefault(new Thumbnail().setUrl(base + "/img/thumb.png")))));
            }
        }
        // Page tokens here are plain offsets into the matches, where the real API's tokens are
        // opaque strings.
        int from = Integer.parseInt(query.getOrDefault("pageToken", "0"));
        int to = Math.min(found.size(), from + Integer.parseInt(query.getOrDefault("maxResults", "5")));
        // Results carry no id and the response no pageInfo, both of which the real API fills in.
        SearchListResponse response = new SearchListResponse().setItems(found.subList(Math.min(from, to), to));
        if (to < found.size()) {
            response.setNextPageToken(Integer.toString(to));
        }
        return JacksonFactory.getDefaultInstance().toString(response);
    }

    private String channels(Map<String, String> query) throws IOException {
        List<Channel> items = new ArrayList<>();
        for (String[] channel : channels) {
            // Only a single id is matched, whereas channels.list takes a comma-separated list of
            // ids.
            if (channel[1].equals(query.get("id"))) {
                items.add(new Channel().setId(channel[1])
                        .setStatistics(new ChannelStatistics()
                                .setSubscriberCount(new BigInteger(channel[4]))
                                .setVideoCount(new BigInteger(channel[5]))
                                .setViewCount(new BigInteger(channel[6])))
                        .setBrandingSettings(new ChannelBrandingSettings().setImage(
                                new ImageSettings().setBannerMobileMediumHdImageUrl(base + "/img/banner.png"))));
            }
        }
        return JacksonFactory.getDefaultInstance().toString(new ChannelListResponse().setItems(items));
    }

    private String convert(Map<String, String> query) {
        String pair = query.get("q");
        return rates.containsKey(pair) ? "{\"" + pair + "\":" + rates.get(pair) + "}" : "{}";
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? Collections.<String>emptyList() : List.of(raw.split("&"))) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void json(HttpExchange exchange, String body) throws IOException {
        send(exchange, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
