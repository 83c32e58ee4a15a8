package it.f66.mms;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

// I comandi mms, mmi e mmp.
final class Comandi implements CommandExecutor, TabCompleter {

	private final Mms plugin;

	Comandi(Mms plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender chi, Command c, String etichetta, String[] args) {
		return false;
	}

	public List<String> onTabComplete(CommandSender chi, Command c, String etichetta, String[] args) {
		return List.of();
	}
}
