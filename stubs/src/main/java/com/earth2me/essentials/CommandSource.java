// Stand-in.
package com.earth2me.essentials;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandSource {
	CommandSender s;

	public CommandSource(CommandSender s) { this.s = s; }
	public CommandSender getSender() { return s; }
	public Player getPlayer() { return s instanceof Player p ? p : null; }
}
