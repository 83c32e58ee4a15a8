// Stand-in di Paper per mms: evento, con la frase di morte.
package org.bukkit.event.entity;

import net.kyori.adventure.text.Component;
import org.bukkit.entity.Player;

public class PlayerDeathEvent extends EntityDeathEvent {
	Component frase;

	public PlayerDeathEvent(Player p, Component frase) { super(p); this.frase = frase; }
	public Player getEntity() { return (Player) e; }
	public Player getPlayer() { return (Player) e; }
	public Component deathMessage() { return frase; }
	public void deathMessage(Component c) { frase = c; }
}
