// Stand-in di Paper per mms: modalità di gioco.
package org.bukkit;

public enum GameMode { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
