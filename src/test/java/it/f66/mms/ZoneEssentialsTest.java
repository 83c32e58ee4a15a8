package it.f66.mms;

import static org.junit.jupiter.api.Assertions.*;

import com.sk89q.worldguard.WorldGuard;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.junit.jupiter.api.Test;

class ZoneEssentialsTest extends Prova {

	static int y(String nome) {
		return Bukkit.getPlayerExact(nome).getLocation().getBlockY();
	}

	@Test
	void essentialsFermaChiESenzaCampo() {
		avvia(null);
		fa("join Ann", "join Bob 10 64 10", "join Cy 40 64 40", "cmd Bob /tpa Ann",
				MinieraTest.galleria(-30, 0), "move Ann 0 -30 0", "tick 40");
		String log = fa("cmd Ann /tpaccept");
		assertTrue(log.contains("[chat Ann] No signal down here") && log.contains("[chat Bob] Ann cannot be reached"), log);
		log = fa("cmd Cy /tpa Ann");
		assertTrue(log.contains("[chat Cy] Ann cannot be reached") && log.contains("[chat Ann] Cy tried to reach you"), log);
		assertEquals("api atherisPerche -> Ann has no signal\n", fa("api atherisPerche Bob tpaccept Ann"));
		fa("cmd Bob /tp Ann", "tick 70");
		assertEquals(64, y("Bob"));
		// La console e il permesso passano.
		fa("/tp Cy Ann", "perm Bob mms.teletrasporto", "cmd Bob /tp Ann", "tick 70");
		assertEquals(-30, y("Cy"));
		assertEquals(-30, y("Bob"));
	}

	@Test
	void regioneWorldGuardNegataNonEMiniera() {
		avvia(null);
		assertTrue(WorldGuard.getInstance().flag.containsKey("mms"));
		fa("join Ann", MinieraTest.galleria(-30, 0), "region base 0 -40 0 20 0 20 mms=deny", "move Ann 0 -30 0");
		assertFalse(m("Ann").inMiniera);
		assertEquals("base", m("Ann").esito.zona());
		fa("plugin disable WorldGuard", "move Ann 10 -30 0");
		assertTrue(m("Ann").inMiniera);
	}

	@Test
	void dioEWorldGuardSeguitiAccesiESpenti() {
		avvia(null);
		assertTrue(server.log.toString().contains("Dio: linked. WorldGuard: linked."));
		Location spawn = Bukkit.getWorld("world").getSpawnLocation();
		assertEquals("Dio", mms.zone.sicura(spawn));
		fa("plugin disable Dio");
		assertNull(mms.zone.sicura(spawn));
		fa("plugin enable Dio", "plugin disable WorldGuard");
		assertTrue(mms.zone.dioCollegato());
		assertFalse(mms.zone.wgCollegato());
		assertTrue(mms.descrizione().contains("Dio: linked. WorldGuard: absent."));
	}
}
