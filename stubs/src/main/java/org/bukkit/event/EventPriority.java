// Stand-in di Paper per mms: priorità, nell'ordine di chiamata.
package org.bukkit.event;

public enum EventPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
