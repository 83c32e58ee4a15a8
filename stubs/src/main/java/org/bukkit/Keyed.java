// Stand-in di Paper.
package org.bukkit;

public interface Keyed {
	NamespacedKey getKey();
}
