// Stand-in.
package org.bukkit.configuration;

import java.util.*;

@SuppressWarnings("unchecked")
public class ConfigurationSection {
	protected final Map<String, Object> m;
	protected ConfigurationSection def;

	public ConfigurationSection() { this(new LinkedHashMap<>(), null); }
	ConfigurationSection(Map<String, Object> m, ConfigurationSection def) { this.m = m; this.def = def; }

	Map<String, Object> padre(String p, boolean crea) {
		Map<String, Object> c = m;
		String[] s = p.split("\\.");
		for (int i = 0; i < s.length - 1 && c != null; i++) {
			if (crea && !(c.get(s[i]) instanceof Map)) c.put(s[i], new LinkedHashMap<>());
			c = c.get(s[i]) instanceof Map x ? x : null;
		}
		return c;
	}

	static String ultimo(String p) { return p.substring(p.lastIndexOf('.') + 1); }

	public Object get(String p, Object d) {
		Object o = padre(p, false) == null ? null : padre(p, false).get(ultimo(p));
		return o == null ? d : o instanceof Map x ? new ConfigurationSection(x, def == null ? null : def.getConfigurationSection(p)) : o;
	}

	public Object get(String p) { return get(p, def == null ? null : def.get(p)); }

	public void set(String p, Object v) {
		if (v != null) padre(p, true).put(ultimo(p), v instanceof ConfigurationSection s ? s.m : v);
		else if (padre(p, false) != null) padre(p, false).remove(ultimo(p));
	}

	public boolean contains(String p) { return get(p) != null; }
	public boolean isString(String p) { return get(p) instanceof String; }
	public boolean isList(String p) { return get(p) instanceof List; }
	public boolean isConfigurationSection(String p) { return get(p) instanceof ConfigurationSection; }
	public ConfigurationSection getConfigurationSection(String p) { return get(p) instanceof ConfigurationSection s ? s : null; }
	public String getString(String p) { return getString(p, def == null ? null : def.getString(p)); }
	public String getString(String p, String d) { return get(p, d) == null ? null : get(p, d).toString(); }
	public int getInt(String p) { return get(p) instanceof Number n ? n.intValue() : 0; }
	public double getDouble(String p) { return get(p) instanceof Number n ? n.doubleValue() : 0; }
	public boolean getBoolean(String p) { return get(p) instanceof Boolean b && b; }

	public List<String> getStringList(String p) {
		List<String> r = new ArrayList<>();
		// Every entry, maps and lists included, becomes text through toString, while Bukkit keeps
		// only strings and boxed primitive values.
		if (get(p) instanceof List<?> l) for (Object o : l) r.add(o.toString());
		return r;
	}

	/**
	 * A non-numeric entry throws NumberFormatException here, where Bukkit skips it; a string such
	 * as "2.7" becomes 2 here, while Bukkit skips it too.
	 */
	public List<Integer> getIntegerList(String p) { return getStringList(p).stream().map(s -> (int) Double.parseDouble(s)).toList(); }
	public List<Double> getDoubleList(String p) { return getStringList(p).stream().map(Double::parseDouble).toList(); }

	public Set<String> getKeys(boolean deep) {
		Set<String> k = new LinkedHashSet<>();
		for (Object o : m.keySet()) {
			k.add(o.toString());
			if (deep && isConfigurationSection(o.toString())) for (String t : getConfigurationSection(o.toString()).getKeys(true)) k.add(o + "." + t);
		}
		return k;
	}
}
