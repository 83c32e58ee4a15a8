// Stand-in.
package com.earth2me.essentials;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerTarget implements ITarget {
	Player p;

	public PlayerTarget(Player p) { this.p = p; }
	public Location getLocation() { return p.getLocation(); }
}
