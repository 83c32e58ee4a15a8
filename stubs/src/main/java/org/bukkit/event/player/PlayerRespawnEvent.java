// Stand-in.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerRespawnEvent extends PlayerEvent {
	Location l;

	public PlayerRespawnEvent(Player p, Location l) { super(p); this.l = l; }
	public Location getRespawnLocation() { return l; }
}
