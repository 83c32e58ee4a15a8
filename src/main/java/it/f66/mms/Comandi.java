/*
 * Handles three commands. mmp prints the caller's enclosure score against the threshold; mmi
 * prints a player's state; any other command covers reload, timings output and arming a player
 * with a forced event. Returning false lets the server print usage from plugin.yml, while
 * permission failures return true after admin has sent its message. Tab completion switches on
 * command name, argument count and, past the first argument, the first argument.
 */
package it.f66.mms;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

// I comandi mms, mmi e mmp; false fa scrivere l'uso di plugin.yml.
final class Comandi implements CommandExecutor, TabCompleter {

	/**
	 * Event names accepted by arma and offered in tab completion; a third argument outside this
	 * list yields usage.
	 */
	private static final List<String> TIPI = List.of("crollo", "allagamento", "gas", "mostro", "assalto");

	private final Mms plugin;

	Comandi(Mms plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender chi, Command c, String etichetta, String[] args) {
		// io is null for the console, so mmp returns usage and mmi needs a name argument.
		Player io = chi instanceof Player p ? p : null;
		switch (c.getName()) {
			case "mmp" -> {
				if (io == null) return false;
				var p = plugin.ril.valuta(io.getLocation(), false, false).punteggio();
				chi.sendMessage(Lang.c(chi, "info.punteggio", "profondita", String.format("%.2f", p.profondita()), "chiuse", p.chiuse(),
						"peso-chiuse", p.pesoChiuse(), "roccia", p.roccia(), "peso-roccia", p.pesoRoccia(),
						"totale", String.format("%.2f", p.totale()), "soglia", plugin.cfg.soglia));
			}
			case "mmi" -> {
				// A name must match an online player exactly; asking about someone else needs
				// mms.admin, while checking yourself skips the permission check.
				Player pl = args.length > 0 ? Bukkit.getPlayerExact(args[0]) : io;
				if (pl == null) return false;
				if (pl != io && !admin(chi)) return true;
				Minatore m = plugin.minatore(pl);
				String zona = plugin.motivoZona(pl.getLocation(), true);
				chi.sendMessage(Lang.c(chi, "info.stato", "giocatore", pl.getName(), "fascia", m.fascia,
						"profondita", String.format("%.2f", plugin.profondita(pl.getLocation(), false)),
						"miniera", m.inMiniera, "aria", Math.round(m.aria), "ventilato", m.ventilato,
						"zona", zona == null ? "-" : zona, "fase", plugin.fase(pl.getUniqueId())));
			}
			default -> {
				if (!admin(chi)) return true;
				if (args.length == 1 && args[0].equals("reload")) {
					plugin.leggiConfig();
					chi.sendMessage(plugin.descrizione());
					return true;
				}
				if (args.length == 1 && args[0].equals("tempi")) {
					for (String r : plugin.tempi.righe()) chi.sendMessage(Avvisi.testo(r));
					return true;
				}
				// Only the exact form arma <player> <event> gets past here; anything else, or an
				// offline player, falls to usage.
				Player pl = args.length == 3 && args[0].equals("arma") && TIPI.contains(args[2])
						? Bukkit.getPlayerExact(args[1]) : null;
				if (pl == null) return false;
				Minatore m = plugin.minatore(pl);
				m.arma = args[2];
				// armatoDa stays null when the console arms the player.
				m.armatoDa = io == null ? null : io.getUniqueId();
				chi.sendMessage(Lang.c(chi, "comandi.armato", "evento", Lang.t(chi, "parole." + args[2]),
						"giocatore", pl.getName()));
			}
		}
		return true;
	}

	// Senza mms.admin si rifiuta con un messaggio.
	private static boolean admin(CommandSender chi) {
		if (chi.hasPermission("mms.admin")) return true;
		chi.sendMessage(Lang.c(chi, "comandi.permesso"));
		return false;
	}

	public List<String> onTabComplete(CommandSender chi, Command c, String etichetta, String[] args) {
		// Keys look like mms1, mms2arma, mms3arma or mmi1; with two or more arguments the first is
		// appended, so mms plus two arguments starting with arma becomes mms2arma.
		List<String> voci = switch (c.getName() + args.length + (args.length > 1 ? args[0] : "")) {
			case "mms1" -> List.of("reload", "tempi", "arma");
			case "mms2arma", "mmi1" -> Bukkit.getOnlinePlayers().stream().map(Player::getName).toList();
			case "mms3arma" -> TIPI;
			default -> List.of();
		};
		// The last argument is the partial word; matching is a case-insensitive prefix test.
		String inizio = args[args.length - 1].toLowerCase();
		return voci.stream().filter(v -> v.toLowerCase().startsWith(inizio)).toList();
	}
}
