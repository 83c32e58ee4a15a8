// Stand-in.
package org.bukkit.command;

import java.util.*;

public class CommandMap {
	Map<String, Command> noti = new HashMap<>();

	/**
	 * Names and the prefix are stored as given, while Bukkit lowercases them, so a name with
	 * capitals is never found by getCommand.
	 */
	public boolean register(String pre, Command c) {
		boolean nuovo = !noti.containsKey(c.nome);
		for (String n : c.alias) noti.putIfAbsent(n, c);
		for (String n : c.alias) noti.put(pre + ":" + n, c);
		noti.putIfAbsent(c.nome, c);
		noti.put(pre + ":" + c.nome, c);
		return nuovo;
	}

	public Command getCommand(String n) { return noti.get(n.toLowerCase()); }

	public boolean dispatch(CommandSender s, String riga) {
		String[] a = riga.trim().split(" +");
		Command c = getCommand(a[0]);
		if (c != null) c.execute(s, a[0], Arrays.copyOfRange(a, 1, a.length));
		return c != null;
	}
}
