package com.syririo.martagdx3d;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import org.junit.Test;

/** The game starts on levelprueba2 and every node of the level becomes an object with a body. */
public class ArranqueTest {
	@Test
	public void cargaElNivelConUnCuerpoPorNodo() {
		MartaGame juego = Juego.juego();
		assertSame(juego, Juego.principal.getScreen());
		// Each of these node types must have become an object with a body.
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

		// Before any mouse move, a middle press and drag turns the camera and the game goes on.
		assertEquals("no mouse move yet", new Vector2(), Juego.campo(juego, "ubicacionmouse"));
		Vector3 dir0 = Juego.en(() -> juego.cam.direction.cpy());
		// Pressed at (0,0), so the drag measures from the same point ubicacionmouse still holds.
		Juego.en(() -> Juego.input().touchDown(0, 0, 0, Buttons.MIDDLE));
		Juego.frames(2);
		// A 40 px drag must turn the direction by more than 0.05.
		arrastrar(40);
		assertTrue(Juego.en(() -> juego.cam.direction.dst(dir0)) > 0.05f);
		// Dragged back as far, the camera is where it was for the tests that follow.
		arrastrar(0);
		Juego.en(() -> Juego.input().touchUp(0, 0, 0, Buttons.MIDDLE));
		assertEquals(0f, Juego.en(() -> juego.cam.direction.dst(dir0)), 0.01f);
	}

	/** A middle drag to x that the game turns by for exactly one frame. */
	private static void arrastrar(int x) {
		Juego.en(() -> {
			Juego.input().touchDragged(x, 0, 0);
			// Posted for the next frame at the same x, so that frame sees no further movement.
			Gdx.app.postRunnable(() -> Juego.input().touchDragged(x, 0, 0));
		});
		Juego.frames(2);
	}
}
