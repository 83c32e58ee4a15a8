package it.f66.mms;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

// La base dei test: un server sostituto in una cartella temporanea, con mms dentro.
abstract class Prova {

	@TempDir
	File radice;
	Server server;
	Mms mms;

	// Solo le chiavi da cambiare: il resto viene dal jar.
	void avvia(String config) {
		File f = new File(radice, "plugins/mms/config.yml");
		f.getParentFile().mkdirs();
		try {
			if (config != null) Files.writeString(f.toPath(), config);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server = new Server(radice);
		server.start();
		mms = (Mms) Bukkit.getPluginManager().getPlugin("mms");
	}

	// Esegue le righe e rende quello che hanno stampato.
	String fa(String... righe) {
		int da = server.log.length();
		for (String r : righe) server.esegui(r);
		return server.log.substring(da);
	}

	Minatore m(String nome) {
		Player pl = Bukkit.getPlayerExact(nome);
		return pl == null ? null : mms.minatore(pl);
	}

	@AfterEach
	void chiudi() {
		if (server != null) server.stop();
	}
}
