// Stand-in.
package org.bukkit;

public class Chunk {
	World w;
	int x, z;

	Chunk(World w, int x, int z) { this.w = w; this.x = x; this.z = z; }

	public int getX() { return x; }
	public int getZ() { return z; }
	public World getWorld() { return w; }
	public boolean equals(Object o) { return o instanceof Chunk c && c.w == w && c.x == x && c.z == z; }
	public int hashCode() { return 31 * x + z; }
}
