// Stand-in.
package org.bukkit.command;

import java.util.List;
import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
	Plugin p;
	CommandExecutor ex;
	TabCompleter tab;

	public PluginCommand(String nome, Plugin p, List<String> alias, String uso) { super(nome, uso, alias); this.p = p; }

	/**
	 * No permission is checked, and a disabled plugin only gets a message here, while Bukkit
	 * checks the permission and throws CommandException.
	 */
	public boolean execute(CommandSender s, String l, String[] a) {
		if (!p.isEnabled()) s.sendMessage("Cannot execute command '" + l + "' in plugin " + p.getName() + " - plugin is disabled.");
		else if (ex != null && ex.onCommand(s, this, l, a)) return true;
		else s.sendMessage(uso.replace("<command>", l));
		return false;
	}

	public Plugin getPlugin() { return p; }
	public void setExecutor(CommandExecutor e) { ex = e; }
	public void setTabCompleter(TabCompleter t) { tab = t; }
	public TabCompleter getTabCompleter() { return tab; }
}
