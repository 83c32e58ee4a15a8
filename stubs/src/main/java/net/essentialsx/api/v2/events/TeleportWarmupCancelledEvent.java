// Stand-in.
package net.essentialsx.api.v2.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class TeleportWarmupCancelledEvent extends Event {
	Player p;
	boolean avvisato;

	public TeleportWarmupCancelledEvent(Player p, boolean avvisato) { this.p = p; this.avvisato = avvisato; }
	public Player getPlayer() { return p; }
	public boolean isPlayerNotified() { return avvisato; }
}
