// Stand-in di Paper per mms: un umano.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;

public abstract class HumanEntity extends LivingEntity {
	HumanEntity(EntityType t, Location l, UUID u) { super(t, l, u); }
}
