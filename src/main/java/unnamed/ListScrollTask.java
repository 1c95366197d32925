/*
 * Runnable that selects, in the service's related list, the row at the index findVideoIndex
 * returns for the stored video id.
 */
package unnamed;

import com.lanmera.music.player.PlayerServiceOnline;

public class ListScrollTask implements Runnable {
    public final PlayerServiceOnline service;
    public final String videoId;

    public ListScrollTask(PlayerServiceOnline service, String videoId) {
        this.service = service;
        this.videoId = videoId;
    }

    @Override
    public void run() {
        service.relatedList.setSelection(service.findVideoIndex(videoId));
    }
}
