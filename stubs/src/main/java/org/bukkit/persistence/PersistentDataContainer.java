// Stand-in.
package org.bukkit.persistence;

import java.util.*;
import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
	Map<NamespacedKey, Object> m = new HashMap<>();

	public <P, C> boolean has(NamespacedKey k, PersistentDataType<P, C> t) { return t.c.isInstance(m.get(k)); }
	/**
	 * A value stored with another type gives null in this stub, whereas Bukkit throws
	 * IllegalArgumentException.
	 */
	public <P, C> C get(NamespacedKey k, PersistentDataType<P, C> t) { return has(k, t) ? t.c.cast(m.get(k)) : null; }
	public <P, C> void set(NamespacedKey k, PersistentDataType<P, C> t, C v) { m.put(k, v); }
	public <P, C> C getOrDefault(NamespacedKey k, PersistentDataType<P, C> t, C d) { return has(k, t) ? get(k, t) : d; }
	public void remove(NamespacedKey k) { m.remove(k); }
}
