// Stand-in di Paper.
package org.bukkit.event;

public interface Listener {
}
