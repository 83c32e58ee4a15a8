// Stand-in di Paper per mms: evento annullabile.
package org.bukkit.event;

public interface Cancellable {
	boolean isCancelled();
	void setCancelled(boolean c);
}
