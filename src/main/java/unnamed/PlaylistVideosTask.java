/*
 * Fetches one further page of a playlist for a PlaylistDetailFragment, parses it into VideoObject
 * entries and stores the token for the following page on the fragment. Source type 1 downloads the
 * page with MediaUtils.fetchPage, posts it to a parsing service and reads a flat results array
 * plus nextPageUrl. Source type 2 parses the fetched page itself as nested continuation JSON and
 * builds the next URL from its continuation data. onLoaded then clears the fragment's loading
 * flag, drops the last list entry and appends the new videos.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.lanmera.music.model.VideoObject;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the next page of playlist videos. On entry owner.nextPageUrl holds the page token or URL. On
 * exit it holds the next one; null or empty ends paging.
 */
public class PlaylistVideosTask extends BackgroundUiThread {

    public final PlaylistDetailFragment owner;
    public ArrayList<VideoObject> videos = new ArrayList<>();

    public PlaylistVideosTask(PlaylistDetailFragment playlistDetailFragment, Activity activity) {
        super(activity);
        this.owner = playlistDetailFragment;
    }

    /**
     * With a source type other than 1 or 2 neither branch runs, so videos stays empty and
     * owner.nextPageUrl is left as it was.
     */
    @Override
    public void loadInBackground() {
        if(owner.dataHelper.getSourceType() == 1) {
            String nextPageUrl;
            JSONObject jsonResponse;
            JSONArray results;
            // The local list is assigned to the field only after the try, so entries parsed before
            // an IOException or JSONException are kept.
            ArrayList<VideoObject> videos = new ArrayList<>();
            try {
                jsonResponse = null;
                results = null;
                String page = MediaUtils.fetchPage(owner.activity, owner.nextPageUrl);
                // The decoded text is the endpoint the page is posted to, and it passes through
                // MediaUtils.serverUrl like the other requests.
                String url = AppUtils.decodeBase64Text("aHR0cDovL2RhdGFhcHBtb2JpLmNvWa8SbS9zOC9hcGkvU2VydmljZXMvcGFyc2VyWVRTZWFyY2gvbmV4dFBhZ2VQbGF5bGlzdERldGFpbHM=");
                OkHttpClient httpClient = new OkHttpClient();
                FormBody.Builder form = new FormBody.Builder();
                // A null page throws a NullPointerException, which the catch below does not
                // handle, so it leaves loadInBackground and neither videos nor nextPageUrl is
                // updated.
                if (page != null) {
                    form.add("content", page);
                } else {
                    throw null;
                }
                FormBody formBody = form.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(MediaUtils.serverUrl(url));
                requestBuilder.post(formBody);
                Call call = httpClient.newCall(requestBuilder.build());
                // execute blocks on the network; an empty body skips parsing, leaves jsonResponse
                // null and so ends paging.
                String body = call.execute().body().string();
                if (!TextUtils.isEmpty(body)) {
                    jsonResponse = new JSONObject(body);
                    // Each result must carry id, title, user, image and duration, or getString or
                    // getInt throws and the remaining results are skipped.
                    results = jsonResponse.getJSONArray("results");
                    if (results.length() > 0) {
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject jsonObject = results.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String title = jsonObject.getString("title");
                            String author = jsonObject.getString("user");
                            String image = jsonObject.getString("image");
                            int duration = jsonObject.getInt("duration");
                            VideoObject video = new VideoObject();
                            video.id = id;
                            video.author = author;
                            video.duration = duration;
                            video.image = image;
                            video.title = title;
                            videos.add(video);
                        }
                    }
                }
                // A missing nextPageUrl key also throws, and the catch turns that into null.
                if (jsonResponse != null)
                    nextPageUrl = jsonResponse.getString("nextPageUrl");
                else
                    nextPageUrl = null;
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                // Any IOException or JSONException ends paging by leaving nextPageUrl null.
                nextPageUrl = null;
            }

            this.videos = videos;
            owner.nextPageUrl = nextPageUrl;
        }
        else if(owner.dataHelper.getSourceType() == 2) {
            // Here paging ends on an empty string: nextPageUrl keeps "" unless a continuation is
            // found at the end.
            String nextPageUrl = "";
            ArrayList<VideoObject> videos = new ArrayList<>();
            String pageUrl = owner.nextPageUrl;
            // owner.nextPageUrl is passed to fetchPage unchanged.
            String page = MediaUtils.fetchPage(owner.activity, pageUrl);
            String name;
            // A null or empty page skips parsing, so videos stays empty and nextPageUrl becomes
            // "".
            if(!TextUtils.isEmpty(page)) {
                try
                {
                    JSONArray replyArray = new JSONArray(page);
                    // The reply is an array whose element at index 1 holds
                    // response.continuationContents.playlistVideoListContinuation.contents.
                    JSONObject replyObject = replyArray.getJSONObject(1);
                    // name stays "" for every entry, so each video gets an empty date and its
                    // viewCount is parsed from "".
                    name = "";
                    JSONObject responseObject = replyObject.getJSONObject("response");
                    JSONObject continuationContents = responseObject.getJSONObject("continuationContents");
                    JSONObject videoListContinuation = continuationContents.getJSONObject("playlistVideoListContinuation");
                    JSONArray contentsArray = videoListContinuation.getJSONArray("contents");
                    for(int i = 0; i < contentsArray.length(); i++) {
                        JSONObject entry = contentsArray.getJSONObject(i);
                        // Entries without a playlistVideoRenderer are skipped; videoId and title
                        // are required, and a missing one throws to the outer catch, keeping the
                        // videos already added.
                        if (entry.has("playlistVideoRenderer")) {
                            JSONObject playlistVideoRenderer = entry.getJSONObject("playlistVideoRenderer");
                            String ytId = playlistVideoRenderer.getString("videoId");
                            JSONObject titleObject = playlistVideoRenderer.getJSONObject("title");
                            String title = VideoListFetcher.getText(titleObject);
                            String image;
                            try
                            {
                                JSONObject thumbnailObject = playlistVideoRenderer.getJSONObject("thumbnail");
                                JSONArray thumbArray = thumbnailObject.getJSONArray("thumbnails");
                                JSONObject thumbObject = thumbArray.getJSONObject(0);
                                image = thumbObject.getString("url");
                                try {
                                    if (!image.contains("http"))
                                        image = "https:" + image;
                                } catch (Exception ex) {

                                }
                            } catch (Exception ex)
                            {
                                image = "";
                            }

                            // A missing lengthText or shortBylineText falls back to "", and
                            // parseDuration then receives that empty text.
                            String lengthText;
                            if (playlistVideoRenderer.has("lengthText")) {
                                lengthText = VideoListFetcher.getText(playlistVideoRenderer.getJSONObject("lengthText"));
                            } else {
                                lengthText = "";
                            }
                            String author;
                            if (playlistVideoRenderer.has("shortBylineText")) {
                                author = VideoListFetcher.getText(playlistVideoRenderer.getJSONObject("shortBylineText"));
                            } else {
                                author = "";
                            }

                            VideoObject video = new VideoObject();
                            video.id = ytId;
                            video.title = title;
                            video.author = author;
                            video.image = image;
                            video.date = name;
                            video.duration = MediaUtils.parseDuration(lengthText);
                            video.viewCount = MediaUtils.parseViewCount(name);
                            // Videos with an empty author are not added.
                            if (!TextUtils.isEmpty(video.author))
                            {
                                videos.add(video);
                            }
                        }
                    }
                    JSONArray continuations;
                    // Only the first continuation is read; its continuation token fills both
                    // ctoken and continuation, and clickTrackingParams fills itct.
                    if (videoListContinuation.has("continuations")) {
                        continuations = videoListContinuation.getJSONArray("continuations");
                        JSONObject continuation = continuations.getJSONObject(0);
                        JSONObject nextContinuationData = continuation.getJSONObject("nextContinuationData");
                        String token = nextContinuationData.getString("continuation");
                        nextPageUrl = "https://www.youtube.com/browse_ajax?ctoken=" + token + "&continuation=" + token + "&itct=" + nextContinuationData.getString("clickTrackingParams");
                    }
                }
                catch (Exception ex) {
                    // Because nextPageUrl is set last, any failure here leaves it "", while the
                    // videos parsed so far are kept.
                    ex.printStackTrace();
                }
            }
            this.videos = videos;
            owner.nextPageUrl = nextPageUrl;
        }
    }

    @Override
    public void onLoaded() {
        owner.loading = false;
        // The last list entry is removed first so notifyItemRemoved gets its old index, which
        // equals the new size; with 21 entries that is index 20. An empty list throws here.
        owner.videos.remove(owner.videos.size() - 1);
        owner.adapter.notifyItemRemoved(owner.videos.size());
        owner.adapter.addVideos(videos);
    }
}
