/*
 * Links one playlist id to one song id; the defaults are 0 and an empty string.
 */
package unnamed;

public class PlaylistJoinRecord {
    public int playlistId = 0;
    public String songId = "";

    public PlaylistJoinRecord() {
    }

    public PlaylistJoinRecord(int playlistId, String songId) {
        this.playlistId = playlistId;
        this.songId = songId;
    }
}
