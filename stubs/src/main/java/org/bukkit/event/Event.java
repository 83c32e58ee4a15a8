// Stand-in di Paper per mms: un evento; l'annullamento vale per chi è Cancellable.
package org.bukkit.event;

public abstract class Event {
	boolean annullato;

	public boolean isCancelled() { return annullato; }
	public void setCancelled(boolean c) { annullato = c; }
}
