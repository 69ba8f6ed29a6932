/*
 * Waits for the level's first drawing, then checks that at least 6000 ms of map time have passed,
 * that the drawing is Pelota, where the heart stands on x and z (within 0.6) and the scale of its
 * first node.
 */
package com.syririo.martagdx3d;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector3;
import org.junit.Test;

/** 6 s into the level Marta gets the drawing "Pelota" and a heart appears at (6,6,6), scaled (1,2,1). */
public class EventosNivelTest {
	@Test
	public void aLosSeisSegundos() {
		MartaGame juego = Juego.juego();
		Personaje marta = Juego.marta();
		assertTrue(Juego.esperar(() -> marta.dibujos.size > 0, 2000));
		assertTrue(juego.mapaactu.tiempoenmapa >= 6000);
		assertEquals("Pelota", marta.dibujos.first().nombre);
		Objeto corason = Juego.objeto("$corason");
		assertNotNull(corason);
		Vector3 pos = Juego.posicion(corason);
		assertEquals(6f, pos.x, 0.6f);
		assertEquals(6f, pos.z, 0.6f);
		assertEquals(new Vector3(1, 2, 1), Juego.en(() -> corason.entidad3D.modelInstance.nodes.get(0).scale.cpy()));
	}
}
