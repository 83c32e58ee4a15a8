/*
 * Keeps the texts of the current language in static state: the jar's lang file for the code,
 * falling back to English, overlaid key by key by a same-named file in the data folder. t looks up
 * a key, falls back to the key itself, and fills {name} placeholders from alternating name and
 * value arguments; c and righe build on it.
 */
package it.f66.mms;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

// I testi nella lingua scelta: lang/<codice>.yml del jar, coperto dalla copia nella cartella dati.
final class Lang {

	/**
	 * Starts as en and changes only through imposta.
	 */
	private static String codice = "en";
	/**
	 * Null means not loaded; t and righe then load the jar copy alone, without the data-folder
	 * overlay.
	 */
	static YamlConfiguration testi;

	private Lang() {
	}

	static void imposta(String nuovo) {
		// A new code drops the loaded texts so the next lookup reloads them; a null or unchanged
		// code keeps them.
		if (nuovo != null && !nuovo.equals(codice)) {
			codice = nuovo;
			testi = null;
		}
	}

	static void carica(Plugin plugin, String nuovo) {
		imposta(nuovo);
		// Always reloads from the jar first, so overrides removed from disk do not linger.
		testi = dalJar();
		File f = new File(plugin.getDataFolder(), "lang/" + codice + ".yml");
		if (!f.isFile()) return;
		var mio = YamlConfiguration.loadConfiguration(f);
		// Only leaf values are copied, so an override with one nested key replaces just that key
		// and keeps its siblings from the jar.
		for (String k : mio.getKeys(true))
			if (!mio.isConfigurationSection(k)) testi.set(k, mio.get(k));
	}

	private static YamlConfiguration dalJar() {
		InputStream in = Lang.class.getResourceAsStream("/lang/" + codice + ".yml");
		// An unknown code falls back to the bundled English file, while codice keeps the requested
		// value.
		if (in == null) in = Lang.class.getResourceAsStream("/lang/en.yml");
		return YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
	}

	static String t(CommandSender chi, String chiave, Object... coppie) {
		if (testi == null) testi = dalJar();
		// A missing key returns the key text itself.
		String s = testi.getString(chiave, chiave);
		// Arguments come in name, value pairs and a trailing odd one is ignored; with ("fascia",
		// 2) every {fascia} becomes 2.
		for (int i = 0; i + 1 < coppie.length; i += 2)
			s = s.replace("{" + coppie[i] + "}", String.valueOf(coppie[i + 1]));
		return s;
	}

	static Component c(CommandSender chi, String chiave, Object... coppie) {
		return Avvisi.testo(t(chi, chiave, coppie));
	}

	static List<String> righe(CommandSender chi, String chiave) {
		if (testi == null) testi = dalJar();
		// A list key gives its lines; a single string becomes a one-line list, and a missing key
		// gives the key itself as one line.
		return testi.isList(chiave) ? testi.getStringList(chiave) : List.of(t(chi, chiave));
	}

	static String colori(String s) {
		// Turns &-codes for colours and formats into section signs; a code such as &z is left as
		// it is.
		return s.replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
	}
}
