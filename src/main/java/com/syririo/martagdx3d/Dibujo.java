package com.syririo.martagdx3d;

import com.badlogic.gdx.utils.Array;

public class Dibujo
{
	public String nombre;
	public boolean opcion;
	public Array<Materia> materiasnecesarias=new Array<Materia>();	//Lo que pide la receta.
	
	/**
	 * Only the name "Pelota" gets a recipe; any other drawing starts with no materials needed.
	 */
	public Dibujo(String nom, boolean b)
	{
		nombre=nom;
		opcion=b;
		// La pelota se hace de plástico, lo único que deja este nivel (cajas y esfera al romperse).
		if (nombre.equals("Pelota")) materiasnecesarias.add(new Materia(Materia.plastico,50f));
	}
}
