// Stand-in.
package org.bukkit.event.player;

import org.bukkit.World;
import org.bukkit.entity.Player;

public class PlayerChangedWorldEvent extends PlayerEvent {
	World da;

	public PlayerChangedWorldEvent(Player p, World da) { super(p); this.da = da; }
	public World getFrom() { return da; }
}
