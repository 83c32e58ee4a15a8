// Stand-in.
package net.essentialsx.api.v2.events;

import com.earth2me.essentials.IUser;
import org.bukkit.event.*;

public class TeleportRequestResponseEvent extends Event implements Cancellable {
	IUser richiesto, richiedente;
	boolean si;

	public TeleportRequestResponseEvent(IUser richiesto, IUser richiedente, boolean si) { this.richiesto = richiesto; this.richiedente = richiedente; this.si = si; }
	public IUser getRequestee() { return richiesto; }
	public IUser getRequester() { return richiedente; }
	public boolean isAccept() { return si; }
}
