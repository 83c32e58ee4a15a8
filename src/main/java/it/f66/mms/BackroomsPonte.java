package it.f66.mms;

// Il ponte con il plugin Backrooms: per ora un segnaposto che non fa nulla.
final class BackroomsPonte {

	void stacca() {
	}
}
