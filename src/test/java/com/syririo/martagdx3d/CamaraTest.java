/*
 * Drives the camera with middle-button input sent straight to the game's input processor, then
 * reads its direction and field of view through Juego.en between batches of frames.
 */
package com.syririo.martagdx3d;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.math.Vector3;
import org.junit.Test;

/** A middle drag turns and zooms the camera round Marta; a short middle click puts it back. */
public class CamaraTest {
	@Test
	public void orbitaYVuelve() {
		MartaGame juego = Juego.juego();
		Juego.frames(2);
		Vector3 dir0 = Juego.en(() -> juego.cam.direction.cpy());
		Juego.en(() -> {
			Juego.input().mouseMoved(300, 200);
			Juego.input().touchDown(300, 200, 0, Buttons.MIDDLE);
			Juego.input().touchDragged(340, 230, 0);
		});
		Juego.frames(3);
		// Held still, the camera stays where the drag left it.
		Vector3 dir1 = Juego.en(() -> juego.cam.direction.cpy());
		float fov1 = Juego.en(() -> juego.cam.fieldOfView);
		// Three more frames with no new drag must leave both unchanged, so the turn comes from
		// drag events and not from the held button.
		Juego.frames(3);
		assertEquals(0f, Juego.en(() -> juego.cam.direction.dst(dir1)), 0.0001f);
		assertEquals(fov1, Juego.en(() -> juego.cam.fieldOfView), 0.0001f);
		Juego.en(() -> Juego.input().touchDragged(340, 230, 0));
		// A drag to the same point, then about a third of a second of frames (calculoFPS / 3, plus
		// 3 spare) before release, after which the view must have widened past 35.
		Juego.frames((int) juego.calculoFPS / 3 + 3);
		Juego.en(() -> Juego.input().touchUp(340, 230, 0, Buttons.MIDDLE));
		Juego.frames(2);
		assertTrue(Juego.en(() -> juego.cam.fieldOfView) > 35f);
		assertTrue(Juego.en(() -> juego.cam.direction.dst(dir0)) > 0.05f);

		// A press and release with no drag between is the short click that must restore a field of
		// view of 35 and the first direction.
		Juego.en(() -> {
			Juego.input().touchDown(340, 230, 0, Buttons.MIDDLE);
			Juego.input().touchUp(340, 230, 0, Buttons.MIDDLE);
		});
		Juego.frames(2);
		assertEquals(35f, Juego.en(() -> juego.cam.fieldOfView), 0.001f);
		assertEquals(0f, Juego.en(() -> juego.cam.direction.dst(dir0)), 0.01f);
	}
}
