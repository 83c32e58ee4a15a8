// Stand-in.
package net.ess3.api.events;

import com.earth2me.essentials.*;
import org.bukkit.event.*;

public class TPARequestEvent extends Event implements Cancellable {
	CommandSource da;
	IUser a;

	public TPARequestEvent(CommandSource da, IUser a) { this.da = da; this.a = a; }
	public CommandSource getRequester() { return da; }
	public IUser getTarget() { return a; }
}
