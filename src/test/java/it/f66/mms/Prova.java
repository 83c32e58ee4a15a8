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
		if (server != null) server.stop();
		server = new Server(radice);
		server.start();
		mms = (Mms) Bukkit.getPluginManager().getPlugin("mms");
	}

	// Ann in una galleria 1x2 a y -30 (fascia 3), Bob in superficie.
	String sotto(String config) {
		avvia(config);
		return fa("join Ann", "join Bob 100 64 100", "fill 0 -30 0 20 -29 0 AIR", "move Ann 0 -30 0", "tick 40");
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
