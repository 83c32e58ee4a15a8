package it.f66.mms;

import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.junit.jupiter.api.Test;

class MinieraTest extends Prova {

	// Una galleria 1x2 lungo x a quota y, con z fisso.
	static String galleria(int y, int z) {
		return "fill 0 " + y + " " + z + " 20 " + (y + 1) + " " + z + " AIR";
	}

	@Test
	void entraScendeConUnTitoloEdEsce() {
		avvia("air:\n  enabled: false\n");
		fa("join Ann", galleria(30, 0), galleria(-30, 0));
		assertFalse(m("Ann").inMiniera);
		assertTrue(fa("move Ann 0 30 0").contains("[title Ann] Underground"));
		assertTrue(m("Ann").inMiniera);
		// La fascia 3 aspetta titoloFasciaTick prima del suo titolo.
		assertFalse(fa("move Ann 0 -30 0").contains("The abyss"));
		assertTrue(fa("tick 1300").contains("[title Ann] The abyss"));
		// Il teletrasporto ricalcola al tick dopo.
		fa("tp Ann 0 64 0");
		assertTrue(m("Ann").inMiniera);
		fa("tick 1");
		assertFalse(m("Ann").inMiniera);
	}

	@Test
	void maiInMinieraInCreativaEsclusoOInZona() {
		avvia("excluded-worlds: [limbo]\nzones:\n  base: {world: world, from: [0, 20, 0], to: [5, 40, 5]}\n");
		fa("join Ann", "join Bob", "join Cy", "join Dan", galleria(30, 0), galleria(30, 0) + " limbo",
				"mode Ann CREATIVE", "move Ann 10 30 0", "move Bob 2 30 0", "tp Cy 10 30 0 limbo", "move Dan 10 30 0", "tick 2");
		assertFalse(m("Ann").inMiniera);
		assertFalse(m("Bob").inMiniera);
		assertEquals("base", m("Bob").esito.zona());
		assertFalse(m("Cy").inMiniera);
		assertTrue(m("Dan").inMiniera);
	}

	@Test
	void buioProfondo() {
		avvia(null);
		String log = fa("join Ann", galleria(-30, 0), "move Ann 0 -30 0", "tick 40");
		assertTrue(log.contains("[effect Ann] darkness"));
		assertTrue(log.contains("[actionbar Ann] In the dark"));
	}

	@Test
	void ariaCalaRisaleEUccide() {
		avvia(null);
		fa("join Ann", "join Bob", galleria(-30, 0), "fill 0 -30 4 20 -29 5 AIR",
				"move Ann 0 -30 0", "move Bob 0 -30 4");
		String log = fa("tick 200");
		// La stretta cala più in fretta.
		assertTrue(m("Ann").aria < m("Bob").aria);
		assertTrue(log.contains("[effect Ann] slowness") && log.contains("[bar Ann] Air"));
		assertEquals(1, log.split("Ann. Air tank recipe").length - 1);
		// Con un pozzo al cielo risale; in superficie si riempie.
		double prima = m("Bob").aria;
		fa("fill 20 -29 5 20 63 5 AIR", "tick 80");
		assertTrue(m("Bob").aria > prima);
		fa("move Bob 0 64 0", "tick 400");
		assertEquals(100, m("Bob").aria);
		assertNull(m("Bob").barra);
		fa("tick 600");
		log = server.log.toString();
		assertTrue(log.contains("[effect Ann] nausea"));
		assertTrue(log.contains("Ann ran out of air"));
	}

	@Test
	void teletrasportoBloccatoSenzaCampo() {
		avvia(null);
		fa("join Ann", "join Bob", galleria(-30, 0), "move Ann 0 -30 0", "tick 40");
		String log = fa("cmd Ann /tpa Bob");
		assertTrue(log.contains("[chat Ann] No signal down here") && log.contains("[title Ann] No signal")
				&& log.contains("[lightning]") && log.contains("[sound Ann] block.beacon.deactivate"), log);
		assertFalse(fa("cmd Bob /tpa Ann").contains("No signal down here"));
		fa("perm Ann mms.teletrasporto");
		assertTrue(fa("cmd Ann /tpa Bob").contains("[chat Bob] Ann has requested"));
	}

	@Test
	void chiamatePubbliche() {
		avvia(null);
		fa("join Ann", "join Bob", galleria(-30, 0), "move Ann 0 -30 0", "tick 40");
		String log = fa("api profondita world:0:30:0 false", "api inMiniera Ann", "api inMiniera Bob",
				"api senzaCampo Ann", "api senzaCampo Bob", "api atherisPerche Ann tpa Bob", "api atherisPerche Bob tpa Ann");
		assertEquals("api profondita -> 1.6666666666666665\napi inMiniera -> true\napi inMiniera -> false\n"
				+ "api senzaCampo -> true\napi senzaCampo -> false\napi atherisPerche -> no signal down in the mine\n"
				+ "api atherisPerche -> Ann has no signal\n", log.replaceAll("\\[.*\n", ""));
	}

	@Test
	void punteggioIsteresiESezione() {
		avvia(null);
		World w = Bukkit.getWorld("world");
		fa("join Ann", "fill 0 30 0 30 31 30 AIR", "fill -20 30 15 0 31 15 AIR", "set -21 30 15 OAK_PLANKS");
		// Cinque direzioni chiuse, quattro di roccia.
		var p = mms.ril.valuta(w.getBlockAt(-20, 30, 15).getLocation(), false, false).punteggio();
		assertEquals(5, p.chiuse());
		assertEquals(4, p.roccia());
		assertEquals(1.6667 * 2 + 4.5, p.totale(), 0.001);
		// Al centro della sala: fra soglia e soglia meno isteresi.
		fa("move Ann 15 30 15");
		assertFalse(m("Ann").inMiniera);
		fa("move Ann -15 30 15", "move Ann 15 30 15");
		assertTrue(m("Ann").inMiniera);
		assertArrayEquals(new int[]{6, 0}, mms.ril.sezione(w.getBlockAt(-10, 30, 15)));
		assertArrayEquals(new int[]{18, 2}, mms.ril.sezione(w.getBlockAt(15, 30, 15)));
	}
}
