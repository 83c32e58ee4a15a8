// Stand-in.
package org.bukkit.event.server;

import org.bukkit.event.Event;
import org.bukkit.plugin.Plugin;

public class PluginDisableEvent extends Event {
	Plugin p;

	public PluginDisableEvent(Plugin p) { this.p = p; }
	public Plugin getPlugin() { return p; }
}
