// Stand-in di Paper per mms: segnaposto.
package org.bukkit.entity.minecart;

import org.bukkit.command.CommandSender;

public interface CommandMinecart extends CommandSender {
}
