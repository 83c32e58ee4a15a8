// Stand-in di Paper per mms: evento.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.*;
import org.bukkit.inventory.Recipe;

public class CraftItemEvent extends Event implements Cancellable {
	Recipe r;
	HumanEntity chi;

	public CraftItemEvent(Recipe r, HumanEntity chi) { this.r = r; this.chi = chi; }
	public Recipe getRecipe() { return r; }
	public HumanEntity getWhoClicked() { return chi; }
}
