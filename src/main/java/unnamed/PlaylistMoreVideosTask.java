/*
 * Loads another page of videos for a GenreFragment and appends them to its adapter.
 * loadInBackground picks fetchFromServer or fetchFromYoutube by the data helper's source type,
 * passing the fragment's categoryId and query; the callback stores the list and writes back the
 * query used for the next page. onLoaded clears the loading flag, drops the list's last entry and
 * adds the fetched videos.
 */
package unnamed;

import android.app.Activity;

import com.lanmera.music.model.VideoObject;

import java.util.ArrayList;

public class PlaylistMoreVideosTask extends BackgroundUiThread {

    public final GenreFragment owner;
    public ArrayList<VideoObject> videos = new ArrayList<>();

    public PlaylistMoreVideosTask(GenreFragment fragment, Activity activity) {
        super(activity);
        owner = fragment;
    }

    @Override
    public void loadInBackground() {

        // With a source type other than 1 or 2 nothing is fetched, and videos stays the empty
        // list.
        if (owner.dataHelper.getSourceType() == 1) {
            VideoListFetcher.fetchFromServer(
                    owner.activity, owner.categoryId, owner.query,
                    new VideoListFetcher.FetchCallback() {
                        @Override
                        public void onResult(ArrayList<VideoObject> videos, String query) {
                            PlaylistMoreVideosTask.this.videos = videos;
                            owner.query = query;
                        }
                    });
        } else if (owner.dataHelper.getSourceType() == 2) {
            VideoListFetcher.fetchFromYoutube(
                    owner.activity, owner.categoryId, owner.query,
                    new VideoListFetcher.FetchCallback() {
                        @Override
                        public void onResult(ArrayList<VideoObject> videos, String query) {
                            PlaylistMoreVideosTask.this.videos = videos;
                            owner.query = query;
                        }
                    });
        }
    }

    @Override
    public void onLoaded() {
        owner.loading = false;
        // The last entry is removed before notifyItemRemoved is given the new size, which is that
        // entry's old index: with 11 entries it is index 10. An empty list throws here.
        owner.videos.remove(owner.videos.size() - 1);
        owner.adapter.notifyItemRemoved(owner.videos.size());
        owner.adapter.addVideos(videos);
    }
}
