package it.f66.mms;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

// Al buio, dalla fascia impostata in giù: l'effetto oscurità e lo stato nella barra.
final class Buio {

	private final Mms plugin;

	Buio(Mms plugin) {
		this.plugin = plugin;
	}

	void ciclo(Player pl, Minatore m) {
		var cfg = plugin.cfg;
		m.alBuio = cfg.buio && m.fascia >= cfg.buioFascia
				&& pl.getEyeLocation().getBlock().getLightLevel() <= cfg.buioLuce;
		if (!m.alBuio) return;
		pl.addPotionEffect(new PotionEffect(PotionEffectType.DARKNESS, cfg.buioDurata, 0, true, false, true));
		plugin.avvisi.primaVolta(pl, "buio");
	}
}
