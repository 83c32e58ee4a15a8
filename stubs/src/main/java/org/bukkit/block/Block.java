// Stand-in.
package org.bukkit.block;

import org.bukkit.*;

public class Block {
	World w;
	int x, y, z;

	public Block(World w, int x, int y, int z) { this.w = w; this.x = x; this.y = y; this.z = z; }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }
	public World getWorld() { return w; }
	public Material getType() { return w.getType(x, y, z); }
	public void setType(Material m) { w.setType(x, y, z, m); }
	public Block getRelative(int dx, int dy, int dz) { return new Block(w, x + dx, y + dy, z + dz); }
	public Block getRelative(BlockFace f) { return getRelative(f.x, f.y, f.z); }
	public Location getLocation() { return new Location(w, x, y, z); }

	/**
	 * Sky light is only 15 or 0 here: 0 in the nether or under any occluding block, with no
	 * gradual falloff as in Minecraft.
	 */
	public byte getLightFromSky() {
		for (int i = w.getHighestBlockYAt(x, z); i >= y; i--) if (w.getType(x, i, z).isOccluding()) return 0;
		return (byte) (w.getEnvironment() == World.Environment.NETHER ? 0 : 15);
	}

	public byte getLightFromBlocks() { return (byte) w.luceBlocchi(x, y, z); }
	public byte getLightLevel() { return (byte) Math.max(getLightFromSky(), getLightFromBlocks()); }
	public boolean equals(Object o) { return o instanceof Block b && b.w == w && b.x == x && b.y == y && b.z == z; }
	public int hashCode() { return (x * 31 + y) * 31 + z; }
}
