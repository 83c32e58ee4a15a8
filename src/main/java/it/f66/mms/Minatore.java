package it.f66.mms;

import java.util.UUID;

import org.bukkit.boss.BossBar;

// Lo stato di un giocatore: campi semplici, letti e scritti dai moduli.
final class Minatore {
	// Abbastanza nel passato perché il primo titolo o danno non aspetti.
	private static final int PASSATO = -1_000_000;

	final UUID id;
	int fetta;
	long onlineBase;
	long entrato;
	double aria = 100;

	boolean calcolato;
	String mondo;
	int cx, cy, cz;
	int calcoloTick;
	Rilevamento.Esito esito;
	boolean inMiniera;
	boolean pericoli;
	int fascia;
	int fasciaEffettiva;
	int titoloFasciaTick = PASSATO;
	boolean alBuio;

	boolean ventilato = true;
	boolean ariaCalcolata;
	String ariaMondo;
	int ax, ay, az;
	int ariaTick;
	int visitate;
	int sezione = 1;
	int sezioneCelle;
	int ariaDannoTick = PASSATO;
	BossBar barra;
	String barraTitolo;

	boolean nelGas;
	int preavvisoFino;
	String arma;
	UUID armatoDa;
	String dannoTipo;
	int dannoTick;
	int giroSalvataggio;

	Minatore(UUID id) {
		this.id = id;
	}
}
