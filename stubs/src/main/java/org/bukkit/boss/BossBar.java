// Stand-in.
package org.bukkit.boss;

import java.util.*;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class BossBar {
	List<Player> chi = new ArrayList<>();
	String titolo;
	BarColor colore;
	double progresso = 1;

	/**
	 * The style argument is ignored here, while Bukkit's bar keeps it.
	 */
	public BossBar(String t, BarColor c, BarStyle s) { titolo = t; colore = c; }
	void mostra(Player p, String s) { Bukkit.getServer().out("[bar " + p.getName() + "] " + (s != null ? s : titolo + " (" + colore + ")")); }
	void mostra() { for (Player p : chi) mostra(p, null); }

	public void addPlayer(Player p) {
		if (!chi.contains(p)) chi.add(p);
		mostra(p, null);
	}

	public void removePlayer(Player p) { if (chi.remove(p)) mostra(p, "-"); }
	public void removeAll() { for (Player p : getPlayers()) removePlayer(p); }
	public List<Player> getPlayers() { return new ArrayList<>(chi); }
	public BarColor getColor() { return colore; }

	public void setTitle(String t) { if (!t.equals(titolo)) { titolo = t; mostra(); } }
	public void setColor(BarColor c) { if (c != colore) { colore = c; mostra(); } }

	public void setProgress(double p) {
		if (p < 0 || p > 1) throw new IllegalArgumentException("progress " + p);
		progresso = p;
	}
}
