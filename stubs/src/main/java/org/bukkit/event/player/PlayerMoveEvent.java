// Stand-in.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerMoveEvent extends PlayerEvent implements Cancellable {
	Location da, a;

	public PlayerMoveEvent(Player p, Location da, Location a) { super(p); this.da = da; this.a = a; }
	public Location getFrom() { return da; }
	public Location getTo() { return a; }
	public boolean hasChangedBlock() { return !da.getBlock().equals(a.getBlock()); }
}
