// Stand-in.
package org.bukkit;

import java.util.Objects;
import org.bukkit.block.Block;

public class Location implements Cloneable {
	World w;
	double x, y, z;
	float yaw, pitch;

	public Location(World w, double x, double y, double z) { this(w, x, y, z, 0, 0); }

	public Location(World w, double x, double y, double z, float yaw, float pitch) { this.w = w; this.x = x; this.y = y; this.z = z; this.yaw = yaw; this.pitch = pitch; }

	public World getWorld() { return w; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public int getBlockX() { return (int) Math.floor(x); }
	public int getBlockY() { return (int) Math.floor(y); }
	public int getBlockZ() { return (int) Math.floor(z); }
	public Block getBlock() { return w.getBlockAt(this); }
	public Location clone() { return new Location(w, x, y, z, yaw, pitch); }

	public Location add(double x, double y, double z) { this.x += x; this.y += y; this.z += z; return this; }

	/**
	 * Worlds are not compared here, while Bukkit throws IllegalArgumentException for locations in
	 * different worlds.
	 */
	public double distanceSquared(Location o) { return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z); }
	public boolean equals(Object o) { return o instanceof Location l && l.w == w && l.x == x && l.y == y && l.z == z && l.yaw == yaw && l.pitch == pitch; }
	public int hashCode() { return Objects.hash(w, x, y, z, yaw, pitch); }
	public String toString() { return w.getName() + ":" + x + ":" + y + ":" + z; }
}
