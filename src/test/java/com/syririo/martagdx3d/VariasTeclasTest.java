package com.syririo.martagdx3d;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector3;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

/** Run last, as F1 may pause the game: T puts Marta back at her start, P prints "chas", F1 toggles fullscreen. */
public class VariasTeclasTest {
	@Test
	public void teclasPequenas() {
		Personaje marta = Juego.marta();
		Juego.ponerMarta(2, 1, -3);
		Juego.frames(2);
		Juego.pulsar(Keys.T, 1);
		Vector3 p = Juego.posicion(marta.personajeobj);
		// Her start is within 0.1 of the origin on x and z.
		assertEquals(0f, p.x, 0.1f);
		assertEquals(0f, p.z, 0.1f);

		PrintStream salida = System.out;
		ByteArrayOutputStream texto = new ByteArrayOutputStream();
		// Autoflush, so "chas" reaches the buffer. The old stream comes back even if the key press
		// throws.
		System.setOut(new PrintStream(texto, true));
		try {
			Juego.pulsar(Keys.P, 1);
		} finally {
			System.setOut(salida);
		}
		assertTrue(texto.toString().contains("chas"));

		Juego.pulsar(Keys.F1, 2);
		assertTrue(Juego.en(() -> Gdx.graphics.isFullscreen()));
		Juego.pulsar(Keys.F1, 2);
		assertFalse(Juego.en(() -> Gdx.graphics.isFullscreen()));
		// The switches may take the focus away, which pauses the game: Escape comes back.
		Juego.frames(5);
		// Escape is sent only when the game really did pause.
		if (Juego.en(() -> Juego.principal.getScreen() == Juego.principal.pauseScreen)) Juego.pulsar(Keys.ESCAPE, 1);
	}
}
