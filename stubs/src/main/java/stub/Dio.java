// Stand-in del plugin Dio: protegge un raggio attorno allo spawn del mondo.
package stub;

import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

public class Dio extends JavaPlugin {
	public boolean protegge(Location l) {
		Location s = l.getWorld().getSpawnLocation();
		return Math.hypot(l.getX() - s.getX(), l.getZ() - s.getZ()) <= 32;
	}
}
