/*
 * Keeps the plugin reference; its chunk-load and queue hooks have empty bodies.
 */
package it.f66.mms;

import org.bukkit.Chunk;
import org.bukkit.event.Listener;

// Le torce che si spengono.
final class Torce implements Listener {

	private final Mms plugin;

	Torce(Mms plugin) {
		this.plugin = plugin;
	}

	void chunkCaricato(Chunk c) {
	}

	void mettiInCoda() {
	}
}
