// Stand-in.
package net.ess3.api.events.teleport;

import com.earth2me.essentials.*;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;

public abstract class TeleportEvent extends Event implements Cancellable {
	IUser chi;
	TeleportCause c;
	ITarget dove;

	protected TeleportEvent(IUser chi, TeleportCause c, ITarget dove) { this.chi = chi; this.c = c; this.dove = dove; }
	public IUser getTeleportee() { return chi; }
	public TeleportCause getTeleportCause() { return c; }
	public ITarget getTarget() { return dove; }
}
