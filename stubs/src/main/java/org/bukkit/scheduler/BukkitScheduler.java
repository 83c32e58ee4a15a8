// Stand-in.
package org.bukkit.scheduler;

import java.util.*;
import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	List<BukkitTask> compiti = new ArrayList<>();

	public BukkitTask runTask(Plugin p, Runnable r) { return runTaskLater(p, r, 0); }
	public BukkitTask runTaskLater(Plugin p, Runnable r, long d) { return runTaskTimer(p, r, d, -1); }

	public BukkitTask runTaskTimer(Plugin p, Runnable r, long d, long per) {
		compiti.add(new BukkitTask(p, r, Bukkit.getCurrentTick() + Math.max(1, d), per == 0 ? 1 : per));
		return compiti.get(compiti.size() - 1);
	}

	public void cancelTasks(Plugin p) { for (BukkitTask t : compiti) if (t.p == p) t.cancel(); }

	public void tick(int ora) {
		compiti.removeIf(BukkitTask::isCancelled);
		for (BukkitTask t : new ArrayList<>(compiti))
			if (!t.annullato && t.prossimo <= ora) {
				t.prossimo += t.periodo;
				t.annullato = t.periodo < 0;
				try {
					t.r.run();
				} catch (RuntimeException e) {
					Bukkit.getServer().out("Task of " + t.p.getName() + " failed: " + e);
					e.printStackTrace();
				}
			}
	}
}
