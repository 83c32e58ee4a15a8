// Stand-in di Paper per mms: segnaposto.
package org.bukkit.command;

public interface BlockCommandSender extends CommandSender {
}
