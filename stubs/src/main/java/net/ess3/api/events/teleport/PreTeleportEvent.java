// Stand-in.
package net.ess3.api.events.teleport;

import com.earth2me.essentials.*;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;

public class PreTeleportEvent extends TeleportEvent {
	public PreTeleportEvent(IUser chi, TeleportCause c, ITarget dove) { super(chi, c, dove); }
}
