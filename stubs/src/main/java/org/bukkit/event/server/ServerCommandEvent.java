// Stand-in.
package org.bukkit.event.server;

import org.bukkit.command.CommandSender;
import org.bukkit.event.*;

public class ServerCommandEvent extends Event implements Cancellable {
	CommandSender s;
	String c;

	public ServerCommandEvent(CommandSender s, String c) { this.s = s; this.c = c; }
	public CommandSender getSender() { return s; }
	public String getCommand() { return c; }
}
