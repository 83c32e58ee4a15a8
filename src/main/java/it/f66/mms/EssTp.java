/*
 * Cancels Essentials teleport requests, accepts and teleports when either party, or the
 * destination player, has no signal. Command listeners record who launched the latest Essentials
 * command, valid only within the same tick. The teleport events use that sender to decide whether
 * to let it pass and whom to notify. Because a warmup can outlast that tick, the launcher is kept
 * per teleported player until the jump or an expiry. The maps are plain HashMaps touched only on
 * the main thread, and notifications are throttled to one per player per tick, with titles and
 * sounds between the same two players paused for ten seconds.
 */
package it.f66.mms;

import com.earth2me.essentials.CommandSource;
import com.earth2me.essentials.IUser;
import com.earth2me.essentials.PlayerTarget;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.ess3.api.events.TPARequestEvent;
import net.ess3.api.events.teleport.PreTeleportEvent;
import net.ess3.api.events.teleport.TeleportEvent;
import net.ess3.api.events.teleport.TeleportWarmupEvent;
import net.essentialsx.api.v2.events.TeleportRequestResponseEvent;
import net.essentialsx.api.v2.events.TeleportWarmupCancelledEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.RemoteConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.entity.minecart.CommandMinecart;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.server.ServerCommandEvent;

/**
 * Essentials.
 *
 * <p>Blocca richieste, risposte e teletrasporti di Essentials che coinvolgono chi è
 * senza campo.
 */
final class EssTp implements Listener {

    private final Mms plugin;

    /** Chi ha lanciato l'ultimo comando di Essentials, valido solo nello stesso tick. */
    private CommandSender lancio;
    /**
     * -1 never equals a real tick, so before any command lancioAdesso returns null.
     */
    private int lancioTick = -1;

    /** Chi ha lanciato un teletrasporto in attesa, per giocatore teletrasportato. */
    private final Map<UUID, Lancio> inAttesa = new HashMap<>();

    /**
     * Grace period added after the warmup delay before a remembered launcher expires.
     */
    private static final long ATTESA_MAX_MS = 60_000;

    /** Tick dell'ultimo avviso per giocatore, per non avvisare due volte nello stesso tick. */
    private final Map<UUID, Integer> avvisato = new HashMap<>();

    /** Fino a quando tacciono titolo e suoni tra due persone: {@code "chi>chi"}. In millisecondi. */
    private final Map<String, Long> pausa = new HashMap<>();
    private static final long PAUSA_MS = 10_000;

    /**
     * fino is a deadline in epoch milliseconds.
     */
    private record Lancio(CommandSender chi, long fino) {}

    EssTp(Mms plugin) {
        this.plugin = plugin;
    }

    // ---------------------------------------------------------------------------- il lancio

    /** Ricorda il giocatore che lancia un comando di Essentials. */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onComando(PlayerCommandPreprocessEvent e) {
        // At MONITOR with ignoreCancelled, only commands that no other listener cancelled,
        // including the one in Aria, are remembered.
        if (diEssentials(e.getMessage())) lancia(e.getPlayer());
    }

    /** Ricorda chi lancia un comando di Essentials dalla console o da altri mittenti del server. */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onConsole(ServerCommandEvent e) {
        if (diEssentials(e.getCommand())) lancia(e.getSender());
    }

    /**
     * Se il comando è registrato dal plugin Essentials.
     */
    private static boolean diEssentials(String comando) {
        String nudo = Regole.comandoNudo(comando);
        // Aliases resolve through the command map; only a PluginCommand owned by the plugin named
        // Essentials counts.
        return Bukkit.getCommandMap().getCommand(nudo) instanceof PluginCommand c
                && "Essentials".equals(c.getPlugin().getName());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onEsce(PlayerQuitEvent e) {
        // pausa is not cleared here; it is pruned inside irraggiungibile.
        inAttesa.remove(e.getPlayer().getUniqueId());
        avvisato.remove(e.getPlayer().getUniqueId());
    }

    /**
     * Un'attesa annullata non serve più: il lancio ricordato si scarta, sul thread principale.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onAttesaFinita(TeleportWarmupCancelledEvent e) {
        // Only warmups cancelled with the player notified discard the remembered launcher.
        if (e.getPlayer() == null || !e.isPlayerNotified()) return;
        UUID chi = e.getPlayer().getUniqueId();
        // Off the main thread the removal is scheduled as a main-thread task, because the map is
        // not synchronised.
        if (Bukkit.isPrimaryThread()) inAttesa.remove(chi);
        else Bukkit.getScheduler().runTask(plugin, () -> inAttesa.remove(chi));
    }

    private void lancia(CommandSender chi) {
        lancio = chi;
        lancioTick = Bukkit.getCurrentTick();
    }

    private CommandSender lancioAdesso() {
        // A command recorded at tick 500 is ignored by an event at tick 501, and always ignored
        // off the main thread.
        return Bukkit.isPrimaryThread() && lancioTick == Bukkit.getCurrentTick() ? lancio : null;
    }

    /**
     * Passano sempre console, rcon, blocchi e carrelli comando, e i giocatori col permesso
     * {@code mms.teletrasporto}.
     */
    static boolean passa(CommandSender chi) {
        // && binds tighter than ||, so the permission check applies only to the Player case.
        return chi instanceof ConsoleCommandSender || chi instanceof RemoteConsoleCommandSender
                || chi instanceof BlockCommandSender || chi instanceof CommandMinecart
                || chi instanceof Player p && p.hasPermission("mms.teletrasporto");
    }

    /**
     * Una richiesta si blocca se il richiedente o il destinatario è senza campo.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onRichiesta(TPARequestEvent e) {
        if (!plugin.cfg.tpBlocco) return;

        CommandSource fonte = e.getRequester();
        CommandSender chi = fonte == null ? null : fonte.getSender();
        // No sender, or a sender that always passes: the request goes through untouched.
        if (chi == null || passa(chi)) return;

        Player richiedente = fonte.getPlayer();
        Player portato = base(e.getTarget());
        if (richiedente == null || portato == null) return;

        // The requester is checked first and, when blocked, gets the full rejection at most once
        // per tick; otherwise a target without signal is reported to both players.
        if (plugin.senzaCampo(richiedente)) {
            e.setCancelled(true);
            if (primoAvviso(richiedente)) plugin.aria.nonPrende(richiedente);
        } else if (plugin.senzaCampo(portato)) {
            e.setCancelled(true);
            irraggiungibile(richiedente, portato, true);
        }
    }

    /**
     * Un'accettazione si blocca se uno dei due è senza campo; altrimenti il richiedente
     * viene ricordato come chi ha lanciato il teletrasporto.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onRisposta(TeleportRequestResponseEvent e) {
        // Only acceptances are checked; denials pass.
        if (!plugin.cfg.tpBlocco || !e.isAccept()) return;
        Player richiedente = base(e.getRequester());
        Player richiesto = base(e.getRequestee());
        if (richiedente == null || richiesto == null) return;
        // A permitted requester is still recorded as launcher, so a warmup or jump in this same
        // tick is attributed to them.
        if (passa(richiedente)) {
            lancia(richiedente);
            return;
        }

        // A requestee without signal gets the rejection, and the requester is told the requestee
        // cannot be reached.
        if (plugin.senzaCampo(richiesto)) {
            e.setCancelled(true);
            plugin.aria.nonPrende(richiesto);
            irraggiungibile(richiedente, richiesto, false);
        } else if (plugin.senzaCampo(richiedente)) {
            e.setCancelled(true);
            irraggiungibile(richiesto, richiedente, false);
            richiedente.sendMessage(Lang.c(richiedente, "aria.tp-accettata-senza-campo",
                    "giocatore", richiesto.getName()));
            richiedente.playSound(richiedente.getLocation(), Sound.BLOCK_NOTE_BLOCK_BELL, 0.8f, 0.7f);
        } else {
            // Records the requester as launcher for the warmup or jump that follows in this tick.
            lancia(richiedente);
        }
    }

    /**
     * All'inizio dell'attesa di un teletrasporto da comando si controlla e, se passa, si
     * ricorda chi l'ha lanciato fino a {@link #ATTESA_MAX_MS} dopo la fine dell'attesa.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onAttesa(TeleportWarmupEvent e) {
        if (!plugin.cfg.tpBlocco) return;
        // Only command-caused teleports are checked.
        if (e.getTeleportCause() != PlayerTeleportEvent.TeleportCause.COMMAND) return;

        Player chi = base(e.getTeleportee());
        if (chi == null) return;
        CommandSender da = lancioAdesso();
        // Without a launcher in this tick, the teleported player is treated as the launcher.
        if (da == null) da = chi;

        controlla(e, chi, da);
        if (!e.isCancelled() && Bukkit.isPrimaryThread()) {
            long adesso = System.currentTimeMillis();
            // Oltre 200 voci si scartano quelle scadute.
            if (inAttesa.size() > 200) {
                // Expired entries are pruned only once the map exceeds 200 entries, so stale
                // entries can stay below that size.
                inAttesa.values().removeIf(l -> l.fino() < adesso);
            }
            // With a 3.5 s delay the deadline is now + 3500 + 60000 ms.
            inAttesa.put(chi.getUniqueId(),
                    new Lancio(da, adesso + (long) (e.getDelay() * 1000) + ATTESA_MAX_MS));
        }
    }

    /**
     * Al momento del salto si controlla di nuovo, usando il lancio di questo tick o quello
     * ricordato durante l'attesa.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onSalto(PreTeleportEvent e) {
        if (!plugin.cfg.tpBlocco) return;
        if (e.getTeleportCause() != PlayerTeleportEvent.TeleportCause.COMMAND) return;

        Player chi = base(e.getTeleportee());
        if (chi == null) return;
        CommandSender da = lancioAdesso();
        if (Bukkit.isPrimaryThread()) {
            // The entry is removed on every jump, even when a launcher from this tick is used
            // instead.
            Lancio l = inAttesa.remove(chi.getUniqueId());
            if (da == null && l != null && l.fino() >= System.currentTimeMillis()) {
                // Il lancio ricordato vale solo se non è scaduto.
                da = l.chi();
            }
        }
        // Falls back to the teleported player when neither source gives a launcher.
        controlla(e, chi, da != null ? da : chi);
    }

    private void controlla(TeleportEvent e, Player teleportee, CommandSender da) {
        // A permitted launcher skips both checks, even when the teleported player has no signal.
        if (passa(da)) return;

        // Chi riceve l'avviso: il giocatore che ha lanciato il comando, altrimenti chi viene spostato.
        Player destinatario = da instanceof Player p ? p : teleportee;
        // Notifications and the throttling maps are used only on the main thread; off it the event
        // is still cancelled but silently.
        boolean avvisa = Bukkit.isPrimaryThread();

        // If the launcher is the teleported player, they get the full rejection; otherwise the
        // launcher is told the teleported player is unreachable.
        if (plugin.senzaCampo(teleportee)) {
            e.setCancelled(true);
            if (avvisa && primoAvviso(destinatario)) {
                if (destinatario == teleportee) plugin.aria.nonPrende(teleportee);
                else irraggiungibile(destinatario, teleportee, true);
            }
            return;
        }

        // Se la destinazione è un giocatore senza campo, il teletrasporto si blocca.
        Location dove;
        try {
            // Only player targets are checked; any other target yields null and no destination
            // check.
            dove = e.getTarget() instanceof PlayerTarget pt ? pt.getLocation() : null;
        } catch (RuntimeException ignorato) {
            return; // destinazione illeggibile: niente da controllare
        }
        Player arrivo = giocatoreIn(dove);
        // A destination player equal to the teleported player is ignored.
        if (arrivo != null && arrivo != teleportee && plugin.senzaCampo(arrivo)) {
            e.setCancelled(true);
            if (avvisa && primoAvviso(destinatario)) irraggiungibile(destinatario, arrivo, true);
        }
    }

    /**
     * Il giocatore che si trova esattamente in quel punto; solo sul thread principale.
     */
    private static Player giocatoreIn(Location dove) {
        if (dove == null || dove.getWorld() == null || !Bukkit.isPrimaryThread()) return null;
        for (Player giocatore : dove.getWorld().getPlayers()) {
            // Location.equals compares world, coordinates, yaw and pitch, so only a player
            // standing exactly at the target matches.
            if (giocatore.getLocation().equals(dove)) return giocatore;
        }
        return null;
    }

    /** Vero alla prima chiamata di ogni tick per quel giocatore. */
    private boolean primoAvviso(Player destinatario) {
        int tick = Bukkit.getCurrentTick();
        // put returns the previous tick: the first call at tick 900 returns true, a second at 900
        // false, and one at 901 true again.
        Integer l = avvisato.put(destinatario.getUniqueId(), tick);
        return l == null || l != tick;
    }

    private void irraggiungibile(Player destinatario, Player altro, boolean entrambi) {
        String via = destinatario.getUniqueId() + ">" + altro.getUniqueId();
        long adesso = System.currentTimeMillis();
        Long fino = pausa.get(via);
        // While paused only the chat line is sent, and the pause is not extended.
        if (fino != null && fino > adesso) {
            // In pausa resta solo il messaggio in chat.
            destinatario.sendMessage(Lang.c(destinatario, "aria.tp-irraggiungibile-chat",
                    "giocatore", altro.getName()));
            return;
        }
        // Oltre 500 voci si scartano quelle scadute.
        if (pausa.size() > 500) pausa.values().removeIf(l -> l < adesso);
        pausa.put(via, adesso + PAUSA_MS);

        destinatario.sendMessage(Lang.c(destinatario, "aria.tp-irraggiungibile-chat",
                "giocatore", altro.getName()));
        plugin.avvisi.titolo(destinatario, Lang.t(destinatario, "aria.tp-irraggiungibile-titolo"),
                Lang.t(destinatario, "aria.tp-irraggiungibile-sotto", "giocatore", altro.getName()));
        destinatario.playSound(destinatario.getLocation(), Sound.BLOCK_BEACON_DEACTIVATE, 1f, 1.4f);

        // When entrambi is set, the other player also learns someone tried to reach them.
        if (entrambi) {
            altro.sendMessage(Lang.c(altro, "aria.tp-cercato", "giocatore", destinatario.getName()));
            altro.playSound(altro.getLocation(), Sound.BLOCK_NOTE_BLOCK_BELL, 0.8f, 0.7f);
        }
    }

    /** Il {@link Player} dietro un utente di Essentials, o {@code null}. */
    private static Player base(IUser u) {
        return u == null ? null : u.getBase();
    }
}
