/*
 * End-to-end tests that start mms on the test server from Prova with a few config keys. Each runs
 * scripted server lines such as join, fill, move, tick and cmd, then checks the printed log and
 * the plugin's per-player state. Most build a 2-high tunnel at y -30 in band 3 and check
 * detection, air, blocked teleports, zones, hazards, saved gas pockets, commands and completion.
 */
package it.f66.mms;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;

// I lavori del plugin, ciascuno dal server sostituto.
class MmsTest extends Prova {

	@Test
	void avvioRiassuntoEChiusura() {
		avvia(null);
		// With no config, the defaults give detection on and threshold 6.0.
		assertTrue(server.log.toString().contains("mms ready. Detection: on, threshold 6.0"));
		// Stopping must log no exception and leave the plugin disabled.
		assertFalse(fa("stop").contains("Exception"));
		assertFalse(mms.isEnabled());
	}

	@Test
	void tempoOnlineEAriaTornanoAlRientro() throws Exception {
		avvia(null);
		fa("join Ann");
		m("Ann").aria = 42;
		// The 20 ms pause guarantees at least 20 ms of online time survives the quit and rejoin.
		Thread.sleep(20);
		fa("quit Ann", "join Ann");
		assertEquals(42, m("Ann").aria);
		assertTrue(m("Ann").onlineBase >= 20);
	}

	@Test
	void chiaveVecchiaRinominataEAvviso() throws Exception {
		// The old key "lingua" is rewritten as "language" in the file itself; a missing key only
		// warns, and startup still finishes.
		avvia("lingua: xx\n");
		assertEquals("language: xx\n", Files.readString(new File(radice, "plugins/mms/config.yml").toPath()));
		assertTrue(server.log.toString().contains("config.yml lacks buried.phase-1.timings"));
		assertTrue(server.log.toString().contains("mms ready. Detection: on"));
	}

	@Test
	void entraScendeConUnTitoloEdEsce() {
		avvia("air:\n  enabled: false\n");
		// Two tunnels 21 blocks long and 2 high, one at y 30 and one at y -30.
		fa("join Ann", "fill 0 30 0 20 31 0 AIR", "fill 0 -30 0 20 -29 0 AIR");
		assertTrue(fa("move Ann 0 30 0").contains("[title Ann] Underground"));
		// La fascia 3 aspetta band-title-ticks prima del suo titolo.
		assertFalse(fa("move Ann 0 -30 0").contains("The abyss"));
		assertTrue(fa("tick 1300").contains("[title Ann] The abyss"));
		// Il teletrasporto ricalcola al tick dopo.
		fa("tp Ann 0 64 0");
		assertTrue(m("Ann").inMiniera);
		fa("tick 1");
		assertFalse(m("Ann").inMiniera);
	}

	@Test
	void maiInCreativaNelMondoEsclusoOInIsteresi() {
		avvia("excluded-worlds: [limbo]\n");
		// Ann is in creative in a side gallery leading to a 31x31 hall; Cy is in the tunnel of the
		// excluded world.
		fa("join Ann", "join Cy", "fill 0 30 0 30 31 30 AIR", "fill 0 -30 0 20 -29 0 AIR limbo", "fill -20 30 15 0 31 15 AIR",
				"mode Ann CREATIVE", "move Ann -15 30 15", "tp Cy 0 -30 0 limbo", "tick 2");
		assertFalse(m("Ann").inMiniera || m("Cy").inMiniera);
		// Al centro della sala si resta dentro solo venendo dalla galleria.
		fa("mode Ann SURVIVAL", "move Ann 15 30 15");
		assertFalse(m("Ann").inMiniera);
		// Passing through the gallery makes Ann inside first, so the lower threshold keeps her in
		// at the centre.
		fa("move Ann -15 30 15", "move Ann 15 30 15");
		assertTrue(m("Ann").inMiniera);
	}

	@Test
	void buioProfondo() {
		String log = sotto(null);
		assertTrue(log.contains("[effect Ann] darkness") && log.contains("[actionbar Ann] In the dark"), log);
	}

	@Test
	void ariaCalaRisaleEUccide() {
		// Bob moves into a 2-wide gallery beside Ann's narrow one.
		String log = sotto(null) + fa("fill 0 -30 4 20 -29 5 AIR", "move Bob 0 -30 4", "tick 200");
		// La stretta cala più in fretta.
		assertTrue(m("Ann").aria < m("Bob").aria);
		assertTrue(log.contains("[effect Ann] slowness") && log.contains("[bar Ann] Air"), log);
		// The tank recipe message reaches Ann exactly once.
		assertEquals(1, log.split("Ann. Air tank recipe").length - 1);
		// Con un pozzo al cielo risale; in superficie si riempie.
		double prima = m("Bob").aria;
		// A shaft at x 20, z 5 opens the sky above Bob's gallery.
		fa("fill 20 -29 5 20 63 5 AIR", "tick 80");
		assertTrue(m("Bob").aria > prima);
		fa("move Bob 0 64 0", "tick 400");
		assertEquals(100, m("Bob").aria);
		// Ann is the one who ran out of air.
		assertTrue(server.log.toString().contains("Ann ran out of air"));
	}

	@Test
	void teletrasportoBloccatoSenzaCampo() {
		sotto(null);
		// A namespaced, uppercase command is still recognised and blocked, with a message, a title
		// and lightning.
		String log = fa("cmd Ann /essentials:TPA Bob");
		assertTrue(log.contains("[chat Ann] No signal down here") && log.contains("[title Ann] No signal")
				&& log.contains("[lightning]"), log);
		// The mms.teletrasporto permission lets the request through to Bob.
		fa("perm Ann mms.teletrasporto");
		assertTrue(fa("cmd Ann /tpa Bob").contains("[chat Bob] Ann has requested"));
	}

	@Test
	void chiamatePubbliche() {
		sotto(null);
		// A y 55 conta la montagna sopra: 8 blocchi su 12.
		String log = fa("api profondita world:0:55:0 false", "api profondita world:0:30:0 false", "api inMiniera Ann", "api inMiniera Bob",
				"api senzaCampo Ann", "api senzaCampo Bob", "api atherisPerche Ann tpa Bob", "api atherisPerche Bob tpa Ann");
		// Ann is underground without signal; Bob on the surface has signal, and each gets a
		// different reason.
		assertEquals("api profondita -> 0.6666666666666666\napi profondita -> 1.6666666666666665\napi inMiniera -> true\napi inMiniera -> false\n"
				+ "api senzaCampo -> true\napi senzaCampo -> false\napi atherisPerche -> no signal down in the mine\n"
				+ "api atherisPerche -> Ann has no signal\n", log);
	}

	@Test
	void essentialsFermaChiESenzaCampo() {
		avvia(null);
		// Bob's request to Ann is made while she is still on the surface.
		fa("join Ann", "join Bob 10 64 10", "join Cy 40 64 40", "cmd Bob /tpa Ann", "fill 0 -30 0 20 -29 0 AIR", "move Ann 0 -30 0", "tick 40");
		String log = fa("cmd Ann /tpaccept");
		assertTrue(log.contains("[chat Ann] No signal down here") && log.contains("[chat Bob] Ann cannot be reached"), log);
		log = fa("cmd Cy /tpa Ann");
		// Cy's new request is refused, and Ann is told.
		assertTrue(log.contains("[chat Cy] Ann cannot be reached") && log.contains("[chat Ann] Cy tried to reach you"), log);
		// Il riscaldamento di /tp si ferma; la console passa.
		fa("cmd Bob /tp Ann", "/tp Cy Ann", "tick 70");
		// 70 ticks exceeds the 60-tick warmup, so Bob stays at y 64 while Cy, moved by the
		// console, reaches Ann at -30.
		assertEquals(64, Bukkit.getPlayerExact("Bob").getLocation().getBlockY());
		assertEquals(-30, Bukkit.getPlayerExact("Cy").getLocation().getBlockY());
	}

	@Test
	void zoneProprieWorldGuardEDio() {
		avvia("zones:\n  base: {world: world, from: [0, 20, 0], to: [5, 40, 5]}\n");
		// Both Dio and WorldGuard are present on the test server at startup.
		assertTrue(server.log.toString().contains("Zones: 1. Dio: linked. WorldGuard: linked."));
		// The WorldGuard region covers x 8 to 20 with the flag set to deny.
		fa("join Ann", "fill 0 30 0 20 31 0 AIR", "region wg 8 0 0 20 40 0 mms=deny", "move Ann 2 30 0");
		// At x 2 the config zone matches; at x 10 only the WorldGuard region does.
		assertEquals("base", m("Ann").esito.zona());
		fa("move Ann 10 30 0");
		assertEquals("wg", m("Ann").esito.zona());
		assertFalse(m("Ann").inMiniera);
		// x 15 lies in the WorldGuard region, so counting as inside proves that disabling unlinks
		// it.
		fa("plugin disable WorldGuard", "move Ann 15 30 0");
		assertTrue(m("Ann").inMiniera);
		Location spawn = Bukkit.getWorld("world").getSpawnLocation();
		assertEquals("Dio", mms.zone.sicura(spawn));
		fa("plugin disable Dio");
		assertNull(mms.zone.sicura(spawn));
		// Re-enabling Dio links it again, while WorldGuard stays absent.
		fa("plugin enable Dio");
		assertTrue(mms.descrizione().contains("Dio: linked. WorldGuard: absent."));
	}

	/**
	 * Every hazard has chance 1 in all three bands.
	 */
	static final String TUTTI = "collapses:\n  chance: [1, 1, 1]\n  damage: 50\nfloods:\n  water:\n    chance: [1, 1, 1]\n"
			+ "gas:\n  chance: [1, 1, 1]\n";
	/**
	 * Ends with "water:", so text appended after it must be indented four spaces to land under
	 * water, as GAS and one test do.
	 */
	static final String SENZA_CROLLI = "collapses:\n  enabled: false\nfloods:\n  lava:\n    enabled: false\n  water:\n";
	static final String GAS = SENZA_CROLLI + "    enabled: false\ngas:\n  chance: [1, 1, 1]\n";

	/**
	 * Counts blocks in x -5 to 24, y -35 to -25, z -5 to 5, around the y -30 tunnel.
	 */
	int quanti(Material m) {
		int n = 0;
		for (int x = -5; x < 25; x++)
			for (int y = -35; y < -24; y++)
				for (int z = -5; z < 6; z++) if (Bukkit.getWorld("world").getBlockAt(x, y, z).getType() == m) n++;
		return n;
	}

	@Test
	void unSoloPericoloIlCrollo() {
		sotto(TUTTI);
		// y -28 is the roof just above the 2-high tunnel.
		assertTrue(fa("break Ann 0 -28 0", "tick 39").contains("[actionbar Ann] The ceiling creaks"));
		assertTrue(fa("tick 2").contains("Ann was buried by a collapse"));
		// With every chance at 1, only the collapse happens: 4 gravel, no water and no gas
		// pockets.
		assertEquals(4, quanti(Material.GRAVEL));
		assertEquals(0, quanti(Material.WATER) + mms.registro.totale());
	}

	@Test
	void nienteFuoriInZonaSuiPiantatiOPuntellati() {
		sotto(TUTTI + "zones:\n  z: {world: world, from: [18, -40, -5], to: [30, 0, 5]}\n");
		fa("set 12 -28 0 OAK_PLANKS", "set 5 -29 1 OAK_FENCE");
		// The breaks are on the surface, on the set planks, inside zone z (x 18 to 30) and above
		// the fence; none prints anything.
		assertEquals("", fa("break Bob 100 63 100", "break Ann 12 -28 0", "break Ann 19 -28 0", "break Ann 5 -28 0"));
		// Il puntellato non crolla, ma parte un altro pericolo.
		assertEquals(1, mms.allagamenti.flussi.size() + mms.registro.totale());
		// In una galleria larga la probabilità si moltiplica.
		sotto("collapses:\n  chance: [0.01, 0.01, 0.01]\n  wide-multiplier: 100\n");
		// A 3-wide gallery: 0.01 times 100 gives a chance of 1.
		assertTrue(fa("fill 0 -30 -1 20 -29 1 AIR", "move Ann 5 -30 0", "break Ann 5 -28 0").contains("creaks"));
	}

	@Test
	void allagamentoAPassiFinoAlMassimoELava() {
		// A water flood certain in every band, capped at 20 cells.
		sotto(SENZA_CROLLI + "    chance: [1, 1, 1]\n    cells: 20\n");
		fa("break Ann 10 -28 0", "tick 1");
		// One tick in, the water has not spread fully: it advances in steps.
		assertTrue(quanti(Material.WATER) <= 5);
		fa("tick 40");
		// After 40 more ticks, it reaches exactly the cap.
		assertEquals(20, quanti(Material.WATER));
		// Lava is possible only in band 3, which is where the tunnel is.
		sotto("collapses:\n  enabled: false\nfloods:\n  lava:\n    chance: [0, 0, 1]\n");
		fa("break Ann 10 -28 0", "tick 3");
		assertTrue(quanti(Material.LAVA) > 0);
	}

	@Test
	void gasNauseaDannoEsplosione() {
		sotto(GAS + "  damage: 8\n");
		String log = fa("break Ann 1 -28 0", "tick 60");
		assertTrue(log.contains("[effect Ann] nausea") && log.contains("[actionbar Ann] Gas!")
				&& log.contains("Ann breathed mine gas"), log);
		// A torch placed next to the pocket sets it off.
		assertTrue(fa("place Bob 1 -29 0 TORCH").contains("[explosion]"));
	}

	@Test
	void registroSalvaRicaricaEPota() {
		sotto(GAS);
		fa("break Ann 5 -28 0", "break Ann 9 -28 0");
		// The restart reloads the two saved pockets from dati.yml.
		avvia(null);
		assertTrue(server.log.toString().contains("Gas pockets: 2."));
		// Cade la sacca col centro riempito; la scaduta si pota.
		fa("set 9 -28 0 AIR", "join Ann 0 -30 0");
		// One of the two reloaded pockets has been dropped.
		assertEquals(1, mms.registro.totale());
		mms.registro.sacche.put("vecchia", new Gas.Sacca("world", 5000, 0, 0, 3, 0));
		fa("tick 240");
		// The extra "vecchia" entry is pruned within 240 ticks, leaving the count at 1.
		assertEquals(1, mms.registro.totale());
	}

	@Test
	void comandiInfoPunteggioArmaEReload() throws Exception {
		sotto(null);
		fa("perm Ann mms.admin");
		assertTrue(fa("cmd Ann /mmi").contains("[chat Ann] Ann: band 3, depth 3.23, in the mine true, air 94%"));
		assertTrue(fa("cmd Ann /mmp").contains("closed 5 x 0.5 + rock 5 x 0.5 = 11.45 (threshold 6.0)"));
		// Arms a collapse on Ann's next break at 40 -28 0.
		fa("cmd Ann /mms arma Ann crollo", "break Ann 40 -28 0");
		String log = fa("tick 41");
		assertTrue(log.contains("[chat Ann] collapse set off by Ann at 40 -28 0") && log.contains("\ncollapse set off"), log);
		// Rewrites the config with timings on and collapses off before reload.
		Files.writeString(new File(radice, "plugins/mms/config.yml").toPath(), "timings:\n  enabled: true\ncollapses:\n  enabled: false\n");
		assertTrue(fa("/mms reload").contains("Switched off: collapses."));
		// Once collapses are off, arming is refused.
		assertTrue(fa("/mms arma Ann crollo", "break Ann 40 -28 0").contains("collapse for Ann cancelled: the module is off"));
		// After 20 ticks, the ciclo task has run 20 times.
		assertTrue(fa("tick 20", "/mms tempi").contains("ciclo: 20 runs"));
		// Missing permission gives a denial; an unknown player and an unknown hazard each give a
		// usage line.
		assertEquals("[chat Bob] You need mms.admin for this.\n/mmi [player]\n/mms <reload|tempi|arma>\n",
				fa("cmd Bob /mmi Ann", "/mmi Nobody", "/mms arma Ann foo"));
	}

	@Test
	void completamento() {
		avvia(null);
		// Lines announcing joins are removed before comparing.
		assertEquals("tab [reload, tempi, arma]\ntab [Ann, Bob]\ntab [allagamento, assalto]\n",
				fa("join Ann", "join Bob", "tab Ann /mms ", "tab Bob /mmi ", "tab console /mms arma Ann a").replaceAll(".*joined.*\n", ""));
	}
}
