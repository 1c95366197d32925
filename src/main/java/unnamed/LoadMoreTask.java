package unnamed;

import android.app.Activity;

import com.lanmera.music.model.VideoObject;

import java.util.ArrayList;

/**
 * Loads the next page of search results from host.nextPageUrl, then swaps the trailing placeholder row
 * for them; the page after it goes back to host.nextPageUrl.
 */
public class LoadMoreTask extends BackgroundUiThread {

    public final VideoListFragment host;
    public ArrayList<VideoObject> videos = new ArrayList<>();

    public LoadMoreTask(VideoListFragment host, Activity activity) {
        super(activity);
        this.host = host;
    }

    @Override
    public void loadInBackground() {
        VideoListFetcher.FetchCallback callback = (videos, nextPageUrl) -> {
            this.videos = videos;
            host.nextPageUrl = nextPageUrl;
        };
        if (host.preferenceStore.getSourceType() == 1) {
            VideoListFetcher.fetchVideos(host.activity, host.nextPageUrl, callback);
        } else if (host.preferenceStore.getSourceType() == 2) {
            VideoListFetcher.searchVideos(host.activity, host.nextPageUrl, callback);
        }
    }

    @Override
    public void onLoaded() {
        host.isLoading = false;
        host.videos.remove(host.videos.size() - 1);
        host.adapter.notifyItemRemoved(host.videos.size());
        host.adapter.addVideos(videos);
    }
}
