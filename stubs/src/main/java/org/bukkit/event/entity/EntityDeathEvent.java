// Stand-in di Paper per mms: evento.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

public class EntityDeathEvent extends Event {
	LivingEntity e;

	public EntityDeathEvent(LivingEntity e) { this.e = e; }
	public LivingEntity getEntity() { return e; }
}
