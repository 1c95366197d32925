/*
 * Loads one page of playlist search results into a PlaylistSearchFragment, together with the URL
 * of the next page. loadInBackground chooses a source by the loader's source type. Type 1 fetches
 * the search page, posts its content to a remote service and reads the JSON results it sends back.
 * Type 2 pulls an embedded JSON section out of the page HTML with a regex and reads the compact
 * playlist entries itself. Both paths write playlists and pageUrl into the fragment, and onLoaded
 * reads them to fill the adapter and switch between the progress, list and empty views, so it must
 * run after loadInBackground.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.lanmera.music.model.PlaylistObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPlaylistTask extends BackgroundUiThread{

    /**
     * Shared with the fragment: loadInBackground writes its playlists and pageUrl, and onLoaded
     * reads them back.
     */
    public final PlaylistSearchFragment holder;
    public SearchPlaylistTask( PlaylistSearchFragment fragment,Activity activity){
        super(activity);
        this.holder = fragment;
    }
    @Override
    public void onLoaded() {
        holder.loading = false;
        // The adapter is given the list object itself, not a copy; each load builds a new list, so
        // this assignment has to follow every load.
        holder.adapter.items = holder.playlists;
        holder.adapter.notifyDataSetChanged();
        holder.progressBar.setVisibility(View.GONE);
        holder.listView.setVisibility(View.VISIBLE);
        // An empty list shows the empty view, and that includes a list left empty by a failed
        // request.
        if (holder.playlists.size() > 0){
            holder.emptyView.setVisibility(View.GONE);
        }else{
            holder.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadInBackground() {
        // Source types other than 1 and 2 write nothing, so onLoaded shows the previous results
        // again.
        if (holder.loader.getSourceType() == 1){
            Activity activity = holder.activity;
            String searchUrl = holder.baseUrl;
            ArrayList<PlaylistObject> playlists = new ArrayList<>();
            // Stays null when the response is empty or parsing fails, leaving no next page.
            String nextPageUrl = null;
            try {
                // Address of the remote service that parses the page; it is stored encoded and
                // decoded here.
                String url = AppUtils.decodeBase64Text("aHR0cDovL2RhdGFhcHBtb2JpLmNvbS9zOC9hcGkvU2VydmljZXMvcGFyc2VyWVRTZWFyY2gvc2VhcmNoUGxheWxpc3Q=");
                // The page is fetched on the device, and its raw content is posted to the service
                // along with the search URL.
                String content = MediaUtils.fetchPage(activity, searchUrl);
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder formBuilder = new FormBody.Builder();
                formBuilder.add("content", content);
                formBuilder.add("urlSearch", searchUrl);
                FormBody form = formBuilder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(MediaUtils.serverUrl(url));
                requestBuilder.post(form);
                Call call = client.newCall(requestBuilder.build());
                // execute() blocks until the response arrives, so this must stay off the UI
                // thread.
                String response = call.execute().body().string();
                if (!TextUtils.isEmpty(response)) {
                    JSONObject result = new JSONObject(response);
                    JSONArray results = result.getJSONArray("results");
                    if (results.length() > 0) {
                        // A missing key or a wrong type throws JSONException and ends the loop,
                        // but the playlists added before the failure are kept.
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject item = results.getJSONObject(i);
                            String id = item.getString("id");
                            String title = item.getString("title");
                            String author = item.getString("user");
                            String image = item.getString("image");
                            int videoCount = item.getInt("videoCount");
                            PlaylistObject playlist = new PlaylistObject();
                            playlist.id = id;
                            playlist.author = author;
                            playlist.videoCount = videoCount;
                            playlist.image = image;
                            playlist.title = title;
                            playlists.add(playlist);
                        }
                    }
                    // Read after the items, so a response without nextPageUrl still keeps the
                    // parsed list and leaves the URL null.
                    nextPageUrl = result.getString("nextPageUrl");
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            // Written even after a failure, so a failed load replaces earlier results with an
            // empty list.
            holder.playlists = playlists;
            holder.pageUrl = nextPageUrl;
        }else if (holder.loader.getSourceType() == 2){
            Activity activity = holder.activity;
            String searchUrl = holder.baseUrl;
            ArrayList<PlaylistObject> playlists = new ArrayList<>();
            String html = MediaUtils.fetchPage(activity, searchUrl);
            // Captures everything after the sectionListRenderer key up to the last '};' on the
            // same line, because .* is greedy and stops at line breaks; the '}' that the match
            // consumes is put back below.
            Pattern pattern = Pattern.compile("\\\"sectionListRenderer\\\":(.*)\\}\\;");
            Matcher matcher = pattern.matcher(html);
            boolean found = matcher.find();
            if (!found) {
                // retry on the unescaped page source
                matcher = pattern.matcher(MediaUtils.unescape(html));
                found = matcher.find();
            }
            // Here an empty string, not null, means there is no next page.
            String nextPageUrl = "";
            if (found) {
                // Restores the brace consumed by the pattern so that the captured text closes as a
                // JSON object.
                String json = matcher.group(1) + "}";
                try {
                    JSONArray contents = new JSONObject(json).getJSONArray("contents");
                    JSONArray items = null;
                    JSONObject continuationItem = null;
                    JSONArray continuations = null;
                    // If several sections match, the last one wins. The itemSectionRenderer check
                    // also hits nested occurrences; getJSONObject then throws and the catch ends
                    // parsing. A continuation entry counts only as a section of its own.
                    for (int i = 0; i < contents.length(); i++) {
                        JSONObject section = contents.getJSONObject(i);
                        if (section.toString().contains("itemSectionRenderer")) {
                            JSONObject itemSection = section.getJSONObject("itemSectionRenderer");
                            items = itemSection.getJSONArray("contents");
                            if (itemSection.has("continuations")) {
                                continuations = itemSection.getJSONArray("continuations");
                            }
                        }
                        if (section.has("continuationItemRenderer")) {
                            continuationItem = section.getJSONObject("continuationItemRenderer");
                        }
                    }
                    // items stays null when no section matched, which leaves the list empty.
                    if (items != null) {
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.getJSONObject(i);
                            if (item.has("compactPlaylistRenderer")) {
                                JSONObject renderer = item.getJSONObject("compactPlaylistRenderer");
                                String id = renderer.getString("playlistId");
                                String title = VideoListFetcher.getText(renderer.getJSONObject("title"));
                                // Takes the second thumbnail, or the only one when there is one.
                                JSONArray thumbnails = renderer.getJSONObject("thumbnail").getJSONArray("thumbnails");
                                String thumbnailUrl = thumbnails.getJSONObject(Math.min(1, thumbnails.length() - 1)).getString("url");
                                // Protocol-relative URLs such as //host/path get an https: prefix;
                                // a URL that already contains http is kept as it is.
                                if (!thumbnailUrl.contains("http")) {
                                    thumbnailUrl = "https:" + thumbnailUrl;
                                }
                                // parseInt throws on text that is not plain digits, such as a
                                // count with separators; the catch then stops parsing and keeps
                                // the playlists already added.
                                int videoCount = Integer.parseInt(VideoListFetcher.getText(renderer.getJSONObject("videoCountShortText")));
                                String author = VideoListFetcher.getText(renderer.getJSONObject("longBylineText"));
                                PlaylistObject playlist = new PlaylistObject();
                                playlist.id = id;
                                playlist.title = title;
                                playlist.author = author;
                                playlist.image = thumbnailUrl;
                                playlist.videoCount = videoCount;
                                playlists.add(playlist);
                            }
                            // The next-page URL is rebuilt on every pass through the items, and
                            // each rebuild gives the same text; when both continuation forms are
                            // present, the continuations array wins because it is applied last.
                            if (continuationItem != null) {
                                JSONObject endpoint = continuationItem.getJSONObject("continuationEndpoint");
                                String token = endpoint.getJSONObject("continuationCommand").getString("token");
                                // The token fills both ctoken and continuation, and the tracking
                                // params fill itct; all three are appended to the search URL.
                                nextPageUrl = searchUrl + "&pbj=1&ctoken=" + token + "&continuation=" + token + "&itct="
                                        + endpoint.getString("clickTrackingParams");
                            }
                            if (continuations != null) {
                                // Only the first continuation entry is read.
                                JSONObject continuationData = continuations.getJSONObject(0).getJSONObject("nextContinuationData");
                                String token = continuationData.getString("continuation");
                                nextPageUrl = searchUrl + "&pbj=1&ctoken=" + token + "&continuation=" + token + "&itct="
                                        + continuationData.getString("clickTrackingParams");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // As on the other path, the results are written even when parsing failed.
            holder.playlists = playlists;
            holder.pageUrl = nextPageUrl;
        }
    }
}
