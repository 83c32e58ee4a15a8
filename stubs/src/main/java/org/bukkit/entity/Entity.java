// Stand-in di Paper per mms: un'entità.
package org.bukkit.entity;

import java.util.*;
import net.kyori.adventure.text.Component;
import org.bukkit.*;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.persistence.PersistentDataContainer;

public class Entity {
	static int ultimo;
	int eid = ++ultimo;
	EntityType tipo;
	UUID id;
	Set<String> tag = new HashSet<>();
	PersistentDataContainer dati = new PersistentDataContainer();
	Component nome;
	Location loc;
	boolean via;

	public Entity(EntityType t, Location l) { this(t, l, UUID.randomUUID()); }
	Entity(EntityType t, Location l, UUID u) { tipo = t; loc = l.clone(); id = u; }
	public UUID getUniqueId() { return id; }
	public int getEntityId() { return eid; }
	public EntityType getType() { return tipo; }
	public Location getLocation() { return loc.clone(); }
	public World getWorld() { return loc.getWorld(); }
	public boolean teleport(Location l) { return teleport(l, TeleportCause.PLUGIN); }

	public boolean teleport(Location l, TeleportCause c) {
		loc = l.clone();
		return true;
	}

	public void remove() { via = true; }
	public boolean isValid() { return !via; }
	public boolean isDead() { return via; }
	public PersistentDataContainer getPersistentDataContainer() { return dati; }
	public Set<String> getScoreboardTags() { return tag; }
	public boolean addScoreboardTag(String t) { return tag.add(t); }
	public String getName() { return nome != null ? Server.testo(nome) : tipo.name(); }
	public void customName(Component c) { nome = c; }
}
