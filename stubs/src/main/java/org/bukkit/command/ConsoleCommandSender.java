// Stand-in.
package org.bukkit.command;

import net.kyori.adventure.text.Component;
import org.bukkit.*;

public class ConsoleCommandSender implements CommandSender {
	public void sendMessage(String s) { Bukkit.getServer().out(s); }
	public void sendMessage(Component c) { sendMessage(Server.testo(c)); }
	public boolean hasPermission(String p) { return true; }
	public String getName() { return "CONSOLE"; }
}
