package it.f66.mms;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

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
	// Chi ha un titolo mostrato da noi, per toglierlo alla chiusura.
	private final Set<UUID> conTitolo = new HashSet<>();

	Avvisi(Mms plugin) {
		this.plugin = plugin;
	}

	void titolo(Player pl, String titolo, String sotto) {
		pl.showTitle(Title.title(testo(titolo), testo(sotto)));
		conTitolo.add(pl.getUniqueId());
	}

	void barra(Player pl, String testo) {
		pl.sendActionBar(testo(testo));
	}

	// Le righe primavolta.<tema>, una volta sola per giocatore.
	void primaVolta(Player pl, String tema) {
		if (visto(pl, "primavolta-" + tema)) return;
		segna(pl, "primavolta-" + tema);
		for (String r : Lang.righe(pl, "primavolta." + tema)) pl.sendMessage(testo(r));
	}

	boolean visto(Player pl, String segno) {
		return pl.getPersistentDataContainer().has(new NamespacedKey(plugin, segno), PersistentDataType.BYTE);
	}

	void segna(Player pl, String segno) {
		pl.getPersistentDataContainer().set(new NamespacedKey(plugin, segno), PersistentDataType.BYTE, (byte) 1);
	}

	static Component testo(String s) {
		return LegacyComponentSerializer.legacyAmpersand().deserialize(s);
	}

	static String legacy(String s) {
		return LegacyComponentSerializer.legacySection().serialize(testo(s));
	}

	// Se la lingua ha quella chiave.
	static boolean ha(String chiave) {
		return Lang.testi != null && Lang.testi.isString(chiave);
	}

	static <T> void particella(Player pl, Particle p, Location l, int quante, double ampiezza, T dati) {
		if (p != null) pl.spawnParticle(p, l, quante, ampiezza, ampiezza, ampiezza, 0, dati);
	}

	void ferma() {
		for (UUID id : conTitolo) {
			Player pl = Bukkit.getPlayer(id);
			if (pl != null) pl.clearTitle();
		}
		conTitolo.clear();
	}
}
