/*
 * Updates the data-folder config.yml in place. Renamed keys move their value to the new name,
 * removed keys are deleted, and the file is rewritten only if something changed. linguaDi reads
 * the top-level language entry from raw YAML text.
 */
package it.f66.mms;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

// Tiene aggiornato il config.yml della cartella dati.
final class Config {

	private Config() {
	}

	static String linguaDi(String yaml) {
		// Null text or a missing language key both give null.
		Object l = yaml == null ? null : new Yaml().<Map<?, ?>>load(yaml).get("language");
		return l == null ? null : l.toString();
	}

	static void aggiorna(Plugin plugin, List<String> rimosse, Map<String, String> rinominate) {
		File f = new File(plugin.getDataFolder(), "config.yml");
		var mio = YamlConfiguration.loadConfiguration(f);
		boolean cambiato = false;
		for (var e : rinominate.entrySet()) {
			if (!mio.contains(e.getKey())) continue;
			// An existing value under the new name wins; the old key is dropped either way.
			if (!mio.contains(e.getValue())) mio.set(e.getValue(), mio.get(e.getKey()));
			mio.set(e.getKey(), null);
			cambiato = true;
		}
		for (String k : rimosse) {
			if (!mio.contains(k)) continue;
			mio.set(k, null);
			cambiato = true;
		}
		if (!cambiato) return;
		try {
			mio.save(f);
		} catch (IOException e) {
			// A failed save only logs a warning.
			plugin.getLogger().warning(Lang.t(null, "console.config-non-salvato", "errore", e));
		}
	}
}
