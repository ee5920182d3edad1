/*
 * Stand-in for the Unsplash API (api.unsplash.com) and its image host: an okhttp3 MockWebServer
 * on the loopback address over the photos and collections of unsplash.json beside this file. It
 * answers the endpoints that com.rey.data.UnsplashApi calls (pages from 1), the download ping,
 * and images/{id}?w=N with a PNG of the photo's colour N pixels wide.
 */
package com.rey.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class UnsplashServer extends Dispatcher {
    private final MockWebServer mServer = new MockWebServer();
    private final JsonArray mPhotos;
    private final JsonArray mCollections;

    public UnsplashServer() {
        JsonObject data = new Gson().fromJson(new InputStreamReader(
                UnsplashServer.class.getResourceAsStream("unsplash.json"), StandardCharsets.UTF_8),
                JsonObject.class);
        mPhotos = data.getAsJsonArray("photos");
        mCollections = data.getAsJsonArray("collections");
    }

    /**
     * Starts on the loopback address (port 0: any free port) and returns the base URL for
     * the system property "wallpaper.unsplash.url".
     */
    public String start(int port) throws IOException {
        InetAddress address = InetAddress.getLoopbackAddress();
        mServer.setDispatcher(this);
        mServer.start(address, port);
        return new HttpUrl.Builder().scheme("http").host(address.getHostAddress())
                .port(mServer.getPort()).build().toString();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        // Requests are answered without any check of the Authorization header, whereas the real
        // API refuses calls that carry no access key.
        HttpUrl url = request.getRequestUrl();
        // Links point back at the address the client used.
        String base = "http://" + request.getHeader("Host") + "/";
        List<String> path = url.pathSegments();
        String first = path.get(0);

        // The list keeps the order of unsplash.json and ignores any order_by parameter, which the
        // real endpoint sorts by.
        if (path.size() == 1 && first.equals("photos")) {
            return json(slice(url, photos(null, null, false), base));
        } else if (path.size() == 2 && first.equals("photos") && path.get(1).equals("curated")) {
            return json(slice(url, photos(null, null, true), base));
        } else if (path.size() == 3 && first.equals("photos") && path.get(2).equals("download")
                && findPhoto(path.get(1)) != null) {
            JsonObject result = new JsonObject();
            result.addProperty("url", base + "images/" + path.get(1));
            return json(result);
        } else if (path.size() == 1 && first.equals("collections")) {
            return json(slice(url, mCollections, base));
        } else if (path.size() == 3 && first.equals("collections")
                && path.get(2).equals("photos")) {
            JsonObject collection = findCollection(path.get(1));
            return collection == null ? new MockResponse().setResponseCode(404) : json(slice(url,
                    photos(collection.getAsJsonArray("photos"), null, false), base));
        } else if (path.size() == 2 && first.equals("search") && path.get(1).equals("photos")) {
            return search(url, base);
        } else if (path.size() == 2 && first.equals("images") && findPhoto(path.get(1)) != null) {
            return image(findPhoto(path.get(1)), url.queryParameter("w"));
        }
        // Unknown paths get a bare 404 with no body, where the real API answers with a JSON object
        // holding an errors array.
        return new MockResponse().setResponseCode(404);
    }

    /**
     * The photos in file order, only those of the given ids, matching the query (a tag or a word
     * of the description), or featured.
     */
    private JsonArray photos(JsonArray ids, String query, boolean featuredOnly) {
        JsonArray result = new JsonArray();
        for (JsonElement element : mPhotos) {
            JsonObject photo = element.getAsJsonObject();
            if (ids != null && !ids.contains(photo.get("id"))) {
                continue;
            }
            if (featuredOnly && !photo.get("featured").getAsBoolean()) {
                continue;
            }
            if (query != null) {
                String q = query.trim().toLowerCase();
                boolean tagged = false;
                for (JsonElement tag : photo.getAsJsonArray("tags")) {
                    tagged |= tag.getAsString().equals(q);
                }
                String description = photo.get("description").getAsString().toLowerCase();
                if (q.isEmpty() || !tagged && !description.contains(q)) {
                    continue;
                }
            }
            result.add(photo);
        }
        return result;
    }

    private JsonObject findPhoto(String id) {
        for (JsonElement element : mPhotos) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findCollection(String id) {
        for (JsonElement element : mCollections) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The slice of items for "page" (from 1) and "per_page" (default 10, at most 30).
     */
    private JsonArray slice(HttpUrl url, JsonArray items, String base) {
        int page = intParameter(url, "page", 1);
        int perPage = Math.min(30, intParameter(url, "per_page", 10));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * perPage; i >= 0 && i < items.size() && i < page * perPage; i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            result.add(item.has("photos") ? toApiCollection(item, base) : toApiPhoto(item, base));
        }
        return result;
    }

    private MockResponse search(HttpUrl url, String base) {
        String query = url.queryParameter("query");
        JsonArray found = photos(null, query == null ? "" : query, false);
        int perPage = Math.min(30, intParameter(url, "per_page", 10));
        JsonObject result = new JsonObject();
        result.addProperty("total", found.size());
        result.addProperty("total_pages", (found.size() + perPage - 1) / perPage);
        result.add("results", slice(url, found, base));
        return json(result);
    }

    private JsonObject toApiPhoto(JsonObject photo, String base) {
        String id = photo.get("id").getAsString();
        JsonObject result = new JsonObject();
        for (String key : Arrays.asList("id", "width", "height", "color", "likes", "description")) {
            result.add(key, photo.get(key));
        }

        JsonArray tags = new JsonArray();
        for (JsonElement tag : photo.getAsJsonArray("tags")) {
            JsonObject title = new JsonObject();
            title.add("title", tag);
            tags.add(title);
        }
        result.add("tags", tags);

        // Only raw and small URLs are given, while real photo objects also carry full, regular and
        // thumb.
        JsonObject urls = new JsonObject();
        urls.addProperty("raw", base + "images/" + id);
        urls.addProperty("small", base + "images/" + id + "?w=400");
        result.add("urls", urls);

        JsonObject links = new JsonObject();
        links.addProperty("html", base + "photos/" + id);
        links.addProperty("download_location", base + "photos/" + id + "/download");
        result.add("links", links);

        String userName = photo.get("user").getAsString();
        // The user object holds just a username and a profile link, unlike the real one with its
        // id, name and profile images.
        JsonObject user = new JsonObject();
        user.addProperty("username", userName);
        JsonObject userLinks = new JsonObject();
        userLinks.addProperty("html", base + "@" + userName);
        user.add("links", userLinks);
        result.add("user", user);
        return result;
    }

    /**
     * The first photo of a collection is its cover.
     */
    private JsonObject toApiCollection(JsonObject collection, String base) {
        JsonArray ids = collection.getAsJsonArray("photos");
        JsonObject result = new JsonObject();
        for (String key : Arrays.asList("id", "title", "description")) {
            result.add(key, collection.get(key));
        }
        result.addProperty("total_photos", ids.size());
        if (ids.size() > 0) {
            result.add("cover_photo", toApiPhoto(findPhoto(ids.get(0).getAsString()), base));
        }
        return result;
    }

    /**
     * A PNG filled with the photo's colour, "w" pixels wide (1080 when not asked) and as high as
     * the photo's aspect ratio makes it.
     */
    private MockResponse image(JsonObject photo, String width) {
        int w = width == null ? 1080 : Integer.parseInt(width);
        int h = Math.max(1, w * photo.get("height").getAsInt() / photo.get("width").getAsInt());
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(),
                Integer.parseInt(photo.get("color").getAsString().substring(1), 16));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
        return new MockResponse().setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(out.toByteArray()));
    }

    private static int intParameter(HttpUrl url, String name, int defaultValue) {
        String value = url.queryParameter(name);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    /**
     * No pagination or rate-limit headers such as X-Total, Link or X-Ratelimit-Remaining are sent,
     * though the real API sends them.
     */
    private static MockResponse json(JsonElement body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toString());
    }
}
