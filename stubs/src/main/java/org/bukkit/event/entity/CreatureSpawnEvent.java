// Stand-in di Paper per mms: evento.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.*;

public class CreatureSpawnEvent extends Event implements Cancellable {
	LivingEntity e;
	SpawnReason r;

	public CreatureSpawnEvent(LivingEntity e, SpawnReason r) { this.e = e; this.r = r; }
	public LivingEntity getEntity() { return e; }
	public SpawnReason getSpawnReason() { return r; }

	public enum SpawnReason { NATURAL, SPAWNER, COMMAND, CUSTOM }
}
