package it.f66.mms;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RegoleTest {

	@Test
	void profonditaPerFasce() {
		// ow1 50, ow2 20, ow3 -20, fondo -64
		assertEquals(0, Regole.profondita(80, -64, 50, 20, -20, true, false, 30, 12));
		assertEquals(0, Regole.profondita(80, -64, 50, 20, -20, false, true, 30, 12));
		assertEquals(0.5, Regole.profondita(80, -64, 50, 20, -20, false, false, 6, 12));
		assertEquals(1, Regole.profondita(80, -64, 50, 20, -20, false, false, 30, 12));
		assertEquals(1.5, Regole.profondita(35, -64, 50, 20, -20, false, false, 0, 12));
		assertEquals(2.5, Regole.profondita(0, -64, 50, 20, -20, false, false, 0, 12));
		assertEquals(4, Regole.profondita(-64, -64, 50, 20, -20, false, false, 0, 12));
	}

	@Test
	void stadiEIsteresi() {
		assertEquals(0, Regole.stadioAria(80, 60, 35, 15));
		assertEquals(1, Regole.stadioAria(50, 60, 35, 15));
		assertEquals(2, Regole.stadioAria(20, 60, 35, 15));
		assertEquals(3, Regole.stadioAria(10, 60, 35, 15));
		assertEquals(100, Regole.aria(98, true, 2, 5));
		assertEquals(0, Regole.aria(1, false, 2, 5));
		assertTrue(Regole.restaInMiniera(5, 6, 1.5, true));
		assertFalse(Regole.restaInMiniera(5, 6, 1.5, false));
		assertFalse(Regole.restaInMiniera(4, 6, 1.5, true));
	}

	@Test
	void floodTrovaUscitaOSiFerma() {
		long k = Regole.cella(-5, -40, 123456);
		assertEquals(-5, Regole.x(k));
		assertEquals(-40, Regole.y(k));
		assertEquals(123456, Regole.z(k));
		// Un corridoio lungo x con uscita a x = 10.
		Regole.Celle corridoio = new Regole.Celle() {
			public boolean passabile(long c) {
				return Regole.y(c) == 0 && Regole.z(c) == 0;
			}

			public boolean uscita(long c) {
				return Regole.x(c) == 10;
			}
		};
		assertTrue(Regole.flood(Regole.cella(0, 0, 0), corridoio, 100).uscita());
		var corto = Regole.flood(Regole.cella(0, 0, 0), corridoio, 5);
		assertFalse(corto.uscita());
		assertEquals(5, corto.visitate());
	}

	@Test
	void comandoNudo() {
		assertEquals("tpa", Regole.comandoNudo("/essentials:TPA Bob"));
		assertEquals("spawn", Regole.comandoNudo("spawn"));
	}
}
