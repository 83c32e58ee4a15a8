/*
 * Profiles named tasks: misura wraps a Runnable, or callers pair inizio with fine. Each run adds
 * to a per-name count, total and maximum in nanoseconds. While off, inizio returns 0 and fine
 * ignores it, so a run started while off is never recorded. imposta switches recording on or off
 * and clears the data when off; csv restarts a repeating task that appends a snapshot to
 * tempi.csv; righe formats the same data for the command. A run slower than the limit logs a
 * warning once per name.
 */
package it.f66.mms;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

// I tempi di ciò che gira sul tick, per /mms tempi e per tempi.csv.
final class Tempi {

	private final Plugin plugin;
	private final String comando;
	private boolean acceso;
	private long avvisoNs;
	/**
	 * Slots are count, total ns and max ns. TreeMap keeps both outputs in name order.
	 */
	private final Map<String, long[]> misure = new TreeMap<>();
	private final Set<String> avvisati = new HashSet<>();
	private BukkitTask scrittura;

	private Tempi(Plugin plugin, String comando) {
		this.plugin = plugin;
		this.comando = comando;
	}

	static Tempi di(Plugin plugin, String comando) {
		return new Tempi(plugin, comando);
	}

	void imposta(boolean acceso, double avvisoMs) {
		this.acceso = acceso;
		// Converts ms to ns: 2.5 gives 2500000.
		avvisoNs = (long) (avvisoMs * 1e6);
		if (!acceso) misure.clear();
	}

	void csv(Plugin plugin, int secondi) {
		// The old timer is cancelled first so a reload does not stack writers. Zero or fewer
		// seconds leaves none running.
		if (scrittura != null) scrittura.cancel();
		scrittura = null;
		if (secondi <= 0) return;
		File f = new File(plugin.getDataFolder(), "tempi.csv");
		// Delay and period are in ticks at 20 per second: 30 seconds gives 600.
		scrittura = plugin.getServer().getScheduler().runTaskTimer(plugin, () -> {
			var righe = new ArrayList<String>();
			long ora = System.currentTimeMillis();
			// Values are totals since recording was switched on, not per interval. Each row is
			// time, name, count, total ns and max ns.
			misure.forEach((nome, v) -> righe.add(ora + "," + nome + "," + v[0] + "," + v[1] + "," + v[2]));
			try {
				Files.write(f.toPath(), righe, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			} catch (IOException e) {
				plugin.getLogger().warning(Lang.t(null, "console.tempi-csv", "errore", e));
			}
		}, secondi * 20L, secondi * 20L);
	}

	// Le righe di /mms tempi: per nome, volte, media e massimo in ms.
	List<String> righe() {
		if (!acceso) return List.of(Lang.t(null, "comandi.tempi-spenti"));
		var r = new ArrayList<String>();
		// The entry is created and then counted in the same call, so v[0] is at least 1 here. 3
		// runs totalling 1500000 ns give a mean of 0.500.
		misure.forEach((nome, v) -> r.add(Lang.t(null, "comandi.tempi-riga", "nome", nome, "volte", v[0],
				"media", String.format("%.3f", v[1] / 1e6 / v[0]), "max", String.format("%.3f", v[2] / 1e6))));
		return r;
	}

	Runnable misura(String nome, Runnable r) {
		return () -> {
			long da = inizio();
			r.run();
			fine(nome, da);
		};
	}

	long inizio() {
		return acceso ? System.nanoTime() : 0;
	}

	void fine(String nome, long da) {
		// Skips runs started while recording was off.
		if (!acceso || da == 0) return;
		long d = System.nanoTime() - da;
		long[] v = misure.computeIfAbsent(nome, k -> new long[3]);
		v[0]++;
		v[1] += d;
		v[2] = Math.max(v[2], d);
		// add is true only the first time, so each name warns once.
		if (d > avvisoNs && avvisati.add(nome))
			plugin.getLogger().warning(Lang.t(null, "console.tempi-lento", "nome", nome,
					"ms", String.format("%.2f", d / 1e6), "comando", comando));
	}
}
