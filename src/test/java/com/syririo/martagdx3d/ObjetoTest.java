/*
 * Builds objects directly inside Juego.en, so any Bullet body is created on the render thread, and
 * checks their touch results, contact flags and damage counters through public fields. The lambdas
 * return null so that the Callable form of en is used and assertion failures come back to the test
 * thread.
 */
package com.syririo.martagdx3d;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject.CollisionFlags;
import org.junit.Test;

/** The objects' rules: touches, contact flags, ghosts and damage (on the game's thread: bodies need Bullet). */
public class ObjetoTest {
	@Test
	public void tocarSegunTocableYTransportable() {
		Juego.en(() -> {
			Objeto caja = new Objeto(Objeto.Cajagenerica);
			assertFalse(caja.absorber);
			// A false touch gives a result but leaves absorber unset; the following true touch
			// gives null and sets absorber.
			assertNotNull(caja.onTocar(false));
			assertFalse("only Marta takes it", caja.absorber);
			assertNull("a box is touched once", caja.onTocar(true));
			assertTrue(caja.absorber);
			Objeto jauja = new Objeto(Objeto.Jauja);
			for (int i = 0; i < 3; i++) assertNotNull("always touchable", jauja.onTocar(true));
			assertNull("the floor has no touch", new Objeto("suelo").onTocar(true));
			Objeto frustum = new Objeto(Objeto.FrustumPintar);
			// assertSame checks identity: two touches of a FrustumPintar give back the very same
			// object.
			assertSame(frustum.onTocar(false), frustum.onTocar(false));
			return null;
		});
	}

	@Test
	public void banderasDeContactoYFantasma() {
		Juego.en(() -> {
			Objeto caja = new Objeto(Objeto.Cajagenerica);
			caja.setEntidad(caja.constructor.construct(0, 50, 0));
			assertEquals(Objeto.CUALQUIERA_FLAG, caja.entidadbody.getContactCallbackFlag());
			assertEquals(Objeto.FRUSTUM_FLAG | Objeto.OTRODETECTOR_FLAG | 2, caja.entidadbody.getContactCallbackFilter());
			// setFantasma(2, ...) clears the filter to 0 and adds CF_NO_CONTACT_RESPONSE;
			// setFantasma(0, ...) restores the box's flag and filter and drops that bit.
			caja.setFantasma(2, new Vector3(0, -10, 0));
			assertEquals(0, caja.entidadbody.getContactCallbackFilter());
			assertTrue((caja.entidadbody.getCollisionFlags() & CollisionFlags.CF_NO_CONTACT_RESPONSE) != 0);
			caja.setFantasma(0, new Vector3(0, -10, 0));
			assertEquals(Objeto.CUALQUIERA_FLAG, caja.entidadbody.getContactCallbackFlag());
			assertEquals(Objeto.FRUSTUM_FLAG | Objeto.OTRODETECTOR_FLAG | 2, caja.entidadbody.getContactCallbackFilter());
			assertEquals(0, caja.entidadbody.getCollisionFlags() & CollisionFlags.CF_NO_CONTACT_RESPONSE);

			Objeto frustum = new Objeto(Objeto.FrustumPintar);
			// The FrustumPintar borrows the box's model with a convex hull shape so that it has a
			// constructor. Built that way, it still gets FRUSTUM_FLAG and no contact response.
			frustum.constructor = new com.syririo.martagdx3d.bullet.BulletConstructor(caja.modelo, 1f, com.syririo.martagdx3d.bullet.BulletConstructor.createConvexHullShape(caja.modelo, false));
			frustum.setEntidad(frustum.constructor.construct(0, 50, 0));
			assertEquals(Objeto.FRUSTUM_FLAG, frustum.entidadbody.getContactCallbackFlag());
			assertTrue((frustum.entidadbody.getCollisionFlags() & CollisionFlags.CF_NO_CONTACT_RESPONSE) != 0);
			caja.dispose();
			frustum.dispose();
			return null;
		});
	}

	@Test
	public void dano() {
		Juego.en(() -> {
			Objeto caja = new Objeto(Objeto.Cajagenerica);
			// Trace: a box must start at 50, since -30 leaves 20. That hit starts a wave with
			// tiempodano -2. The second -30 stops life at 0, while cantidaddano sums both hits to
			// -60 and asesinoultimo keeps the second name.
			caja.addVida(-30, new Vector3(), false, "x");
			assertEquals(20, caja.getVida());
			assertEquals("a new wave", -2, caja.tiempodano);
			caja.addVida(-30, new Vector3(), true, "Boli Negro");
			assertEquals(0, caja.getVida());
			assertEquals("it adds to the running wave", -60, caja.cantidaddano);
			assertEquals("Boli Negro", caja.asesinoultimo);
			return null;
		});
	}
}
