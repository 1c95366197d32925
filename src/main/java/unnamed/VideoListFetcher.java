/*
 * Turns a category id or page URL into one page of VideoObject values plus a next-page URL and
 * hands both to the callback on the calling thread. The four fetchFrom entry points choose the
 * path: fetchVideos downloads the page and posts it with its base URL to a service, then maps the
 * JSON results; searchVideos parses the page itself, from either a continuation array or the block
 * matched in a web page, and builds the next URL from the continuation token. getText reads both
 * text shapes the page uses. fetchVideos blocks on an OkHttp call, so callers run these off the
 * main thread.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.lanmera.music.model.VideoObject;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of videos (a category page, a search page or a continuation page) and hands the
 * videos and the next page URL to the callback. Source type 1 posts the fetched page to the parser
 * service; type 2 parses it here. The next page URL is empty or null when there is none.
 */
public class VideoListFetcher {

    public interface FetchCallback {
        void onResult(ArrayList<VideoObject> videos, String nextPageUrl);
    }

    /**
     * The id is appended as given, without URL encoding.
     */
    public static String categoryUrl(String categoryId) {
        return "https://www.youtube.com/feed/trending?category=" + categoryId;
    }

    /**
     * Source type 1 entry for a category's first page.
     */
    public static void fetchFromService(Activity activity, String categoryId, FetchCallback callback) {
        fetchVideos(activity, categoryUrl(categoryId), callback);
    }

    /**
     * Source type 2 entry for a category's first page.
     */
    public static void fetchFromWebPage(Activity activity, String categoryId, FetchCallback callback) {
        searchVideos(activity, categoryUrl(categoryId), callback);
    }

    /**
     * Loads a later page from a nextPageUrl returned earlier, through the service.
     */
    public static void fetchFromServer(Activity activity, String categoryId, String pageUrl, FetchCallback callback) {
        fetchVideos(activity, pageUrl, callback);
    }

    /**
     * Same for source type 2, parsed here.
     */
    public static void fetchFromYoutube(Activity activity, String categoryId, String pageUrl, FetchCallback callback) {
        searchVideos(activity, pageUrl, callback);
    }

    public static void fetchVideos(Activity activity, String url, FetchCallback callback) {
        ArrayList<VideoObject> videos = new ArrayList<>();
        // Stays null unless the service answer is read to its end.
        String nextPageUrl = null;
        try {
            String content = MediaUtils.fetchPage(activity, url);
            // urlSearch is the URL cut at the first "&pbj=1", e.g. "...?q=x&pbj=1&ctoken=t"
            // becomes "...?q=x"; a URL without the marker is sent whole.
            FormBody form = new FormBody.Builder().add("content", content).add("urlSearch", url.split("&pbj=1")[0]).build();
            // The service path is stored Base64-encoded and decoded here before serverUrl forms
            // the request URL.
            String service = AppUtils.decodeBase64Text("aHR0cDovL2RhdGFhcHBtb2JpLmNvbS9zOC9hcGkvU2VydmljZXMvcGFyc2VyWVRTZWFyY2gvc2VhcmNoUGxheWxpc3Q=");
            Request request = new Request.Builder().url(MediaUtils.serverUrl(service)).post(form).build();
            // execute blocks this thread until the reply body is read.
            String response = new OkHttpClient().newCall(request).execute().body().string();
            if (!TextUtils.isEmpty(response)) {
                JSONObject result = new JSONObject(response);
                JSONArray results = result.getJSONArray("results");
                // A missing key in result i throws, so results before i are kept and nextPageUrl
                // stays null.
                for (int i = 0; i < results.length(); i++) {
                    JSONObject item = results.getJSONObject(i);
                    VideoObject video = new VideoObject();
                    video.id = item.getString("id");
                    video.title = item.getString("title");
                    video.author = item.getString("user");
                    video.image = item.getString("image");
                    video.duration = item.getInt("duration");
                    videos.add(video);
                }
                nextPageUrl = result.getString("nextPageUrl");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onResult(videos, nextPageUrl);
    }

    /**
     * A page starting with "[" is a continuation reply; anything else is a web page holding the
     * "sectionListRenderer" block. A parse failure keeps the videos read before it.
     */
    public static void searchVideos(Activity activity, String url, FetchCallback callback) {
        ArrayList<VideoObject> videos = new ArrayList<>();
        // Empty, not null, means no next page on this path.
        String nextPageUrl = "";
        String page = MediaUtils.fetchPage(activity, url);
        try {
            JSONArray contents;
            // Leading whitespace is trimmed so a continuation reply is still recognized.
            if (page.trim().startsWith("[")) {
                contents = new JSONArray(page).getJSONObject(1).getJSONObject("response").getJSONArray("onResponseReceivedCommands")
                        .getJSONObject(0).getJSONObject("appendContinuationItemsAction").getJSONArray("continuationItems");
            } else {
                // The greedy group runs to the last "};" on a line, and the pattern consumes that
                // closing brace, so one "}" is appended back before parsing.
                Pattern pattern = Pattern.compile("\\\"sectionListRenderer\\\":(.*)\\}\\;");
                Matcher matcher = pattern.matcher(page);
                if (!matcher.find()) {
                    // Pages that carry the block in escaped form only match after unescaping.
                    matcher = pattern.matcher(MediaUtils.unescape(page));
                    matcher.find();
                }
                // If neither search matched, group throws and the catch below leaves the list
                // empty.
                contents = new JSONObject(matcher.group(1) + "}").getJSONArray("contents");
            }
            for (int i = 0; i < contents.length(); i++) {
                JSONObject section = contents.getJSONObject(i);
                // Each continuation section overwrites nextPageUrl, so the last one wins; e.g.
                // token T and params P give "<base>&pbj=1&ctoken=T&continuation=T&itct=P".
                if (section.has("continuationItemRenderer")) {
                    JSONObject endpoint = section.getJSONObject("continuationItemRenderer").getJSONObject("continuationEndpoint");
                    String token = endpoint.getJSONObject("continuationCommand").getString("token");
                    nextPageUrl = url.split("&pbj=1")[0] + "&pbj=1&ctoken=" + token + "&continuation=" + token + "&itct="
                            + endpoint.getString("clickTrackingParams");
                }
                // Sections without an item list add no videos.
                JSONArray items = section.has("itemSectionRenderer")
                        ? section.getJSONObject("itemSectionRenderer").getJSONArray("contents") : new JSONArray();
                for (int j = 0; j < items.length(); j++) {
                    // Entries without a videoRenderer are skipped.
                    if (items.getJSONObject(j).has("videoRenderer")) {
                        JSONObject renderer = items.getJSONObject(j).getJSONObject("videoRenderer");
                        VideoObject video = new VideoObject();
                        video.id = renderer.getString("videoId");
                        video.title = getText(renderer.getJSONObject("title"));
                        video.author = getText(renderer.getJSONObject("shortBylineText"));
                        video.image = renderer.getJSONObject("thumbnail").getJSONArray("thumbnails").getJSONObject(0).getString("url");
                        if (!video.image.startsWith("http")) {
                            video.image = "https:" + video.image;
                        }
                        if (renderer.has("lengthText")) {
                            // A length such as "1:02:03" yields 3723 seconds, as the parser test
                            // expects.
                            video.duration = MediaUtils.parseDuration(getText(renderer.getJSONObject("lengthText")));
                        }
                        // Without a count text viewCount keeps its default, and the adapter hides
                        // the line when it is not positive.
                        if (renderer.has("viewCountText")) {
                            video.viewCount = MediaUtils.parseViewCount(getText(renderer.getJSONObject("viewCountText")));
                        }
                        videos.add(video);
                    }
                }
            }
        } catch (Exception e) {
            // Videos read before a failure are kept, and nextPageUrl holds whatever was set by
            // then.
            e.printStackTrace();
        }
        callback.onResult(videos, nextPageUrl);
    }

    /**
     * Reads a text object in either form: {"simpleText": ...} or {"runs": [{"text": ...}, ...]},
     * whose runs are joined.
     */
    public static String getText(JSONObject text) throws JSONException {
        // E.g. runs "Night " and "Drive" join to "Night Drive"; an object with neither key throws
        // from getJSONArray.
        if (text.has("simpleText")) {
            return text.getString("simpleText");
        }
        StringBuilder builder = new StringBuilder();
        JSONArray runs = text.getJSONArray("runs");
        for (int i = 0; i < runs.length(); i++) {
            builder.append(runs.getJSONObject(i).getString("text"));
        }
        return builder.toString();
    }
}
