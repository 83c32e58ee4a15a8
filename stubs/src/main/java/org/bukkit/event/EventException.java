// Stand-in di Paper per mms: errore di un ascoltatore.
package org.bukkit.event;

public class EventException extends Exception {
	public EventException(Throwable t) { super(t); }
}
