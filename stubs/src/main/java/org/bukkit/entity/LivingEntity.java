// Stand-in.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.*;
import org.bukkit.damage.DamageSource;
import org.bukkit.potion.*;

public class LivingEntity extends Entity {
	Map<PotionEffectType, PotionEffect> eff = new HashMap<>();
	double vita = 20;

	LivingEntity(Location l, UUID u) { super(l, u); }
	public double getHealth() { return vita; }

	public void setHealth(double h) {
		// Clamps below zero and checks no maximum, whereas Bukkit throws IllegalArgumentException
		// outside 0 to max health.
		vita = Math.max(0, h);
		if (vita == 0 && !via) muori();
	}

	public void damage(double d) { setHealth(vita - d); }
	public void damage(double d, DamageSource s) { damage(d); }

	void muori() { via = true; }

	public boolean addPotionEffect(PotionEffect e) { return eff.put(e.getType(), e) != e; }
	public void removePotionEffect(PotionEffectType t) { eff.remove(t); }
	public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(eff.values()); }
	public Location getEyeLocation() { return getLocation().add(0, 1.62, 0); }
	public boolean isUnderWater() { return getEyeLocation().getBlock().getType() == Material.WATER; }
}
