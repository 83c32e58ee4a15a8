// Stand-in.
package org.bukkit.potion;

public class PotionEffect {
	PotionEffectType t;
	int durata, livello;

	public PotionEffect(PotionEffectType t, int durata, int livello) { this.t = t; this.durata = durata; this.livello = livello; }

	/**
	 * Ignores the ambient, particles and icon flags, which Bukkit keeps.
	 */
	public PotionEffect(PotionEffectType t, int durata, int livello, boolean ambiente, boolean particelle, boolean icona) {
		this(t, durata, livello);
	}

	public PotionEffect withDuration(int d) { return new PotionEffect(t, d, livello); }
	public PotionEffectType getType() { return t; }
	public int getDuration() { return durata; }
	public int getAmplifier() { return livello; }
}
