/*
 * Checks that the box Juego.caja hands back is a newly listed "$box" object that has come to rest,
 * lies on the floor and ended up away from the camera.
 */
package com.syririo.martagdx3d;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector3;
import org.junit.Test;

/** B throws a box from the pointer; it falls, collides and stays on the floor. */
public class CajasTest {
	@Test
	public void lanzaUnaCajaQueSeQuedaEnElSuelo() {
		MartaGame juego = Juego.juego();
		int antes = Juego.en(() -> juego.mapaactu.ObjetosEspeciales.size);
		Objeto caja = Juego.caja();
		assertTrue(Juego.en(() -> juego.mapaactu.ObjetosEspeciales.size) > antes);
		assertEquals("$box", caja.nombretipo);
		// isActive is false only once Bullet has put the body to sleep, so the box must already
		// have stopped moving.
		assertFalse("at rest", Juego.en(() -> caja.entidadbody.isActive()));
		Vector3 fin = Juego.posicion(caja);
		assertTrue("it rests on the floor " + fin, fin.y > 0f && fin.y < 0.5f);
		// The camera position stands in for the throw's start, so more than 3 units away means the
		// box travelled.
		assertTrue("away from where it was thrown " + fin, fin.dst(Juego.en(() -> juego.cam.position.cpy())) > 3f);
	}
}
