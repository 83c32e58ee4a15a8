// Stand-in.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
	public void setDefaults(ConfigurationSection d) { def = d; }
	public ConfigurationSection getDefaults() { return def; }
	public abstract String saveToString();

	public void save(File f) throws IOException {
		f.getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(f.toPath(), saveToString());
	}
}
