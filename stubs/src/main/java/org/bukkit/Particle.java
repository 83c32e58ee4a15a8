// Stand-in.
package org.bukkit;

public enum Particle implements Keyed {
	SMOKE, LARGE_SMOKE, CLOUD, SOUL, FLAME, ASH, SQUID_INK, DRIPPING_WATER;

	public NamespacedKey getKey() { return NamespacedKey.minecraft(name().toLowerCase()); }
}
