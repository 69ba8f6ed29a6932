package com.syririo.martagdx3d;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.syririo.martagdx3d.objsespeciales.Bolinegro;
import org.junit.Test;

/**
 * The $sphere gives the pen; drawing on a box with it kills the box,
 * which leaves a plastic pickup that pours plastic into the recipe's glass.
 */
public class BoliTest {
	@Test
	public void elBoliRompeUnaCaja() {
		MartaGame juego = Juego.juego();
		Personaje marta = Juego.marta();
		// Waits for the drawing given at 6 s, so the level's events have run first.
		assertTrue(Juego.esperar(() -> marta.dibujos.size > 0, 2000));
		// With every slot taken, the pen goes in first and the last box is dropped.
		Array<Objeto> llenas = new Array<Objeto>();
		Juego.en(() -> {
			// Filler boxes with fisico off take every slot, so picking up the pen must push one
			// out.
			while (marta.getObjetosSize() < marta.maxnumobjetos) {
				Objeto o = juego.mapaactu.nombrarymeterObjetos(Objeto.Cajagenerica);
				o.fisico = false;
				marta.addObjeto(o);
				llenas.add(o);
			}
		});
		// The last slot holds the box expected to be dropped.
		Objeto ultima = Juego.en(() -> marta.getObjeto(marta.maxnumobjetos - 1));
		Juego.tocar(Juego.objeto("$sphere"));
		// Read in the frame that gives the pen: at 1 fps the dropped box may be taken again 2 frames later.
		boolean[] soltada = {false};
		assertTrue(Juego.esperar(() -> {
			soltada[0] = marta.getObjetosSize() == marta.maxnumobjetos && ultima.entidadbody != null;
			return Juego.ranura("$bolinegro") >= 0;
		}, 300));
		assertTrue("five slots still, the last box dropped", soltada[0]);
		Juego.en(() -> {
			for (Objeto o : llenas) {
				// Boxes still held leave both lists; the dropped one is unlocked and sent far off,
				// out of reach of Marta and the stroke.
				if (marta.removeObjeto(o.nombreinterno) != null) juego.mapaactu.removeObjeto(o.nombreinterno);
				else {
					o.absorber = false;
					o.setTransportable(0);
					o.entidadbody.setWorldTransform(new Matrix4().setToTranslation(40, 1, 40));
				}
			}
			// Removals shifted the indices, and the contact listener reads them from the bodies.
			juego.mapaactu.actualizarIndices();
		});

		// Slot i answers to key NUM_1 + i.
		Juego.pulsar(Keys.NUM_1 + Juego.ranura("$bolinegro"), 1);
		Juego.pulsar(Keys.E, 1);
		assertEquals("$bolinegro", Juego.en(() -> marta.getObjetoActivo().nombretipo));
		Juego.frames(2);
		assertSame(Bolinegro.puntero, Juego.campo(juego, "mouseicono"));

		Objeto caja = Juego.caja();
		Vector3 p = Juego.posicion(caja);
		// 1.2 units to the box's left, near enough to draw on it.
		Juego.ponerMarta(p.x - 1.2f, 1, p.z);
		Vector3[] muerta = {null};
		boolean[] muerto = {false};
		// Up to five strokes, stopping at the first that kills.
		for (int golpe = 0; golpe < 5 && !muerto[0]; golpe++) {
			Juego.frames(10);
			float[] r = Juego.en(() -> rectangulo(juego, caja));
			int cx = (int) (r[0] + r[2]) / 2, cy = (int) (r[1] + r[3]) / 2;
			Juego.en(() -> {
				Juego.input().mouseMoved(cx, cy);
				Juego.input().touchDown(cx, cy, 0, Buttons.RIGHT);
			});
			Juego.frames(2);
			assertSame(caja, Bolinegro.objseleccionado);
			if (golpe == 0) {
				// Only on the first stroke: 40 px past the right edge shows the error cursor.
				Juego.en(() -> Juego.input().touchDragged((int) r[2] + 40, cy, 0));
				Juego.frames(2);
				assertSame("outside it the error cursor", Bolinegro.punteroerror, Juego.campo(juego, "mouseicono"));
			}
			boolean ida = true;
			// Zigzag 7 px inside the box, rows 5 px apart and points 8 px apart: a 100 px wide box
			// gives 11 points a row (x 7 to 87).
			for (int y = (int) r[1] + 7; y <= r[3] - 7; y += 5, ida = !ida) {
				for (int x = (int) r[0] + 7; x <= r[2] - 7; x += 8) {
					// Return rows mirror x as r0 + r2 - x, so the stroke never jumps back to the
					// left side.
					int px = ida ? x : (int) (r[0] + r[2]) - x, py = y;
					Juego.en(() -> Juego.input().touchDragged(px, py, 0));
					Juego.frames(1);
				}
			}
			Juego.en(() -> Juego.input().touchUp(cx, cy, 0, Buttons.RIGHT));
			assertTrue("a frustum measures the stroke", Juego.esperar(() -> Bolinegro.frustum != null, 5));
			assertTrue(Juego.esperar(() -> {
				// The fade ends in the frame of the damage; a kill makes a ghost the next frame (fantasma 3).
				if (Bolinegro.desaparecer != -1 || Bolinegro.frustum != null || caja.getVida() <= 0 && caja.getFantasma() < 3) return false;
				muerto[0] = caja.getVida() <= 0;
				// Bullet puts a new ghost to sleep at its first step; the death of another object (despertar)
				// wakes it. Woken at once, and only while listed: the game disposes the body on removal.
				if (muerto[0] && juego.mapaactu.ObjetosEspeciales.contains(caja, true)) {
					caja.entidadbody.activate();
					muerta[0] = caja.entidadbody.getWorldTransform().getTranslation(new Vector3());
				}
				return true;
			}, 600));
		}
		assertTrue("the pen kills the box", muerto[0]);
		float[] lejos = {0};
		assertTrue("the box is removed 3 s later", Juego.esperar(() -> {
			if (!juego.mapaactu.ObjetosEspeciales.contains(caja, true)) return true;
			// Keeps the farthest the dead box strays from where it died until it is removed.
			if (muerta[0] != null) lejos[0] = Math.max(lejos[0], caja.entidadbody.getWorldTransform().getTranslation(new Vector3()).dst(muerta[0]));
			return false;
		}, 600));
		assertEquals("a dead box stays where it died", 0f, lejos[0], 0.01f);
		assertTrue(Juego.en(() -> caja.getFantasma()) == 3);
		Objeto plastico = Juego.objeto("$@plastico");
		assertNotNull(plastico);
		assertNotNull(plastico.luzasociada);

		Juego.en(() -> marta.setObjetoActivo(null));
		Juego.tocar(plastico);
		// The recipe asks 50 of plastic; one pickup must give at least 25.
		assertTrue(Juego.esperar(() -> marta.getMateria(Materia.plastico).cantidad >= 25f, 300));
		Juego.frames(5);
		assertNull(Juego.objeto("$@plastico"));
	}

	/** The object's box on the screen, y down: left, top, right, bottom. */
	static float[] rectangulo(MartaGame juego, Objeto o) {
		// Starts inverted so the first corner sets every side.
		float[] r = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
		for (Vector3 c : o.calcularBB().getCorners()) {
			juego.cam.project(c);
			// project gives y up from the bottom; flipped to y down like the mouse.
			float y = Gdx.graphics.getHeight() - c.y;
			r[0] = Math.min(r[0], c.x); r[1] = Math.min(r[1], y);
			r[2] = Math.max(r[2], c.x); r[3] = Math.max(r[3], y);
		}
		return r;
	}
}
