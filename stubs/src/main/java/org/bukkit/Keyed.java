// Stand-in di Paper per mms: ha una chiave.
package org.bukkit;

public interface Keyed {
	NamespacedKey getKey();
}
