package it.f66.mms;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class MmsTest extends Prova {

	@Test
	void avvioRiassuntoEChiusura() {
		avvia(null);
		assertTrue(server.log.toString().contains("mms ready. Detection: on, threshold 6.0"));
		String fine = fa("stop");
		server = null;
		assertFalse(fine.contains("Exception"), fine);
		assertFalse(mms.isEnabled());
	}

	@Test
	void tempoOnlineEAriaTornanoAlRientro() throws Exception {
		avvia(null);
		fa("join Ann", "tick 40");
		m("Ann").aria = 42;
		Thread.sleep(20);
		fa("quit Ann", "join Ann");
		assertEquals(42, m("Ann").aria);
		assertTrue(m("Ann").onlineBase >= 20);
		String log = fa("tick 60");
		assertFalse(log.contains("Error in the cycle"), log);
		// Fuori dalla miniera l'aria risale.
		assertTrue(m("Ann").aria > 42);
	}

	@Test
	void configVecchioRinominatoELinguaSenzaFile() throws Exception {
		avvia("lingua: xx\n");
		String cfg = Files.readString(new File(radice, "plugins/mms/config.yml").toPath());
		assertTrue(cfg.contains("language: xx"), cfg);
		assertFalse(cfg.contains("lingua"));
		assertTrue(server.log.toString().contains("mms ready."));
	}
}
