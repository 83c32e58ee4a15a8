// Stand-in.
package org.bukkit.damage;

public class DamageSource {
	DamageType t;

	DamageSource(DamageType t) { this.t = t; }
	public static Builder builder(DamageType t) { return new Builder(t); }

	public static class Builder {
		final DamageType t;

		Builder(DamageType t) { this.t = t; }
		/**
		 * Only the type is kept; Bukkit's builder also takes the causing entity, direct entity and
		 * location.
		 */
		public DamageSource build() { return new DamageSource(t); }
	}
}
