// Stand-in di WorldEdit: qui la posizione resta quella di Bukkit.
package com.sk89q.worldedit.bukkit;

import org.bukkit.Location;

public class BukkitAdapter {
	public static Location adapt(Location l) { return l; }
}
