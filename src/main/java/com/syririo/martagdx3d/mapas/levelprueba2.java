/*
 * Defines a map that sets up its lights and gravity in the constructor and queues two events once
 * loading ends. A directional light casts shadows and also serves as the environment's shadow map,
 * next to a grey ambient light. llamadaPostCarga builds an event carrying a Dibujo and one
 * carrying an Objeto, both with mostrable false and destruiralacabar set to 1, and adds each only
 * when declarado is true.
 */
package com.syririo.martagdx3d.mapas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalShadowLight;
import com.badlogic.gdx.math.Vector3;
import com.syririo.martagdx3d.Dibujo;
import com.syririo.martagdx3d.Evento;
import com.syririo.martagdx3d.Mapa;
import com.syririo.martagdx3d.Objeto;

public class levelprueba2 extends Mapa {

    public levelprueba2() {
        // The shadow map matches the window size at construction time; it covers a 30x30 area
        // between near 0.5 and far 1000.
        ShadowLight = new DirectionalShadowLight(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 30f, 30f, 0.5f, 1000f);
        // A light grey of 0.9 shining along (-1, -0.8, -0.2), down and towards negative x.
        ShadowLight.set(0.90f, 0.90f, 0.90f, -1f, -0.8f, -.2f);
        luces.add(ShadowLight);
        AmbientLight = new ColorAttribute(ColorAttribute.AmbientLight, 0.7f, 0.7f, 0.7f, 1f);
        luces.set(AmbientLight);
        luces.shadowMap = ShadowLight;
        MapaName = "levelprueba2";
        // Gravity points down the y axis at 10 units per second squared.
        gravedad.set(0f, -10f, 0f);
    }

    @Override
    public void llamadaPostCarga() {
        Evento dibujobola = new Evento(6000, 1, "dibujobola");
        Dibujo bola = new Dibujo("Pelota", true);
        dibujobola.setDibujo(bola);
        dibujobola.mostrable = false;
        dibujobola.destruiralacabar = 1;
        // An undeclared dibujobola is skipped without error, unlike the second event.
        if (dibujobola.declarado) {
            eventos.add(dibujobola);
        }

        Evento anadircoraalmundo = new Evento(6000, 2000, 5, "anadircoraalmundo");
        Objeto corason = new Objeto(Objeto.Corason);
        anadircoraalmundo.setObjeto(corason);
        anadircoraalmundo.setScale(new Vector3(1, 2, 1));
        anadircoraalmundo.setCoords(new Vector3(6, 6, 6));
        anadircoraalmundo.mostrable = false;
        anadircoraalmundo.destruiralacabar = 1;
        if (anadircoraalmundo.declarado) {
            eventos.add(anadircoraalmundo);
            return;
        }
        // Reached only when anadircoraalmundo is not declarado; dibujobola may already be in
        // eventos when this throws.
        throw Evento.noDefinido;
    }
}
