// Stand-in di WorldGuard: una regione a parallelepipedo con i valori delle flag.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldguard.protection.flags.StateFlag;
import java.util.*;
import org.bukkit.Location;

public class ProtectedRegion {
	String id;
	int[] c;
	public Map<String, String> valori = new HashMap<>();

	/**
	 * WorldGuard's ProtectedRegion is abstract; this stub is a concrete box whose two corners c
	 * holds as x, y, z, x, y, z.
	 */
	public ProtectedRegion(String id, int[] c) { this.id = id; this.c = c; }
	public String getId() { return id; }

	public StateFlag.State getFlag(StateFlag f) {
		String v = valori.get(f.getName());
		return v == null ? null : StateFlag.State.valueOf(v.toUpperCase());
	}

	public boolean contiene(Location l) {
		int[] p = {l.getBlockX(), l.getBlockY(), l.getBlockZ()};
		for (int i = 0; i < 3; i++) if (p[i] < Math.min(c[i], c[i + 3]) || p[i] > Math.max(c[i], c[i + 3])) return false;
		return true;
	}
}
