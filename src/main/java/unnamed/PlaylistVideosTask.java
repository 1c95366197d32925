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
 * Loads the next page of playlist videos. On entry owner.title holds the page token or URL. On
 * exit it holds the next one; null or empty ends paging.
 */
public class PlaylistVideosTask extends BackgroundUiThread {

    public final PlaylistDetailFragment owner;
    public ArrayList<VideoObject> videos = new ArrayList<>();

    public PlaylistVideosTask(PlaylistDetailFragment playlistDetailFragment, Activity activity) {
        super(activity);
        this.owner = playlistDetailFragment;
    }

    @Override
    public void loadInBackground() {
        if(owner.dataHelper.getSourceType() == 1) {
            String str = "";
            JSONObject jsonResponse;
            JSONArray jsonVideoIdsArray;
            ArrayList<VideoObject> videos = new ArrayList<>();
            String title;
            try {
                jsonResponse = null;
                jsonVideoIdsArray = null;
                title = owner.title;
                str = MediaUtils.fetchPage(owner.activity, title);
                // The form body is posted to the endpoint from decodeBase64Text, with the fetched
                // page sent as field "content".
                String url = AppUtils.decodeBase64Text("aHR0cDovL2RhdGFhcHBtb2JpLmNvWa8SbS9zOC9hcGkvU2VydmljZXMvcGFyc2VyWVRTZWFyY2gvbmV4dFBhZ2VQbGF5bGlzdERldGFpbHM=");
                OkHttpClient httpClient = new OkHttpClient();
                FormBody.Builder form = new FormBody.Builder();
                if (str != null) {
                    // The field name and value are percent-encoded with the same reserved
                    // character set.
                    form.add("content", str);
                } else {
                    // A null page raises NullPointerException, which the IOException/JSONException
                    // catch does not handle.
                    throw null;
                }
                FormBody build = form.build();
                Request.Builder httprb = new Request.Builder();
                httprb.url(MediaUtils.serverUrl(url));
                httprb.post(build);
                Call response = httpClient.newCall(httprb.build());
                title = response.execute().body().string();
                // Each result needs id, title, user, image and duration. One missing key ends the
                // loop through the catch, but videos added before it are kept.
                if (!TextUtils.isEmpty(title)) {
                    jsonResponse = new JSONObject(title);
                    jsonVideoIdsArray = jsonResponse.getJSONArray("results");
                    if (jsonVideoIdsArray.length() > 0) {
                        for (int i = 0; i < jsonVideoIdsArray.length(); i++) {
                            JSONObject jsonObject = jsonVideoIdsArray.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String title2 = jsonObject.getString("title");
                            String author = jsonObject.getString("user");
                            String image = jsonObject.getString("image");
                            int duration = jsonObject.getInt("duration");
                            VideoObject video = new VideoObject();
                            video.id = id;
                            video.author = author;
                            video.duration = duration;
                            video.image = image;
                            video.title = title2;
                            videos.add(video);
                        }
                    }
                }
                // An empty body leaves jsonResponse null, which stops paging with null. A missing
                // nextPageUrl key also ends up null through the catch.
                if (jsonResponse != null)
                    str = jsonResponse.getString("nextPageUrl");
                else
                    str = null;
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                str = null;
            }

            this.videos = videos;
            owner.title = str;
        }
        else if(owner.dataHelper.getSourceType() == 2) {
            String nextPageUrl = "";
            ArrayList<VideoObject> videos = new ArrayList<>();
            String playlistId = owner.title;
            // owner.title is passed to fetchPage unchanged.
            String resp_string = MediaUtils.fetchPage(owner.activity, playlistId);
            String name;
            if(!TextUtils.isEmpty(resp_string)) {
                try
                {
                    // Element 1 of the reply holds
                    // response.continuationContents.playlistVideoListContinuation, and its
                    // contents list the videos.
                    JSONArray array = new JSONArray(resp_string);
                    JSONObject objects = array.getJSONObject(1);
                    name = "";
                    JSONObject responseObject = objects.getJSONObject("response");
                    JSONObject contObject = responseObject.getJSONObject("continuationContents");
                    JSONObject playListContArray = contObject.getJSONObject("playlistVideoListContinuation");
                    JSONArray contentsArray = playListContArray.getJSONArray("contents");
                    for(int i = 0; i < contentsArray.length(); i++) {
                        JSONObject contents2Object = contentsArray.getJSONObject(i);
                        // Entries without playlistVideoRenderer are skipped.
                        if (contents2Object.has("playlistVideoRenderer")) {
                            JSONObject playlistVideoRenderer = contents2Object.getJSONObject("playlistVideoRenderer");
                            String ytId = playlistVideoRenderer.getString("videoId");
                            JSONObject titleObject = playlistVideoRenderer.getJSONObject("title");
                            String title = VideoListFetcher.getText(titleObject);
                            String image;
                            try
                            {
                                JSONObject thmObject = playlistVideoRenderer.getJSONObject("thumbnail");
                                JSONArray thumbArray = thmObject.getJSONArray("thumbnails");
                                JSONObject thumbObject = thumbArray.getJSONObject(0);
                                image = thumbObject.getString("url");
                                try {
                                    if (!image.contains("http"))
                                        image = "https:" + image;
                                } catch (Exception ex) {

                                }
                            } catch (Exception ex)
                            {
                                // A missing thumbnail leaves the image empty instead of dropping
                                // the video.
                                image = "";
                            }

                            String du;
                            if (playlistVideoRenderer.has("lengthText")) {
                                du = VideoListFetcher.getText(playlistVideoRenderer.getJSONObject("lengthText"));
                            } else {
                                du = "";
                            }
                            String author2;
                            if (playlistVideoRenderer.has("shortBylineText")) {
                                author2 = VideoListFetcher.getText(playlistVideoRenderer.getJSONObject("shortBylineText"));
                            } else {
                                author2 = "";
                            }

                            VideoObject video = new VideoObject();
                            video.id = ytId;
                            video.title = title;
                            video.author = author2;
                            video.image = image;
                            // name is always empty here, so date is empty.
                            video.date = name;
                            video.duration = MediaUtils.parseDuration(du);
                            video.viewCount = MediaUtils.parseViewCount(name);
                            // Videos with no byline are not added.
                            if (!TextUtils.isEmpty(video.author))
                            {
                                videos.add(video);
                            }
                        }
                    }
                    JSONArray continuations;
                    // Only the first continuation is used, with its token in both ctoken and
                    // continuation. With none, nextPageUrl stays empty and paging ends.
                    if (playListContArray.has("continuations")) {
                        continuations = playListContArray.getJSONArray("continuations");
                        JSONObject continuation = continuations.getJSONObject(0);
                        JSONObject nextContinuationData = continuation.getJSONObject("nextContinuationData");
                        String token = nextContinuationData.getString("continuation");
                        nextPageUrl = "https://www.youtube.com/browse_ajax?ctoken=" + token + "&continuation=" + token + "&itct=" + nextContinuationData.getString("clickTrackingParams");
                    }
                }
                catch (Exception ex) {
                    // A parse failure keeps the videos already collected, and nextPageUrl stays
                    // empty.
                    ex.printStackTrace();
                }
            }
            this.videos = videos;
            owner.title = nextPageUrl;
        }
    }

    @Override
    public void onLoaded() {
        owner.loading = false;
        // The last item is the loading placeholder, so videos must not be empty. It is removed
        // before the new page is appended.
        owner.videos.remove(owner.videos.size() - 1);
        owner.adapter.notifyItemRemoved(owner.videos.size());
        owner.adapter.addVideos(videos);
    }
}
