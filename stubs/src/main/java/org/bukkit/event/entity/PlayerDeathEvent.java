// Stand-in.
package org.bukkit.event.entity;

import net.kyori.adventure.text.Component;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerDeathEvent extends Event {
	Player p;
	Component frase;

	public PlayerDeathEvent(Player p, Component frase) { this.p = p; this.frase = frase; }
	public Player getPlayer() { return p; }
	public Component deathMessage() { return frase; }
	public void deathMessage(Component c) { frase = c; }
}
