// Stand-in.
package org.bukkit.persistence;

public final class PersistentDataType<P, C> {
	/**
	 * Only four types; Bukkit also defines others, such as INTEGER and BOOLEAN.
	 */
	public static final PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<>(Byte.class);
	public static final PersistentDataType<Long, Long> LONG = new PersistentDataType<>(Long.class);
	public static final PersistentDataType<Double, Double> DOUBLE = new PersistentDataType<>(Double.class);
	public static final PersistentDataType<String, String> STRING = new PersistentDataType<>(String.class);
	Class<C> c;

	PersistentDataType(Class<C> c) { this.c = c; }
}
