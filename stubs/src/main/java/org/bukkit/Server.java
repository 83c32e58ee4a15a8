// Stand-in.
package org.bukkit;

import java.io.*;
import java.lang.reflect.*;
import java.net.URL;
import java.util.*;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.*;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.player.*;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Bukkit's Server is an interface; this class is a runnable console harness that reads one verb
 * per line, such as join, move, tick or api, and fires the matching events itself.
 */
public class Server {
	static final String[] FINTI = {"{name: WorldGuard, main: com.sk89q.worldguard.bukkit.WorldGuardPlugin}", "{name: Dio, main: stub.Dio}",
			"{name: Essentials, main: com.earth2me.essentials.Essentials, commands: {tpa: {}, tpaccept: {}, tpdeny: {}, tp: {}}}"};
	public final StringBuilder log = new StringBuilder();
	Map<String, Player> online = new LinkedHashMap<>();
	Map<String, World> mondi = new LinkedHashMap<>();
	Map<UUID, PersistentDataContainer> dati = new HashMap<>();
	PluginManager pm = new PluginManager();
	BukkitScheduler sch = new BukkitScheduler();
	CommandMap map = new CommandMap();
	ConsoleCommandSender console = new ConsoleCommandSender();
	File root;
	Thread filo;
	Plugin princ;
	int ora;
	boolean fermo;

	public Server(File root) { this.root = root; }

	public static void main(String[] a) throws IOException {
		Server s = new Server(new File(a.length > 0 ? a[0] : "target/server"));
		s.start();
		BufferedReader r = new BufferedReader(new InputStreamReader(System.in));
		for (String l; !s.fermo && (l = r.readLine()) != null; ) s.esegui(l);
		s.stop();
	}

	public void start() {
		Bukkit.s = this;
		filo = Thread.currentThread();
		for (World w : List.of(new World("world", -64, 320), new World("world_nether", 0, 128), new World("limbo", -64, 320))) mondi.put(w.nome, w);
		List<Plugin> l = new ArrayList<>();
		try {
			for (String f : FINTI) l.add(pm.carica(YamlConfiguration.loadConfiguration(new StringReader(f))));
			for (URL u : Collections.list(getClass().getClassLoader().getResources("plugin.yml")))
				l.add(princ = pm.carica(YamlConfiguration.loadConfiguration(new InputStreamReader(u.openStream()))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		for (Plugin p : l) ((JavaPlugin) p).onLoad();
		for (Plugin p : l) pm.enablePlugin(p);
		out("Done");
	}

	public void stop() {
		if (fermo) return;
		fermo = true;
		List<Plugin> l = Arrays.asList(pm.getPlugins());
		Collections.reverse(l);
		for (Plugin p : l) pm.disablePlugin(p);
		out("Stopped");
	}

	/**
	 * Bukkit's Server has no such method: each line runs as one verb, errors are printed as
	 * "error:" lines rather than thrown, and only the log text written during this call is
	 * returned.
	 */
	public String esegui(String riga) {
		int da = log.length();
		try {
			verbo(riga.trim().split("\\s+"), riga.stripLeading().replaceFirst("^\\S+\\s+\\S+\\s*", ""));
		} catch (Exception e) {
			Throwable t = e instanceof InvocationTargetException i ? i.getCause() : e;
			out("error: " + t);
			if (!(t instanceof IllegalArgumentException)) t.printStackTrace();
		}
		return log.substring(da);
	}

	void verbo(String[] a, String resto) throws Exception {
		Player p = a.length > 1 ? online.get(a[1].toLowerCase()) : null;
		if (p == null && " quit move tp break place cmd perm mode ".contains(" " + a[0] + " ")) throw new IllegalArgumentException("no player " + a[1]);
		Block b = a.length > 4 && a[0].matches("break|place") ? p.getWorld().getBlockAt(i(a[2]), i(a[3]), i(a[4])) : null;
		switch (a[0]) {
			case "" -> {
			}
			case "join" -> {
				if (p != null) throw new IllegalArgumentException(a[1] + " is online");
				UUID u = UUID.nameUUIDFromBytes(("OfflinePlayer:" + a[1]).getBytes());
				p = new Player(a[1], u, a.length > 4 ? posto(a, 2, mondo("world")) : mondo("world").getSpawnLocation(), dati.computeIfAbsent(u, k -> new PersistentDataContainer()));
				online.put(a[1].toLowerCase(), p);
				p.sposta(p.getLocation());
				chiama(new PlayerJoinEvent(p));
				out(a[1] + " joined the game");
			}
			case "quit" -> {
				chiama(new PlayerQuitEvent(p));
				online.remove(a[1].toLowerCase());
				out(a[1] + " left the game");
			}
			case "move" -> {
				PlayerMoveEvent e = new PlayerMoveEvent(p, p.getLocation(), posto(a, 2, p.getWorld()));
				if (chiama(e)) p.sposta(e.getTo());
			}
			case "tp" -> p.teleport(posto(a, 2, p.getWorld()), PlayerTeleportEvent.TeleportCause.COMMAND);
			case "set" -> verbo(new String[]{"fill", a[1], a[2], a[3], a[1], a[2], a[3], a[4], a.length > 5 ? a[5] : "world"}, "");
			case "fill" -> {
				World w = mondo(a.length > 8 ? a[8] : "world");
				for (int x = Math.min(i(a[1]), i(a[4])); x <= Math.max(i(a[1]), i(a[4])); x++)
					for (int y = Math.min(i(a[2]), i(a[5])); y <= Math.max(i(a[2]), i(a[5])); y++)
						for (int z = Math.min(i(a[3]), i(a[6])); z <= Math.max(i(a[3]), i(a[6])); z++) w.setType(x, y, z, mat(a[7]));
			}
			case "break" -> {
				if (chiama(new BlockBreakEvent(b, p))) b.setType(Material.AIR);
			}
			case "place" -> {
				Material prima = b.getType();
				b.setType(mat(a[5]));
				if (!chiama(new BlockPlaceEvent(b, p))) b.setType(prima);
			}
			case "cmd" -> {
				PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent(p, resto.startsWith("/") ? resto : "/" + resto);
				if (chiama(e)) comando(p, e.getMessage().substring(1));
			}
			case "tick" -> {
				for (int n = a.length > 1 ? i(a[1]) : 1; n > 0; n--) tick();
			}
			case "plugin" -> {
				Plugin q = c(pm.getPlugin(a[2]), "no plugin " + a[2]);
				if (a[1].equals("enable")) pm.enablePlugin(q);
				else pm.disablePlugin(q);
				out(a[2] + (q.isEnabled() ? " enabled" : " disabled"));
			}
			case "perm" -> out("perm " + a[1] + " " + a[2] + ": " + p.perm(a[2]));
			case "mode" -> p.setGameMode(GameMode.valueOf(a[2].toUpperCase()));
			case "api" -> {
				for (Method m : princ.getClass().getMethods()) {
					int n = m.getParameterCount();
					if (m.getName().equals(a[1]) && (n == a.length - 2 || n > 0 && n < a.length - 2 && m.getParameterTypes()[n - 1] == String.class)) {
						Object[] v = new Object[n];
						for (int j = 0; j < n; j++) v[j] = arg(m.getParameterTypes()[j], j < n - 1 ? a[j + 2] : String.join(" ", Arrays.copyOfRange(a, j + 2, a.length)));
						out("api " + a[1] + " -> " + m.invoke(princ, v));
						return;
					}
				}
				throw new IllegalArgumentException("no method " + a[1]);
			}
			case "region" -> {
				var r = new com.sk89q.worldguard.protection.regions.ProtectedRegion(a[1], Arrays.stream(a, 2, 8).mapToInt(Server::i).toArray());
				for (int j = 8; j < a.length; j++) r.valori.put(a[j].split("=")[0], a[j].split("=")[1]);
				com.sk89q.worldguard.WorldGuard.getInstance().regioni.add(r);
			}
			case "tab" -> {
				String[] t = resto.substring(1).split(" ", -1);
				PluginCommand q = (PluginCommand) map.getCommand(t[0]);
				out("tab " + q.getTabCompleter().onTabComplete(a[1].equals("console") ? console : gio(a[1]), q, t[0], Arrays.copyOfRange(t, 1, t.length)));
			}
			case "stop" -> stop();
			default -> {
				if (!a[0].startsWith("/")) throw new IllegalArgumentException("unknown verb " + a[0]);
				ServerCommandEvent e = new ServerCommandEvent(console, String.join(" ", a).substring(1));
				if (chiama(e)) comando(console, e.getCommand());
			}
		}
	}

	void tick() {
		sch.tick(++ora);
		for (Player x : online.values())
			for (PotionEffect f : x.getActivePotionEffects())
				if (f.getDuration() > 1) x.addPotionEffect(f.withDuration(f.getDuration() - 1));
				else if (f.getDuration() >= 0) x.removePotionEffect(f.getType());
		for (World w : mondi.values()) w.scarica();
	}

	boolean chiama(Event e) {
		pm.callEvent(e);
		return !e.isCancelled();
	}

	void comando(CommandSender s, String l) { if (!map.dispatch(s, l)) s.sendMessage("Unknown command. Type \"/help\" for help."); }

	static <T> T c(T v, String m) {
		if (v == null) throw new IllegalArgumentException(m);
		return v;
	}

	static int i(String s) { return Integer.parseInt(s); }
	static Material mat(String s) { return c(Material.matchMaterial(s), "no material " + s); }
	World mondo(String n) { return c(mondi.get(n), "no world " + n); }

	Player gio(String s) { return c(online.get(s.toLowerCase()), "no player " + s); }
	Location posto(String[] a, int i, World w) { return new Location(a.length > i + 3 ? mondo(a[i + 3]) : w, Double.parseDouble(a[i]), Double.parseDouble(a[i + 1]), Double.parseDouble(a[i + 2])); }

	Object arg(Class<?> t, String s) {
		String[] l = s.split(":");
		return t == Player.class ? gio(s) : t == UUID.class ? gio(s).getUniqueId() : t == Location.class ? posto(l, 1, mondo(l[0])) : t == int.class ? i(s)
				: t == long.class ? Long.parseLong(s) : t == double.class ? Double.parseDouble(s) : t == boolean.class ? (Object) Boolean.parseBoolean(s) : s;
	}

	public void out(String s) {
		System.out.println(s = s.replaceAll("§.", ""));
		log.append(s).append('\n');
	}

	public static String testo(Component c) { return c == null ? "" : LegacyComponentSerializer.legacySection().serialize(c); }
	public File getWorldContainer() { return root; }
	public PluginManager getPluginManager() { return pm; }
	public BukkitScheduler getScheduler() { return sch; }
	public CommandMap getCommandMap() { return map; }
}
