package it.f66.mms;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Registry;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.damage.DamageType;
import org.bukkit.potion.PotionEffectType;

// Le impostazioni lette da config.yml; i valori predefiniti vengono dalla copia nel jar.
final class Impostazioni {

	// Le vecchie chiavi italiane di primo livello e i loro nomi di oggi, per Config.aggiorna.
	static final Map<String, String> TRADUZIONE = Map.ofEntries(
			Map.entry("lingua", "language"), Map.entry("mondi-esclusi", "excluded-worlds"),
			Map.entry("ignora-creativa", "ignore-creative"), Map.entry("naturali", "natural-blocks"),
			Map.entry("prestazioni", "performance"), Map.entry("tempi", "timings"),
			Map.entry("rilevamento", "detection"), Map.entry("profondita", "depth"),
			Map.entry("casa", "home"), Map.entry("gallerie", "tunnels"), Map.entry("buio", "darkness"),
			Map.entry("aria", "air"), Map.entry("teletrasporto", "teleport"), Map.entry("torce", "torches"),
			Map.entry("mostri", "mobs"), Map.entry("crolli", "collapses"),
			Map.entry("allagamenti", "floods"), Map.entry("sepolto", "buried"),
			Map.entry("bombola", "air-tank"), Map.entry("zone", "zones"));

	private final FileConfiguration c;
	final List<String> errori = new ArrayList<>();
	final List<String> spenti = new ArrayList<>();

	final List<String> mondiEsclusi;
	final boolean ignoraCreativa;
	final Set<Material> naturali = new HashSet<>();

	final double budgetMs;
	final int budgetElementi, salvataggioTick, datiSecondi;
	final boolean tempi;
	// In nanosecondi.
	final long tempiAvviso;
	final int tempiCsvSecondi;

	final boolean rilevamento;
	final double soglia, isteresi;
	final int ricalcoloBlocchi, ricalcoloTick, luceCieloMinima;
	final double pesoProfondita, pesoChiusura, pesoRoccia, profonditaNether;
	final int portata, netherAperto;

	final int ow1, ow2, ow3, mo1, titoloFasciaTick;
	final boolean montagna;
	final int casaRaggio, casaBlocchi;

	final boolean gallerie;
	final int strettaMax, largaMin;
	final double multAriaStretta;

	final boolean buio;
	final int buioFascia, buioLuce, buioDurata;

	final boolean aria;
	final int ariaFascia;
	final double[] ariaFasciaMult = new double[4];
	final double ariaPerdita, ariaRecupero;
	final int ariaCelle, ariaRicalcoloBlocchi, ariaRicalcoloTick;
	final double sogliaLentezza, sogliaNausea, sogliaDanno;
	final PotionEffectType lentezza, nausea;
	final int durataLentezza, durataNausea;
	final double ariaDanno;
	final int ariaDannoTick;
	final DamageType ariaTipo;
	final Sound ariaSuono;
	final boolean avvisoRicetta;
	final int avvisoRicettaSecondi;

	final boolean tpBlocco, tpLampo;
	final Set<String> tpComandi = new HashSet<>();
	final Particle tpParticella, tpFumo;
	final int tpParticelle;
	final Sound tpSuono;

	final boolean torce, mob, crolli, puntelli, gas, esplosione, sepolto, isoPericoli, bombola;
	final Allagamento acqua, lava;

	// Un allagamento, d'acqua o di lava.
	static final class Allagamento {
		final boolean abilitato;

		Allagamento(ConfigurationSection s) {
			abilitato = s.getBoolean("enabled");
		}
	}

	Impostazioni(FileConfiguration c) {
		this.c = c;
		mondiEsclusi = c.getStringList("excluded-worlds");
		ignoraCreativa = c.getBoolean("ignore-creative");
		for (String n : c.getStringList("natural-blocks")) {
			Material m = Material.matchMaterial(n);
			if (m == null) errori.add(Lang.t(null, "console.valore-errato", "chiave", "natural-blocks", "valore", n));
			else naturali.add(m);
		}

		budgetMs = c.getDouble("performance.budget-ms");
		budgetElementi = c.getInt("performance.budget-items");
		salvataggioTick = c.getInt("performance.save-ticks");
		datiSecondi = c.getInt("performance.data-save-seconds");
		tempi = c.getBoolean("timings.enabled");
		tempiAvviso = (long) (c.getDouble("timings.warn-ms") * 1e6);
		tempiCsvSecondi = c.getInt("timings.csv-seconds");

		rilevamento = modulo("detection");
		soglia = c.getDouble("detection.threshold");
		isteresi = c.getDouble("detection.hysteresis");
		ricalcoloBlocchi = c.getInt("detection.recompute-blocks");
		ricalcoloTick = c.getInt("detection.recompute-ticks");
		luceCieloMinima = c.getInt("detection.sky-light");
		pesoProfondita = c.getDouble("detection.depth-weight");
		pesoChiusura = c.getDouble("detection.enclosure-weight");
		pesoRoccia = c.getDouble("detection.rock-weight");
		portata = c.getInt("detection.reach");
		profonditaNether = c.getDouble("detection.nether-depth");
		netherAperto = c.getInt("detection.nether-open-height");

		ow1 = c.getInt("depth.band-1-y");
		ow2 = c.getInt("depth.band-2-y");
		ow3 = c.getInt("depth.band-3-y");
		montagna = c.getBoolean("depth.mountain");
		mo1 = c.getInt("depth.mountain-full");
		titoloFasciaTick = c.getInt("depth.band-title-ticks");
		casaRaggio = c.getInt("home.radius");
		casaBlocchi = c.getInt("home.placed-blocks");

		gallerie = modulo("tunnels");
		strettaMax = c.getInt("tunnels.narrow-max");
		largaMin = c.getInt("tunnels.wide-min");
		multAriaStretta = c.getDouble("tunnels.narrow-air-multiplier");

		buio = modulo("darkness");
		buioFascia = c.getInt("darkness.from-band");
		buioLuce = c.getInt("darkness.max-light");
		buioDurata = c.getInt("darkness.duration-ticks");

		aria = modulo("air");
		ariaFascia = c.getInt("air.from-band");
		List<Double> mult = c.getDoubleList("air.band-multipliers");
		for (int i = 1; i < 4; i++) ariaFasciaMult[i] = mult.get(Math.min(i, mult.size()) - 1);
		ariaPerdita = c.getDouble("air.loss");
		ariaRecupero = c.getDouble("air.recovery");
		ariaCelle = c.getInt("air.flood-cells");
		ariaRicalcoloBlocchi = c.getInt("air.recompute-blocks");
		ariaRicalcoloTick = c.getInt("air.recompute-ticks");
		sogliaLentezza = c.getDouble("air.slowness-below");
		sogliaNausea = c.getDouble("air.nausea-below");
		sogliaDanno = c.getDouble("air.damage-below");
		lentezza = voce(Registry.EFFECT, "air.slowness-effect");
		nausea = voce(Registry.EFFECT, "air.nausea-effect");
		durataLentezza = c.getInt("air.slowness-ticks");
		durataNausea = c.getInt("air.nausea-ticks");
		ariaDanno = c.getDouble("air.damage");
		ariaDannoTick = c.getInt("air.damage-ticks");
		ariaTipo = voce(Registry.DAMAGE_TYPE, "air.damage-type");
		ariaSuono = voce(Registry.SOUNDS, "air.damage-sound");
		avvisoRicetta = c.getBoolean("air.recipe-tip");
		avvisoRicettaSecondi = c.getInt("air.recipe-tip-seconds");

		tpBlocco = c.getBoolean("teleport.block");
		for (String s : c.getStringList("teleport.commands")) tpComandi.add(s.toLowerCase(Locale.ROOT));
		tpLampo = c.getBoolean("teleport.lightning");
		tpParticella = voce(Registry.PARTICLE_TYPE, "teleport.particle");
		tpFumo = voce(Registry.PARTICLE_TYPE, "teleport.smoke");
		tpParticelle = c.getInt("teleport.particles");
		tpSuono = voce(Registry.SOUNDS, "teleport.sound");

		torce = modulo("torches");
		mob = modulo("mobs");
		crolli = modulo("collapses");
		puntelli = c.getBoolean("collapses.props");
		acqua = new Allagamento(c.getConfigurationSection("floods.water"));
		lava = new Allagamento(c.getConfigurationSection("floods.lava"));
		if (!acqua.abilitato) spenti.add("floods.water");
		if (!lava.abilitato) spenti.add("floods.lava");
		gas = modulo("gas");
		esplosione = c.getBoolean("gas.explosion");
		sepolto = modulo("buried");
		isoPericoli = c.getBoolean("buried.isolate-dangers");
		bombola = modulo("air-tank");
	}

	// Un modulo acceso o spento; gli spenti finiscono nell'elenco del riassunto.
	private boolean modulo(String nome) {
		boolean acceso = c.getBoolean(nome + ".enabled");
		if (!acceso) spenti.add(nome);
		return acceso;
	}

	// Una voce di un registro (suono, particella, effetto, danno); vuota = nessuna.
	// Un valore sconosciuto dà un avviso e torna al predefinito.
	private <T extends Keyed> T voce(Registry<T> r, String via) {
		String v = c.getString(via, "");
		if (v.isEmpty()) return null;
		T t = r.get(NamespacedKey.minecraft(v.toLowerCase(Locale.ROOT)));
		if (t != null) return t;
		errori.add(Lang.t(null, "console.valore-errato", "chiave", via, "valore", v));
		return r.get(NamespacedKey.minecraft(c.getDefaults().getString(via)));
	}
}
