// Stand-in.
package org.bukkit;

import java.util.*;
import org.bukkit.block.Block;
import org.bukkit.entity.*;
import org.bukkit.event.world.ChunkLoadEvent;

public class World {
	String nome;
	Environment env;
	int min, max;
	Map<Long, Material> blocchi = new HashMap<>();
	Map<Long, int[]> luci = new HashMap<>(); // x, y, z, livello
	Set<Chunk> caricati = new HashSet<>();
	int alto = 63;

	public enum Environment { NORMAL, NETHER, THE_END }

	World(String nome, int min, int max) { this.nome = nome; env = min == 0 ? Environment.NETHER : Environment.NORMAL; this.min = min; this.max = max; }

	public String getName() { return nome; }
	public Environment getEnvironment() { return env; }
	public int getMinHeight() { return min; }
	public Location getSpawnLocation() { return new Location(this, 0.5, 64, 0.5); }
	static long k(int x, int y, int z) { return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | y & 0xFFF; }

	public Material getType(int x, int y, int z) {
		Material m = blocchi.get(k(x, y, z));
		// Blocks never set read as a flat world rather than generated terrain: bedrock at the
		// minimum height, netherrack or stone up to y 63, air from y 64, and void air outside the
		// height range.
		return m != null ? m : y < min || y >= max ? Material.VOID_AIR : y == min ? Material.BEDROCK : y >= 64 ? Material.AIR
				: env == Environment.NETHER ? Material.NETHERRACK : Material.STONE;
	}

	public void setType(int x, int y, int z, Material m) {
		if (y < min || y >= max) return;
		int l = switch (m) {
			case TORCH, WALL_TORCH -> 14;
			case LANTERN, GLOWSTONE, LAVA, FIRE -> 15;
			case SOUL_TORCH -> 10;
			default -> 0;
		};
		blocchi.put(k(x, y, z), m);
		if (l > 0) luci.put(k(x, y, z), new int[]{x, y, z, l});
		else luci.remove(k(x, y, z));
		if (!m.isAir()) alto = Math.max(alto, y);
	}

	/**
	 * Light falls by one per block of Manhattan distance from each source, with nothing in between
	 * blocking it, unlike Minecraft; for example a torch of 14 three blocks away gives 11.
	 */
	public int luceBlocchi(int x, int y, int z) {
		int l = 0;
		for (int[] s : luci.values()) l = Math.max(l, s[3] - Math.abs(x - s[0]) - Math.abs(y - s[1]) - Math.abs(z - s[2]));
		return l;
	}

	public int getHighestBlockYAt(int x, int z) {
		int y = alto;
		while (y > min && getType(x, y, z).isAir()) y--;
		return y;
	}

	public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
	public Block getBlockAt(Location l) { return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ()); }
	public boolean isChunkLoaded(int x, int z) { return caricati.contains(new Chunk(this, x, z)); }

	public Chunk getChunkAt(int x, int z) {
		Chunk c = new Chunk(this, x, z);
		if (caricati.add(c)) Bukkit.s.chiama(new ChunkLoadEvent(c));
		return c;
	}

	/**
	 * Chunks more than five chunks from every player in this world are dropped on each tick
	 * without any ChunkUnloadEvent, which Bukkit fires on unload.
	 */
	void scarica() {
		caricati.removeIf(c -> getPlayers().stream().noneMatch(p -> Math.abs((p.getLocation().getBlockX() >> 4) - c.getX()) < 6
				&& Math.abs((p.getLocation().getBlockZ() >> 4) - c.getZ()) < 6));
	}

	public List<Player> getPlayers() { return Bukkit.s.online.values().stream().filter(p -> p.getWorld() == this).toList(); }

	public void strikeLightningEffect(Location l) { Bukkit.s.out("[lightning] " + l); }

	/**
	 * Every block in a sphere of radius f becomes air, bedrock included, and each player closer
	 * than 2f takes a flat 4f damage; the result is always true, whereas Bukkit returns false when
	 * the explosion is cancelled.
	 */
	public boolean createExplosion(Location l, float f) {
		Bukkit.s.out("[explosion] " + l);
		for (int x = (int) -f; x <= f; x++)
			for (int y = (int) -f; y <= f; y++)
				for (int z = (int) -f; z <= f; z++)
					if (x * x + y * y + z * z <= f * f) l.getBlock().getRelative(x, y, z).setType(Material.AIR);
		for (Player p : getPlayers()) if (p.getLocation().distanceSquared(l) < 4 * f * f) p.damage(4 * f);
		return true;
	}
}
