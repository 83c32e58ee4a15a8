// Stand-in.
package org.bukkit.command;

import java.util.List;

public abstract class Command {
	String nome, uso;
	List<String> alias;

	protected Command(String nome, String uso, List<String> alias) { this.nome = nome; this.uso = uso; this.alias = alias; }
	public String getName() { return nome; }
	public abstract boolean execute(CommandSender s, String label, String[] args);
}
