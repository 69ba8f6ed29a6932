/*
 * Checks Evento's clock states and Mapa's event list on plain objects, through an anonymous Mapa
 * with an empty llamadaPostCarga.
 */
package com.syririo.martagdx3d;

import static org.junit.Assert.*;

import org.junit.Test;

/** The events' clocks: no window, no natives. */
public class EventoTest {
	private final Mapa mapa = new Mapa() {
		@Override
		public void llamadaPostCarga() {
		}
	};

	@Test
	public void ocurreASuTiempoYSeQuitaAlAcabar() {
		// This event fires at 100 ms; type 7 is declared without anything set.
		Evento ev = new Evento(true, 100, 7, "ev");
		Evento otro = new Evento(true, 500, 7, "ev");
		ev.destruiralacabar = 1;
		otro.destruiralacabar = 1;
		mapa.eventos.add(ev);
		mapa.eventos.add(otro);
		mapa.updateEventos(60);
		assertEquals("No", ev.ocurrido);
		// 60 + 40 reaches tiempo exactly and >= turns it to Sí, while the map clock sums both
		// steps.
		mapa.updateEventos(40);
		assertEquals("Sí", ev.ocurrido);
		assertEquals(100f, mapa.tiempoenmapa, 0f);
		// Sí2 is set by hand because only in that state does tiempotranscurrido2 run, and removal
		// needs it to reach destruiralacabar.
		ev.ocurrido = "Sí2";
		mapa.removeEventos("ev");
		assertEquals("not ended yet", 2, mapa.eventos.size);
		mapa.updateEventos(5);
		assertEquals(5f, ev.tiempotranscurrido2, 0f);
		// After 5 ms ev's clock is past 1 and it goes, but otro is still No.
		mapa.removeEventos("ev");
		assertEquals(1, mapa.eventos.size);
		assertSame("a running event of the same name stays", otro, mapa.eventos.first());
	}

	@Test
	public void resetSoloRearmaLoYaHecho() {
		Evento ev = new Evento(true, 200, 6, "quitarvida");
		ev.setVida(-100);
		ev.continuo = 1;
		mapa.eventos.add(ev);
		mapa.updateEventos(150);
		// At 150 of 200 ms it is still No, so reset leaves it counting, and 60 more makes 210.
		ev.reset();
		mapa.updateEventos(60);
		assertEquals("reset does not restart one that has not run", "Sí", ev.ocurrido);
		ev.ocurrido = "Sí2";
		ev.reset();
		assertEquals("No", ev.ocurrido);
		// Rearmed from zero, 199 ms is one short, and the next 1 ms fires it.
		mapa.updateEventos(199);
		assertEquals("No", ev.ocurrido);
		mapa.updateEventos(1);
		assertEquals("Sí", ev.ocurrido);
	}

	@Test
	public void declaradoCuandoTieneLoQueSuTipoPide() {
		Evento dibujo = new Evento(6000, 1, "dibujo");
		assertFalse(dibujo.declarado);
		dibujo.setDibujo(new Dibujo("Otro", true));
		assertTrue(dibujo.declarado);
		Evento vida = new Evento(true, 1, 6, "vida");
		// onContar reruns comprobar, and type 6 counts as declared only with a non-zero vida.
		vida.onContar();
		assertFalse(vida.declarado);
		vida.setVida(5);
		assertTrue(vida.declarado);
		assertFalse(new Evento(1, 42, "raro").declarado);
		Evento frustum = new Evento(true, 1, 7, "frustum");
		// Type 7 appends every object, null included, instead of setting objeto.
		frustum.setObjeto(null);
		frustum.setObjeto(null);
		assertEquals("the detector gathers what it touches", 2, frustum.objetosdetectados.size);
	}
}
