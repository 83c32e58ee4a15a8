package it.f66.mms;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

// Una coda per chiave svuotata a ogni tick finché bastano i millisecondi o gli elementi.
final class Budget {

	private final Map<String, Runnable> coda = new LinkedHashMap<>();
	private final BukkitTask compito;
	private double ms;
	private int elementi;

	Budget(Plugin plugin, double ms, int elementi, Tempi tempi, String nome) {
		imposta(ms, elementi);
		compito = plugin.getServer().getScheduler().runTaskTimer(plugin, tempi.misura(nome, this::giro), 1L, 1L);
	}

	void imposta(double ms, int elementi) {
		this.ms = ms;
		this.elementi = elementi;
	}

	void accoda(String chiave, Runnable r) {
		coda.putIfAbsent(chiave, r);
	}

	private void giro() {
		long fine = System.nanoTime() + (long) (ms * 1e6);
		// Si ripesca il primo ogni volta: un lavoro può accodarne altri.
		for (int fatti = 0; !coda.isEmpty() && fatti < elementi && System.nanoTime() < fine; fatti++) {
			Iterator<Runnable> it = coda.values().iterator();
			Runnable r = it.next();
			it.remove();
			r.run();
		}
	}

	void ferma() {
		compito.cancel();
		coda.clear();
	}
}
