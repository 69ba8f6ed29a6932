/*
 * Starts the game on the LWJGL desktop backend in a resizable 1280x800 window titled "Marta", with
 * vsync on and the frame rate capped at 60 both in focus and in background, running Principal.
 */
package com.syririo.martagdx3d.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.syririo.martagdx3d.Principal;

public class DesktopLauncher {

    public static void main(String[] arg) {
        LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
        cfg.title = "Marta";
        cfg.width = 1280;
        cfg.height = 800;
        cfg.fullscreen = false;
        cfg.resizable = true;
        cfg.vSyncEnabled = true;
        cfg.backgroundFPS = 60;
        cfg.foregroundFPS = 60;
        new LwjglApplication(new Principal(), cfg);
    }
}
