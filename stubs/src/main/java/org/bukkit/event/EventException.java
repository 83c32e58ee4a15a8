// Stand-in di Paper.
package org.bukkit.event;

public class EventException extends Exception {
	public EventException(Throwable t) { super(t); }
}
