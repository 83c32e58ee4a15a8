// Stand-in.
package org.bukkit;

public enum Material {
	AIR(0), CAVE_AIR(0), VOID_AIR(0), STONE, DEEPSLATE, COBBLESTONE, DIRT, GRASS_BLOCK, GRAVEL, SAND, ANDESITE, DIORITE, GRANITE, TUFF,
	COAL_ORE, IRON_ORE, GOLD_ORE, DIAMOND_ORE, NETHERRACK, BEDROCK, OAK_PLANKS, OAK_LOG, BRICKS, GLOWSTONE, OAK_FENCE(1), GLASS(1),
	LANTERN(1), WATER(0), LAVA(0), TORCH(0), WALL_TORCH(0), SOUL_TORCH(0), FIRE(0), IRON_INGOT(0), GLASS_BOTTLE(0);

	int f;

	Material() { this(3); }
	Material(int f) { this.f = f; }
	public boolean isSolid() { return (f & 1) > 0; }
	public boolean isOccluding() { return (f & 2) > 0; }
	public boolean isAir() { return name().endsWith("AIR"); }

	public static Material matchMaterial(String s) {
		try {
			// A name with spaces gives null here, while Bukkit also turns whitespace into
			// underscores before matching.
			return valueOf(s.toUpperCase().replaceFirst("^MINECRAFT:", ""));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
