/*
 * Shows things to a player: titles and action-bar text parsed from ampersand colour codes,
 * one-time tips, and particles. Tips are remembered as byte flags in the player's persistent data
 * under the plugin's namespace; ferma clears titles for everyone online.
 */
package it.f66.mms;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;

// Quello che il giocatore vede: titoli, barra delle azioni, consigli della prima volta, particelle.
final class Avvisi {

	private final Mms plugin;

	Avvisi(Mms plugin) {
		this.plugin = plugin;
	}

	void titolo(Player pl, String titolo, String sotto) {
		pl.showTitle(Title.title(testo(titolo), testo(sotto)));
	}

	void barra(Player pl, String testo) {
		pl.sendActionBar(testo(testo));
	}

	void primaVolta(Player pl, String tema) {
		// The flag is set before sending, so a tip goes out once per player and theme; theme buio
		// uses the key primavolta-buio.
		if (visto(pl, "primavolta-" + tema)) return;
		segna(pl, "primavolta-" + tema);
		for (String r : Lang.righe(pl, "primavolta." + tema)) pl.sendMessage(testo(r));
	}

	boolean visto(Player pl, String segno) {
		// Only the presence of a byte value under the key counts; the stored value is never read.
		return pl.getPersistentDataContainer().has(new NamespacedKey(plugin, segno), PersistentDataType.BYTE);
	}

	void segna(Player pl, String segno) {
		pl.getPersistentDataContainer().set(new NamespacedKey(plugin, segno), PersistentDataType.BYTE, (byte) 1);
	}

	static Component testo(String s) {
		return LegacyComponentSerializer.legacyAmpersand().deserialize(s);
	}

	static String legacy(String s) {
		// Turns ampersand codes into section-sign codes by round-tripping through a Component.
		return LegacyComponentSerializer.legacySection().serialize(testo(s));
	}

	static boolean ha(String chiave) {
		// True only when texts are loaded and the key holds a single string, not a list or
		// section.
		return Lang.testi != null && Lang.testi.isString(chiave);
	}

	static <T> void particella(Player pl, Particle p, Location l, int quante, double ampiezza, T dati) {
		// A null particle, such as a blank setting, is skipped; the same spread is used on all
		// three axes and speed is zero.
		if (p != null) pl.spawnParticle(p, l, quante, ampiezza, ampiezza, ampiezza, 0, dati);
	}

	void ferma() {
		for (Player pl : Bukkit.getOnlinePlayers()) pl.clearTitle();
	}
}
