package it.f66.mms;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Chunk;

// Le sacche salvate in dati.yml. Da riempire nell'issue 5.
final class Registro {

	private final Mms plugin;
	final Map<String, Object> sacche = new HashMap<>();
	boolean sacchePassate;

	Registro(Mms plugin) {
		this.plugin = plugin;
	}

	int totale() {
		return sacche.size();
	}

	void imposta(int secondi) {
	}

	void mettiInCoda() {
	}

	void segnaSacche() {
	}

	void avviaPotatura() {
	}

	void chunkCaricato(Chunk c) {
	}

	void chiudi() {
	}
}
