// Stand-in di Paper per mms: nome e dati di un oggetto.
package org.bukkit.inventory.meta;

import net.kyori.adventure.text.Component;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {
	PersistentDataContainer dati = new PersistentDataContainer();
	Component nome;

	public PersistentDataContainer getPersistentDataContainer() { return dati; }
	public Component displayName() { return nome; }
	public void displayName(Component c) { nome = c; }
}
