// Stand-in di Paper per mms: la mano e il resto dell'inventario.
package org.bukkit.inventory;

import java.util.*;
import org.bukkit.Material;

public class PlayerInventory {
	List<ItemStack> resto = new ArrayList<>();
	ItemStack mano;

	public ItemStack getItemInMainHand() { return mano == null || mano.n < 1 ? new ItemStack(Material.AIR, 0) : mano; }
	public void setItemInMainHand(ItemStack i) { mano = i; }

	// Prima nella mano vuota, poi nel resto.
	public HashMap<Integer, ItemStack> addItem(ItemStack... a) {
		for (ItemStack i : a)
			if (getItemInMainHand().n < 1) mano = i;
			else resto.add(i);
		return new HashMap<>();
	}
}
