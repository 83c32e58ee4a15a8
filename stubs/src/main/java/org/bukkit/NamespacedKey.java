// Stand-in.
package org.bukkit;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
	String ns, key;

	public NamespacedKey(String ns, String key) {
		if (!(ns + ":" + key).matches("[a-z0-9._-]+:[a-z0-9/._-]+")) throw new IllegalArgumentException(ns + ":" + key);
		this.ns = ns; this.key = key;
	}

	public NamespacedKey(Plugin p, String key) { this(p.getName().toLowerCase(), key); }
	public static NamespacedKey minecraft(String k) { return new NamespacedKey("minecraft", k); }

	public static NamespacedKey fromString(String s) {
		try {
			// An empty namespace, as in ":stone", fails the pattern and gives null here, while
			// Bukkit reads it as minecraft:stone.
			return s.contains(":") ? new NamespacedKey(s.substring(0, s.indexOf(':')), s.substring(s.indexOf(':') + 1)) : minecraft(s);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public String getKey() { return key; }
	public boolean equals(Object o) { return o instanceof NamespacedKey k && k.toString().equals(toString()); }
	public int hashCode() { return toString().hashCode(); }
	public String toString() { return ns + ":" + key; }
}
