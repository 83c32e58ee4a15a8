// Stand-in di Paper per mms: API di EssentialsX, una destinazione.
package com.earth2me.essentials;

import org.bukkit.Location;

public interface ITarget {
	Location getLocation();
}
