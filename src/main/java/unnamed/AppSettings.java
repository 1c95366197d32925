/*
 * Typed access to the app's private SharedPreferences file "MySharedPreferences". Each getter
 * reads one key named by the constant fields and supplies its own default when the key is absent.
 * Each setter writes one key with apply, which updates memory at once and saves to disk in the
 * background. Two flags are stored as the ints 1 and 0 and read back as ints.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {
    public final SharedPreferences preferences;

    /**
     * These strings are the stored key names; renaming one loses any value already saved under the
     * old name.
     */
    public final String keyLayoutMode = "KEY_LAYOUT_MODE";
    public final String keySourceType = "KEY_SOURCE_TYPE";
    public final String keyAdNetwork = "KEY_AD_NETWORK";
    public final String keyAdsRemoved = "KEY_ADS_REMOVED";
    public final String keyAdsBackShown = "KEY_ADS_BACK_SHOWN";
    public final String keyAdCounter = "KEY_AD_COUNTER";
    public final String keyTimeInterval = "KEY_TIME_INTERVAL";
    public final String keyBannerType = "KEY_BANNER_TYPE";
    public final String keyBannerPlacementId = "KEY_BANNER_PLACEMENT_ID";
    public final String keyInterstitialPlacementId = "KEY_INTERSTITIAL_PLACEMENT_ID";
    public final String keyMainActivityOpen = "KEY_MAIN_ACTIVITY_OPEN";
    public final String keyEnabled = "KEY_ENABLED";
    public final String keyExit = "KEY_EXIT";
    public final String keyShowFloat = "KEY_SHOW_FLOAT";
    public final String playerSizeKey = "KEY_PLAYER_SIZE";
    public final String keyLastOrientation = "KEY_LAST_ORIENTATION";
    public final String keyCurrentMode = "KEY_CURRENT_MODE";
    public final String keyTransitioning = "KEY_TRANSITIONING";
    public final String keyRepeatMode = "KEY_REPEAT_MODE";
    public final String keyShuffle = "KEY_SHUFFLE";
    public final String keyAutoPlay = "KEY_AUTO_PLAY";
    public final String keyPlayCount = "KEY_PLAY_COUNT";
    public final String keyScreenLockMode = "KEY_SCREEN_LOCK_MODE";
    public final String keyDontShowLockDialog = "KEY_DONT_SHOW_LOCK_DIALOG";
    public final String keySleepTimer = "KEY_SLEEP_TIMER";
    public final String keySleepTimerEnabled = "KEY_SLEEP_TIMER_ENABLED";
    public final String playlistIdKey = "KEY_PLAYLIST_ID";

    public AppSettings(Context context) {
        preferences = context.getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE);
    }

    public int getLayoutMode() {
        return preferences.getInt(keyLayoutMode, 0);
    }

    public int getSourceType() {
        return preferences.getInt(keySourceType, 2);
    }

    public int getAdNetwork() {
        return preferences.getInt(keyAdNetwork, 3);
    }

    /**
     * Reads the interstitial placement key and falls back to a fixed literal when it is unset.
     */
    public String getFacebookPlacementId() {
        return preferences.getString(keyInterstitialPlacementId, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
    }

    public boolean isAdsRemoved() {
        return preferences.getBoolean(keyAdsRemoved, false);
    }

    /**
     * Writes the same key that isMainActivityOpen reads.
     */
    public void setForeground(boolean open) {
        preferences.edit().putBoolean(keyMainActivityOpen, open).apply();
    }

    public boolean isMainActivityOpen() {
        return preferences.getBoolean(keyMainActivityOpen, false);
    }

    public void setEnabled(boolean enabled) {
        preferences.edit().putBoolean(keyEnabled, enabled).apply();
    }

    /**
     * Stores the flag as 1 or 0 under keyExit, so getExitCount returns 1 after setExiting(true)
     * and 0 after setExiting(false).
     */
    public void setExiting(boolean exiting) {
        preferences.edit().putInt(keyExit, exiting ? 1 : 0).apply();
    }

    public int getExitCount() {
        return preferences.getInt(keyExit, 0);
    }

    /**
     * Uses the same int encoding as setExiting: getFloatingCount reads 1 for visible and 0 for
     * hidden, and also 0 when unset.
     */
    public void setPlayerVisible(boolean visible) {
        preferences.edit().putInt(keyShowFloat, visible ? 1 : 0).apply();
    }

    public int getFloatingCount() {
        return preferences.getInt(keyShowFloat, 0);
    }

    /**
     * Defaults to 1 when no size has been stored.
     */
    public int getFloatingSize() {
        return preferences.getInt(playerSizeKey, 1);
    }

    public void setLastOrientation(int orientation) {
        preferences.edit().putInt(keyLastOrientation, orientation).apply();
    }

    public int getLastOrientation() {
        return preferences.getInt(keyLastOrientation, 0);
    }

    public int getCurrentMode() {
        return preferences.getInt(keyCurrentMode, 0);
    }

    public void setTransitioning(boolean transitioning) {
        preferences.edit().putBoolean(keyTransitioning, transitioning).apply();
    }

    public void setRepeatMode(int mode) {
        preferences.edit().putInt(keyRepeatMode, mode).apply();
    }

    public int getRepeatMode() {
        return preferences.getInt(keyRepeatMode, 0);
    }

    public boolean isShuffle() {
        return preferences.getBoolean(keyShuffle, false);
    }

    /**
     * The only boolean getter here that defaults to true.
     */
    public boolean isAutoPlay() {
        return preferences.getBoolean(keyAutoPlay, true);
    }

    public int getScreenLockMode() {
        return preferences.getInt(keyScreenLockMode, 0);
    }

    /**
     * Returns 1800000 when no time is stored.
     */
    public int getSleepTime() {
        return preferences.getInt(keySleepTimer, 1800000);
    }

    public boolean isSleepTimerOn() {
        return preferences.getBoolean(keySleepTimerEnabled, false);
    }

    /**
     * Reads the stored id, or 1 when unset; this method neither writes nor advances it.
     */
    public int nextPlaylistId() {
        return preferences.getInt(playlistIdKey, 1);
    }
}
