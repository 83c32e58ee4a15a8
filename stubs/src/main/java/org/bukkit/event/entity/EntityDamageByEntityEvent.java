// Stand-in di Paper per mms: evento.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.*;

public class EntityDamageByEntityEvent extends Event implements Cancellable {
	Entity da, a;
	double danno;

	public EntityDamageByEntityEvent(Entity da, Entity a, double danno) { this.da = da; this.a = a; this.danno = danno; }
	public Entity getDamager() { return da; }
	public Entity getEntity() { return a; }
	public double getDamage() { return danno; }
}
