// Stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.logging.*;
import org.bukkit.*;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.*;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	public static ConfigurationSection prossimo;
	ConfigurationSection desc = prossimo;
	FileConfiguration cfg;
	Logger log;
	boolean acceso;

	public void onLoad() {}
	public void onEnable() {}
	public void onDisable() {}
	public String getName() { return desc.getString("name"); }
	public Server getServer() { return Bukkit.getServer(); }
	public File getDataFolder() { return new File(getServer().getWorldContainer(), "plugins/" + getName()); }
	public boolean isEnabled() { return acceso; }

	public Logger getLogger() {
		if (log == null) log = new Logger(getName(), null) {
			public void log(LogRecord r) { getServer().out("[" + getName() + "] " + r.getLevel() + ": " + r.getMessage()); }
		};
		return log;
	}

	public final void setEnabled(boolean b) {
		if (acceso == b) return;
		acceso = b;
		if (b) onEnable();
		else onDisable();
	}

	public InputStream getResource(String f) { return getClass().getClassLoader().getResourceAsStream(f); }

	public void saveResource(String f, boolean sostituisci) {
		File o = new File(getDataFolder(), f);
		try (InputStream in = getResource(f)) {
			o.getParentFile().mkdirs();
			// A missing resource is not checked first and an existing file is skipped silently,
			// whereas Bukkit throws IllegalArgumentException for the first and logs a warning for
			// the second.
			if (sostituisci || !o.exists()) Files.copy(in, o.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveDefaultConfig() { if (!new File(getDataFolder(), "config.yml").exists()) saveResource("config.yml", false); }

	public FileConfiguration getConfig() {
		if (cfg == null) reloadConfig();
		return cfg;
	}

	public void reloadConfig() {
		cfg = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
		if (getResource("config.yml") != null) cfg.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(getResource("config.yml"), java.nio.charset.StandardCharsets.UTF_8)));
	}

	public PluginCommand getCommand(String n) { return getServer().getCommandMap().getCommand(n) instanceof PluginCommand c && c.getPlugin() == this ? c : null; }
}
