package it.f66.mms;

import org.bukkit.Location;

// Ogni chiamata a WorldGuard sta qui. Da riempire nell'issue 4.
final class Wg {

	private Wg() {
	}

	static void registra(String nome) {
	}

	static String zona(Location l) {
		return null;
	}
}
