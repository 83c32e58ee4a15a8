// Stand-in di Paper per mms: una pila di oggetti.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	Material tipo;
	int n;
	ItemMeta meta;

	public ItemStack(Material t) { this(t, 1); }
	public ItemStack(Material t, int n) { tipo = t; this.n = n; }
	public Material getType() { return tipo; }
	public int getAmount() { return n; }
	public void setAmount(int n) { this.n = n; }
	public boolean hasItemMeta() { return meta != null; }
	public ItemMeta getItemMeta() { return meta == null ? meta = new ItemMeta() : meta; }
	public boolean setItemMeta(ItemMeta m) { meta = m; return true; }

	public ItemStack clone() {
		ItemStack i = new ItemStack(tipo, n);
		i.meta = meta;
		return i;
	}
}
