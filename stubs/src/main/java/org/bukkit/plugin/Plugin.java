// Stand-in.
package org.bukkit.plugin;

import java.io.*;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
	String getName();
	File getDataFolder();
	Logger getLogger();
	boolean isEnabled();
	Server getServer();
	FileConfiguration getConfig();
	InputStream getResource(String f);
}
