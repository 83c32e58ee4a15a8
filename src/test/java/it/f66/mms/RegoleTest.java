/*
 * Checks that flood in a dead-end corridor along x stops at its cap.
 */
package it.f66.mms;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RegoleTest {

	@Test
	void floodSiFermaAlMassimo() {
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
		// Start, x+1, x-1, x+2, x-2: the cap is hit on the fifth cell.
		assertEquals(5, corto.visitate());
	}
}
