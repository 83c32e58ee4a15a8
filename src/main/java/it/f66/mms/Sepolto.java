/*
 * Keeps a per-player map of encounters by UUID. Every other method has an empty body or returns
 * "?", and the three listeners declare no handlers, so lookups give null unless something fills
 * incontri.
 */
package it.f66.mms;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.Chunk;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

// L'incontro con il sepolto: per ora un segnaposto che compila e non fa nulla.
final class Sepolto implements Listener {

	private final Mms plugin;
	final Map<UUID, Incontro> incontri = new HashMap<>();
	/**
	 * Anonymous listeners with no handlers.
	 */
	final Listener iso = new Listener() {
	};
	final Listener luci = new Listener() {
	};
	final Listener apparizioni = new Listener() {
	};

	static final class Incontro {
		int fase;
		boolean chiuso;
		boolean limbo;
	}

	Sepolto(Mms plugin) {
		this.plugin = plugin;
	}

	void ciclo(Player pl, Minatore m) {
	}

	void controlla(int fetta) {
	}

	Incontro incontro(Player pl) {
		return incontri.get(pl.getUniqueId());
	}

	Incontro incontroOCompagno(Player pl) {
		// Returns only the player's own encounter.
		return incontro(pl);
	}

	String forza(Player pl, boolean assalto, Consumer<String> esito) {
		return "?";
	}

	String limbo(Player pl, int metri, int gallerie) {
		return "?";
	}

	void chiudi(Incontro in, boolean cooldown) {
	}

	void dissolvi(Minatore m, boolean morto) {
	}

	void rimuoviTutti() {
	}

	void chunkCaricato(Chunk c) {
	}
}
