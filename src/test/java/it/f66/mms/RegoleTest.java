package it.f66.mms;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RegoleTest {

	@Test
	void profonditaPerFasceMontagnaECasa() {
		// ow1 50, ow2 20, ow3 -20, fondo -64
		assertEquals(0, Regole.profondita(80, -64, 50, 20, -20, false, true, 30, 12));
		assertEquals(0.5, Regole.profondita(80, -64, 50, 20, -20, false, false, 6, 12));
		assertEquals(1, Regole.profondita(80, -64, 50, 20, -20, false, false, 30, 12));
		assertEquals(2.5, Regole.profondita(0, -64, 50, 20, -20, false, false, 0, 12));
		assertEquals(4, Regole.profondita(-64, -64, 50, 20, -20, false, false, 0, 12));
	}

	@Test
	void floodSiFermaAlMassimoEComandoNudo() {
		// Un corridoio lungo x senza uscita.
		Regole.Celle corridoio = new Regole.Celle() {
			public boolean passabile(long c) {
				return Regole.y(c) == 0 && Regole.z(c) == 0;
			}

			public boolean uscita(long c) {
				return false;
			}
		};
		var corto = Regole.flood(Regole.cella(0, 0, 0), corridoio, 5);
		assertFalse(corto.uscita());
		assertEquals(5, corto.visitate());
		assertEquals("tpa", Regole.comandoNudo("/essentials:TPA Bob"));
	}
}
