// Stand-in di Paper per mms: ricetta con forma (forma e ingredienti non si controllano).
package org.bukkit.inventory;

import org.bukkit.*;

public class ShapedRecipe implements Recipe, Keyed {
	NamespacedKey k;
	ItemStack esito;

	public ShapedRecipe(NamespacedKey k, ItemStack esito) { this.k = k; this.esito = esito; }
	public ShapedRecipe shape(String... f) { return this; }
	public ShapedRecipe setIngredient(char c, Material m) { return this; }
	public NamespacedKey getKey() { return k; }
	public ItemStack getResult() { return esito.clone(); }
}
