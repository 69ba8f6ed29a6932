package com.syririo.martagdx3d;

import static org.junit.Assert.*;

import org.junit.Test;

/** The − and + beside the recipe's glass change its capacity by 4, with the "Christal" overlay. */
public class RecetaTest {
	@Test
	public void losBotonesDelVaso() {
		Personaje marta = Juego.marta();
		assertTrue(Juego.esperar(() -> marta.dibujos.size > 0, 2000));
		Materia vaso = Juego.en(() -> marta.getMateria(Materia.plastico));
		Materia receta = Juego.en(() -> marta.dibujos.first().materiasnecesarias.first());
		// The glass starts full, at 120.
		assertEquals(120f, vaso.capacidad, 0.001f);
		// One glass at 640x400: − at (533..547, 337..351), + at (605..619, 337..351).
		Juego.clic(540, 344);
		assertEquals(116f, Juego.en(() -> vaso.capacidad), 0.001f);
		assertTrue(Juego.en(() -> receta.framechristal) > 0);
		Juego.clic(612, 344);
		assertEquals(120f, Juego.en(() -> vaso.capacidad), 0.001f);
	}
}
