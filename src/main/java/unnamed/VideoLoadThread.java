/*
 * Loads a video list for a VideoListFragment off the UI thread and then refreshes its views on the
 * UI thread. loadInBackground stores the result in the holder's videos and nextPageUrl. onLoaded
 * then hands videos to the adapter, clears the loading flag and shows or hides the progress, list
 * and empty views.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public class VideoLoadThread extends BackgroundUiThread {

    public final VideoListFragment holder;

    public VideoLoadThread(VideoListFragment holder, Activity activity) {
        super(activity);
        this.holder = holder;
    }

    @Override
    public void loadInBackground() {
        // Mode 1 fetches and mode 2 searches the resolved address; the next page goes to nextPageUrl.
        // Any other mode leaves videos unchanged.
        if (this.holder.preferenceStore.getSourceType() == 1) {
            VideoListFetcher.fetchVideos(
                holder.activity,
                holder.resolvedQuery,
                (videos, nextPageUrl) -> {
                    holder.videos = videos;
                    holder.nextPageUrl = nextPageUrl;
                }
            );
        } else if (this.holder.preferenceStore.getSourceType() == 2) {
            VideoListFetcher.searchVideos(
                holder.activity,
                holder.resolvedQuery,
                (videos, nextPageUrl) -> {
                    holder.videos = videos;
                    holder.nextPageUrl = nextPageUrl;
                }
            );
        }
    }

    @Override
    public void onLoaded() {
        this.holder.isLoading = false;
        // The adapter gets the holder's list reference, not a copy, so both see the same list.
        this.holder.adapter.videos = holder.videos;
        this.holder.adapter.notifyDataSetChanged();

        this.holder.progressBar.setVisibility(View.GONE);
        this.holder.recyclerView.setVisibility(View.VISIBLE);

        // holder.videos must be non-null here; if neither source mode ran, it keeps whatever value
        // it had before.
        if (this.holder.videos.size() > 0) {
            this.holder.emptyView.setVisibility(View.GONE);
        } else {
            this.holder.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
