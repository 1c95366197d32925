/*
 * Fetches the next page of playlist search results and appends it to the host fragment's list.
 * loadInBackground picks a parser from the loader's source type: type 1 posts the fetched page to
 * a server endpoint and reads a results array, and type 2 parses the fetched page as JSON
 * continuation data. Both store parsed playlists in loadedPlaylists and the next page's URL in
 * host.pageUrl. onLoaded then drops the loading row and appends loadedPlaylists, so it relies on
 * loadInBackground having run first.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.lanmera.music.model.PlaylistObject;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistPageLoader extends BackgroundUiThread {

    /**
     * Starts empty and is replaced by a new list on each type 1 or type 2 load; any other source
     * type leaves it and host.pageUrl unchanged.
     */
    public ArrayList<PlaylistObject> loadedPlaylists = new ArrayList<>();
    public final PlaylistSearchFragment host;

    public PlaylistPageLoader(PlaylistSearchFragment host, Activity activity) {
        super(activity);
        this.host = host;
    }

    @Override
    public void loadInBackground() {
        if (host.loader.getSourceType() == 1) {
            ArrayList<PlaylistObject> playlists = new ArrayList<>();
            String nextPageUrl;
            try {
                // The endpoint comes from AppUtils.decodeBase64Text and is passed through
                // MediaUtils.serverUrl before use.
                String requestUrl = AppUtils.decodeBase64Text("aHR0cDovL2RhdGFhcHBtbWa8S2JpLmNvbS9zOC9hcGkvU2VydmljZXMvcGFyc2VyWVRTZWFyY2gvbmV4dFBhZ2VQbGF5bGlzdA==");
                // host.pageUrl names the current page; its fetched text goes in the content field,
                // with host.baseUrl sent as urlSearch.
                String content = MediaUtils.fetchPage(host.activity, host.pageUrl);
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder formBuilder = new FormBody.Builder();
                formBuilder.add("content", content);
                formBuilder.add("urlSearch", host.baseUrl);
                FormBody formBody = formBuilder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(MediaUtils.serverUrl(requestUrl));
                requestBuilder.post(formBody);
                Call call = client.newCall(requestBuilder.build());
                // execute blocks the calling thread; an empty body gives no playlists and a null
                // next page.
                String body = call.execute().body().string();
                if (!TextUtils.isEmpty(body)) {
                    JSONObject result = new JSONObject(body);
                    JSONArray results = result.getJSONArray("results");
                    if (results.length() > 0) {
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject item = results.getJSONObject(i);
                            // Each result needs all five keys; a missing one throws JSONException,
                            // which ends parsing but keeps the playlists already added.
                            String id = item.getString("id");
                            String title = item.getString("title");
                            String user = item.getString("user");
                            String image = item.getString("image");
                            int videoCount = item.getInt("videoCount");
                            PlaylistObject playlist = new PlaylistObject();
                            playlist.id = id;
                            playlist.author = user;
                            playlist.videoCount = videoCount;
                            playlist.image = image;
                            playlist.title = title;
                            playlists.add(playlist);
                        }
                    }
                    // A missing nextPageUrl key also lands in the catch, which sets the next page
                    // to null.
                    nextPageUrl = result.getString("nextPageUrl");
                } else {
                    nextPageUrl = null;
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                nextPageUrl = null;
            }
            // Assigned after the try, so a failure partway through still publishes what was parsed
            // before it.
            loadedPlaylists = playlists;
            host.pageUrl = nextPageUrl;
        } else if (host.loader.getSourceType() == 2) {
            ArrayList<PlaylistObject> playlists = new ArrayList<>();
            // Unlike type 1, the next page defaults to an empty string, which stays if the content
            // is empty or parsing fails.
            String content = MediaUtils.fetchPage(host.activity, host.pageUrl);
            String nextPageUrl = "";
            if (!TextUtils.isEmpty(content)) {
                try {
                    // Expects a JSON array whose second element holds the response object.
                    JSONObject response = new JSONArray(content).getJSONObject(1).getJSONObject("response");
                    JSONArray contents;
                    JSONObject continuationItem;
                    JSONArray continuations;
                    // Two response shapes are handled: commands carrying appended continuation
                    // items, or continuationContents. Each branch sets the other's token holder to
                    // null, so at most one next-page URL is built below.
                    if (response.has("onResponseReceivedCommands")) {
                        JSONArray items = response.getJSONArray("onResponseReceivedCommands").getJSONObject(0)
                                .getJSONObject("appendContinuationItemsAction").getJSONArray("continuationItems");
                        contents = null;
                        continuationItem = null;
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.getJSONObject(i);
                            // Matches on the item's whole JSON text, so a nested
                            // itemSectionRenderer also matches, but the key must then exist at top
                            // level or getJSONObject throws; when several items match, the last
                            // one wins.
                            if (item.toString().contains("itemSectionRenderer")) {
                                contents = item.getJSONObject("itemSectionRenderer").getJSONArray("contents");
                            }
                            if (item.has("continuationItemRenderer")) {
                                continuationItem = item.getJSONObject("continuationItemRenderer");
                            }
                        }
                        continuations = null;
                    } else {
                        if (response.has("continuationContents")) {
                            JSONObject continuationContents = response.getJSONObject("continuationContents");
                            if (continuationContents.has("itemSectionContinuation")) {
                                JSONObject section = continuationContents.getJSONObject("itemSectionContinuation");
                                contents = section.getJSONArray("contents");
                                if (!section.has("continuations")) {
                                    continuations = null;
                                } else {
                                    continuations = section.getJSONArray("continuations");
                                }
                            } else if (!continuationContents.has("sectionListContinuation")) {
                                continuations = null;
                                contents = null;
                            } else {
                                JSONObject section = continuationContents.getJSONObject("sectionListContinuation");
                                // Only the first section's itemSectionRenderer contents are read.
                                contents = section.getJSONArray("contents").getJSONObject(0)
                                        .getJSONObject("itemSectionRenderer").getJSONArray("contents");
                                if (!section.has("continuations")) {
                                    continuations = null;
                                } else {
                                    continuations = section.getJSONArray("continuations");
                                }
                            }
                        } else {
                            // With neither shape present, contents stays null and the loop below
                            // throws NullPointerException; the catch absorbs it, giving an empty
                            // page and an empty next URL.
                            continuations = null;
                            contents = null;
                        }
                        continuationItem = null;
                    }
                    for (int i = 0; i < contents.length(); i++) {
                        JSONObject item = contents.getJSONObject(i);
                        // Entries without a playlistRenderer are skipped.
                        if (item.has("playlistRenderer")) {
                            JSONObject renderer = item.getJSONObject("playlistRenderer");
                            String playlistId = renderer.getString("playlistId");
                            String title = VideoListFetcher.getText(renderer.getJSONObject("title"));
                            String author = VideoListFetcher.getText(renderer.getJSONObject("shortBylineText"));
                            // Takes the url of the first thumbnail in the first thumbnail group.
                            String thumbnail = renderer.getJSONArray("thumbnails").getJSONObject(0)
                                    .getJSONArray("thumbnails").getJSONObject(0).getString("url");
                            // Any url not starting with http, such as a protocol-relative one,
                            // gets https: prepended.
                            if (!thumbnail.startsWith("http")) {
                                thumbnail = "https:" + thumbnail;
                            }
                            int videoCount = renderer.getInt("videoCount");
                            PlaylistObject playlist = new PlaylistObject();
                            playlist.id = playlistId;
                            playlist.title = title;
                            playlist.author = author;
                            playlist.image = thumbnail;
                            playlist.videoCount = videoCount;
                            playlists.add(playlist);
                        }
                    }
                    // build the next page URL from the continuation token
                    if (continuationItem != null) {
                        JSONObject endpoint = continuationItem.getJSONObject("continuationEndpoint");
                        String token = endpoint.getJSONObject("continuationCommand").getString("token");
                        // With base B, token T and tracking value P this gives
                        // B&pbj=1&ctoken=T&continuation=T&itct=P, with the token used for both
                        // parameters.
                        nextPageUrl = host.baseUrl + "&pbj=1&ctoken=" + token + "&continuation=" + token + "&itct="
                                + endpoint.getString("clickTrackingParams");
                    }
                    if (continuations != null) {
                        // Same URL layout, built from the first entry's nextContinuationData.
                        JSONObject continuationData = continuations.getJSONObject(0).getJSONObject("nextContinuationData");
                        String token = continuationData.getString("continuation");
                        nextPageUrl = host.baseUrl + "&pbj=1&ctoken=" + token + "&continuation=" + token + "&itct="
                                + continuationData.getString("clickTrackingParams");
                    }
                } catch (Exception e) {
                    // Any failure keeps the playlists parsed so far; the next page stays empty
                    // because it is built only after the loop finishes.
                    e.printStackTrace();
                }
            }
            loadedPlaylists = playlists;
            host.pageUrl = nextPageUrl;
        }
    }

    @Override
    public void onLoaded() {
        // remove the loading item before appending the new page
        host.loading = false;
        // The list must be non-empty here, or remove throws IndexOutOfBoundsException.
        host.playlists.remove(host.playlists.size() - 1);
        // After removal the size equals the removed row's index: with 11 rows, row 10 is removed
        // and position 10 is reported.
        host.adapter.notifyItemRemoved(host.playlists.size());
        host.adapter.items.addAll(loadedPlaylists);
        // A full refresh follows because the appended range is not reported item by item.
        host.adapter.notifyDataSetChanged();
    }
}
