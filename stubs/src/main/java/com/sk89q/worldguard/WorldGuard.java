// Stand-in di WorldGuard: registro delle flag e regioni; fa anche da piattaforma, contenitore e interrogazione.
package com.sk89q.worldguard;

import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import java.util.*;
import org.bukkit.Location;

public class WorldGuard {
	public static WorldGuard istanza;
	public Map<String, StateFlag> flag = new HashMap<>();
	public List<ProtectedRegion> regioni = new ArrayList<>();

	public static WorldGuard getInstance() { return istanza; }
	public WorldGuard getFlagRegistry() { return this; }
	public WorldGuard getPlatform() { return this; }
	public WorldGuard getRegionContainer() { return this; }
	public WorldGuard createQuery() { return this; }

	public void register(StateFlag f) {
		// Throws IllegalStateException on a duplicate name, where WorldGuard throws
		// FlagConflictException.
		if (flag.putIfAbsent(f.getName(), f) != null) throw new IllegalStateException("flag " + f.getName() + " exists");
	}

	public List<ProtectedRegion> getApplicableRegions(Location l) { return regioni.stream().filter(r -> r.contiene(l)).toList(); }
}
