package it.f66.mms;

import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.Chunk;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

// Le sacche di gas. Da riempire nell'issue 5.
final class Gas implements Listener {

	private final Mms plugin;

	Gas(Mms plugin) {
		this.plugin = plugin;
	}

	void carica(Map<String, Object> sacche) {
	}

	void chunkCaricato(Chunk c) {
	}

	void mettiInCoda() {
	}

	boolean prova(Mms.Rottura rot) {
		return false;
	}

	String forza(Player pl, Block b, Consumer<String> esito) {
		return "?";
	}
}
