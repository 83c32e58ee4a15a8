// Stand-in.
package org.bukkit.block;

public enum BlockFace {
	/**
	 * Only the six axis faces; Bukkit's BlockFace also has diagonal faces and SELF.
	 */
	NORTH(0, 0, -1), EAST(1, 0, 0), SOUTH(0, 0, 1), WEST(-1, 0, 0), UP(0, 1, 0), DOWN(0, -1, 0);

	int x, y, z;

	BlockFace(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
	public int getModX() { return x; }
	public int getModY() { return y; }
	public int getModZ() { return z; }
}
