// Stand-in.
package org.bukkit.plugin;

import java.lang.reflect.*;
import java.util.*;
import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.server.*;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	record Reg(Class<?> c, Listener l, EventPriority p, EventExecutor x, Plugin pl, boolean ign) {}
	Map<String, Plugin> plugin = new LinkedHashMap<>();
	List<Reg> reg = new ArrayList<>();

	public Plugin carica(ConfigurationSection d) throws ReflectiveOperationException {
		JavaPlugin.prossimo = d;
		Plugin p = (Plugin) Class.forName(d.getString("main")).getDeclaredConstructor().newInstance();
		plugin.put(p.getName(), p);
		ConfigurationSection c = d.getConfigurationSection("commands");
		for (String n : c == null ? Set.<String>of() : c.getKeys(false))
			Bukkit.getCommandMap().register(p.getName().toLowerCase(), new PluginCommand(n, p, c.getStringList(n + ".aliases"), c.getString(n + ".usage", "/" + n)));
		return p;
	}

	/**
	 * Accepts a disabled plugin too, whereas Bukkit throws IllegalPluginAccessException for one.
	 */
	public void registerEvent(Class<? extends Event> c, Listener l, EventPriority p, EventExecutor x, Plugin pl, boolean ign) { reg.add(new Reg(c, l, p, x, pl, ign)); }

	public void callEvent(Event e) {
		List<Reg> l = new ArrayList<>(reg);
		for (EventPriority p : EventPriority.values())
			for (Reg r : l)
				if (r.p == p && r.c.isInstance(e) && (r.c != PlayerMoveEvent.class || e.getClass() == r.c) && !(r.ign && e.isCancelled()) && r.pl.isEnabled())
					try {
						r.x.execute(r.l, e);
					} catch (Throwable t) {
						Throwable c = t instanceof EventException && t.getCause() != null ? t.getCause() : t;
						Bukkit.getServer().out("Could not pass " + e.getClass().getSimpleName() + " to " + r.pl.getName() + ": " + c);
						c.printStackTrace();
					}
	}

	public Plugin getPlugin(String n) { return plugin.get(n); }
	public Plugin[] getPlugins() { return plugin.values().toArray(new Plugin[0]); }

	public void enablePlugin(Plugin p) {
		if (!p.isEnabled() && acceso(p, true)) callEvent(new PluginEnableEvent(p));
	}

	public void disablePlugin(Plugin p) {
		if (!p.isEnabled()) return;
		callEvent(new PluginDisableEvent(p));
		acceso(p, false);
		Bukkit.getScheduler().cancelTasks(p);
		reg.removeIf(r -> r.pl == p);
	}

	boolean acceso(Plugin p, boolean b) {
		try {
			((JavaPlugin) p).setEnabled(b);
			return true;
		} catch (Throwable t) {
			Bukkit.getServer().out("Error " + (b ? "enabling " : "disabling ") + p.getName() + ": " + t);
			t.printStackTrace();
			if (b) disablePlugin(p);
			return false;
		}
	}
}
