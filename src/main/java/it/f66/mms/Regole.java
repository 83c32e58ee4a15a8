/*
 * Stateless rules shared by detection and the tests. They cover depth from y bands, the hysteresis
 * test, the air level and its stages, packing block coordinates into one long, a breadth-first
 * search over packed cells, and reducing a chat line to a bare command name. World access reaches
 * flood only through the Celle callbacks.
 */
package it.f66.mms;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;

// Le regole pure, senza server: si provano da sole.
final class Regole {

	private Regole() {
	}

	/**
	 * A null Byte gives false instead of failing on unboxing.
	 */
	static boolean inRialzo(Byte segno) {
		return segno != null && segno == 2;
	}

	static boolean mondoEscluso(Collection<String> esclusi, String nome) {
		for (String e : esclusi) if (e.equalsIgnoreCase(nome)) return true;
		return false;
	}

	/**
	 * Each band below ow1 adds one unit, growing linearly with y; above ow1 only the mountain
	 * thickness counts, capped at 1, and the lowest band is capped at 4. For example, with ow1 50,
	 * ow2 20 and y 35, the result is 1 + 15/30 = 1.5.
	 */
	static double profondita(int y, int min, int ow1, int ow2, int ow3, boolean cielo,
			boolean inCasa, int montagna, int mo1) {
		if (cielo || inCasa) return 0;
		if (y > ow1) return Math.min(1, (double) montagna / mo1);
		if (y > ow2) return 1 + (double) (ow1 - y) / (ow1 - ow2);
		if (y > ow3) return 2 + (double) (ow2 - y) / (ow2 - ow3);
		return Math.min(4, 3 + (double) (ow3 - y) / (ow3 - min));
	}

	/**
	 * Someone already inside needs only soglia minus isteresi. With 6 and 1, a total of 5.5 keeps
	 * a player inside but does not let a player in.
	 */
	static boolean restaInMiniera(double totale, double soglia, double isteresi, boolean dentro) {
		return totale >= (dentro ? soglia - isteresi : soglia);
	}

	static double aria(double aria, boolean ventilato, double perdita, double recupero) {
		return Math.max(0, Math.min(100, ventilato ? aria + recupero : aria - perdita));
	}

	static int stadioAria(double aria, double s1, double s2, double s3) {
		// Thresholds are tested from the lowest, so they must be ordered s3 < s2 < s1. With 60, 40
		// and 20, air 30 gives stage 2.
		return aria < s3 ? 3 : aria < s2 ? 2 : aria < s1 ? 1 : 0;
	}

	static long cella(int x, int y, int z) {
		// x takes bits 38 to 63, z bits 12 to 37 and y bits 0 to 11. This fits x and z from -2^25
		// to 2^25-1 and y from -2048 to 2047.
		return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF);
	}

	static int x(long k) {
		return (int) (k >> 38);
	}

	static int y(long k) {
		// Shifting left then arithmetically right sign-extends the low 12 bits, so y -1 comes back
		// as -1.
		return (int) (k << 52 >> 52);
	}

	static int z(long k) {
		// The left shift drops x, and the right shift brings z down with its sign.
		return (int) (k << 26 >> 38);
	}

	record Esito(boolean uscita, int visitate) {
	}

	interface Celle {
		boolean passabile(long k);

		boolean uscita(long k);
	}

	/**
	 * Breadth-first search from partenza, which is never tested for passabile. A cell is tested
	 * for uscita when it leaves the queue.
	 */
	static Esito flood(long partenza, Celle celle, int max) {
		var viste = new HashSet<Long>();
		var coda = new ArrayDeque<Long>();
		viste.add(partenza);
		coda.add(partenza);
		while (!coda.isEmpty()) {
			long k = coda.poll();
			if (celle.uscita(k)) return new Esito(true, viste.size());
			int x = x(k), y = y(k), z = z(k);
			for (long v : new long[]{cella(x + 1, y, z), cella(x - 1, y, z), cella(x, y + 1, z),
					cella(x, y - 1, z), cella(x, y, z + 1), cella(x, y, z - 1)}) {
				// Checked before each neighbour, so visitate never exceeds max. A cap of 5 stops
				// after 5 cells even in an endless corridor.
				if (viste.size() >= max) return new Esito(false, viste.size());
				if (!viste.contains(v) && celle.passabile(v)) {
					viste.add(v);
					coda.add(v);
				}
			}
		}
		return new Esito(false, viste.size());
	}

	static String comandoNudo(String messaggio) {
		String s = messaggio.trim();
		if (s.startsWith("/")) s = s.substring(1);
		s = s.split("\\s+", 2)[0];
		// Text up to a colon is dropped, so "/essentials:TPA Bob" gives "tpa". Without a colon,
		// indexOf is -1 and the whole word is kept.
		return s.substring(s.indexOf(':') + 1).toLowerCase(Locale.ROOT);
	}
}
