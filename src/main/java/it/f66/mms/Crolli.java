/*
 * Collapses: after a chance roll or a forced request, the player gets an action-bar warning and a
 * gravel sound. A task scheduled crolloPreavviso ticks later fills the air in a sphere around the
 * block with gravel and damages players nearby. Pending tasks are kept with their completion
 * callback, so ferma can cancel them and report the stop reason.
 */
package it.f66.mms;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.damage.DamageType;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitTask;

// I crolli: un preavviso, poi il soffitto sopra il blocco rotto viene giù.
final class Crolli implements Listener {

	private final Mms plugin;
	/**
	 * Pending collapse tasks mapped to the callback to notify, null for collapses from a block
	 * break.
	 */
	private final Map<BukkitTask, Consumer<String>> attesa = new HashMap<>();

	Crolli(Mms plugin) {
		this.plugin = plugin;
	}

	boolean prova(Mms.Rottura rot) {
		var cfg = plugin.cfg;
		if (!cfg.crolli || puntellato(rot.b)
				|| Mms.caso() >= cfg.crolloProb[rot.fascia] * (rot.sezione() == 2 ? cfg.crolloLarga : 1)) return false;
		avvia(rot.p, rot.b, null);
		return true;
	}

	String forza(Player pl, Block b, Consumer<String> esito) {
		String no = plugin.cfg.crolli ? plugin.motivoZona(b.getLocation(), true) : Lang.t(null, "motivi.spento");
		if (no == null) avvia(pl, b, esito);
		return no;
	}

	private boolean puntellato(Block b) {
		int r = plugin.cfg.puntelloRaggio;
		if (plugin.cfg.puntelli)
			for (int x = -r; x <= r; x++)
				for (int y = -r; y <= r; y++)
					for (int z = -r; z <= r; z++)
						if (plugin.cfg.puntelliBlocchi.contains(b.getRelative(x, y, z).getType())) return true;
		return false;
	}

	private void avvia(Player pl, Block b, Consumer<String> esito) {
		var cfg = plugin.cfg;
		Minatore m = plugin.minatore(pl);
		// preavvisoFino is an absolute server tick; at tick 1000 with a 40-tick warning it becomes
		// 1040.
		if (m != null) m.preavvisoFino = Bukkit.getCurrentTick() + cfg.crolloPreavviso;
		plugin.avvisi.barra(pl, Lang.t(pl, "crolli.preavviso"));
		pl.playSound(b.getLocation(), Sound.BLOCK_GRAVEL_BREAK, 1f, 0.5f);
		// A one-element array lets the task body remove its own handle, which exists only after
		// runTaskLater returns.
		BukkitTask[] t = new BukkitTask[1];
		t[0] = Bukkit.getScheduler().runTaskLater(plugin, () -> {
			attesa.remove(t[0]);
			cade(b);
			if (esito != null) esito.accept(null);
		}, cfg.crolloPreavviso);
		// runTaskLater runs the body on a later tick, so the body finds this entry to remove.
		attesa.put(t[0], esito);
	}

	private void cade(Block b) {
		int r = plugin.cfg.crolloRaggio;
		for (int x = -r; x <= r; x++)
			for (int y = -r; y <= r; y++)
				for (int z = -r; z <= r; z++)
					if (x * x + y * y + z * z <= r * r && b.getRelative(x, y, z).getType().isAir())
						b.getRelative(x, y, z).setType(Material.GRAVEL);
		for (Player pl : b.getWorld().getPlayers())
			if (pl.getLocation().distanceSquared(b.getLocation()) <= (r + 1) * (r + 1))
				plugin.danno(pl, plugin.minatore(pl), "crollo", plugin.cfg.crolloDanno, DamageType.FALLING_BLOCK);
	}

	void ferma() {
		// Each pending collapse is cancelled and its caller, if any, receives the stop reason
		// instead of success.
		attesa.forEach((t, esito) -> {
			t.cancel();
			if (esito != null) esito.accept(Lang.t(null, "motivi.fermato"));
		});
		attesa.clear();
	}
}
