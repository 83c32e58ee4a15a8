package it.f66.mms;

import org.bukkit.event.Listener;

// I mostri più forti in miniera.
final class MobForti implements Listener {

	private final Mms plugin;

	MobForti(Mms plugin) {
		this.plugin = plugin;
	}
}
