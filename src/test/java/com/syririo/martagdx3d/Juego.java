package com.syririo.martagdx3d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.math.Vector3;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Starts the real game once per test JVM (under Xvfb) and runs test code on its render thread. */
public class Juego {
	public static Principal principal;
	private static Thread hilo;

	public static synchronized Principal arrancar() {
		if (principal == null) {
			LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
			cfg.title = "Marta";
			cfg.width = 640;
			cfg.height = 400;
			// With forceExit false the backend does not call System.exit when the application
			// ends, so the test JVM can still finish and report.
			cfg.forceExit = false;
			principal = new Principal();
			new LwjglApplication(principal, cfg);
			// Blocks until the game screen and its contact listener exist, so no test touches a
			// half-built level.
			esperar(() -> principal.juegoScreen != null && principal.juegoScreen.contactListener3d != null, 100000);
			// The render thread is remembered so that dormir can fail at once if it dies, instead
			// of every wait spinning forever.
			hilo = en(() -> Thread.currentThread());
		}
		return principal;
	}

	public static MartaGame juego() {
		return arrancar().juegoScreen;
	}

	/** Runs the code on the render thread and gives back its result. */
	public static <T> T en(Callable<T> codigo) {
		// Already on the render thread: posting and then waiting would never finish, because the
		// posted code only runs after this call returns.
		if (Thread.currentThread().getName().equals("LWJGL Application")) {
			try { return codigo.call(); } catch (Exception e) { throw new RuntimeException(e); }
		}
		final Object[] resultado = new Object[1];
		final Throwable[] fallo = new Throwable[1];
		final CountDownLatch hecho = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			// Any Throwable, assertion errors included, is carried back to the caller rather than
			// lost on the render thread, and the latch is always released.
			try { resultado[0] = codigo.call(); } catch (Throwable t) { fallo[0] = t; }
			hecho.countDown();
		});
		// Waits in one-second steps so that dormir can notice a dead render thread between them.
		try {
			while (!hecho.await(1, TimeUnit.SECONDS)) dormir();
		} catch (InterruptedException e) { throw new RuntimeException(e); }
		if (fallo[0] != null) throw new RuntimeException(fallo[0]);
		@SuppressWarnings("unchecked") T t = (T) resultado[0];
		return t;
	}

	public static void en(Runnable codigo) {
		en(() -> { codigo.run(); return null; });
	}

	public static InputProcessor input() {
		return Gdx.input.getInputProcessor();
	}

	/** Waits the given number of rendered frames. */
	public static void frames(int n) {
		// With n of zero or less this returns at once.
		long fin = Gdx.graphics.getFrameId() + n;
		while (Gdx.graphics.getFrameId() < fin) dormir();
	}

	/** Waits, at most maxFrames frames, until the condition (read on the render thread) holds. */
	public static boolean esperar(Callable<Boolean> condicion, int maxFrames) {
		// The frame limit is fixed only once Gdx.graphics exists, so it counts from the game's
		// start. Until then this keeps looping without a limit.
		long fin = -1;
		while (true) {
			if (Gdx.graphics != null) {
				if (fin < 0) fin = Gdx.graphics.getFrameId() + maxFrames;
				if (Boolean.TRUE.equals(en(condicion))) return true;
				if (Gdx.graphics.getFrameId() >= fin) return false;
			}
			dormir();
		}
	}

	/** Marta's Personaje, which MartaGame keeps private. */
	public static Personaje marta() {
		return (Personaje) campo(juego(), "marta");
	}

	public static Object campo(Object o, String nombre) {
		try {
			// Only the runtime class's own fields are found, not inherited ones.
			java.lang.reflect.Field f = o.getClass().getDeclaredField(nombre);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
	}

	public static Objeto objeto(String tipo) {
		// The first object of that type, or null when the level has none.
		for (Objeto o : juego().mapaactu.ObjetosEspeciales) if (tipo.equals(o.nombretipo)) return o;
		return null;
	}

	/** Puts Marta's body at that place, at rest. */
	public static void ponerMarta(float x, float y, float z) {
		en(() -> {
			Objeto m = marta().personajeobj;
			// Only the translation is replaced, on a copy, so the rotation is kept. The zero
			// velocity and activate() wake a sleeping body and leave it at rest.
			m.entidadbody.setWorldTransform(m.entidadbody.getWorldTransform().cpy().setTranslation(x, y, z));
			m.entidadbody.setLinearVelocity(new Vector3());
			m.entidadbody.activate();
		});
	}

	public static Vector3 posicion(Objeto o) {
		return en(() -> o.entidadbody.getWorldTransform().getTranslation(new Vector3()));
	}

	/** A key pressed for some frames, then released. */
	public static void pulsar(int tecla, int numframes) {
		en(() -> input().keyDown(tecla));
		frames(numframes);
		en(() -> input().keyUp(tecla));
		// One more frame so the game sees the release before the caller goes on.
		frames(1);
	}

	/** A left click at that screen point (y down), seen by the next frame. */
	public static void clic(int x, int y) {
		en(() -> {
			input().mouseMoved(x, y);
			input().touchDown(x, y, 0, Input.Buttons.LEFT);
			input().touchUp(x, y, 0, Input.Buttons.LEFT);
		});
		frames(2);
	}

	/** Drops Marta onto the object from just above it. */
	public static void tocar(Objeto o) {
		Vector3 p = posicion(o);
		ponerMarta(p.x, p.y + 1.2f, p.z);
	}

	/** Throws a new box with B at the floor beside Marta and waits until it rests there. */
	public static Objeto caja() {
		// A fixed starting spot, so the throw lands in the same place every time.
		ponerMarta(0, 1, -4);
		frames(5);
		// Only objects added after this count are searched, so older boxes are never returned.
		int antes = en(() -> juego().mapaactu.ObjetosEspeciales.size);
		en(() -> {
			MartaGame juego = juego();
			Vector3 p = posicion(marta().personajeobj).add(-4f, -1f, 1f);
			juego.cam.project(p);
			// project() gives y counted upward, while the input wants it downward, hence the flip.
			// The point aimed at is (-4, -1, 1) from Marta.
			input().mouseMoved((int) p.x, Gdx.graphics.getHeight() - (int) p.y);
			input().keyDown(Input.Keys.B);
			input().keyUp(Input.Keys.B);
		});
		frames(1);
		Objeto lanzada = en(() -> {
			for (int i = antes; i < juego().mapaactu.ObjetosEspeciales.size; i++)
				if ("$box".equals(juego().mapaactu.ObjetosEspeciales.get(i).nombretipo)) return juego().mapaactu.ObjetosEspeciales.get(i);
			return null;
		});
		frames(5);
		// Returns once the box's body sleeps, or after 900 frames.
		esperar(() -> !lanzada.entidadbody.isActive(), 900);
		return lanzada;
	}

	public static int ranura(String tipo) {
		return en(() -> {
			// -1 when Marta carries no object of that type.
			for (int i = 0; i < marta().getObjetosSize(); i++) if (tipo.equals(marta().getObjeto(i).nombretipo)) return i;
			return -1;
		});
	}

	private static void dormir() {
		// Fails the waiting test when the render thread has ended.
		if (hilo != null && !hilo.isAlive()) throw new AssertionError("the game's thread ended");
		try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
	}
}
