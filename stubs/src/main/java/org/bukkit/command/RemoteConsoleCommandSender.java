// Stand-in di Paper per mms: segnaposto.
package org.bukkit.command;

public interface RemoteConsoleCommandSender extends CommandSender {
}
