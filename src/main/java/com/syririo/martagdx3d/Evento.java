package com.syririo.martagdx3d;

import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

/**
 * Una acción del tipo dado que ocurre tiempo milisegundos después de empezar a contar. Tipos: 1
 * dibujo, 2 materia, 3 objeto al inventario, 4 objeto al mundo junto a Marta, 5 objeto al mundo, 6
 * vida, 7 objetos del frustum, 8 quitar objeto, 9 partículas.
 */
public class Evento
{
	public static final RuntimeException noDefinido = new RuntimeException("Falta definir el evento antes de usarlo");
	
	public int tipo;
	public String nombre;
	public float tiempo;
	public int numero;
	public boolean bandera;
	public boolean declarado=false;		//Tiene lo que pide su tipo.
	public boolean mostrable=false;
	public int continuo=0;
	public String ocurrido="No";		//"No", "Sí" al cumplirse el tiempo, "Sí2" una vez hecho.
	public float tiempotranscurrido=0;
	public float tiempotranscurrido2=0;	//Desde que se hizo.
	public float destruiralacabar=0;
	public Objeto destruirobjaltocar=null;
	public boolean alsepararsedetouch=false;
	
	public Dibujo dibujo=null;
	public Materia materia=null;
	public Objeto objeto=null;
	public int vida=0;
	public Vector3 coordenadas=new Vector3();
	public Quaternion rotacion=new Quaternion();
	public Vector3 scale=new Vector3(1,1,1);
	public Array<Objeto> objetosdetectados=new Array<Objeto>();
	public ParticleEffect pfx=null;
	
	/**
	 * tiempo is in milliseconds, as contar adds them. The check runs at once, so every type but 7
	 * starts undeclared.
	 */
	public Evento(int tiempo, int tipo, String nombre)
	{
		this.tiempo=tiempo;
		this.tipo=tipo;
		this.nombre=nombre;
		comprobar();
	}
	
	public Evento(int tiempo, int n, int tipo, String nombre)
	{
		this(tiempo,tipo,nombre);
		numero=n;
	}
	
	/**
	 * The float time is set after the chained constructor, so fractions of a millisecond are kept.
	 */
	public Evento(boolean b, float tiempo, int tipo, String nombre)
	{
		this(0,tipo,nombre);
		this.tiempo=tiempo;
		bandera=b;
	}
	
	/**
	 * Reruns after every setter. An unknown tipo is never declared, and a vida of 0 counts as not
	 * given.
	 */
	private void comprobar()
	{
		if (tipo==1) declarado=dibujo!=null;
		else if (tipo==2) declarado=materia!=null;
		else if (tipo==3||tipo==4||tipo==5||tipo==8) declarado=objeto!=null;
		else if (tipo==6) declarado=vida!=0;
		else if (tipo==7) declarado=true;
		else if (tipo==9) declarado=pfx!=null;
		else declarado=false;
	}
	
	public void setDibujo(Dibujo dib)
	{
		dibujo=dib; comprobar();
	}
	
	public void setMateria(Materia mat)
	{
		materia=mat; comprobar();
	}
	
	public void setObjeto(Objeto obj)
	{
		// El detector del frustum va juntando todo lo que toca.
		if (tipo==7) objetosdetectados.add(obj);
		else objeto=obj;
		// Type 7 is declared whatever it holds, even null entries.
		comprobar();
	}
	
	public void setVida(int vi)
	{
		vida=vi; comprobar();
	}
	
	/**
	 * Only an object that already has an instance is moved now; otherwise only the stored copy
	 * changes.
	 */
	public void setCoords(Vector3 coords)
	{
		coordenadas.set(coords);
		if (objeto!=null&&objeto.instancia!=null) objeto.instancia.transform.setTranslation(coordenadas);
	}
	
	public void setScale(Vector3 scl)
	{
		scale.set(scl);
	}
	
	public void setRotacion(Quaternion rot)
	{
		rotacion.set(rot);
	}
	
	public void setParticleEfecto(ParticleEffect efecto)
	{
		pfx=efecto; comprobar();
	}
	
	/** Empieza a contar desde cero. */
	public void onContar()
	{
		tiempotranscurrido=0;
		tiempotranscurrido2=0;
		ocurrido="No";
		comprobar();
	}
	
	/** Avanza los relojes: el de antes de ocurrir y, una vez hecho, el de después. */
	public void contar(float miliseg)
	{
		// The time is reached with >=: with tiempo 100, 60 then 40 ms makes it occur on the second
		// call. Neither clock moves while it is "Sí".
		if (ocurrido.equals("No"))
		{
			tiempotranscurrido+=miliseg;
			if (tiempotranscurrido>=tiempo) ocurrido="Sí";
		}
		else if (ocurrido.equals("Sí2")) tiempotranscurrido2+=miliseg;
	}
	
	/** Vuelve a armar un evento ya hecho; uno que aún no ha ocurrido sigue contando. */
	public void reset()
	{
		if (ocurrido.equals("Sí2")) onContar();
	}
	
	public void dispose()
	{
		// Only empties the list; the detected objects are not disposed here.
		objetosdetectados.clear();
	}
}
