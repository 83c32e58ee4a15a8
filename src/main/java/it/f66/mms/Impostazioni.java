/*
 * Reads every setting from a FileConfiguration into final fields in the constructor. Modules read
 * through modulo add their name to spenti when disabled. Unknown material, effect, sound, particle
 * or damage type names become console messages in errori instead of exceptions. Per-band chances
 * become four-slot arrays indexed by band number 1 to 3, and registry lookups fall back to the
 * configuration's defaults when the written name is unknown.
 */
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
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.damage.DamageType;
import org.bukkit.potion.PotionEffectType;

// Le impostazioni lette da config.yml; i valori predefiniti vengono dalla copia nel jar.
final class Impostazioni {

	// Le vecchie chiavi italiane di primo livello e i loro nomi di oggi, per Config.aggiorna.
	static final Map<String, String> TRADUZIONE = Map.of("lingua", "language", "rilevamento", "detection",
			"profondita", "depth", "aria", "air", "buio", "darkness", "teletrasporto", "teleport",
			"crolli", "collapses", "allagamenti", "floods", "sepolto", "buried", "zone", "zones");

	/**
	 * Kept so the helpers and the inner Allagamento read the same configuration during
	 * construction.
	 */
	private final FileConfiguration c;
	/**
	 * Console messages for values that could not be resolved, filled during construction.
	 */
	final List<String> errori = new ArrayList<>();
	/**
	 * Names of modules whose enabled flag is false, in the order they are read, including
	 * floods.water and floods.lava.
	 */
	final List<String> spenti = new ArrayList<>();

	final List<String> mondiEsclusi;
	/**
	 * Only names that resolve to a material are kept; the others are reported in errori.
	 */
	final Set<Material> naturali, puntelliBlocchi, inneschi;
	/**
	 * Teleport commands stored in lower case.
	 */
	final Set<String> tpComandi = new HashSet<>();
	final boolean ignoraCreativa, tempi, rilevamento, montagna, gallerie, buio, aria, avvisoRicetta, tpBlocco, tpLampo,
			torce, mob, crolli, puntelli, gas, esplosione, sepolto, isoPericoli, bombola;
	final int budgetElementi, salvataggioTick, datiSecondi, tempiCsvSecondi, ricalcoloBlocchi, ricalcoloTick,
			luceCieloMinima, portata, netherAperto, ow1, ow2, ow3, mo1, titoloFasciaTick, casaRaggio, casaBlocchi,
			strettaMax, largaMin, buioFascia, buioLuce, buioDurata, ariaFascia, ariaCelle, ariaRicalcoloBlocchi,
			ariaRicalcoloTick, durataLentezza, durataNausea, ariaDannoTick, avvisoRicettaSecondi, tpParticelle,
			puntelloRaggio, crolloPreavviso, crolloRaggio, gasSecondi;
	final double budgetMs, soglia, isteresi, pesoProfondita, pesoChiusura, pesoRoccia, profonditaNether,
			multAriaStretta, ariaPerdita, ariaRecupero, sogliaLentezza, sogliaNausea, sogliaDanno, ariaDanno,
			crolloLarga, crolloDanno, gasRaggio, gasDanno;
	/**
	 * Slot 0 is always 0; slots 1 to 3 hold the configured values for bands 1 to 3.
	 */
	final double[] ariaFasciaMult, crolloProb, gasProb;
	// In nanosecondi.
	final long tempiAvviso;
	final float gasPotenza;
	/**
	 * May be null when the entry is blank, or when both the written name and the default are
	 * unknown.
	 */
	final PotionEffectType lentezza, nausea;
	final DamageType ariaTipo;
	/**
	 * Same null rule as the effects; a blank entry gives null with no error.
	 */
	final Sound ariaSuono, tpSuono;
	final Particle tpParticella, tpFumo;
	/**
	 * Flood settings from floods.water and floods.lava; Allagamenti picks lava by comparing
	 * identity with this field.
	 */
	final Allagamento acqua, lava;

	/**
	 * Inner, not static, so its constructor reads the enclosing configuration and reports a
	 * disabled flood into the same spenti list.
	 */
	final class Allagamento {
		final boolean abilitato;
		final int fascia, celle, passo;
		final double[] prob;
		final double danno;

		Allagamento(String via) {
			// modulo receives the full path, so a disabled water flood is listed as floods.water.
			abilitato = modulo(via);
			fascia = c.getInt(via + ".from-band");
			// Same four-slot layout as the other chances, so band 0 gets a chance of 0.
			prob = fasce(via + ".chance");
			celle = c.getInt(via + ".cells");
			passo = c.getInt(via + ".per-step");
			danno = c.getDouble(via + ".damage");
		}
	}

	Impostazioni(FileConfiguration c) {
		this.c = c;
		mondiEsclusi = c.getStringList("excluded-worlds");
		ignoraCreativa = c.getBoolean("ignore-creative");
		naturali = materiali("natural-blocks");

		budgetMs = c.getDouble("performance.budget-ms");
		budgetElementi = c.getInt("performance.budget-items");
		salvataggioTick = c.getInt("performance.save-ticks");
		datiSecondi = c.getInt("performance.data-save-seconds");
		tempi = c.getBoolean("timings.enabled");
		// warn-ms 2.5 becomes 2500000.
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
		ariaFasciaMult = fasce("air.band-multipliers");
		ariaPerdita = c.getDouble("air.loss");
		ariaRecupero = c.getDouble("air.recovery");
		ariaCelle = c.getInt("air.flood-cells");
		ariaRicalcoloBlocchi = c.getInt("air.recompute-blocks");
		ariaRicalcoloTick = c.getInt("air.recompute-ticks");
		sogliaLentezza = c.getDouble("air.slowness-below");
		sogliaNausea = c.getDouble("air.nausea-below");
		sogliaDanno = c.getDouble("air.damage-below");
		// The effect name is lower-cased and looked up in the minecraft namespace.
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
		// Each entry is lower-cased with the ROOT locale, so TP and tp are stored the same.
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
		crolloProb = fasce("collapses.chance");
		crolloLarga = c.getDouble("collapses.wide-multiplier");
		puntelliBlocchi = materiali("collapses.prop-blocks");
		puntelloRaggio = c.getInt("collapses.prop-radius");
		crolloPreavviso = c.getInt("collapses.warning-ticks");
		crolloRaggio = c.getInt("collapses.radius");
		crolloDanno = c.getDouble("collapses.damage");
		acqua = new Allagamento("floods.water");
		lava = new Allagamento("floods.lava");
		gas = modulo("gas");
		esplosione = c.getBoolean("gas.explosion");
		gasProb = fasce("gas.chance");
		gasRaggio = c.getDouble("gas.radius");
		gasSecondi = c.getInt("gas.seconds");
		gasDanno = c.getDouble("gas.damage");
		inneschi = materiali("gas.igniters");
		gasPotenza = (float) c.getDouble("gas.explosion-power");
		sepolto = modulo("buried");
		isoPericoli = c.getBoolean("buried.isolate-dangers");
		bombola = modulo("air-tank");
	}

	/**
	 * Reads nome.enabled and appends nome to spenti when it is false.
	 */
	private boolean modulo(String nome) {
		boolean acceso = c.getBoolean(nome + ".enabled");
		if (!acceso) spenti.add(nome);
		return acceso;
	}

	/**
	 * Needs at least three numbers; entries after the third are ignored, so [0.02, 0.05, 0.1]
	 * gives {0, 0.02, 0.05, 0.1}.
	 */
	private double[] fasce(String via) {
		List<Double> l = c.getDoubleList(via);
		return new double[]{0, l.get(0), l.get(1), l.get(2)};
	}

	private Set<Material> materiali(String via) {
		var r = new HashSet<Material>();
		for (String n : c.getStringList(via)) {
			Material m = Material.matchMaterial(n);
			// The message names both the key path and the unmatched value.
			if (m == null) errori.add(Lang.t(null, "console.valore-errato", "chiave", via, "valore", n));
			else r.add(m);
		}
		return r;
	}

	private <T extends Keyed> T voce(Registry<T> r, String via) {
		String v = c.getString(via);
		// A missing or empty entry gives null with no error; Avvisi.particella skips null
		// particles.
		if (v == null || v.isEmpty()) return null;
		// Names are lower-cased into the minecraft namespace, so SLOWNESS finds slowness.
		T t = r.get(NamespacedKey.minecraft(v.toLowerCase(Locale.ROOT)));
		if (t != null) return t;
		errori.add(Lang.t(null, "console.valore-errato", "chiave", via, "valore", v));
		// After reporting, the default from the jar copy is tried; that default is used as
		// written, without lower-casing.
		return r.get(NamespacedKey.minecraft(c.getDefaults().getString(via)));
	}
}
