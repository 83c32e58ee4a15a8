// Stand-in.
package org.bukkit.entity.minecart;

import org.bukkit.command.CommandSender;

public interface CommandMinecart extends CommandSender {
}
