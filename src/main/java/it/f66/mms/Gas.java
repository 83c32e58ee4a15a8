/*
 * Gas pockets opened by a block break or a forced request: each is a sphere with a world, centre
 * block, radius and wall-clock end time. All pockets sit in a map handed in by carica and keyed by
 * world:x:y:z, and a separate set holds the keys still checked each step. About once a second the
 * budget runs a step that prunes expired or unloaded pockets, gathers players inside any live
 * pocket and applies nausea and damage. Placing a configured igniter inside a pocket removes it
 * and explodes at its centre.
 */
package it.f66.mms;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.damage.DamageType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

// Le sacche di gas liberate da una rottura: una sfera che dura un tempo; dentro nausea e danno.
final class Gas implements Listener {

	record Sacca(String mondo, int x, int y, int z, double raggio, long fine) {
		static Sacca da(String riga) {
			// Parses the space-separated form written by riga: world, x, y, z, radius, end time in
			// milliseconds.
			String[] v = riga.split(" ");
			return new Sacca(v[0], Integer.parseInt(v[1]), Integer.parseInt(v[2]), Integer.parseInt(v[3]),
					Double.parseDouble(v[4]), Long.parseLong(v[5]));
		}

		String riga() {
			return mondo + " " + x + " " + y + " " + z + " " + raggio + " " + fine;
		}

		String chiave() {
			return mondo + ":" + x + ":" + y + ":" + z;
		}

		/**
		 * Chunk coordinates come from shifting block coordinates by 4, so x = -1 lies in chunk -1
		 * and x = 17 in chunk 1.
		 */
		boolean in(Chunk c) {
			return mondo.equals(c.getWorld().getName()) && x >> 4 == c.getX() && z >> 4 == c.getZ();
		}

		/**
		 * Distance is measured from the centre of the block; with radius 3, a point exactly 3
		 * blocks above that centre is inside.
		 */
		boolean dentro(Location l) {
			return l.getWorld().getName().equals(mondo)
					&& l.distanceSquared(new Location(l.getWorld(), x + .5, y + .5, z + .5)) <= raggio * raggio;
		}
	}

	private final Mms plugin;
	/**
	 * Assigned by carica and held by reference, so puts and removals here change the caller's map.
	 */
	private Map<String, Sacca> sacche;
	/**
	 * Keys checked each step; a pocket dropped for an unloaded chunk comes back when that chunk
	 * loads.
	 */
	private final Set<String> attive = new HashSet<>();

	Gas(Mms plugin) {
		this.plugin = plugin;
	}

	void carica(Map<String, Sacca> sacche) {
		this.sacche = sacche;
		// carica must run before the other methods, which all read sacche.
		attive.addAll(sacche.keySet());
	}

	void chunkCaricato(Chunk c) {
		// Reactivates every pocket whose centre lies in the loaded chunk, expired or not; the next
		// step discards the expired ones.
		for (Sacca s : sacche.values())
			if (s.in(c)) attive.add(s.chiave());
	}

	boolean prova(Mms.Rottura rot) {
		if (!plugin.cfg.gas || Mms.caso() >= plugin.cfg.gasProb[rot.fascia]) return false;
		apri(rot.b);
		return true;
	}

	String forza(Player pl, Block b, Consumer<String> esito) {
		String no = plugin.cfg.gas ? plugin.motivoZona(b.getLocation(), true) : Lang.t(null, "motivi.spento");
		if (no != null) return no;
		apri(b);
		esito.accept(null);
		return null;
	}

	private void apri(Block b) {
		var s = new Sacca(b.getWorld().getName(), b.getX(), b.getY(), b.getZ(), plugin.cfg.gasRaggio,
				System.currentTimeMillis() + plugin.cfg.gasSecondi * 1000L);
		sacche.put(s.chiave(), s);
		attive.add(s.chiave());
	}

	void mettiInCoda() {
		// Only ticks divisible by 20 queue a step, and the fixed key keeps it to one queued step.
		if (Bukkit.getCurrentTick() % 20 == 0) plugin.budget.accoda("gas", this::passo);
	}

	private void passo() {
		var cfg = plugin.cfg;
		long ora = System.currentTimeMillis();
		var nelGas = new HashSet<Player>();
		// Iterates a copy because the loop removes keys from attive.
		for (String k : Set.copyOf(attive)) {
			Sacca s = sacche.get(k);
			World w = s == null ? null : Bukkit.getWorld(s.mondo);
			// Expired pockets leave the map entirely; a live pocket in an unloaded world or chunk
			// stays in the map but leaves the active set.
			if (s == null || s.fine < ora) sacche.remove(k);
			if (w == null || s.fine < ora || !Rilevamento.caricato(w, s.x, s.z)) {
				attive.remove(k);
				continue;
			}
			// A player inside several pockets is collected once, so damage does not stack.
			for (Player pl : w.getPlayers()) if (s.dentro(pl.getLocation())) nelGas.add(pl);
		}
		for (Player pl : Bukkit.getOnlinePlayers()) {
			Minatore m = plugin.minatore(pl);
			if (m == null) continue;
			// The flag is set for every online player with state, clearing it for those who left
			// the gas.
			m.nelGas = nelGas.contains(pl);
			if (!m.nelGas) continue;
			// Nausea lasts 120 ticks, longer than the 20-tick step interval, so it stays on while
			// the player remains in gas.
			pl.addPotionEffect(new PotionEffect(PotionEffectType.NAUSEA, 120, 0));
			plugin.danno(pl, m, "gas", cfg.gasDanno, DamageType.MAGIC);
		}
	}

	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onPosa(BlockPlaceEvent e) {
		// Runs at MONITOR and skips cancelled placements, so only placements that go through can
		// ignite.
		if (!plugin.cfg.esplosione || !plugin.cfg.inneschi.contains(e.getBlock().getType())) return;
		Location l = e.getBlock().getLocation();
		// Values are copied because matching pockets are removed in the loop; one igniter can set
		// off several overlapping pockets.
		for (Sacca s : Set.copyOf(sacche.values()))
			if (s.dentro(l)) {
				sacche.remove(s.chiave());
				attive.remove(s.chiave());
				l.getWorld().createExplosion(new Location(l.getWorld(), s.x + .5, s.y + .5, s.z + .5), plugin.cfg.gasPotenza);
			}
	}
}
