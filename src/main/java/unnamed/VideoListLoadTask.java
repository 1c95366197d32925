/*
 * Loads a genre's videos in the background for GenreFragment by choosing a VideoListFetcher method
 * from the source type. Both fetchers report through a callback that writes the list to
 * screen.videos and the next-page value to screen.query. onLoaded then gives that list to the
 * adapter, switches the empty label and clears screen.loading.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.lanmera.music.model.VideoObject;

import java.util.ArrayList;

public class VideoListLoadTask extends BackgroundUiThread {
    public final GenreFragment screen;
    public VideoListLoadTask(GenreFragment fragment, Activity activity) {
        super(activity);
        this.screen = fragment;
    }
    @Override
    public void loadInBackground() {
        if (screen.dataHelper.getSourceType() == 1) {
            // The callback writes into the fragment instead of returning a value, so onLoaded sees
            // the results only if the fetcher calls it before loadInBackground returns.
            VideoListFetcher.fetchFromService(screen.activity, screen.categoryId, new VideoListFetcher.FetchCallback() {
                @Override
                public void onResult(ArrayList<VideoObject> videos, String nextToken) {
                    screen.videos = videos;
                    screen.query = nextToken;
                }
            });
        } else if (screen.dataHelper.getSourceType() == 2) {
            VideoListFetcher.fetchFromWebPage(screen.activity, screen.categoryId, new VideoListFetcher.FetchCallback() {
                @Override
                public void onResult(ArrayList<VideoObject> videos, String nextToken) {
                    screen.videos = videos;
                    screen.query = nextToken;
                }
            });
        }
    }

    @Override
    public void onLoaded() {
        screen.adapter.videos = screen.videos;
        screen.adapter.notifyDataSetChanged();

        screen.progressBar.setVisibility(View.GONE);
        // Needs screen.videos to be non-null. A source type other than 1 or 2 leaves whatever list
        // the fragment already held.
        if (screen.videos.size() > 0) {
            screen.emptyText.setVisibility(View.GONE);
        } else {
            screen.emptyText.setVisibility(View.VISIBLE);
        }

        // Cleared last, after the list and views are updated.
        screen.loading = false;
    }
}
