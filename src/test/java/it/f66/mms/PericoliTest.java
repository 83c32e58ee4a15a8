package it.f66.mms;

import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class PericoliTest extends Prova {

	static final String TUTTI = "collapses:\n  chance: [1, 1, 1]\n  damage: 50\nfloods:\n  water:\n    chance: [1, 1, 1]\n"
			+ "gas:\n  chance: [1, 1, 1]\n  damage: 50\n";
	// Solo il gas: anche la lava, che a fascia 3 ha una sua probabilità, è spenta.
	static final String GAS = "collapses:\n  enabled: false\nfloods:\n  water:\n    enabled: false\n  lava:\n    enabled: false\n"
			+ "gas:\n  chance: [1, 1, 1]\n";

	// Ann nella galleria a fascia 3.
	void sotto(String config) {
		avvia(config);
		fa("join Ann", "join Bob 100 64 100", MinieraTest.galleria(-30, 0), "move Ann 0 -30 0", "tick 40");
	}

	int quanti(Material m) {
		int n = 0;
		for (int x = -5; x < 25; x++)
			for (int y = -35; y < -24; y++)
				for (int z = -5; z < 6; z++) if (Bukkit.getWorld("world").getBlockAt(x, y, z).getType() == m) n++;
		return n;
	}

	@Test
	void unSoloPericoloEPoiNienteFuoriOInZona() {
		sotto(TUTTI + "zones:\n  z: {world: world, from: [18, -40, -5], to: [30, 0, 5]}\n");
		assertTrue(fa("break Ann 10 -28 0").contains("[actionbar Ann] The ceiling creaks"));
		assertEquals(0, quanti(Material.WATER) + mms.registro.totale());
		fa("set 12 -28 0 OAK_PLANKS");
		assertEquals("", fa("break Bob 100 63 100", "break Ann 12 -28 0", "break Ann 19 -28 0"));
		server.stop();
		sotto("collapses:\n  enabled: false\nfloods:\n  water:\n    chance: [1, 1, 1]\n  lava:\n    enabled: false\n");
		fa("break Ann 10 -28 0", "tick 20");
		assertTrue(quanti(Material.WATER) > 0);
	}

	@Test
	void crolloPreavvisoPoiGiuETraviCheReggono() {
		sotto(TUTTI);
		String log = fa("break Ann 0 -28 0", "tick 39");
		assertFalse(log.contains("In the dark"));
		log = fa("tick 2");
		assertTrue(log.contains("Ann was buried by a collapse"), log);
		assertEquals(4, quanti(Material.GRAVEL));
		fa("set 10 -29 1 OAK_FENCE", "move Ann 10 -30 0");
		assertTrue(m("Ann").pericoli);
		assertFalse(fa("break Ann 10 -28 0").contains("creaks"));
		server.stop();
		// In una galleria larga la probabilità si moltiplica.
		sotto("collapses:\n  chance: [0.01, 0.01, 0.01]\n  wide-multiplier: 100\n");
		assertTrue(fa("fill 0 -30 -1 20 -29 1 AIR", "move Ann 5 -30 0", "break Ann 5 -28 0").contains("creaks"));
	}

	@Test
	void allagamentoAPassiFinoAlMassimoELava() {
		sotto("collapses:\n  enabled: false\nfloods:\n  water:\n    chance: [1, 1, 1]\n    cells: 20\n  lava:\n    enabled: false\n");
		fa("break Ann 10 -28 0", "tick 1");
		assertTrue(quanti(Material.WATER) <= 5);
		fa("tick 40");
		assertEquals(20, quanti(Material.WATER));
		server.stop();
		sotto("collapses:\n  enabled: false\nfloods:\n  lava:\n    chance: [0, 0, 1]\n");
		fa("break Ann 10 -28 0", "tick 3");
		assertTrue(quanti(Material.LAVA) > 0);
		fa("stop");
		assertTrue(mms.allagamenti.flussi.isEmpty());
	}

	@Test
	void gasNauseaDannoEsplosione() {
		sotto(GAS + "  damage: 8\n");
		fa("break Ann 1 -28 0");
		String log = fa("tick 60");
		assertTrue(log.contains("[effect Ann] nausea") && log.contains("[actionbar Ann] Gas!")
				&& log.contains("Ann breathed mine gas"), log);
		fa("join Cy 1 -29 0", "break Cy 5 -28 0");
		assertTrue(fa("place Cy 5 -29 0 TORCH").contains("[explosion]"));
		assertEquals(1, mms.registro.totale());
		mms.registro.sacche.replaceAll((k, s) -> new Gas.Sacca(s.mondo(), s.x(), s.y(), s.z(), 3, 0));
		fa("tick 20");
		assertEquals(0, mms.registro.totale());
	}

	@Test
	void registroSalvaRicaricaEPota() {
		sotto(GAS + "  seconds: 1000\n");
		fa("break Ann 5 -28 0", "break Ann 9 -28 0", "stop");
		avvia(null);
		assertTrue(server.log.toString().contains("Gas pockets: 2."));
		// Resta la sacca col centro d'aria; la scaduta si pota.
		fa("set 9 -28 0 AIR", "join Ann 0 -30 0");
		assertEquals(1, mms.registro.totale());
		mms.registro.sacche.put("vecchia", new Gas.Sacca("world", 5000, 0, 0, 3, 0));
		fa("tick 240");
		assertEquals(1, mms.registro.totale());
	}
}
