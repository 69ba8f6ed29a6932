package com.syririo.martagdx3d;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import org.junit.Test;

/** Job 1: the game starts on levelprueba2 and every node of the level becomes an object with a body. */
public class ArranqueTest {
	@Test
	public void cargaElNivelConUnCuerpoPorNodo() {
		MartaGame juego = Juego.juego();
		assertSame(juego, Juego.principal.getScreen());
		String[] tipos = {"suelo", "personaje", "outline", "$box", "$sphere", "$jauja"};
		for (String tipo : tipos) {
			Objeto o = Juego.objeto(tipo);
			assertNotNull(tipo, o);
			assertNotNull(tipo, o.entidadbody);
		}
		assertTrue(Juego.en(() -> Juego.objeto("suelo").entidadbody.isStaticObject()));
		assertNotNull(Juego.marta().personajeobj);
		long frame = Gdx.graphics.getFrameId();
		Juego.frames(2);
		assertTrue(Gdx.graphics.getFrameId() > frame);
		System.out.println("fps " + Gdx.graphics.getFramesPerSecond());
	}
}
