// Stand-in.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerTeleportEvent extends PlayerMoveEvent {
	TeleportCause c;

	public PlayerTeleportEvent(Player p, Location da, Location a, TeleportCause c) { super(p, da, a); this.c = c; }
	public TeleportCause getCause() { return c; }

	/**
	 * Only three causes here; Bukkit has many more, such as ENDER_PEARL.
	 */
	public enum TeleportCause { COMMAND, PLUGIN, UNKNOWN }
}
