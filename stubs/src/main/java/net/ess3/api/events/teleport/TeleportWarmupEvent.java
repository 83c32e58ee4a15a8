// Stand-in.
package net.ess3.api.events.teleport;

import com.earth2me.essentials.*;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;

public class TeleportWarmupEvent extends TeleportEvent {
	double attesa;

	public TeleportWarmupEvent(IUser chi, TeleportCause c, ITarget dove, double attesa) { super(chi, c, dove); this.attesa = attesa; }
	public double getDelay() { return attesa; }
}
