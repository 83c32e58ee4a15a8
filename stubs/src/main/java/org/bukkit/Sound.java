// Stand-in.
package org.bukkit;

public enum Sound implements Keyed {
	/**
	 * Only these eight sounds exist in this stub; Bukkit has many more.
	 */
	AMBIENT_CAVE("ambient.cave"), BLOCK_NOTE_BLOCK_BELL("block.note_block.bell"), BLOCK_BEACON_DEACTIVATE("block.beacon.deactivate"),
	BLOCK_FIRE_EXTINGUISH("block.fire.extinguish"), BLOCK_GRAVEL_BREAK("block.gravel.break"), ENTITY_GENERIC_EXPLODE("entity.generic.explode"),
	ENTITY_PLAYER_HURT_DROWN("entity.player.hurt_drown"), ENTITY_WARDEN_HEARTBEAT("entity.warden.heartbeat");

	NamespacedKey k;

	Sound(String k) { this.k = NamespacedKey.minecraft(k); }
	public NamespacedKey getKey() { return k; }
}
