/*
 * Scores a location for being in the mine and returns an Esito. The score adds weighted depth, the
 * number of the six directions that meet a solid block within range, and how many of those blocks
 * are natural rock. A config or WorldGuard zone ends the check as not inside. Open sky also means
 * not inside. Otherwise the total is compared with the threshold, lowered by hysteresis when the
 * caller says the player was already inside. The other methods are helpers for chunks, worlds,
 * mountain thickness and the width of a tunnel.
 */
package it.f66.mms;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

// Decide se un punto è in miniera: profondità, chiusura attorno e roccia naturale.
final class Rilevamento {

	static final BlockFace[] SEI = {BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST,
			BlockFace.WEST, BlockFace.UP, BlockFace.DOWN};

	private final Mms plugin;

	Rilevamento(Mms plugin) {
		this.plugin = plugin;
	}

	record Punteggio(double profondita, int chiuse, int roccia, double pesoChiuse, double pesoRoccia) {
		double totale() {
			return profondita + chiuse * pesoChiuse + roccia * pesoRoccia;
		}
	}

	record Esito(boolean inMiniera, String zona, boolean vedeCielo, Punteggio punteggio,
			boolean pericoli, int fascia) {
	}

	boolean mondoValido(World w) {
		return (w.getEnvironment() == World.Environment.NORMAL || nether(w))
				&& !Regole.mondoEscluso(plugin.cfg.mondiEsclusi, w.getName());
	}

	static boolean caricato(World w, int x, int z) {
		// >> 4 turns block coordinates into chunk coordinates, flooring negatives too: x -1 is
		// chunk -1.
		return w.isChunkLoaded(x >> 4, z >> 4);
	}

	static boolean nether(World w) {
		return w.getEnvironment() == World.Environment.NETHER;
	}

	int spessoreMontagna(Block b) {
		int n = 0;
		for (int y = b.getY() + 1; y <= b.getWorld().getHighestBlockYAt(b.getX(), b.getZ()); y++)
			if (b.getWorld().getBlockAt(b.getX(), y, b.getZ()).getType().isSolid()) n++;
		return n;
	}

	/**
	 * Counts passable cells in the 3x3 area at foot and head level, at most 18. It returns that
	 * count and a class: 0 narrow, 1 normal, 2 wide.
	 */
	int[] sezione(Block piedi) {
		int celle = 0;
		for (int dy = 0; dy < 2; dy++)
			for (int dx = -1; dx <= 1; dx++)
				for (int dz = -1; dz <= 1; dz++)
					if (ariaPassa(piedi.getWorld(), Regole.cella(piedi.getX() + dx, piedi.getY() + dy, piedi.getZ() + dz)))
						celle++;
		var cfg = plugin.cfg;
		return new int[]{celle, celle <= cfg.strettaMax ? 0 : celle >= cfg.largaMin ? 2 : 1};
	}

	boolean ariaPassa(World w, long k) {
		Material t = w.getBlockAt(Regole.x(k), Regole.y(k), Regole.z(k)).getType();
		// Water and lava block the air even though they are not solid.
		return !t.isSolid() && t != Material.WATER && t != Material.LAVA;
	}

	/**
	 * Nether open sky means no solid block in the netherAperto blocks above the given y. valuta
	 * passes the head height.
	 */
	boolean apertaNether(World w, int x, int y, int z) {
		for (int i = 1; i <= plugin.cfg.netherAperto; i++)
			if (w.getBlockAt(x, y + i, z).getType().isSolid()) return false;
		return true;
	}

	Esito valuta(Location l, boolean casaPiena, boolean prima) {
		var cfg = plugin.cfg;
		if (!cfg.rilevamento) return new Esito(false, null, false, new Punteggio(0, 0, 0, 0, 0), false, 0);
		Block b = l.getBlock();
		World w = l.getWorld();
		boolean cielo = nether(w) ? apertaNether(w, b.getX(), b.getY() + 1, b.getZ())
				: b.getLightFromSky() >= cfg.luceCieloMinima;
		double prof = nether(w) ? cfg.profonditaNether : Math.max(0, plugin.profondita(l, casaPiena));
		// The band is the integer part of the depth, capped at 3: a depth of 3.23 gives band 3.
		int fascia = Math.min(3, (int) prof);
		int chiuse = 0, roccia = 0;
		Block testa = b.getRelative(BlockFace.UP);
		for (BlockFace f : SEI) {
			for (int i = 1; i <= cfg.portata; i++) {
				// Upward scanning starts from the head block, so the block the player's body fills
				// is not counted.
				Block x = (f == BlockFace.UP ? testa : b).getRelative(f.getModX() * i, f.getModY() * i, f.getModZ() * i);
				// Only the first solid block in each direction counts, once as closed and, if its
				// type is listed as natural, once as rock. A direction with nothing solid within
				// portata adds nothing.
				if (!x.getType().isSolid()) continue;
				chiuse++;
				if (cfg.naturali.contains(x.getType())) roccia++;
				break;
			}
		}
		// For example, 5 closed and 5 rock blocks at weight 0.5 plus a weighted depth of 6.45 give
		// 11.45.
		var p = new Punteggio(prof * cfg.pesoProfondita, chiuse, roccia, cfg.pesoChiusura, cfg.pesoRoccia);
		String zona = plugin.zone.zonaMms(l);
		// Inside a zone, a location is never in the mine and has no hazards, whatever its score.
		if (zona != null) return new Esito(false, zona, cielo, p, false, fascia);
		boolean dentro = !cielo && Regole.restaInMiniera(p.totale(), cfg.soglia, cfg.isteresi, prima);
		// Hazards apply only when inside and at band 1 or deeper.
		return new Esito(dentro, null, cielo, p, dentro && fascia >= 1, fascia);
	}
}
