// Stand-in di Paper.
package org.bukkit.command;

public interface BlockCommandSender extends CommandSender {
}
