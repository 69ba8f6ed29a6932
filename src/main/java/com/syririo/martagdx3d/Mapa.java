package com.syririo.martagdx3d;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalShadowLight;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * A level: its lights, gravity, timed events and every special object, in the world or held.
 */
public abstract class Mapa
{
	public DirectionalShadowLight ShadowLight;
	public ColorAttribute AmbientLight;
	public Environment luces=new Environment();
	public String MapaName;
	public Vector3 gravedad=new Vector3();
	public Array<Evento> eventos=new Array<Evento>();
	public Array<Objeto> ObjetosEspeciales=new Array<Objeto>();	//Todos: en el mundo o en manos de Marta.
	public ObjectMap<String,PointLight> PointLights=new ObjectMap<String,PointLight>();
	public float tiempoenmapa=0;	//Milisegundos.
	/**
	 * Only grows, so an internal name is never given twice, even after removals.
	 */
	private int numeroobjetos=0;
	
	/** Los eventos del nivel, una vez cargado. */
	public abstract void llamadaPostCarga();
	
	public Objeto nombrarymeterObjetos(String tipo)
	{
		return nombrarymeterObjetos(new Objeto(tipo));
	}
	
	public Objeto nombrarymeterObjetos(String tipo, int vida)
	{
		return nombrarymeterObjetos(new Objeto(tipo,vida));
	}
	
	public Objeto nombrarymeterObjetos(Objeto obj)
	{
		// El mundo guarda los constructores por este nombre, así que no se repite.
		obj.nombreinterno=obj.nombretipo+"&"+numeroobjetos;
		numeroobjetos++;
		ObjetosEspeciales.add(obj);
		return obj;
	}
	
	/** El índice de cada objeto en la lista es el valor de usuario de su cuerpo: lo lee el listener de contactos. */
	public void actualizarIndices()
	{
		// Must run again after any removal from the list, since every index after it shifts down.
		for (int i=0;i<ObjetosEspeciales.size;i++)
		{
			if (ObjetosEspeciales.get(i).entidadbody!=null) ObjetosEspeciales.get(i).entidadbody.setUserValue(i);
		}
	}
	
	/**
	 * Every event counts, whatever its state. Returns the live list, not a copy.
	 */
	public Array<Evento> updateEventos(float miliseg)
	{
		tiempoenmapa+=miliseg;
		for (Evento evento:eventos) evento.contar(miliseg);
		return eventos;
	}
	
	/** Quita los eventos de ese nombre que ya han acabado. */
	public void removeEventos(String nombre)
	{
		// Backwards so removeIndex doesn't skip the next event. An event with destruiralacabar 0
		// is never removed here.
		for (int i=eventos.size-1;i>=0;i--)
		{
			Evento evento=eventos.get(i);
			if (evento.nombre.equals(nombre)&&evento.destruiralacabar>0&&evento.tiempotranscurrido2>=evento.destruiralacabar) eventos.removeIndex(i);
		}
	}
	
	public void removeObjeto(String nombreinterno)
	{
		// Removes only the first match and leaves the bodies' user values as they were.
		for (int i=0;i<ObjetosEspeciales.size;i++)
		{
			if (ObjetosEspeciales.get(i).nombreinterno.equals(nombreinterno))
			{
				ObjetosEspeciales.removeIndex(i);
				return;
			}
		}
	}
	
	/** Un objeto soltado vuelve a poder cogerse cuando su cuenta atrás llega a 1. */
	public void actualizarObjTransport(int i)
	{
		Objeto obj=ObjetosEspeciales.get(i);
		// Values 1 and below stay as they are; from 3 it takes two calls to reach 1.
		if (obj.getTransportable()>1) obj.addTransportable(-1);
	}
	
	public void dispose()
	{
		for (Evento evento:eventos) evento.dispose();
		eventos.clear();
		ObjetosEspeciales.clear();
		PointLights.clear();
		// ShadowLight must have been created by now, or this throws.
		ShadowLight.dispose();
	}
}
