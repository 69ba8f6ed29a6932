/*
 * Places Marta at rest at (0, 1, -4) in the shared game and waits ten frames so she settles before
 * any key goes down. Keys are pressed by calling the input processor inside Juego.en, and
 * Juego.esperar then polls position or drink on the render thread until they change or the frame
 * budget runs out.
 */
package com.syririo.martagdx3d;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector3;
import org.junit.Test;

/** Walking, turning, running, jumping and the speed cap. */
public class MovimientoTest {
	@Test
	public void andaCorreGiraYSalta() {
		Personaje marta = Juego.marta();
		Juego.ponerMarta(0, 1, -4);
		Juego.frames(10);
		float x0 = Juego.posicion(marta.personajeobj).x;
		Juego.en(() -> {
			Juego.input().keyDown(Keys.SHIFT_LEFT);
			Juego.input().keyDown(Keys.D);
		});
		// This needs a clear move of more than 0.5 to the right within 150 frames, so a stuck walk
		// fails instead of hanging.
		assertTrue(Juego.esperar(() -> marta.personajeobj.entidadbody.getWorldTransform().getTranslation(new Vector3()).x > x0 + 0.5f, 150));
		assertTrue("running spends drink", Juego.en(() -> marta.getBebida() < 100f));
		Juego.en(() -> {
			Juego.input().keyUp(Keys.SHIFT_LEFT);
			Juego.input().keyUp(Keys.D);
		});
		assertTrue("standing restores it", Juego.esperar(() -> marta.getBebida() >= 100f, 200));

		Juego.pulsar(Keys.A, 60);
		assertEquals("she turned round", -180, (int) Juego.en(() -> marta.flip));

		// The result is not asserted: if drink stays low after 600 frames, the jump is still tried
		// and the height check decides.
		Juego.esperar(() -> marta.getBebida() > marta.factorsaltar + 1, 600);
		float y0 = Juego.posicion(marta.personajeobj).y;
		float alto = y0;
		Juego.en(() -> Juego.input().keyDown(Keys.SPACE));
		// Space is held for 20 frames and the highest y seen is kept, because a single later
		// sample could fall after the peak.
		for (int i = 0; i < 20; i++) {
			Juego.frames(1);
			alto = Math.max(alto, Juego.posicion(marta.personajeobj).y);
		}
		Juego.en(() -> Juego.input().keyUp(Keys.SPACE));
		assertTrue("she jumped", alto > y0 + 0.3f);
	}

	@Test
	public void noEmpujaPasadaLaVelocidadMaxima() {
		Personaje marta = Juego.marta();
		Juego.ponerMarta(0, 1, -4);
		Juego.frames(10);
		// Faster than maxSpeed along X: W (sideways) must then give no push along Z.
		float vz = Juego.en(() -> {
			marta.personajeobj.entidadbody.setLinearVelocity(new Vector3(8, 0, 0));
			Juego.input().keyDown(Keys.W);
			return 0f;
		});
		Juego.frames(1);
		vz = Juego.en(() -> {
			Juego.input().keyUp(Keys.W);
			return marta.personajeobj.entidadbody.getLinearVelocity().z;
		});
		assertEquals(0f, vz, 0.01f);
	}
}
