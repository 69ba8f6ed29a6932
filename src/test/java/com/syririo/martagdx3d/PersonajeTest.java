/*
 * Works on fresh Personaje objects rather than the level's Marta. The first two tests run inside
 * Juego.en; vidaBebidaYEstados runs on the test thread. The numbers are traced against
 * maxcantmaterias, an inventory of five slots, and fixed values for life, drink and face.
 */
package com.syririo.martagdx3d;

import static org.junit.Assert.*;

import org.junit.Test;

/** Marta's rules: materials and capacities, inventory, life, drink and states (on the game's thread: Materia needs its font). */
public class PersonajeTest {
	@Test
	public void materiasYCapacidades() {
		Juego.en(() -> {
			Personaje p = new Personaje();
			// After this drawing, the plastic glass has capacity maxcantmaterias and starts empty.
			p.addDibujo(new Dibujo("Pelota", true));
			Materia vaso = p.getMateria(Materia.plastico);
			assertEquals(p.maxcantmaterias, vaso.capacidad, 0.001f);
			assertEquals(0f, vaso.cantidad, 0f);
			// addMateria gives null when the material is taken and clamps any overflow at the
			// capacity. For wood, which has no glass here, it gives back the text "Vaso no
			// añadido".
			assertNull(p.addMateria(new Materia(Materia.plastico, 30)));
			assertEquals(30f, vaso.cantidad, 0f);
			p.addMateria(new Materia(Materia.plastico, 500));
			assertEquals("never over the capacity", vaso.capacidad, vaso.cantidad, 0f);
			assertEquals("Vaso no añadido", p.addMateria(new Materia(Materia.madera, 5)));

			// With the table at 120, -4 brings both the capacity and the full amount down to 116.
			// -200 is refused yet still sets the floor of 5, and +200 stops at 120.
			assertTrue(p.ajustarCapacidadMaterias(Materia.plastico, -4));
			assertEquals(116f, vaso.capacidad, 0f);
			assertEquals("the amount shrinks with it", 116f, vaso.cantidad, 0f);
			assertFalse("refused at the floor of 5", p.ajustarCapacidadMaterias(Materia.plastico, -200));
			assertEquals(5f, vaso.capacidad, 0f);
			assertTrue(p.ajustarCapacidadMaterias(Materia.plastico, 200));
			assertEquals("never over the table", p.maxcantmaterias, vaso.capacidad, 0f);

			Personaje q = new Personaje();
			Dibujo dos = new Dibujo("Dos", false);
			dos.materiasnecesarias.add(new Materia(Materia.madera, 10));
			dos.materiasnecesarias.add(new Materia(Materia.plastico, 10));
			q.addDibujo(dos);
			// Two needed materials share 120 as 60 each. Raising plastic by 10 on a full table
			// takes 10 from wood, so the sum stays at 120.
			assertEquals(60f, q.getMateria(Materia.madera).capacidad, 0f);
			assertTrue("a full table takes it from the others", q.ajustarCapacidadMaterias(Materia.plastico, 10));
			assertEquals(70f, q.getMateria(Materia.plastico).capacidad, 0f);
			assertEquals(50f, q.getMateria(Materia.madera).capacidad, 0f);
			assertEquals(q.maxcantmaterias, q.getSumaCapacidades(), 0f);
			return null;
		});
	}

	@Test
	public void inventario() {
		Juego.en(() -> {
			Personaje p = new Personaje();
			Objeto[] o = new Objeto[6];
			for (int i = 0; i < 6; i++) o[i] = new Objeto("cosa" + i);
			// The newest takes slot 0, and a sixth object pushes out the oldest, o[0], which is
			// returned.
			for (int i = 0; i < 5; i++) assertNull(p.addObjeto(o[i]));
			assertSame("the newest goes first", o[4], p.getObjeto(0));
			assertSame("a sixth pushes the last out", o[0], p.addObjeto(o[5]));
			Personaje q = new Personaje();
			for (int i = 0; i < 4; i++) {
				o[i].setTransportable(-1);
				q.addObjeto(o[i]);
			}
			assertSame("behind four locked ones there is no room", o[4], q.addObjeto(o[4]));
			o[0].setTransportable(1);
			// Unlocking o[0] and then reorganizing moves it behind the three still locked, to slot
			// 3.
			q.reorganizarObjetos();
			assertSame("unlocked ones go behind the locked", o[0], q.getObjeto(3));
			q.objseleccionado = 0;
			Objeto seleccionado = q.getObjeto(0), activo = q.getObjeto(2);
			activo.activable = true;
			// activable is set first. The active object moves to slot 0, and objseleccionado is
			// updated so it still points at the same object.
			q.setObjetoActivo(2);
			assertSame("the active one goes first", activo, q.getObjeto(0));
			assertSame("the selection follows its object", seleccionado, q.getObjeto(q.objseleccionado));
			return null;
		});
	}

	@Test
	public void vidaBebidaYEstados() {
		Personaje p = new Personaje();
		// Trace from 2000: -100 gives 1900 and face 2, and +50 keeps face 2. Huge gains and losses
		// clamp at vidamax and 0.
		p.addVida(-100, false);
		assertEquals(1900, p.getVida());
		assertEquals(2, p.getCara());
		p.addVida(50, false);
		assertEquals("the tally of a wave decides the face", 2, p.getCara());
		p.addVida(100000, false);
		assertEquals(p.vidamax, p.getVida());
		p.addVida(-100000, false);
		assertEquals(0, p.getVida());
		// Drink can go below zero: -150 from 100 gives -50 and the tired face 9. Adding +60 brings
		// it to 10 and removes Cansadita.
		p.addBebida(-150);
		assertEquals(-50f, p.getBebida(), 0f);
		assertEquals("tired", 9, p.getCara());
		p.addBebida(60);
		assertFalse(p.estadomartu.contains(p.Cansadita, false));
		// addEstado gives false for a state already present. Removing Ouchdano and Feliz brings
		// the face back to 0.
		assertFalse("a state is there once", p.addEstado(p.Ouchdano));
		p.removeEstado(p.Ouchdano);
		p.removeEstado(p.Feliz);
		assertEquals(0, p.getCara());
	}
}
