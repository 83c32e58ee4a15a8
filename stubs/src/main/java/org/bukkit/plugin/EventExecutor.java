// Stand-in di Paper per mms: passa un evento a un ascoltatore.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.Listener;

public interface EventExecutor {
	void execute(Listener l, Event e) throws EventException;
}
