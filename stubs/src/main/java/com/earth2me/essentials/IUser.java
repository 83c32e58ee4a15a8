// Stand-in.
package com.earth2me.essentials;

import org.bukkit.entity.Player;

/**
 * A class here; in EssentialsX, IUser is an interface.
 */
public class IUser {
	Player p;

	public IUser(Player p) { this.p = p; }
	public Player getBase() { return p; }
}
