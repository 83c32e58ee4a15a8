// Stand-in.
package org.bukkit.plugin;

import org.bukkit.event.*;

public interface EventExecutor {
	void execute(Listener l, Event e) throws EventException;
}
