// Stand-in.
package org.bukkit.entity;

import java.util.*;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;
import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.*;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.potion.PotionEffect;

public class Player extends LivingEntity implements CommandSender {
	String nome;
	Set<String> perm = new HashSet<>();
	GameMode modo = GameMode.SURVIVAL;

	public Player(String nome, UUID u, Location l, PersistentDataContainer d) { super(l, u); this.nome = nome; dati = d; }
	void di(String tipo, String s) { Bukkit.getServer().out("[" + tipo + " " + nome + "] " + s); }
	public String getName() { return nome; }
	public GameMode getGameMode() { return modo; }
	public void setGameMode(GameMode m) { modo = m; }
	public boolean hasPermission(String p) { return perm.contains(p); }

	public boolean perm(String p) { return perm.remove(p) ? false : perm.add(p); }
	public boolean isOnline() { return Bukkit.getPlayer(id) == this; }
	public boolean isValid() { return isOnline() && !via; }
	public void sendMessage(String s) { di("chat", s); }
	public void sendMessage(Component c) { di("chat", Server.testo(c)); }
	public void sendActionBar(Component c) { di("actionbar", Server.testo(c)); }
	public void showTitle(Title t) { di("title", Server.testo(t.title()) + " | " + Server.testo(t.subtitle())); }
	/**
	 * Does nothing in this stub, whereas Bukkit clears the title shown to the player.
	 */
	public void clearTitle() {}
	public void playSound(Location l, Sound s, float v, float p) { di("sound", s.getKey().getKey()); }
	/**
	 * Ignores all arguments and shows nothing, unlike Bukkit.
	 */
	public <T> void spawnParticle(Particle p, Location l, int n, double x, double y, double z, double e, T d) {}

	public boolean addPotionEffect(PotionEffect e) {
		if (!eff.containsKey(e.getType())) di("effect", e.getType().getKey().getKey() + " " + e.getAmplifier());
		return super.addPotionEffect(e);
	}

	public void damage(double d) { if (modo == GameMode.SURVIVAL || modo == GameMode.ADVENTURE) super.damage(d); }

	/**
	 * Respawns at once: it fires the death event and then the respawn event, clears effects and
	 * restores 20 health, whereas on Bukkit the player stays dead until respawning from the death
	 * screen.
	 */
	void muori() {
		via = true;
		PlayerDeathEvent e = new PlayerDeathEvent(this, Component.text(nome + " died"));
		Bukkit.getPluginManager().callEvent(e);
		if (e.deathMessage() != null) Bukkit.getServer().out(Server.testo(e.deathMessage()));
		eff.clear();
		via = false;
		vita = 20;
		PlayerRespawnEvent r = new PlayerRespawnEvent(this, Bukkit.getWorld("world").getSpawnLocation());
		Bukkit.getPluginManager().callEvent(r);
		sposta(r.getRespawnLocation());
	}

	public void sposta(Location l) {
		World da = getWorld();
		loc = l.clone();
		for (int x = -4; x <= 4; x++)
			for (int z = -4; z <= 4; z++) getWorld().getChunkAt((loc.getBlockX() >> 4) + x, (loc.getBlockZ() >> 4) + z);
		if (da != getWorld()) Bukkit.getPluginManager().callEvent(new PlayerChangedWorldEvent(this, da));
	}

	public boolean teleport(Location l, TeleportCause c) {
		PlayerTeleportEvent e = new PlayerTeleportEvent(this, getLocation(), l.clone(), c);
		Bukkit.getPluginManager().callEvent(e);
		if (!e.isCancelled()) sposta(e.getTo());
		return !e.isCancelled();
	}
}
