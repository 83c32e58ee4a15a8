// Stand-in di EssentialsX: il plugin con tpa, tpaccept, tpdeny e tp, e i loro eventi.
package com.earth2me.essentials;

import java.util.*;
import net.ess3.api.events.TPARequestEvent;
import net.ess3.api.events.teleport.*;
import net.essentialsx.api.v2.events.TeleportRequestResponseEvent;
import org.bukkit.Bukkit;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.plugin.java.JavaPlugin;
import static org.bukkit.event.player.PlayerTeleportEvent.TeleportCause.COMMAND;

public class Essentials extends JavaPlugin implements CommandExecutor {
	Map<Player, Player> richieste = new HashMap<>();

	public void onEnable() { for (String c : List.of("tpa", "tpaccept", "tpdeny", "tp")) getCommand(c).setExecutor(this); }

	static boolean chiama(Event e) {
		Bukkit.getPluginManager().callEvent(e);
		return !e.isCancelled();
	}

	public boolean onCommand(CommandSender s, Command c, String l, String[] a) {
		Player p = s instanceof Player x ? x : null, o = a.length > 0 ? Bukkit.getPlayerExact(a[0]) : null;
		switch (c.getName()) {
			case "tpa" -> {
				if (p == null || o == null) return false;
				if (chiama(new TPARequestEvent(new CommandSource(s), new IUser(o)))) {
					richieste.put(o, p);
					o.sendMessage(p.getName() + " has requested to teleport to you.");
				}
			}
			case "tpaccept", "tpdeny" -> {
				Player r = richieste.get(p);
				if (r == null || o != null && o != r) return false;
				richieste.remove(p);
				boolean si = c.getName().equals("tpaccept");
				if (chiama(new TeleportRequestResponseEvent(new IUser(p), new IUser(r), si)) && si) salta(r, p);
			}
			default -> {
				Player dove = a.length > 1 ? Bukkit.getPlayerExact(a[1]) : o;
				if (dove == null || (a.length > 1 ? o : p) == null) return false;
				salta(a.length > 1 ? o : p, dove);
			}
		}
		return true;
	}

	void salta(Player chi, Player dove) {
		IUser u = new IUser(chi);
		PlayerTarget t = new PlayerTarget(dove);
		// The warmup here is always 60 ticks; in EssentialsX the delay comes from its
		// configuration.
		if (chiama(new TeleportWarmupEvent(u, COMMAND, t, 3)))
			Bukkit.getScheduler().runTaskLater(this, () -> {
				if (chiama(new PreTeleportEvent(u, COMMAND, t))) chi.teleport(t.getLocation(), COMMAND);
			}, 60);
	}
}
