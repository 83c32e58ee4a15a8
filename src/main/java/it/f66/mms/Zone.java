/*
 * Finds the no-mine zone that contains a location. It checks config cubes in file order, then
 * WorldGuard if linked; sicura also asks the Dio plugin through reflection. The link and unlink
 * methods only set or clear the state that these lookups consult.
 */
package it.f66.mms;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

// Le zone di mms (dove non c'è miniera): le proprie dalla config, quelle di WorldGuard, e l'area di Dio.
final class Zone {

	/**
	 * Bounds are inclusive, and the constructor always stores the lower corner first.
	 */
	record Cubo(String mondo, int x1, int y1, int z1, int x2, int y2, int z2) {
		boolean dentro(Location l) {
			return l.getWorld().getName().equals(mondo)
					&& l.getBlockX() >= x1 && l.getBlockX() <= x2
					&& l.getBlockY() >= y1 && l.getBlockY() <= y2
					&& l.getBlockZ() >= z1 && l.getBlockZ() <= z2;
		}
	}

	private final Mms plugin;
	final Map<String, Cubo> zone = new LinkedHashMap<>();
	private Plugin dio;
	// boolean protegge(Location) di Dio, trovato per riflessione.
	private Method protegge;
	private boolean wg;

	Zone(Mms plugin) {
		this.plugin = plugin;
		var s = plugin.getConfig().getConfigurationSection("zones");
		if (s == null) return;
		for (String n : s.getKeys(false)) {
			// Corners may be given in any order: from [5,40,5] to [0,20,0] gives the same cube as
			// the reverse.
			List<Integer> a = s.getIntegerList(n + ".from"), b = s.getIntegerList(n + ".to");
			zone.put(n, new Cubo(s.getString(n + ".world"),
					Math.min(a.get(0), b.get(0)), Math.min(a.get(1), b.get(1)), Math.min(a.get(2), b.get(2)),
					Math.max(a.get(0), b.get(0)), Math.max(a.get(1), b.get(1)), Math.max(a.get(2), b.get(2))));
		}
	}

	String zonaMms(Location l) {
		for (var e : zone.entrySet()) if (e.getValue().dentro(l)) return e.getKey();
		// The flag only decides whether WorldGuard is asked at all.
		return wg ? Wg.zona(l) : null;
	}

	boolean inZonaMms(Location l) {
		return zonaMms(l) != null;
	}

	String sicura(Location l) {
		String z = zonaMms(l);
		// Zones of its own and WorldGuard come before Dio, and "Dio" is returned for the Dio area.
		if (z != null || protegge == null) return z;
		try {
			return (boolean) protegge.invoke(dio, l) ? "Dio" : null;
		} catch (ReflectiveOperationException e) {
			// A failed reflective call counts as not protected.
			return null;
		}
	}

	void collegaDio(Plugin p) {
		if (p == null) return;
		try {
			// Looks up a public protegge(Location) on the plugin's class. If it is missing, the
			// error is logged and Dio stays unlinked.
			protegge = p.getClass().getMethod("protegge", Location.class);
			dio = p;
		} catch (NoSuchMethodException e) {
			plugin.getLogger().warning(Lang.t(null, "console.dio-errore", "errore", e));
		}
	}

	void staccaDio() {
		dio = null;
		protegge = null;
	}

	boolean dioCollegato() {
		return protegge != null;
	}

	void collegaWg(Plugin p) {
		wg = p != null;
	}

	void staccaWg() {
		wg = false;
	}

	boolean wgCollegato() {
		return wg;
	}
}
