// Stand-in.
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender s, Command c, String label, String[] args);
}
