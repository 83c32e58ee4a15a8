// Stand-in di WorldGuard: il plugin; ogni server ha il suo registro.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.WorldGuard;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
	public WorldGuardPlugin() { WorldGuard.istanza = new WorldGuard(); }
}
