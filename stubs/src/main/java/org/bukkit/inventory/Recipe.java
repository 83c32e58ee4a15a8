// Stand-in di Paper per mms: una ricetta.
package org.bukkit.inventory;

public interface Recipe {
	ItemStack getResult();
}
