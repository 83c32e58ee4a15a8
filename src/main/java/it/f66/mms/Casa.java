package it.f66.mms;

import org.bukkit.Location;
import org.bukkit.Material;

// Una casa: abbastanza blocchi posati (né naturali né aria) in un piccolo cubo attorno.
final class Casa {

	private final Mms plugin;

	Casa(Mms plugin) {
		this.plugin = plugin;
	}

	boolean eCasa(Location l, String crono) {
		long da = plugin.crono();
		var cfg = plugin.cfg;
		int r = cfg.casaRaggio, posati = 0;
		for (int x = -r; x <= r && posati < cfg.casaBlocchi; x++)
			for (int y = -r; y <= r; y++)
				for (int z = -r; z <= r; z++) {
					Material t = l.getWorld().getBlockAt(l.getBlockX() + x, l.getBlockY() + y, l.getBlockZ() + z).getType();
					if (!t.isAir() && !cfg.naturali.contains(t)) posati++;
				}
		plugin.crono(crono, da);
		return posati >= cfg.casaBlocchi;
	}
}
