// Stand-in.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitTask {
	Plugin p;
	Runnable r;
	long periodo;
	long prossimo;
	boolean annullato;

	BukkitTask(Plugin p, Runnable r, long prossimo, long periodo) { this.p = p; this.r = r; this.prossimo = prossimo; this.periodo = periodo; }
	public void cancel() { annullato = true; }
	public boolean isCancelled() { return annullato; }
}
