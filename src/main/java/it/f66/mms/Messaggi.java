/*
 * Moves an old messages.yml to lang/<language>.yml in the data folder, creating the lang
 * directory.
 */
package it.f66.mms;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.plugin.Plugin;

// I vecchi messages.yml diventano il file della lingua.
final class Messaggi {

	private Messaggi() {
	}

	static void migra(Plugin plugin) {
		File vecchio = new File(plugin.getDataFolder(), "messages.yml");
		File nuovo = new File(plugin.getDataFolder(),
				"lang/" + plugin.getConfig().getString("language") + ".yml");
		// Nothing happens without an old file or when the target exists, so a language file is
		// never overwritten.
		if (!vecchio.isFile() || nuovo.exists()) return;
		try {
			Files.createDirectories(nuovo.getParentFile().toPath());
			Files.move(vecchio.toPath(), nuovo.toPath());
		} catch (IOException e) {
			// A failed move only logs a warning.
			plugin.getLogger().warning(Lang.t(null, "console.messaggi-non-migrati", "errore", e));
		}
	}
}
