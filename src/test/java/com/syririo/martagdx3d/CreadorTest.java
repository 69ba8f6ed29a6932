/*
 * Opens the drawing creator with C and works its scene2d Stage directly. The first TextField and
 * SelectBox are found by searching the actor tree and are tapped at their centres. Then two
 * characters are typed into the field and the box's list is opened. Escape must bring back the
 * game screen and leave the number of managed textures as it was.
 */
package com.syririo.martagdx3d;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import org.junit.Test;

/** C opens the drawing creator; its name field and material box work; Escape comes back. */
public class CreadorTest {
	@Test
	public void abreEscribeEligeYVuelve() {
		Principal principal = Juego.arrancar();
		// Counted before opening, so that a texture the creator loads and never frees shows up as
		// a difference at the end.
		int texturas = Juego.en(() -> Texture.getNumManagedTextures());
		Juego.pulsar(Keys.C, 1);
		assertSame(principal.dibusScreen, principal.getScreen());
		Juego.frames(2);
		// The creator's Stage is the input processor only after the screen switch, so the cast
		// depends on the frames above.
		Stage stage = (Stage) Juego.input();
		TextField nombre = buscar(stage.getRoot(), TextField.class);
		SelectBox<?> materia = buscar(stage.getRoot(), SelectBox.class);

		tocar(stage, nombre);
		Juego.en(() -> {
			// Cleared first so that the two typed characters make up the whole text.
			nombre.setText("");
			stage.keyTyped('P');
			stage.keyTyped('e');
		});
		assertEquals("Pe", Juego.en(() -> nombre.getText()));

		tocar(stage, materia);
		assertNotNull("its list opens", Juego.en(() -> materia.getScrollPane().getStage()));
		// Plastico is what the box shows as selected before any choice is made.
		assertEquals("Plastico", Juego.en(() -> materia.getSelected()));

		Juego.en(() -> stage.keyDown(Keys.ESCAPE));
		Juego.frames(2);
		assertSame(principal.juegoScreen, principal.getScreen());
		assertEquals("its skin is released on leaving", texturas, (int) Juego.en(() -> Texture.getNumManagedTextures()));
	}

	private static void tocar(Stage stage, Actor actor) {
		Juego.en(() -> {
			// The actor's centre is taken to stage and then to screen coordinates, because
			// Stage.touchDown takes screen pixels with y down.
			Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
			stage.stageToScreenCoordinates(p);
			stage.touchDown((int) p.x, (int) p.y, 0, 0);
			stage.touchUp((int) p.x, (int) p.y, 0, 0);
		});
		Juego.frames(2);
	}

	@SuppressWarnings("unchecked")
	private static <T> T buscar(Group grupo, Class<T> clase) {
		for (Actor a : grupo.getChildren()) {
			if (clase.isInstance(a)) return (T) a;
			if (a instanceof Group) {
				T t = buscar((Group) a, clase);
				if (t != null) return t;
			}
		}
		return null;
	}
}
