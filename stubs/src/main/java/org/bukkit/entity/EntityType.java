// Stand-in di Paper per mms: tipi di entità con la loro classe.
package org.bukkit.entity;

public enum EntityType {
	PLAYER(Player.class), ZOMBIE(Monster.class), HUSK(Monster.class), SKELETON(Monster.class), SPIDER(Monster.class),
	CREEPER(Monster.class), WARDEN(Monster.class), VEX(Monster.class), BAT(LivingEntity.class), ARMOR_STAND(LivingEntity.class),
	ITEM(Entity.class);

	Class<? extends Entity> c;

	EntityType(Class<? extends Entity> c) { this.c = c; }
	public Class<? extends Entity> getEntityClass() { return c; }
}
