/*
 * Loads gas pockets from dati.yml into a map keyed by each pocket's key, and writes them back
 * through the plugin's budget queue. A change is detected by comparing the map's hashCode with a
 * stored fingerprint. segnaSacche marks the map as changed; mettiInCoda queues chiudi only once it
 * is changed and the next allowed time has passed; chiudi saves and pushes that time forward.
 * Pruning and chunk loads edit the map directly, so a later segnaSacche is what marks them.
 */
package it.f66.mms;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Chunk;
import org.bukkit.configuration.file.YamlConfiguration;

// Le sacche di gas salvate in dati.yml, quando cambiano e non più spesso dell'intervallo.
final class Registro {

	private final Mms plugin;
	private final File file;
	final Map<String, Gas.Sacca> sacche = new HashMap<>();
	boolean sacchePassate;
	private int impronta;
	private boolean cambiato;
	/**
	 * Starts at 0, so the first change can be saved at once.
	 */
	private long prossimo;
	private int secondi;

	Registro(Mms plugin) {
		this.plugin = plugin;
		file = new File(plugin.getDataFolder(), "dati.yml");
		for (String r : YamlConfiguration.loadConfiguration(file).getStringList("sacche")) {
			var s = Gas.Sacca.da(r);
			sacche.put(s.chiave(), s);
		}
		// The fingerprint is taken after loading, so a freshly loaded, unchanged set does not
		// count as a change.
		impronta = sacche.hashCode();
		imposta(plugin.cfg.datiSecondi);
	}

	int totale() {
		return sacche.size();
	}

	void imposta(int secondi) {
		this.secondi = secondi;
	}

	void mettiInCoda() {
		if (cambiato && System.currentTimeMillis() >= prossimo) plugin.budget.accoda("registro", this::chiudi);
	}

	void segnaSacche() {
		if (sacche.hashCode() == impronta) return;
		impronta = sacche.hashCode();
		cambiato = true;
	}

	void avviaPotatura() {
		plugin.budget.accoda("potatura", () -> sacche.values().removeIf(s -> s.fine() < System.currentTimeMillis()));
	}

	void chunkCaricato(Chunk c) {
		// Drops the pockets in this chunk whose own block has since become solid.
		sacche.values().removeIf(s -> s.in(c) && c.getWorld().getBlockAt(s.x(), s.y(), s.z()).getType().isSolid());
	}

	void chiudi() {
		var y = new YamlConfiguration();
		y.set("sacche", sacche.values().stream().map(Gas.Sacca::riga).toList());
		try {
			y.save(file);
		} catch (IOException e) {
			plugin.getLogger().warning(Lang.t(null, "console.dati-non-salvati", "errore", e));
		}
		cambiato = false;
		// With 30 seconds, the next save waits at least 30000 ms.
		prossimo = System.currentTimeMillis() + secondi * 1000L;
	}
}
