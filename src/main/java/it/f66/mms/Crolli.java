package it.f66.mms;

import java.util.function.Consumer;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

// I crolli. Da riempire nell'issue 5.
final class Crolli implements Listener {

	private final Mms plugin;

	Crolli(Mms plugin) {
		this.plugin = plugin;
	}

	boolean prova(Mms.Rottura rot) {
		return false;
	}

	String forza(Player pl, Block b, Consumer<String> esito) {
		return "?";
	}

	void ferma() {
	}
}
