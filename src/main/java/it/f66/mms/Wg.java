/*
 * Registers one StateFlag, which registra must do before zona runs, and reports the first region
 * at a location that sets the flag to deny.
 */
package it.f66.mms;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import org.bukkit.Location;

// Ogni chiamata a WorldGuard sta qui, così nessun'altra classe lo lega.
final class Wg {

	private static StateFlag flag;

	private Wg() {
	}

	static void registra(String nome) {
		// The flag's default state is allow.
		var f = new StateFlag(nome, true);
		WorldGuard.getInstance().getFlagRegistry().register(f);
		flag = f;
	}

	static String zona(Location l) {
		// Returns the id of the first matching region set to DENY. Regions that leave the flag
		// unset give null and are passed over.
		for (ProtectedRegion r : WorldGuard.getInstance().getPlatform().getRegionContainer().createQuery()
				.getApplicableRegions(BukkitAdapter.adapt(l)))
			if (r.getFlag(flag) == StateFlag.State.DENY) return r.getId();
		return null;
	}
}
