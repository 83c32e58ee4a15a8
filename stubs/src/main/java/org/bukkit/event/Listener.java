// Stand-in di Paper per mms: ascoltatore di eventi.
package org.bukkit.event;

public interface Listener {
}
