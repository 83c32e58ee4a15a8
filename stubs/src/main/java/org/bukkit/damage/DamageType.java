// Stand-in.
package org.bukkit.damage;

import org.bukkit.*;

public enum DamageType implements Keyed {
	/**
	 * Only a subset of Bukkit's damage types.
	 */
	GENERIC, DROWN, FALLING_BLOCK, IN_WALL, MAGIC, EXPLOSION, MOB_ATTACK, LAVA, WITHER;

	public NamespacedKey getKey() { return NamespacedKey.minecraft(name().toLowerCase()); }
}
