// Stand-in.
package org.bukkit.potion;

import org.bukkit.*;

public enum PotionEffectType implements Keyed {
	/**
	 * A subset of Bukkit's effect types.
	 */
	SPEED, SLOWNESS, STRENGTH, NAUSEA, REGENERATION, RESISTANCE, INVISIBILITY, BLINDNESS, NIGHT_VISION, WEAKNESS, GLOWING, DARKNESS;

	public NamespacedKey getKey() { return NamespacedKey.minecraft(name().toLowerCase()); }
}
