// Stand-in.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.Map;
import org.yaml.snakeyaml.*;

public class YamlConfiguration extends FileConfiguration {
	public String saveToString() {
		DumperOptions o = new DumperOptions();
		o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(o).dump(m);
	}

	public static YamlConfiguration loadConfiguration(File f) {
		try {
			return loadConfiguration(new FileReader(f, java.nio.charset.StandardCharsets.UTF_8));
		} catch (IOException e) {
			return new YamlConfiguration();
		}
	}

	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(Reader r) {
		YamlConfiguration y = new YamlConfiguration();
		try (r) {
			// Malformed YAML or a non-map top level silently gives an empty configuration in this
			// stub, whereas Bukkit logs the error.
			if (new Yaml().load(r) instanceof Map x) y.m.putAll(x);
		} catch (Exception e) {
		}
		return y;
	}
}
