/*
 * Counts down the player service's sleep timer. While the timer is active, each run subtracts 1000
 * ms, saves the remaining time and reposts itself one second later. Once the timer is inactive, it
 * unschedules itself and saves the value one last time.
 */
package unnamed;

import com.lanmera.music.player.PlayerServiceOnline;

public class ProgressTicker implements Runnable {
	public final PlayerServiceOnline service;

	public ProgressTicker(PlayerServiceOnline owner) {
		service = owner;
	}

	@Override
	public void run() {
		if (service.sleepTimerActive) {
			service.sleepTimerMs -= 1000;
			PlayerServiceOnline.saveSleepTimer(service, service.sleepTimerMs);
			service.delayHandler.postDelayed(this, 1000L);
		} else {
			service.delayHandler.removeCallbacks(this);
			PlayerServiceOnline.saveSleepTimer(service, service.sleepTimerMs);
		}
	}
}
