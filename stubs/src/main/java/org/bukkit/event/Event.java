// Stand-in.
package org.bukkit.event;

public abstract class Event {
	/**
	 * Every event here can be cancelled, whereas in Bukkit only Cancellable events can.
	 */
	boolean annullato;

	public boolean isCancelled() { return annullato; }
	public void setCancelled(boolean c) { annullato = c; }
}
