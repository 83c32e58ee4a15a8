// Stand-in di WorldGuard.
package com.sk89q.worldguard.protection.flags;

public class StateFlag {
	public enum State { ALLOW, DENY }

	String nome;

	/**
	 * The default value passed in is dropped here, while WorldGuard's StateFlag keeps it as the
	 * flag's default.
	 */
	public StateFlag(String nome, boolean def) { this.nome = nome; }
	public String getName() { return nome; }
}
