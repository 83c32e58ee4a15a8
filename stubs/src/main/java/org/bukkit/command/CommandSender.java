// Stand-in.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSender extends Audience {
	void sendMessage(String s);
	boolean hasPermission(String p);
	String getName();
}
