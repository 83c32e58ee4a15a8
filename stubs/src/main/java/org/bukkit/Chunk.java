// Stand-in di Paper per mms: un chunk 16x16.
package org.bukkit;

import org.bukkit.entity.Entity;

public class Chunk {
	World w;
	int x, z;

	Chunk(World w, int x, int z) { this.w = w; this.x = x; this.z = z; }

	public int getX() { return x; }
	public int getZ() { return z; }
	public World getWorld() { return w; }
	public boolean isLoaded() { return w.isChunkLoaded(x, z); }
	public Entity[] getEntities() { return w.getEntities().stream().filter(e -> e.getLocation().getBlockX() >> 4 == x && e.getLocation().getBlockZ() >> 4 == z).toArray(Entity[]::new); }
	public boolean equals(Object o) { return o instanceof Chunk c && c.w == w && c.x == x && c.z == z; }
	public int hashCode() { return 31 * x + z; }
}
