/*
 * Air tank listener holding the plugin reference; registra and ritira have empty bodies.
 */
package it.f66.mms;

import org.bukkit.event.Listener;

// La bombola d'aria.
final class Bombola implements Listener {

	private final Mms plugin;

	Bombola(Mms plugin) {
		this.plugin = plugin;
	}

	void registra() {
	}

	void ritira() {
	}
}
