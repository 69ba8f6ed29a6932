package com.syririo.martagdx3d;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import org.junit.Test;

/** A touched box goes into a slot; 1-5 open its panel, a click locks it, Q drops it for a while. */
public class InventarioTest {
	@Test
	public void cogerBloquearYSoltar() {
		Personaje marta = Juego.marta();
		Objeto caja = Juego.caja();
		int antes = Juego.en(() -> marta.getObjetosSize());
		Juego.tocar(caja);
		assertTrue(Juego.esperar(() -> marta.getIndexObjeto(caja) != null, 300));
		assertEquals(antes + 1, (int) Juego.en(() -> marta.getObjetosSize()));
		// Taken objects leave the world, so their body is gone.
		assertNull("out of the world", caja.entidadbody);
		int ranura = Juego.en(() -> marta.getIndexObjeto(caja));

		// Panel open while the key is held; the thumbnail at its left locks and unlocks.
		Juego.en(() -> Juego.input().keyDown(Keys.NUM_1 + ranura));
		Juego.frames(1);
		assertEquals(ranura, marta.objseleccionado);
		Juego.clic(124, 129);
		// -1 is locked; 1 is free to take.
		assertEquals(-1, (int) Juego.en(() -> caja.getTransportable()));
		Juego.en(() -> Juego.input().keyDown(Keys.Q));
		Juego.frames(3);
		assertNotNull("a locked object is not dropped", Juego.en(() -> marta.getIndexObjeto(caja)));
		Juego.en(() -> Juego.input().keyUp(Keys.Q));
		Juego.clic(124, 129);
		assertEquals(1, (int) Juego.en(() -> caja.getTransportable()));

		Juego.en(() -> Juego.input().keyDown(Keys.Q));
		// The lock is read in the call that sees the drop: at 1 fps it lasts 2 frames.
		int[] bloqueo = new int[1];
		// The drop shows as a body again; the lock read in that same call is still above 1.
		assertTrue(Juego.esperar(() -> { bloqueo[0] = caja.getTransportable(); return caja.entidadbody != null; }, 10));
		Juego.en(() -> Juego.input().keyUp(Keys.Q));
		Juego.en(() -> Juego.input().keyUp(Keys.NUM_1 + ranura));
		assertNull(Juego.en(() -> marta.getIndexObjeto(caja)));
		assertTrue("it can't be taken at once", bloqueo[0] > 1);
		// It counts down one per call of actualizarObjTransport and can be taken again at 1.
		assertTrue(Juego.esperar(() -> caja.getTransportable() == 1, 400));
	}
}
