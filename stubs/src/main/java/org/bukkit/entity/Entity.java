// Stand-in.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.*;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.persistence.PersistentDataContainer;

public class Entity {
	UUID id;
	PersistentDataContainer dati = new PersistentDataContainer();
	Location loc;
	boolean via;

	Entity(Location l, UUID u) { loc = l.clone(); id = u; }
	public UUID getUniqueId() { return id; }
	public Location getLocation() { return loc.clone(); }
	public World getWorld() { return loc.getWorld(); }
	public boolean teleport(Location l) { return teleport(l, TeleportCause.PLUGIN); }

	/**
	 * This stub always succeeds and fires no event; in Bukkit a cancelled teleport makes this
	 * return false.
	 */
	public boolean teleport(Location l, TeleportCause c) {
		loc = l.clone();
		return true;
	}

	public void remove() { via = true; }
	public boolean isValid() { return !via; }
	public boolean isDead() { return via; }
	public PersistentDataContainer getPersistentDataContainer() { return dati; }
}
