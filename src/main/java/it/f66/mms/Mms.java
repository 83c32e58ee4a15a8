/*
 * Runs the per-player mining logic: on join each player gets a Minatore holding their state and
 * one of FETTE slices, and movement, teleport, respawn and world-change events keep its in-mine
 * profile current through Rilevamento. A task runs every tick and queues only the current slice's
 * players into the Budget. Each queued round recomputes a stale profile and, while the player
 * stays in the mine, runs the darkness, air and Sepolto modules. A natural block broken by a
 * player in danger is tried as a collapse, then a flood, then gas, and at most one of these fires.
 * Online time and air survive across sessions in the player's persistent data, and cooldown ends
 * are stored as online-time instants.
 */
package it.f66.mms;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.damage.DamageSource;
import org.bukkit.damage.DamageType;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

// Il plugin: legge la config, tiene un Minatore per ogni giocatore con i suoi cooldown
// e registra i vari ascoltatori ed effetti.
//
// I giocatori sono divisi in 20 fette e a ogni tick ne gira una sola; il lavoro
// passa per il budget, che ne consuma una parte per tick.
//
// Il cooldown sta sul giocatore (persistente) e si conta sul tempo passato online,
// non sul tempo di calendario.
public final class Mms extends JavaPlugin implements Listener {

	/**
	 * Replaced on every leggiConfig call; the methods here read it anew on each event or tick, so
	 * a reload takes effect on the next one.
	 */
	Impostazioni cfg;
	Zone zone;
	Registro registro;
	Avvisi avvisi;
	Rilevamento ril;
	Buio buio;
	Aria aria;
	Torce torce;
	MobForti mob;
	Crolli crolli;
	Allagamenti allagamenti;
	Gas gas;
	Sepolto sepolto;
	/**
	 * Created with the plugin object, so unlike the modules set in onEnable it exists before
	 * onEnable runs.
	 */
	final BackroomsPonte backrooms = new BackroomsPonte();
	Casa casa;
	Bombola bombola;
	// Limita il lavoro accodato per tick.
	Budget budget;

	// I giocatori con il loro stato.
	final Map<UUID, Minatore> minatori = new HashMap<>();
	// Le fette: a ogni tick gira una fetta sola.
	static final int FETTE = 20;
	/**
	 * Slice for the next joining player, advanced round-robin so players spread evenly; the 21st
	 * join wraps back to slice 0.
	 */
	private int prossimaFetta;

	// Il tempo online accumulato, salvato sul giocatore.
	private NamespacedKey onlineKey;
	// L'aria salvata sul giocatore fra un accesso e l'altro.
	private NamespacedKey ariaKey;

	// Il segno messo da Assedio sui giocatori a terra.
	private static final NamespacedKey A_TERRA = NamespacedKey.fromString("assedio:a-terra");
	// Il tag di LevelledMobs che esclude un mob dai livelli.
	private static final NamespacedKey SENZA_LIVELLO = NamespacedKey.fromString("levelledmobs:nolevel");

	/**
	 * Counts complete slice rounds, one every FETTE ticks, toward the pruning interval in ciclo.
	 */
	private int giroSalvataggio;
	// Il ponte con Essentials, se c'è.
	Object essTp;
	// I tempi di ogni cosa che gira sul tick, per /mms tempi.
	Tempi tempi;

	// Le flag di WorldGuard vanno registrate in onLoad.
	public void onLoad() {
		// Without that plugin installed Wg is not touched here.
		if (getServer().getPluginManager().getPlugin("WorldGuard") == null) return;
		try {
			Wg.registra("mms");
		} catch (RuntimeException | LinkageError e) {
			// leggiConfig, che fissa la lingua, gira solo in onEnable.
			linguaDelFile();
			getLogger().warning(Lang.t(null, "console.wg-flag", "errore", e));
		}
	}

	// Legge dal file solo il codice della lingua, così l'avviso esce già tradotto.
	private void linguaDelFile() {
		try {
			File f = new File(getDataFolder(), "config.yml");
			// A missing file leaves the language as it is, and read or parse errors are swallowed
			// with the same result.
			if (!f.isFile()) return;
			Lang.imposta(Config.linguaDi(Files.readString(f.toPath())));
		} catch (IOException | RuntimeException ignorato) {
		}
	}

	public void onEnable() {
		// Order matters: tempi must exist before leggiConfig, which configures it, and cfg must
		// exist before the Budget is built from its limits.
		saveDefaultConfig();
		Config.aggiorna(this, List.of(), Impostazioni.TRADUZIONE);
		Messaggi.migra(this);
		onlineKey = new NamespacedKey(this, "online");
		ariaKey = new NamespacedKey(this, "aria");
		tempi = Tempi.di(this, "/mms tempi");
		leggiConfig();
		budget = new Budget(this, cfg.budgetMs, cfg.budgetElementi, tempi, "budget");

		// Modules are built only after cfg is set, and each receives the plugin itself.
		zone = new Zone(this);
		registro = new Registro(this);
		avvisi = new Avvisi(this);
		casa = new Casa(this);
		ril = new Rilevamento(this);
		buio = new Buio(this);
		aria = new Aria(this);
		torce = new Torce(this);
		mob = new MobForti(this);
		crolli = new Crolli(this);
		allagamenti = new Allagamenti(this);
		gas = new Gas(this);
		sepolto = new Sepolto(this);
		bombola = new Bombola(this);

		var pm = getServer().getPluginManager();
		// Every listener, this class included, goes through Ascolto together with tempi rather
		// than straight to the plugin manager.
		for (var x : new Listener[]{this, aria, torce, mob, crolli,
				allagamenti, gas, sepolto, sepolto.iso, sepolto.luci,
				sepolto.apparizioni, bombola}) {
			Ascolto.registra(this, tempi, x);
		}

		var comandi = new Comandi(this);
		// Stesso esecutore per tutti e tre i comandi.
		for (String cc : List.of("mms", "mmi", "mmp")) {
			getCommand(cc).setExecutor(comandi);
			getCommand(cc).setTabCompleter(comandi);
		}

		// Linked with whatever the plugin manager returns now; onPluginAcceso and onPluginSpento
		// follow those plugins if they start or stop later.
		zone.collegaDio(pm.getPlugin("Dio"));
		zone.collegaWg(pm.getPlugin("WorldGuard"));
		// Gas receives the stored pockets before registro is flagged as having handed them over.
		gas.carica(registro.sacche);
		registro.sacchePassate = true;
		bombola.registra();
		if (pm.getPlugin("Essentials") != null) {
			try {
				// If the Essentials classes cannot be linked the error is logged and essTp stays
				// null, which atherisPerche treats as Essentials being absent.
				essTp = new EssTp(this);
				Ascolto.registra(this, tempi, (EssTp) essTp);
			} catch (LinkageError | RuntimeException e) {
				essTp = null;
				getLogger().warning(Lang.t(null, "console.essentials-errore", "errore", e));
			}
		}

		// Players already online, for example after a reload, get no join event, so they get their
		// Minatore here.
		for (var pl : Bukkit.getOnlinePlayers()) entra(pl);

		// Runs ciclo every tick, starting one tick after enable, timed by tempi under the name
		// ciclo.
		getServer().getScheduler().runTaskTimer(this, tempi.misura("ciclo", this::ciclo), 1L, 1L);
		getLogger().info(descrizione());
	}

	public void onDisable() {
		// Each part is null-checked in case onEnable stopped before creating it. Effects are
		// removed before esce saves every online player's online time and air, and the budget and
		// registro close last.
		if (avvisi != null) avvisi.ferma();
		if (bombola != null) bombola.ritira();
		if (allagamenti != null) allagamenti.fermaTutti();
		if (crolli != null) crolli.ferma();
		if (sepolto != null) sepolto.rimuoviTutti();
		for (var pl : Bukkit.getOnlinePlayers()) esce(pl);
		if (budget != null) budget.ferma();
		if (registro != null) registro.chiudi();
	}

	// Legge la config (si può richiamare per ricaricarla).
	void leggiConfig() {
		// Rereads the file from disk, so a repeat call picks up edits.
		reloadConfig();
		// Prima delle Impostazioni, così i loro avvisi escono nella lingua scelta.
		Lang.carica(this, getConfig().getString("language"));
		cfg = new Impostazioni(getConfig());
		tempi.imposta(cfg.tempi, cfg.tempiAvviso / 1e6);
		tempi.csv(this, cfg.tempiCsvSecondi);
		// On the first call from onEnable budget and registro are still null; on later calls the
		// existing instances get the new limits and are not rebuilt.
		if (budget != null) budget.imposta(cfg.budgetMs, cfg.budgetElementi);
		if (registro != null) registro.imposta(cfg.datiSecondi);
		for (String e : cfg.errori) getLogger().warning(e);
		configVecchio();
		if (!cfg.rilevamento) getLogger().severe(Lang.t(null, "console.rilevamento-spento"));
	}

	// Avvisa se il file non ha ancora il blocco buried.phase-1.timings.
	private void configVecchio() {
		// Reads the file on disk rather than getConfig(), so keys supplied only by defaults cannot
		// hide an outdated file.
		var f = new File(getDataFolder(), "config.yml");
		if (!f.isFile()) return;
		if (YamlConfiguration
				.loadConfiguration(f).contains("buried.phase-1.timings")) return;
		getLogger().warning(Lang.t(null, "console.config-vecchio"));
	}

	// Il riassunto dello stato dei moduli, per l'avvio.
	String descrizione() {
		// zone and registro are null-guarded so the summary can still be built before they are
		// set.
		String s = Lang.t(null, "console.stato",
				"rilevamento", cfg.rilevamento ? Lang.t(null, "console.stato-soglia", "soglia", cfg.soglia) : Lang.t(null, "console.stato-spento"),
				"buio", cfg.buio, "aria", cfg.aria, "torce", cfg.torce,
				"mob", cfg.mob, "crolli", cfg.crolli, "puntelli", cfg.puntelli,
				"allagamento", cfg.acqua.abilitato, "lava", cfg.lava.abilitato,
				"gas", cfg.gas, "esplosione", cfg.esplosione,
				"sepolto", cfg.sepolto, "bombola", cfg.bombola,
				"zone", zone == null ? 0 : zone.zone.size(),
				"dio", zone != null && zone.dioCollegato() ? Lang.t(null, "console.stato-collegato") : Lang.t(null, "console.stato-assente"),
				"wg", zone != null && zone.wgCollegato() ? Lang.t(null, "console.stato-collegato") : Lang.t(null, "console.stato-assente"),
				"registro", registro == null ? 0 : registro.totale());
		if (!cfg.spenti.isEmpty())
			s += Lang.t(null, "console.stato-spenti", "moduli", String.join(", ", cfg.spenti));
		return s;
	}

	Minatore minatore(Player pl) {
		return minatori.get(pl.getUniqueId());
	}

	// Se il giocatore porta il segno "a terra" di Assedio.
	static boolean aTerra(Player pl) {
		// fromString returns null for a malformed key, and then no player is ever treated as down.
		return A_TERRA != null
				&& pl.getPersistentDataContainer().has(A_TERRA, PersistentDataType.BYTE);
	}

	// Segna il mob perché LevelledMobs non gli dia un livello.
	static void senzaLivello(Entity en) {
		en.getPersistentDataContainer().set(SENZA_LIVELLO, PersistentDataType.STRING, "mms");
	}

	// Se il segno "a terra" dice che il giocatore si sta rialzando.
	static boolean aTerraInRialzo(Player pl) {
		// The raw byte, which is null when the mark is absent, goes to Regole.inRialzo to decide.
		return A_TERRA != null && Regole.inRialzo(
				pl.getPersistentDataContainer().get(A_TERRA, PersistentDataType.BYTE));
	}

	// Se il plugin deve occuparsi del giocatore: né spettatore, né in creativa
	// (se ignorata), né morto, né a terra, e in un mondo valido.
	boolean attivo(Player pl) {
		GameMode gm = pl.getGameMode();
		if (gm == GameMode.SPECTATOR) return false;
		if (gm == GameMode.CREATIVE && cfg.ignoraCreativa) return false;
		if (pl.isDead() || aTerra(pl)) return false;
		return ril.mondoValido(pl.getWorld());
	}

	// La profondità di un punto, o -1 fuori da un mondo normale valido e caricato.
	public double profondita(Location l, boolean casaPiena) {
		// Every -1 case is checked before the block is read, so the block is only read in a loaded
		// chunk.
		var mondo = l.getWorld();
		if (mondo == null || cfg == null || ril == null
				|| mondo.getEnvironment() != World.Environment.NORMAL
				|| Regole.mondoEscluso(cfg.mondiEsclusi, mondo.getName())
				|| !Rilevamento.caricato(mondo, l.getBlockX(), l.getBlockZ())) return -1;
		long crono = crono();
		Block b = l.getBlock();
		int y = b.getY();
		boolean cielo = false;
		int montagna = 0;
		boolean inCasa = false;
		// Cielo, montagna e casa contano solo sopra ow1.
		if (y > cfg.ow1) {
			// Sky counts only at full sky light (15). Mountain thickness is measured only when sky
			// is not visible and mountain detection is on, and the home check runs only when
			// casaPiena is asked and some mountain cover was found.
			cielo = b.getLightFromSky() >= 15;
			montagna = cielo || !cfg.montagna ? 0 : ril.spessoreMontagna(b);
			inCasa = casaPiena && montagna > 0
					&& casa.eCasa(l, "casa-scansione:weyland");
		}
		double quota = Regole.profondita(y, mondo.getMinHeight(),
				cfg.ow1, cfg.ow2, cfg.ow3, cielo, inCasa, montagna, cfg.mo1);
		crono("weyland-profondita", crono);
		return quota;
	}

	// La fase dell'incontro per un UUID (0 se non ce n'è uno aperto); per un
	// giocatore online vale anche l'incontro del compagno.
	public int fase(UUID id) {
		// An offline UUID is looked up directly in the encounter map, with no partner check.
		if (sepolto == null || id == null) return 0;
		Player pl = Bukkit.getPlayer(id);
		Sepolto.Incontro in = pl == null ? sepolto.incontri.get(id) : sepolto.incontroOCompagno(pl);
		return in == null || in.chiuso ? 0 : in.fase;
	}

	// Avvia la caccia nel limbo; se non parte, il motivo va nel log.
	public boolean cacciaLimbo(Player cercato, int metri, int gallerie) {
		if (sepolto == null || cercato == null) return false;
		// limbo returns null when the hunt starts, otherwise the reason it did not.
		String ko = sepolto.limbo(cercato, metri, gallerie);
		if (ko != null) getLogger().info(Lang.t(null, "console.limbo-non-partita",
				"giocatore", cercato.getName(), "motivo", ko));
		return ko == null;
	}

	// Senza campo: ha la barra dell'aria o l'aria non è piena.
	public boolean senzaCampo(Player pl) {
		Minatore m = pl == null ? null : minatori.get(pl.getUniqueId());
		// Written as !(aria >= 100) so that a NaN air value also counts as not full.
		return m != null && (m.barra != null || !(m.aria >= 100));
	}

	// Il motivo per cui un comando di teletrasporto va bloccato, o null.
	public String atherisPerche(Player pl, String comando) {
		if (pl == null || comando == null || !cfg.tpBlocco
				|| !Aria.inLista(cfg.tpComandi, comando)) return null;
		// Trimmed and split on whitespace: p[0] is the command word and p[1], when present, is
		// read as a player name.
		String[] p = comando.trim().split("\\s+");
		// Con Essentials, chi accetta una richiesta guarda anche chi l'ha fatta.
		if (essTp != null && Aria.inLista(Aria.ESS_RISPONDE, comando)
				&& p.length > 1) {
			var d = Bukkit.getPlayerExact(p[1]);
			if (d != null && d.hasPermission("mms.teletrasporto")) return null;
			if (d != null && d != pl && senzaCampo(d))
				return Lang.t(pl, "aria.tp-perche-altro", "giocatore", d.getName());
			return senzaCampo(pl) ? Lang.t(pl, "aria.tp-perche") : null;
		}
		// Normal path: the caller's permission first, then the caller's own field, then the named
		// target's.
		if (pl.hasPermission("mms.teletrasporto")) return null;
		if (senzaCampo(pl)) return Lang.t(pl, "aria.tp-perche");
		// Il bersaglio nominato nel comando, se è senza campo.
		if (p.length > 1) {
			var d = Bukkit.getPlayerExact(p[1]);
			if (d != null && d != pl && senzaCampo(d))
				return Lang.t(pl, "aria.tp-perche-altro", "giocatore", d.getName());
		}
		return null;
	}

	public boolean inMiniera(Player pl) {
		Minatore m = pl == null ? null : minatori.get(pl.getUniqueId());
		return m != null && m.inMiniera;
	}

	// Se c'è una caccia aperta su di lui o sul suo compagno.
	public boolean cacciaAttiva(Player pl) {
		return sepolto != null && pl != null && sepolto.incontroOCompagno(pl) != null;
	}

	// Chiude la caccia del giocatore, ma solo se è nel limbo.
	public void fermaCaccia(Player pl) {
		if (sepolto == null || pl == null) return;
		var in = sepolto.incontro(pl);
		if (in != null && in.limbo) sepolto.chiudi(in, true);
	}

	// Il tempo online in millisecondi: il salvato più quello di questo accesso.
	long online(Player pl) {
		// With no Minatore the saved value is returned as is. Otherwise, with 3,600,000 saved and
		// a join ten minutes ago, the result is 4,200,000.
		Minatore m = minatore(pl);
		return m == null
				? pl.getPersistentDataContainer().getOrDefault(onlineKey, PersistentDataType.LONG, 0L)
				: m.onlineBase + (System.currentTimeMillis() - m.entrato);
	}

	private NamespacedKey chiaveCooldown(String x) {
		return new NamespacedKey(this, "cd-" + x);
	}

	// Quanto manca, in millisecondi di tempo online.
	long cooldown(Player pl, String x) {
		// With an end of 90,000 and 75,000 ms online, 15,000 ms remain; once online time passes
		// the end, the max keeps the result at 0.
		long fine = pl.getPersistentDataContainer()
				.getOrDefault(chiaveCooldown(x), PersistentDataType.LONG, 0L);
		return Math.max(0L, fine - online(pl));
	}

	// Scade dopo tot secondi di tempo online.
	void avviaCooldown(Player pl, String x, int secondi) {
		// Zero or negative seconds leave any existing end untouched; a new call overwrites the
		// previous end.
		if (secondi <= 0) return;
		pl.getPersistentDataContainer().set(chiaveCooldown(x), PersistentDataType.LONG,
				online(pl) + secondi * 1000L);
	}

	private void entra(Player pl) {
		// A fresh Minatore replaces any earlier entry for the same UUID, so work queued for the
		// old object is skipped by the identity check in giroGiocatore.
		Minatore m = new Minatore(pl.getUniqueId());
		m.fetta = prossimaFetta;
		prossimaFetta = (prossimaFetta + 1) % FETTE;
		m.onlineBase = pl.getPersistentDataContainer().getOrDefault(onlineKey, PersistentDataType.LONG, 0L);
		m.entrato = System.currentTimeMillis();
		// L'aria riprende da dove si era lasciata.
		m.aria = pl.getPersistentDataContainer().getOrDefault(ariaKey,
				PersistentDataType.DOUBLE, 100d);
		minatori.put(pl.getUniqueId(), m);
		aggiorna(pl, m);
	}

	private void esce(Player pl) {
		// Removed first so that already queued rounds for this object see it gone and do nothing.
		Minatore m = minatori.remove(pl.getUniqueId());
		if (m == null) return;
		var dati = pl.getPersistentDataContainer();
		// Folds this session's time into the saved total, which the next entra reads back as
		// onlineBase.
		dati.set(onlineKey, PersistentDataType.LONG, m.onlineBase + (System.currentTimeMillis() - m.entrato));
		dati.set(ariaKey, PersistentDataType.DOUBLE, m.aria);
		aria.togliBarra(m);
		sepolto.dissolvi(m, false);
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onEntra(PlayerJoinEvent e) {
		entra(e.getPlayer());
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onEsce(PlayerQuitEvent e) {
		esce(e.getPlayer());
	}

	// Ricalcola solo se cambia blocco e si è spostato abbastanza (o non è mai stato calcolato).
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onMuove(PlayerMoveEvent e) {
		// hasChangedBlock filters out head turns and moves within a block.
		if (!e.hasChangedBlock()) return;
		Minatore m = minatori.get(e.getPlayer().getUniqueId());
		if (m == null) return;
		Location to = e.getTo();
		// The distance is Manhattan: from (10,64,10) to (12,63,10) it is 3, so with
		// ricalcoloBlocchi at 4 nothing is recomputed.
		if (!m.calcolato || !to.getWorld().getName().equals(m.mondo)
				|| Math.abs(to.getBlockX() - m.cx) + Math.abs(to.getBlockY() - m.cy)
						+ Math.abs(to.getBlockZ() - m.cz) >= cfg.ricalcoloBlocchi) aggiorna(e.getPlayer(), m, to);
	}

	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onTeletrasporto(PlayerTeleportEvent e) {
		ricalcolaDopo(e.getPlayer());
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onRinasce(PlayerRespawnEvent e) {
		ricalcolaDopo(e.getPlayer());
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onCambiaMondo(PlayerChangedWorldEvent e) {
		ricalcolaDopo(e.getPlayer());
	}

	// Rinviato al tick dopo, quando la posizione nuova è valida.
	private void ricalcolaDopo(Player pl) {
		// The player is checked again one tick later, since they may have left in the meantime.
		Bukkit.getScheduler().runTask(this, () -> {
			Minatore m = minatore(pl);
			if (m != null && pl.isOnline()) aggiorna(pl, m);
		});
	}

	@EventHandler
	public void onPluginAcceso(PluginEnableEvent e) {
		// Matched by exact plugin name, so the zone links follow those plugins being enabled or
		// disabled at runtime.
		if (e.getPlugin().getName().equals("Dio")) zone.collegaDio(e.getPlugin());
		if (e.getPlugin().getName().equals("WorldGuard")) zone.collegaWg(e.getPlugin());
	}

	@EventHandler
	public void onPluginSpento(PluginDisableEvent e) {
		if (e.getPlugin().getName().equals("Dio")) zone.staccaDio();
		if (e.getPlugin().getName().equals("WorldGuard")) zone.staccaWg();
		if (e.getPlugin().getName().equals("Backrooms") && backrooms != null) backrooms.stacca();
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onChunk(ChunkLoadEvent e) {
		// Every chunk load is passed in turn to registro, gas, torce and sepolto.
		registro.chunkCaricato(e.getChunk());
		gas.chunkCaricato(e.getChunk());
		torce.chunkCaricato(e.getChunk());
		sepolto.chunkCaricato(e.getChunk());
	}

	long crono() {
		return tempi.inizio();
	}

	void crono(String giro, long da) {
		tempi.fine(giro, da);
	}

	// Rifà il profilo del giocatore dove si trova.
	void aggiorna(Player pl, Minatore m) {
		aggiorna(pl, m, pl.getLocation());
	}

	private void aggiorna(Player pl, Minatore m, Location dove) {
		// Con il chunk non caricato non si calcola: si riprova più avanti.
		boolean attivo = attivo(pl);
		if (attivo
				&& !Rilevamento.caricato(dove.getWorld(), dove.getBlockX(), dove.getBlockZ())) {
			m.calcolato = false;
			return;
		}
		m.calcolato = true;
		m.mondo = dove.getWorld().getName();
		m.cx = dove.getBlockX();
		m.cy = dove.getBlockY();
		m.cz = dove.getBlockZ();
		// The stamp that giroGiocatore compares against ricalcoloTick.
		m.calcoloTick = Bukkit.getCurrentTick();
		boolean prima = m.inMiniera;
		if (!attivo) {
			m.esito = null;
			m.inMiniera = false;
			m.pericoli = false;
			m.fascia = 0;
		} else {
			m.esito = ril.valuta(dove, false, prima);
			// Chi era già dentro ci resta finché il punteggio regge l'isteresi.
			m.inMiniera = m.esito.inMiniera()
					|| (prima && m.esito.zona() == null && !m.esito.vedeCielo()
							&& Regole.restaInMiniera(m.esito.punteggio().totale(),
									cfg.soglia, cfg.isteresi, true));
			m.pericoli = m.esito.pericoli();
			m.fascia = m.esito.fascia();
		}
		// The cleanup runs only on the transition from inside to outside, not on every round spent
		// outside.
		if (prima && !m.inMiniera) fuoriDallaMiniera(pl, m);
		titoloFascia(pl, m);
	}

	// Il titolo di livello: solo quando si scende, e non più spesso di titoloFasciaTick.
	private void titoloFascia(Player pl, Minatore m) {
		// Outside the mine the band counts as 0. Moving from effective band 1 to band 3 after the
		// cooldown shows the fasce.titolo-livello-3 title.
		int fascia = m.inMiniera ? m.fascia : 0;
		int ora = Bukkit.getCurrentTick();
		// salendo o restando allo stesso livello si aggiorna in silenzio
		if (fascia <= m.fasciaEffettiva) {
			m.fasciaEffettiva = fascia;
			return;
		}
		// fasciaEffettiva stays lower during the wait, so a later call still shows the title for
		// this band.
		if (ora - m.titoloFasciaTick < cfg.titoloFasciaTick) return;
		avvisi.titolo(pl, Lang.t(pl, "fasce.titolo-livello-" + fascia),
				Lang.t(pl, "fasce.sotto-livello-" + fascia));
		m.titoloFasciaTick = ora;
		m.fasciaEffettiva = fascia;
	}

	// Uscendo dalla miniera: niente buio, aria ventilata da ricalcolare.
	private void fuoriDallaMiniera(Player pl, Minatore m) {
		m.alBuio = false;
		m.ventilato = true;
		m.ariaCalcolata = false;
		aria.ritocca(pl, m);
	}

	// Il giro a fette: a ogni tick si accodano solo i giocatori della fetta corrente.
	private void ciclo() {
		// A player in slice 3 is queued on ticks 3, 23, 43 and so on.
		int fetta = Math.floorMod(Bukkit.getCurrentTick(), FETTE);
		for (var pl : Bukkit.getOnlinePlayers()) {
			Minatore m = minatori.get(pl.getUniqueId());
			if (m != null && m.fetta == fetta)
				budget.accoda("min:" + m.id,
						tempi.misura("ciclo-giocatore", () -> giroGiocatore(pl, m)));
		}
		// These queues are fed on every tick, independent of the slice.
		torce.mettiInCoda();
		gas.mettiInCoda();
		allagamenti.mettiInCoda();
		registro.mettiInCoda();
		sepolto.controlla(fetta);
		// Il resto gira una volta ogni giro completo di fette.
		if (fetta != 0) return;
		registro.segnaSacche();
		// With salvataggioTick 200, pruning starts every 10 full rounds, that is every 200 ticks.
		if (++giroSalvataggio * FETTE >= cfg.salvataggioTick) {
			giroSalvataggio = 0;
			registro.avviaPotatura();
		}
	}

	// Il giro di un giocatore; salta se nel frattempo è uscito.
	private void giroGiocatore(Player pl, Minatore m) {
		// Skips if the player went offline or rejoined with a new Minatore since this round was
		// queued.
		if (!pl.isOnline() || minatori.get(m.id) != m) return;
		int tick = Bukkit.getCurrentTick();
		// Read before aggiorna, so a player who only just entered gets the modules from the next
		// round on.
		boolean dentro = m.inMiniera;
		if ((dentro && !attivo(pl)) || tick - m.calcoloTick >= cfg.ricalcoloTick)
			aggiorna(pl, m);
		if (dentro && m.inMiniera) {
			// Un errore in un modulo finisce nel log senza fermare il ciclo.
			try {
				buio.ciclo(pl, m);
				aria.ciclo(pl, m);
				sepolto.ciclo(pl, m);
				statiInBarra(pl, m);
			} catch (RuntimeException e) {
				getLogger().warning(Lang.t(null, "console.errore-ciclo", "giocatore", pl.getName(), "errore", e));
				e.printStackTrace();
			}
		} else {
			// Outside the mine, air below 100 is handed to aria.fuori for an active player and
			// reset with aria.pieno for an inactive one.
			if (m.aria < 100) {
				if (attivo(pl)) aria.fuori(pl, m);
				else aria.pieno(pl, m);
			}
			if (m.nelGas && !m.inMiniera)
				statiInBarra(pl, m);
		}
		// Each player has one round per FETTE ticks, so with salvataggioTick 200 online time is
		// saved every 10 rounds.
		if (++m.giroSalvataggio * FETTE >= cfg.salvataggioTick) {
			m.giroSalvataggio = 0;
			pl.getPersistentDataContainer().set(onlineKey, PersistentDataType.LONG, online(pl));
		}
	}

	// Gli stati (gas, buio) nella barra delle azioni, salvo durante un preavviso.
	private void statiInBarra(Player pl, Minatore m) {
		// Nothing is shown until the tick reaches preavvisoFino.
		if (Bukkit.getCurrentTick() < m.preavvisoFino) return;
		var ordine = new ArrayList<String>(2);
		if (m.nelGas) ordine.add(Lang.t(pl, "stati.gas"));
		if (m.alBuio) ordine.add(Lang.t(pl, "stati.buio"));
		if (!ordine.isEmpty())
			avvisi.barra(pl, String.join(Lang.t(pl, "stati.separatore"), ordine));
	}

	// Una rottura di blocco da giudicare; la sezione della galleria si calcola una volta sola.
	final class Rottura {
		final Player p;
		final Minatore m;
		final Block b;
		final int fascia;
		private int[] sezione;

		Rottura(Player p, Minatore m, Block b, int fascia) {
			this.p = p;
			this.m = m;
			this.b = b;
			this.fascia = fascia;
		}

		int sezione() {
			// Computed on the first call only; with galleries off the fallback {0, 1} makes the
			// section 1.
			if (sezione == null)
				sezione = cfg.gallerie ? ril.sezione(p.getLocation().getBlock()) : new int[]{0, 1};
			return sezione[1];
		}
	}

	static double caso() {
		return ThreadLocalRandom.current().nextDouble();
	}

	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onRottura(BlockBreakEvent e) {
		Player pl = e.getPlayer();
		Minatore m = minatori.get(pl.getUniqueId());
		if (m == null) return;
		Block b = e.getBlock();
		// Un evento armato parte dal primo blocco rotto.
		if (m.arma != null) {
			String tipo = m.arma;
			UUID chi = m.armatoDa;
			m.arma = null;
			m.armatoDa = null;
			armato(pl, b, tipo, chi);
			return;
		}
		// Dangers need the danger flag from the last evaluation, an active player and a block type
		// listed in naturali.
		if (!m.pericoli || !attivo(pl) || !cfg.naturali.contains(b.getType())) return;
		if (zone.inZonaMms(b.getLocation())) return;
		// With isoPericoli, a player with an encounter, their own or their partner's, gets no
		// dangers.
		if (cfg.isoPericoli && sepolto.incontroOCompagno(pl) != null) return;
		Rottura rot = new Rottura(pl, m, b, m.fascia);
		// Al massimo un pericolo per rottura: crollo, poi allagamento, poi gas.
		if (crolli.prova(rot)) return;
		if (allagamenti.prova(rot)) return;
		gas.prova(rot);
	}

	// Fa partire l'evento armato e avvisa chi l'ha armato e la console dell'esito.
	private void armato(Player pl, Block b, String tipo, UUID chi) {
		String voce = Lang.t(null, "parole." + tipo);
		// canta takes null for "started" and a reason for "cancelled", and sends the result to
		// whoever armed it, if online, and to the console.
		Consumer<String> canta = motivo -> {
			String testo = motivo == null
					? Lang.t(null, "comandi.arma-partito", "evento", voce,
							"giocatore", pl.getName(), "posto", posto(b.getLocation()))
					: Lang.t(null, "comandi.arma-annullato", "evento", voce,
							"giocatore", pl.getName(), "motivo", motivo);
			CommandSender d = chi == null
					? null : Bukkit.getPlayer(chi);
			if (d != null) d.sendMessage(Avvisi.testo(testo));
			Bukkit.getConsoleSender().sendMessage(Avvisi.testo(testo));
		};
		// forza returns null or a reason; an unknown type gets "?" and is reported as cancelled.
		String motivo = switch (tipo) {
			case "crollo" -> crolli.forza(pl, b, canta);
			case "allagamento" -> allagamenti.forza(pl, b, canta);
			case "gas" -> gas.forza(pl, b, canta);
			case "mostro" -> sepolto.forza(pl, false, canta);
			case "assalto" -> sepolto.forza(pl, true, canta);
			default -> "?";
		};
		if (motivo != null) canta.accept(motivo);
	}

	// Il motivo di zona per cui un evento non parte, o null.
	String motivoZona(Location l, boolean allaggiunta) {
		// allaggiunta chooses zone.sicura over zone.zonaMms; a zone named Dio is shown with its
		// translated label.
		String nome = allaggiunta ? zone.sicura(l) : zone.zonaMms(l);
		return nome == null ? null
				: Lang.t(null, "motivi.zona", "zona",
						nome.equals("Dio") ? Lang.t(null, "info.zona-dio") : nome);
	}

	static String posto(Location l) {
		return l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ();
	}

	// Un danno che ricorda il tipo, per la frase di morte.
	void danno(Player pl, Minatore m, String tipo, double colpo, DamageType causa) {
		// Zero or negative damage or a null cause records nothing and deals nothing.
		if (colpo <= 0 || causa == null) return;
		if (m != null) {
			m.dannoTipo = tipo;
			m.dannoTick = Bukkit.getCurrentTick();
		}
		pl.damage(colpo, DamageSource.builder(causa).build());
	}

	// La frase di morte del plugin solo se il danno è di questo stesso tick.
	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void onMorte(PlayerDeathEvent e) {
		Player pl = e.getPlayer();
		Minatore m = minatore(pl);
		if (m == null) return;
		// A damage at tick 5000 followed by death at 5000 gets the plugin's message; death at 5001
		// keeps the default.
		if (m.dannoTipo != null && m.dannoTick == Bukkit.getCurrentTick()
				&& Avvisi.ha("morte." + m.dannoTipo))
				e.deathMessage(Lang.c(null, "morte." + m.dannoTipo, "giocatore", pl.getName()));
		// Cleared on every death so an old type cannot label a later one.
		m.dannoTipo = null;
		sepolto.dissolvi(m, true);
		m.alBuio = false;
		aria.pieno(pl, m);
	}

	// Il nome del mondo in minuscolo, "?" se manca.
	static String mondo(World w) {
		// Locale.ROOT keeps the lowercasing the same whatever the server locale.
		return w == null ? "?" : w.getName().toLowerCase(Locale.ROOT);
	}
}
