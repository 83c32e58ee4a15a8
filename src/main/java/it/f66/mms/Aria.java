/*
 * Keeps a per-player air reserve that drains underground when the surrounding air has no way out
 * and refills when it has one. Each cycle, ciclo either refills the reserve (feature off or band
 * too shallow) or calls misura. misura floods the passable cells around the player and reads the
 * tunnel section. ciclo then updates the reserve and applies slowness, nausea and throttled damage
 * by stage, and barra mirrors the reserve on a boss bar. All state lives on the Minatore: the
 * reserve, the measurement cache, the bar and its last title. The command listener cancels
 * configured teleport commands for players without signal, leaving Essentials accept commands to
 * EssTp.
 */
package it.f66.mms;

import java.util.Collection;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.potion.PotionEffect;

/**
 * L'aria: una riserva che cala sotto terra quando l'ambiente non è ventilato e risale
 * quando lo è.
 *
 * <p>Quando cala arrivano lentezza, nausea e infine danno ({@link Mms#danno}). La ventilazione
 * si misura allagando le celle d'aria attorno al giocatore ({@link #misura}); con le gallerie
 * attive si legge anche la sezione del passaggio.
 *
 * <p>Qui sta anche il blocco dei comandi di teletrasporto per chi è senza campo.
 */
final class Aria implements Listener {

    /**
     * Gives access to the configuration, the detection helpers, warnings and damage, always read
     * fresh through plugin.cfg so a reloaded configuration takes effect on the next cycle.
     */
    private final Mms plugin;

    Aria(Mms plugin) {
        this.plugin = plugin;
    }

    // ---------------------------------------------------------------------------- misura

    /**
     * Aggiorna la riserva di un minatore e, se serve, la barra e gli effetti.
     */
    void ciclo(Player player, Minatore m) {
        Impostazioni cfg = plugin.cfg;
        // Below the configured band the reserve is not drained; fuori lets it recover and clears
        // the measurement cache.
        if (!cfg.aria || m.fascia < cfg.ariaFascia) {
            fuori(player, m);
            return;
        }

        // Sott'acqua la riserva resta ferma e la barra sparisce.
        if (player.isUnderWater()) {
            // Returning before misura leaves the position cache and the reserve untouched, so
            // surfacing resumes from the same value.
            togliBarra(m);
            return;
        }

        // Not forced, so ventilato and sezione may come from the cached measurement of a previous
        // cycle.
        misura(player, m, false);

        // Il consumo dipende dalla fascia di profondità.
        double fiato = cfg.ariaFasciaMult[Math.max(1, Math.min(3, m.fascia))];
        // In una galleria stretta l'aria cala più in fretta.
        if (cfg.gallerie && m.sezione == 0) fiato *= cfg.multAriaStretta;

        // The band index is clamped to 1..3, so a player in band 7 uses ariaFasciaMult[3]; with
        // tunnels enabled and sezione 0 the loss becomes ariaPerdita * ariaFasciaMult[3] *
        // multAriaStretta.
        m.aria = Regole.aria(m.aria, m.ventilato, cfg.ariaPerdita * fiato, cfg.ariaRecupero);

        // Stages are cumulative: stage 1 gives slowness, stage 2 adds nausea, stage 3 also allows
        // damage.
        int stadio = Regole.stadioAria(m.aria, cfg.sogliaLentezza, cfg.sogliaNausea, cfg.sogliaDanno);
        if (stadio >= 1) {
            plugin.avvisi.primaVolta(player, "aria");

            // Reapplied every cycle with amplifier 0, as ambient, without particles but with an
            // icon, so it lasts durataLentezza ticks after the last cycle in that stage.
            player.addPotionEffect(new PotionEffect(cfg.lentezza, cfg.durataLentezza, 0, true, false, true));
        }
        if (stadio >= 2) {
            player.addPotionEffect(new PotionEffect(cfg.nausea, cfg.durataNausea, 0, true, false, true));
        }

        // Il danno arriva al più una volta ogni ariaDannoTick.
        int tick = Bukkit.getCurrentTick();
        // Throttled by server tick: with ariaDannoTick 40, damage at tick 100 means the next can
        // come at tick 140 at the earliest.
        if (stadio >= 3 && tick - m.ariaDannoTick >= cfg.ariaDannoTick) {
            m.ariaDannoTick = tick;
            if (cfg.ariaSuono != null) player.playSound(player.getLocation(), cfg.ariaSuono, 1f, 0.6f);
            plugin.danno(player, m, "aria", cfg.ariaDanno, cfg.ariaTipo);
        }

        barra(player, m, stadio);
    }

    /**
     * Allaga le celle d'aria attorno al giocatore per sapere se l'ambiente è ventilato,
     * e legge la sezione della galleria.
     *
     * <p>Si parte dal blocco dei piedi, o da quello sopra se l'aria non passa dai piedi.
     * Il calcolo si rifà solo se il giocatore si è spostato abbastanza, se è passato
     * abbastanza tempo o se è {@code forzato}.
     */
    void misura(Player player, Minatore m, boolean forzato) {
        Impostazioni cfg = plugin.cfg;
        // The block at the player's position, which is the feet block.
        Block piedi = player.getLocation().getBlock();

        int tick = Bukkit.getCurrentTick();
        // Recompute when there is no cached result, the world changed, or the Manhattan distance
        // reaches the threshold; from (10,40,10) to (12,41,10) the distance is 3.
        boolean mossoTroppo = !m.ariaCalcolata
                || !piedi.getWorld().getName().equals(m.ariaMondo)
                || Math.abs(piedi.getX() - m.ax) + Math.abs(piedi.getY() - m.ay) + Math.abs(piedi.getZ() - m.az) >= cfg.ariaRicalcoloBlocchi;
        // Without movement, the cached result is kept until ariaRicalcoloTick ticks have passed
        // since the last measurement.
        if (!forzato && !mossoTroppo && tick - m.ariaTick < cfg.ariaRicalcoloTick) return;

        // The cache is updated before the flood, so the next call compares against this position
        // and tick.
        m.ariaCalcolata = true;
        m.ariaMondo = piedi.getWorld().getName();
        m.ax = piedi.getX();
        m.ay = piedi.getY();
        m.az = piedi.getZ();
        m.ariaTick = tick;

        World w = piedi.getWorld();
        // If air cannot pass through the feet cell, the flood starts one block higher instead.
        Block partenza = plugin.ril.ariaPassa(w, Regole.cella(piedi.getX(), piedi.getY(), piedi.getZ()))
                ? piedi
                : piedi.getRelative(0, 1, 0);
        // Read once here rather than inside the callback, which runs for every visited cell.
        boolean nether = Rilevamento.nether(w);
        // The flood is bounded by cfg.ariaCelle cells; its result tells whether an exit cell was
        // reached and how many cells were visited.
        Regole.Esito e = Regole.flood(
                Regole.cella(partenza.getX(), partenza.getY(), partenza.getZ()),
                new Regole.Celle() {
                    public boolean passabile(long k) {
                        return plugin.ril.ariaPassa(w, k);
                    }

                    public boolean uscita(long k) {
                        if (nether)
                            return plugin.ril.apertaNether(w, Regole.x(k), Regole.y(k), Regole.z(k));
                        // In the overworld a cell counts as an exit when its sky light reaches
                        // luceCieloMinima.
                        return w.getBlockAt(Regole.x(k), Regole.y(k), Regole.z(k)).getLightFromSky() >= cfg.luceCieloMinima;
                    }
                },
                cfg.ariaCelle
        );
        m.ventilato = e.uscita();
        m.visitate = e.visitate();

        // With tunnels disabled the section defaults to 1, so the narrow-tunnel multiplier in
        // ciclo, which needs sezione 0, never applies.
        int[] sez = cfg.gallerie
                ? plugin.ril.sezione(partenza)
                : new int[] {0, 1};
        m.sezioneCelle = sez[0];
        m.sezione = sez[1];
    }

    // ---------------------------------------------------------------------------- barra

    private void barra(Player player, Minatore m, int stadio) {
        // Riserva piena in un ambiente ventilato: niente barra.
        if (m.ventilato && m.aria >= 100) {
            togliBarra(m);
            return;
        }

        // Damage stage wins over ventilation, and ventilation over draining; the colour follows
        // the same order.
        String riga = stadio >= 3 ? "aria.danno" : m.ventilato ? "aria.risale" : "aria.cala";
        BarColor colore = stadio >= 3 ? BarColor.RED : m.ventilato ? BarColor.GREEN : BarColor.YELLOW;
        // The percentage is rounded, so a reserve of 47.6 shows as 48.
        String titolo = Avvisi.legacy(Lang.t(player, riga, "percento", Math.round(m.aria)));

        // The bar is created lazily, and togliBarra drops it, so each new appearance of the bar
        // may trigger the recipe reminder.
        if (m.barra == null) {
            m.barra = Bukkit.createBossBar(titolo, colore, BarStyle.SEGMENTED_10);
            m.barra.addPlayer(player);
            m.barraTitolo = titolo;
            avvisoRicetta(player);
        }
        if (!titolo.equals(m.barraTitolo)) {
            // Il titolo si aggiorna solo quando cambia.
            m.barra.setTitle(titolo);
            m.barraTitolo = titolo;
        }
        if (m.barra.getColor() != colore) m.barra.setColor(colore);
        // Progress is clamped to 0..1, so a reserve of 120 shows a full bar.
        m.barra.setProgress(Math.max(0, Math.min(1, m.aria / 100.0)));
    }

    /**
     * Ridisegna la barra con lo stadio che corrisponde alla riserva attuale.
     */
    void ritocca(Player player, Minatore m) {
        Impostazioni cfg = plugin.cfg;
        // Draws the bar from the current reserve only: no measurement, drain, effects or damage.
        barra(player, m, Regole.stadioAria(m.aria, cfg.sogliaLentezza, cfg.sogliaNausea, cfg.sogliaDanno));
    }

    // ---------------------------------------------------------------------------- superficie e chiusura

    /** Fuori dalla zona dell'aria la riserva risale fino a riempirsi, poi la barra sparisce. */
    void fuori(Player player, Minatore m) {
        Impostazioni cfg = plugin.cfg;
        m.ventilato = true;
        // Clearing the cache forces misura to recompute as soon as the player re-enters the air
        // zone.
        m.ariaCalcolata = false;
        // With no recovery configured the reserve jumps straight to full instead of staying below
        // it forever.
        if (m.aria >= 100 || cfg.ariaRecupero <= 0) {
            pieno(player, m);
            return;
        }
        // No loss and ventilated, so only recovery applies; stage 0 gives the green rising title.
        m.aria = Regole.aria(m.aria, true, 0, cfg.ariaRecupero);
        barra(player, m, 0);
    }

    void pieno(Player player, Minatore m) {
        m.aria = 100;
        m.ventilato = true;
        m.ariaCalcolata = false;
        togliBarra(m);
    }

    void togliBarra(Minatore m) {
        // Players are detached before the reference is dropped, so barra creates a fresh bar next
        // time.
        if (m.barra != null) {
            m.barra.removeAll();
            m.barra = null;
        }
    }

    // ---------------------------------------------------------------------------- teletrasporto vietato

    /**
     * Chi è senza campo non può usare i comandi di teletrasporto configurati, salvo
     * il permesso {@code mms.teletrasporto}.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onComando(PlayerCommandPreprocessEvent e) {
        // Runs at LOWEST priority, so the cancel happens before listeners at higher priorities see
        // the command.
        Impostazioni cfg = plugin.cfg;
        if (!cfg.tpBlocco || cfg.tpComandi.isEmpty()) return;

        Player player = e.getPlayer();
        if (player.hasPermission("mms.teletrasporto")) return;
        // The permission is checked before the more costly signal check.
        if (!plugin.senzaCampo(player)) return;

        if (!inLista(cfg.tpComandi, e.getMessage())) return;

        // Con Essentials le risposte alle richieste le controlla EssTp.
        if (plugin.essTp != null && inLista(ESS_RISPONDE, e.getMessage())) return;

        // The command is cancelled first and the player then gets chat, title, effects and sound
        // feedback.
        e.setCancelled(true);
        nonPrende(player);
    }

    /** I comandi di Essentials con cui si accetta una richiesta di teletrasporto. */
    static final Set<String> ESS_RISPONDE =
            Set.of("tpaccept", "tpyes", "etpaccept", "etpyes");

    /**
     * Se il comando appartiene alla lista, sia come è scritto sia col nome vero che gli dà
     * la mappa dei comandi di Bukkit (così contano anche gli alias).
     */
    static boolean inLista(Collection<String> lista, String messaggio) {
        // The bare name is tried first; only if it is not in the list is the Bukkit command map
        // used to resolve aliases.
        String nudo = Regole.comandoNudo(messaggio);
        if (lista.contains(nudo)) return true;

        Command vero = Bukkit.getCommandMap().getCommand(nudo);
        // If the command is not found in the map the result is false, so unknown commands are
        // never blocked here.
        return vero != null && lista.contains(vero.getName().toLowerCase(Locale.ROOT));
    }

    /** Il rifiuto si dice in chat, col titolo, con effetti e con un suono. */
    void nonPrende(Player player) {
        Impostazioni cfg = plugin.cfg;
        player.sendMessage(Lang.c(player, "aria.tp-chat"));
        plugin.avvisi.titolo(player, Lang.t(player, "aria.tp-titolo"), Lang.t(player, "aria.tp-sotto"));

        Location dove = player.getLocation();
        // Solo l'effetto del fulmine, senza danno.
        if (cfg.tpLampo && dove.getWorld() != null) dove.getWorld().strikeLightningEffect(dove);
        // Particles are spawned one block above the feet, around the upper body.
        Location inAlto = dove.clone().add(0, 1, 0);
        Avvisi.particella(player, cfg.tpParticella, inAlto, cfg.tpParticelle, 0.6, null);
        Avvisi.particella(player, cfg.tpFumo, inAlto, cfg.tpParticelle, 0.5, null);
        if (cfg.tpSuono != null) player.playSound(dove, cfg.tpSuono, 1f, 1.4f);
    }

    // ---------------------------------------------------------------------------- avviso ricetta

    /**
     * Ricorda la ricetta della bombola a chi non l'ha ancora vista, con un cooldown tra un
     * avviso e l'altro.
     */
    private void avvisoRicetta(Player player) {
        Impostazioni cfg = plugin.cfg;
        if (!cfg.avvisoRicetta || !cfg.bombola) return;
        if (plugin.avvisi.visto(player, "ricetta-ok")) return;

        // The cooldown restarts before sending, so several bar creations inside the window produce
        // a single reminder.
        if (plugin.cooldown(player, "ricetta") > 0) return;
        plugin.avviaCooldown(player, "ricetta", cfg.avvisoRicettaSecondi);

        for (String riga : Lang.righe(player, "aria.avviso-ricetta")) player.sendMessage(Lang.colori(riga));
    }
}
