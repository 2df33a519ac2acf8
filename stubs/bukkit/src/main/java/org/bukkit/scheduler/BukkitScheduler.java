// Bukkit API stand-in.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	// Each task's next tick and its period; a period below 0 runs it once.
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<Runnable, long[]>();
	private long currentTick;

	public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.put(task, new long[] {currentTick + delay, period});
	}

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		scheduleSyncRepeatingTask(plugin, task, delay, -1);
	}

	/** Advances one tick and runs, in the order scheduled, the tasks that fall due. */
	public void tick() {
		currentTick++;
		for(Runnable task : new ArrayList<Runnable>(tasks.keySet())) {
			long[] time = tasks.get(task);
			if(time[0] <= currentTick) {
				task.run();
				if(time[1] < 0) {
					tasks.remove(task);
				} else {
					time[0] = currentTick + time[1];
				}
			}
		}
	}
}
