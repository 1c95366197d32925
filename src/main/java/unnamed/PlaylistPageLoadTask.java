/*
 * The background step branches on dataHelper.getSourceType() and writes its results onto the
 * fragment. onLoaded then gives screen.videos to the adapter and switches the empty label, so it
 * depends on loadInBackground having filled that list first. A source type other than 1 or 2 loads
 * nothing and leaves both fragment fields as they were.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.lanmera.music.model.VideoObject;

import java.io.IOException;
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
 * Loads a playlist's videos for PlaylistDetailFragment. Type 1 posts the fetched page to a remote
 * parser. Type 2 parses the page locally. The next-page value is stored in screen.nextPageUrl.
 */
public class PlaylistPageLoadTask extends BackgroundUiThread {
    /**
     * Read for the activity, the playlist id and the source type, and written with the loaded list
     * and next-page value.
     */
    public final PlaylistDetailFragment screen;
    public PlaylistPageLoadTask(PlaylistDetailFragment fragment, Activity activity) {
        super(activity);
        this.screen = fragment;
    }

    @Override
    public void loadInBackground() {
        // getSourceType is called again in the else-if, so a value other than 1 or 2 matches
        // neither branch.
        if (screen.dataHelper.getSourceType() == 1) {
            Activity activity = screen.activity;
            String playlistId = screen.playlist.id;
            // Filled as results are parsed, so entries added before a JSON failure are kept.
            ArrayList<VideoObject> videos = new ArrayList();
            // Stays null if the request fails or the reply is empty, so screen.nextPageUrl becomes null.
            String nextToken = null;
            // A new helper is built from the activity to make the page URL, instead of reusing
            // screen.dataHelper.
            PreferencesHelper dataHelper = new PreferencesHelper(activity);

            try {
                String page = MediaUtils.fetchPage(activity, MediaUtils.buildPageUrl(dataHelper, playlistId));

                // The encoded text is decoded at run time and passed through MediaUtils.serverUrl
                // before use.
                String url = AppUtils.decodeBase64Text("aHR0cDovL2RhdGFhcHBtb2JpLmNvbS9zOC9hcGkvU2VydmljZXMvWa8ScGFyc2VyWVRTZWFyY2gvZ2V0UGxheWxpc3REZXRhaWxz");

                OkHttpClient client = new OkHttpClient();

                FormBody.Builder form = new FormBody.Builder();
                if (page != null) {
                    form.add("content", page);
                } else {
                    // throw null raises a NullPointerException, which neither catch type matches.
                    // A null page therefore leaves loadInBackground before the fragment fields are
                    // assigned.
                    throw null;
                }

                FormBody body = form.build();

                Request.Builder builder = new Request.Builder();
                builder.url(MediaUtils.serverUrl(url));
                builder.post(body);

                // execute() blocks until the reply arrives, and the whole body is read into a
                // string.
                String json = client.newCall(builder.build()).execute().body().string();
                // An empty reply leaves videos empty and nextToken null.
                if (!TextUtils.isEmpty(json)) {
                    JSONObject jsonObject = new JSONObject(json);
                    // A missing key here or in the item reads throws JSONException, which jumps to
                    // the catch with the videos parsed so far.
                    JSONArray results = jsonObject.getJSONArray("results");
                    if (results.length() > 0) {
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject item = results.getJSONObject(i);
                            final String id = item.getString("id");
                            final String title = item.getString("title");
                            final String author = item.getString("user");
                            String thumb = item.getString("image");
                            final int duration = item.getInt("duration");
                            VideoObject video = new VideoObject();
                            video.id = id;
                            video.author = author;
                            video.duration = duration;
                            video.image = thumb;
                            video.title = title;
                            videos.add(video);
                        }
                    }
                    // Read after the loop, so a missing nextPageUrl key keeps the parsed videos
                    // and leaves nextToken null.
                    nextToken = jsonObject.getString("nextPageUrl");
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }

            // Assigned after the try as well, so after a caught failure the fragment gets the
            // partial, possibly empty, list.
            screen.videos = videos;
            screen.nextPageUrl = nextToken;
        } else if (screen.dataHelper.getSourceType() == 2) {
            Activity activity = screen.activity;
            String playlistId = screen.playlist.id;
            ArrayList<VideoObject> tracks = new ArrayList();
            // Starts as an empty string rather than null, so a page with no continuation stores an
            // empty next-page value.
            String nextPageUrl= "";

                // This call sits outside the try below, so a failure while fetching the page is
                // not handled in this branch.
                String html = MediaUtils.fetchPage(activity, MediaUtils.buildPageUrl(new PreferencesHelper(activity), playlistId));
                JSONObject itemSectionRenderer = null;
                // Captures everything after "sectionListRenderer": up to the last }; on the same
                // line, because .* is greedy and does not cross line breaks. The match consumes
                // the closing brace, so it is added back when data is built. For example,
                // "sectionListRenderer":{"contents":[1]}; captures {"contents":[1] and becomes
                // {"contents":[1]}.
                Pattern pattern = Pattern.compile("\\\"sectionListRenderer\\\":(.*)\\}\\;");
                Matcher matcher = pattern.matcher(html);
                boolean found = matcher.find();
                // When the raw page has no match, it is passed through MediaUtils.unescape and
                // searched again. A second miss leaves tracks empty.
                if (!found) {
                    html = MediaUtils.unescape(html);
                    matcher = pattern.matcher(html);
                    found = matcher.find();
                }
                if (found) {
                    String data = matcher.group(1) + "}";
                    try {

                        JSONObject sectionListRenderer = new JSONObject(data);
                        JSONArray sections = sectionListRenderer.getJSONArray("contents");
                        for(int i=0;i<sections.length();i++){
                            JSONObject section = sections.getJSONObject(i);
                            // The test looks at the section's full text, so the last section that
                            // mentions itemSectionRenderer anywhere is used. If no section does,
                            // itemSectionRenderer stays null, and the next step throws into the
                            // catch below.
                            if(section.toString().contains("itemSectionRenderer")){
                                itemSectionRenderer = section.getJSONObject("itemSectionRenderer");
                            }
                        }

                        JSONArray sectionContents = itemSectionRenderer.getJSONArray("contents");
                        // Only the first entry of that section is read for the playlist's video
                        // list.
                        JSONObject firstEntry = sectionContents.getJSONObject(0);
                        JSONObject playlistVideoListRenderer = firstEntry.getJSONObject("playlistVideoListRenderer");
                        JSONArray contents = playlistVideoListRenderer.getJSONArray("contents");
                        for (int j = 0; j < contents.length(); j++) {

                            JSONObject entry = contents.getJSONObject(j);
                            // Entries without playlistVideoRenderer are skipped.
                            if (entry.has("playlistVideoRenderer")) {
                                JSONObject renderer = entry.getJSONObject("playlistVideoRenderer");

                                VideoObject track = new VideoObject();
                                String videoId = renderer.getString("videoId");
                                String videoTitle = VideoListFetcher.getText(renderer.getJSONObject("title"));
                                String thumbnailUrl = "";
                                try {

                                    thumbnailUrl = renderer.getJSONObject("thumbnail").getJSONArray("thumbnails").getJSONObject(1).getString("url");

                                    if (!thumbnailUrl.contains("http")) {
                                        thumbnailUrl = "https:" + thumbnailUrl;
                                    }
                                } catch (Exception ignored) {

                                }

                                String videoDuration = "";
                                if (renderer.has("lengthText")) {
                                    JSONObject lengthObj = renderer.getJSONObject("lengthText");
                                    videoDuration = VideoListFetcher.getText(lengthObj);
                                }

                                String videoChannel = "";
                                if (renderer.has("shortBylineText")) {
                                    JSONObject shortBylineTextObj = renderer.getJSONObject("shortBylineText");
                                    videoChannel = VideoListFetcher.getText(shortBylineTextObj);
                                }

                                track.id = videoId;
                                track.title = videoTitle;
                                track.author = videoChannel;
                                track.image = thumbnailUrl;
                                track.description = "";
                                // Gets an empty string when lengthText is absent.
                                track.duration = MediaUtils.parseDuration(videoDuration);
                                // No view count is read from the page, so an empty string is
                                // parsed instead.
                                track.viewCount = MediaUtils.parseViewCount("");

                                // Entries with no channel text are dropped, so one without
                                // shortBylineText never reaches the list.
                                if (!TextUtils.isEmpty(videoChannel)) {
                                    tracks.add(track);
                                }
                            }
                        }
                        // Only the first continuation is used. Its token fills both ctoken and
                        // continuation, and clickTrackingParams fills itct. For example, token T
                        // and params P give browse_ajax?ctoken=T&continuation=T&itct=P.
                        if (playlistVideoListRenderer.has("continuations")) {
                            JSONArray continuations = playlistVideoListRenderer.getJSONArray("continuations");
                            JSONObject continuation = continuations.getJSONObject(0);
                            continuation = continuation.getJSONObject("nextContinuationData");

                            String token = continuation.getString("continuation");
                            String clickParam = continuation.getString("clickTrackingParams");

                            nextPageUrl = "https://www.youtube.com/browse_ajax?ctoken=" + token + "&continuation=" + token + "&itct=" + clickParam;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            screen.videos = tracks;
            screen.nextPageUrl = nextPageUrl;
        }
    }

    @Override
    public void onLoaded() {
        screen.progressBar.setVisibility(View.GONE);
        // The adapter now shares the fragment's list object rather than a copy.
        screen.adapter.videos = screen.videos;
        screen.adapter.notifyDataSetChanged();
        // Needs screen.videos to be non-null, and each branch of loadInBackground sets a list when
        // it runs to the end.
        if (screen.videos.size() > 0) {
            screen.emptyText.setVisibility(View.GONE);
        } else {
            screen.emptyText.setVisibility(View.VISIBLE);
        }
    }
}
