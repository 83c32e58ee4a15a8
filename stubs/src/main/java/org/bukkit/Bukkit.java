// Stand-in.
package org.bukkit;

import java.util.*;
import org.bukkit.boss.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	static Server s;

	public static Server getServer() { return s; }
	/**
	 * This returns a snapshot taken at the call, while Bukkit returns a live view of the online
	 * players.
	 */
	public static Collection<? extends Player> getOnlinePlayers() { return List.copyOf(s.online.values()); }
	public static Player getPlayerExact(String n) { return s.online.get(n.toLowerCase()); }

	public static Player getPlayer(UUID u) { return s.online.values().stream().filter(p -> p.getUniqueId().equals(u)).findFirst().orElse(null); }

	public static int getCurrentTick() { return s.ora; }
	public static BukkitScheduler getScheduler() { return s.sch; }
	public static PluginManager getPluginManager() { return s.pm; }
	public static ConsoleCommandSender getConsoleSender() { return s.console; }
	public static CommandMap getCommandMap() { return s.map; }
	public static BossBar createBossBar(String t, BarColor c, BarStyle y) { return new BossBar(t, c, y); }
	public static boolean isPrimaryThread() { return Thread.currentThread() == s.filo; }
	public static World getWorld(String n) { return s.mondi.get(n); }
}
