/*
 * Plays touches in the live level through Juego: caja throws a fresh box, tocar drops Marta onto
 * an object, and esperar polls her life on the render thread within frame budgets. The first test
 * runs the box, the heart, the $jauja and fainting in that order, each step starting from the life
 * the one before left. It ends by removing the fainted state and adding life back for the shared
 * game.
 */
package com.syririo.martagdx3d;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector3;
import org.junit.Test;

/** Touching a box hurts Marta, a heart heals her and goes, a $jauja hurts while touched; life 0 faints her. */
public class TocarTest {
	@Test
	public void losEventosDeTocar() {
		Personaje marta = Juego.marta();
		Objeto caja = Juego.caja();
		int vida = Juego.en(() -> marta.getVida());
		Juego.tocar(caja);
		assertTrue("touched " + Juego.posicion(caja) + " " + Juego.posicion(marta.personajeobj), Juego.esperar(() -> marta.getVida() < vida, 300));
		// Waiting five more frames before the exact check shows the box hurt her once, not once
		// per frame.
		Juego.frames(5);
		assertEquals(vida - 100, (int) Juego.en(() -> marta.getVida()));
		assertTrue(Juego.en(() -> marta.estadomartu.contains(marta.Ouchdano, false)));

		assertTrue(Juego.esperar(() -> Juego.objeto("$corason") != null, 2000));
		Objeto corason = Juego.objeto("$corason");
		Juego.frames(20);
		int antes = Juego.en(() -> marta.getVida());
		Juego.tocar(corason);
		assertTrue(Juego.esperar(() -> Juego.objeto("$corason") == null, 300));
		Juego.frames(5);
		// The heart's 2000 is capped at vidamax.
		assertEquals(Math.min(antes + 2000, marta.vidamax), (int) Juego.en(() -> marta.getVida()));

		Objeto jauja = Juego.objeto("$jauja");
		int antesjauja = Juego.en(() -> marta.getVida());
		Juego.tocar(jauja);
		assertTrue("it hurts again and again", Juego.esperar(() -> marta.getVida() <= antesjauja - 300, 600));
		// At x -3 she is off the $jauja. After 10 frames to settle, her life must not change over
		// 40 more.
		Juego.ponerMarta(-3, 1, -4);
		Juego.frames(10);
		int fuera = Juego.en(() -> marta.getVida());
		Juego.frames(40);
		assertEquals("off the $jauja it stops", fuera, (int) Juego.en(() -> marta.getVida()));

		Juego.en(() -> marta.addVida(-marta.vidamax, false));
		assertTrue(Juego.esperar(() -> marta.getCara() == 10, 10));
		Juego.en(() -> {
			marta.removeEstado("10&Muerta");
			marta.addVida(3000, false);
		});
	}

	/**
	 * Walking sideways (S) past a box 0.45 beside her: her outline (0.35 either side) meets it, her thin
	 * capsule misses it, and the outline's contacts count as hers.
	 */
	@Test
	public void andandoContraUnaCaja() {
		Personaje marta = Juego.marta();
		Objeto caja = Juego.caja();
		Vector3 p = Juego.posicion(caja);
		// She starts 0.45 to the side of the box and 1.5 behind it on Z, so walking with S brings
		// her past it.
		Juego.ponerMarta(p.x + 0.45f, 1, p.z - 1.5f);
		Juego.frames(10);
		int vida = Juego.en(() -> marta.getVida());
		Juego.en(() -> Juego.input().keyDown(Keys.S));
		// This passes only once the box is in her inventory and she has also lost life.
		boolean tocada = Juego.esperar(() -> marta.getIndexObjeto(caja) != null && marta.getVida() < vida, 300);
		Juego.en(() -> Juego.input().keyUp(Keys.S));
		assertTrue("taken and hurt, at " + Juego.posicion(marta.personajeobj), tocada);
	}
}
