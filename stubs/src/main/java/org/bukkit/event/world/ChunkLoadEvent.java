// Stand-in.
package org.bukkit.event.world;

import org.bukkit.Chunk;
import org.bukkit.event.Event;

public class ChunkLoadEvent extends Event {
	Chunk c;

	public ChunkLoadEvent(Chunk c) { this.c = c; }
	public Chunk getChunk() { return c; }
}
