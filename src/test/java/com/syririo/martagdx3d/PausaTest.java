/*
 * Calls pause() on the render thread and checks that pauseScreen is shown and that tiempoenmapa
 * keeps the same value over five frames. Escape, sent through the input processor, must bring back
 * juegoScreen with the clock moving again.
 */
package com.syririo.martagdx3d;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import org.junit.Test;

/** Losing focus pauses into the pause screen; Escape goes back to the running game. */
public class PausaTest {
	@Test
	public void pausaYVuelve() {
		Principal principal = Juego.arrancar();
		Juego.en(() -> principal.pause());
		Juego.frames(2);
		assertSame(principal.pauseScreen, principal.getScreen());
		float tiempo = Juego.en(() -> principal.juegoScreen.mapaactu.tiempoenmapa);
		Juego.frames(5);
		assertEquals("the level stands still", tiempo, Juego.en(() -> principal.juegoScreen.mapaactu.tiempoenmapa), 0f);
		Juego.en(() -> Juego.input().keyDown(Keys.ESCAPE));
		Juego.frames(3);
		assertSame(principal.juegoScreen, principal.getScreen());
		assertTrue(Juego.en(() -> principal.juegoScreen.mapaactu.tiempoenmapa) > tiempo);
	}
}
