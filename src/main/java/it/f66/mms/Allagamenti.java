/*
 * Spreads water outward from a broken block through neighbouring air, a few cells per turn. From
 * the configured band down it spreads lava instead. prova rolls the band's chance and forza starts
 * a flow on demand; both create a flow record under a growing integer id. mettiInCoda queues one
 * budgeted step per live flow. Each step fills queued cells, enqueues air neighbours up to the
 * cell cap and, when damage is set, hurts players standing in the filled material; a flow is
 * dropped once its queue empties.
 */
package it.f66.mms;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.damage.DamageType;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

// Gli allagamenti: dal blocco rotto l'acqua (o la lava, dalla sua fascia) invade l'aria attorno.
final class Allagamenti implements Listener {

	private final Mms plugin;
	/**
	 * Live flows by id, in start order; fermaTutti empties it and passo removes finished ones.
	 */
	final Map<Integer, Flusso> flussi = new LinkedHashMap<>();
	private int prossimo;

	/**
	 * coda holds cells still to fill; viste holds every cell ever claimed, including the start
	 * block, and only grows.
	 */
	private record Flusso(Impostazioni.Allagamento a, Material m, ArrayDeque<Block> coda, Set<Block> viste) {
	}

	Allagamenti(Mms plugin) {
		this.plugin = plugin;
	}

	boolean prova(Mms.Rottura rot) {
		var a = tipo(rot.fascia);
		// A roll at or above the band's chance aborts; with band 2 and prob[2] = 0.1, only rolls
		// below 0.1 start a flow.
		if (!a.abilitato || Mms.caso() >= a.prob[rot.fascia]) return false;
		avvia(rot.b, a);
		return true;
	}

	String forza(Player pl, Block b, Consumer<String> esito) {
		Minatore m = plugin.minatore(pl);
		var a = tipo(m == null ? 0 : m.fascia);
		String no = a.abilitato ? plugin.motivoZona(b.getLocation(), true) : Lang.t(null, "motivi.spento");
		if (no != null) return no;
		avvia(b, a);
		esito.accept(null);
		return null;
	}

	private Impostazioni.Allagamento tipo(int fascia) {
		var cfg = plugin.cfg;
		return cfg.lava.abilitato && fascia >= cfg.lava.fascia ? cfg.lava : cfg.acqua;
	}

	private void avvia(Block b, Impostazioni.Allagamento a) {
		// The material is lava only when the chosen settings are the lava entry itself, compared
		// by identity.
		var f = new Flusso(a, a == plugin.cfg.lava ? Material.LAVA : Material.WATER, new ArrayDeque<>(), new HashSet<>());
		f.coda.add(b);
		f.viste.add(b);
		flussi.put(prossimo++, f);
	}

	void mettiInCoda() {
		// The key carries the flow id, so each flow queues at most once per turn, because
		// Budget.accoda keeps the first runnable for a key.
		for (var e : flussi.entrySet()) plugin.budget.accoda("allagamento:" + e.getKey(), () -> passo(e.getKey()));
	}

	private void passo(int id) {
		Flusso f = flussi.get(id);
		if (f == null) return;
		// At most passo cells are filled per step; the loop stops early once the queue is empty.
		for (int i = 0; i < f.a.passo && !f.coda.isEmpty(); i++) {
			Block b = f.coda.poll();
			b.setType(f.m);
			for (BlockFace d : Rilevamento.SEI) {
				Block v = b.getRelative(d);
				// A neighbour is claimed only if it is air, fewer than celle cells are claimed and
				// it was not seen before, so celle caps the whole flow, start block included.
				if (v.getType().isAir() && f.viste.size() < f.a.celle && f.viste.add(v)) f.coda.add(v);
			}
		}
		// viste always holds at least the start block, so its first element just gives the flow's
		// world.
		if (f.a.danno > 0)
			for (Player pl : f.viste.iterator().next().getWorld().getPlayers())
				if (f.viste.contains(pl.getLocation().getBlock()) && pl.getLocation().getBlock().getType() == f.m)
					plugin.danno(pl, plugin.minatore(pl), "allagamento", f.a.danno, DamageType.LAVA);
		// With no air around, the flow still fills its start block once before being removed.
		if (f.coda.isEmpty()) flussi.remove(id);
	}

	void fermaTutti() {
		flussi.clear();
	}
}
