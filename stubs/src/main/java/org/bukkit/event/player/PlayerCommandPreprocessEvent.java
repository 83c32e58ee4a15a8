// Stand-in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerCommandPreprocessEvent extends PlayerEvent implements Cancellable {
	String m;

	public PlayerCommandPreprocessEvent(Player p, String m) { super(p); this.m = m; }
	public String getMessage() { return m; }
}
