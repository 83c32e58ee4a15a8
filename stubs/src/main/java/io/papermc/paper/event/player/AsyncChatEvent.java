// Stand-in di Paper per mms: evento della chat; chi la vede sta in viewers.
package io.papermc.paper.event.player;

import java.util.Set;
import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;

public class AsyncChatEvent extends PlayerEvent implements Cancellable {
	Set<Audience> chi;
	Component m;

	public AsyncChatEvent(Player p, Set<Audience> chi, Component m) { super(p); this.chi = chi; this.m = m; }
	public Set<Audience> viewers() { return chi; }
	public Component message() { return m; }
	public void message(Component c) { m = c; }
}
