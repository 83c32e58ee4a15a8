package it.f66.mms;

// Il ponte con Backrooms. Da riempire nell'issue 6.
final class BackroomsPonte {

	void stacca() {
	}
}
