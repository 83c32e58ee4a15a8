// Stand-in.
package org.bukkit;

import java.util.*;
import org.bukkit.damage.DamageType;
import org.bukkit.potion.PotionEffectType;

public final class Registry<T extends Keyed> {
	/**
	 * This stub's registries hold only the constants of its own enums, so a key Bukkit knows can
	 * give null here.
	 */
	public static final Registry<Sound> SOUNDS = new Registry<>(Sound.values());
	public static final Registry<Particle> PARTICLE_TYPE = new Registry<>(Particle.values());
	public static final Registry<PotionEffectType> EFFECT = new Registry<>(PotionEffectType.values());
	public static final Registry<DamageType> DAMAGE_TYPE = new Registry<>(DamageType.values());
	List<T> v;

	Registry(T[] v) { this.v = List.of(v); }
	public T get(NamespacedKey k) { return v.stream().filter(t -> t.getKey().equals(k)).findFirst().orElse(null); }
}
