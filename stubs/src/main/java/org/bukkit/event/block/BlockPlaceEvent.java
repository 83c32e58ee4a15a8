// Stand-in.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.*;

public class BlockPlaceEvent extends Event implements Cancellable {
	Block b;
	Player p;

	public BlockPlaceEvent(Block b, Player p) { this.b = b; this.p = p; }
	public Block getBlock() { return b; }
	public Player getPlayer() { return p; }
}
