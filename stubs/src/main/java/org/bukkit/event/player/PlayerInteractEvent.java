// Stand-in di Paper per mms: evento.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.*;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
	Action a;
	ItemStack i;
	EquipmentSlot s;

	public PlayerInteractEvent(Player p, Action a, ItemStack i, EquipmentSlot s) { super(p); this.a = a; this.i = i; this.s = s; }
	public Action getAction() { return a; }
	public ItemStack getItem() { return i; }
	public EquipmentSlot getHand() { return s; }
}
