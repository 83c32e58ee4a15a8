// Stand-in.
package org.bukkit.event.server;

import org.bukkit.event.Event;
import org.bukkit.plugin.Plugin;

public class PluginEnableEvent extends Event {
	Plugin p;

	public PluginEnableEvent(Plugin p) { this.p = p; }
	public Plugin getPlugin() { return p; }
}
