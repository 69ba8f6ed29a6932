/*
 * Describes an amount of one material type for display: the constructor picks a sprite from a
 * texture list and a name by type code. It measures the name with a font, which is shared static
 * state, so almacenarTexturas and almacenarFuente must be called before any Materia is built.
 */
package com.syririo.martagdx3d;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

public class Materia
{
	public int tipo;
	public float cantidad;
	public Sprite texmaterial;
	public String nombre; //nombre se usa principalmente cuando no hay texto asociado
	public String nombreasoci=null; //nombre asociado en forma de '$nombre'
	/**
	 * Shared by all instances; indexed directly by the type code, with index interrogacion used
	 * for unknown types.
	 */
	public static Array<Sprite> textuyvaso;
	public static BitmapFont fuenteletra;
	public boolean modifcapaciposible=true;
	public float capacidad;
	public int extrapixels=0;
	public float estadotrans=0;
	public float indicetrans=0;
	public int framechristal=0;
	
	/**
	 * Flips every sprite vertically once, then keeps the list, so each sprite must be stored only
	 * once.
	 */
	public static void almacenarTexturas(Array<Sprite> texturas)
	{
		for (int i=0;i<texturas.size;i++) 
		{
			texturas.get(i).flip(false, true);
		}
		textuyvaso=texturas;
	}

	public static void almacenarFuente(BitmapFont font)
	{
		fuenteletra=font;
	}
	
	public static void dispose() 
	{
		fuenteletra.dispose();		
	}
	
	public static final int interrogacion=1;
	public static final int madera=2;
	public static final int plastico=3;
	public static final int amor=4;
	public static final int maxindex=4;
	
	
	public Materia(int type, float cantidubi)
	{
		tipo=type;
		cantidad=cantidubi;
		
		// Any code outside 1..maxindex falls back to the question-mark texture; for example, type
		// 0 or 7 both use index 1.
		if ((type>maxindex) || (type<=0)) texmaterial=textuyvaso.get(interrogacion);
		else texmaterial=textuyvaso.get(type);
		// Only plastico gets an associated object name, linking it to Objeto.PlasticoMateria.
		if (type==madera)
		{
			nombre="Madera";
		}
		else if (type==plastico)
		{
			nombre="Plástico";
			nombreasoci=Objeto.PlasticoMateria;
		}
		else if (type==amor)
		{
			nombre="Amor";
		}
		else
		{
			nombre="???";
		}

		//vemos si el texto supera el ancho de 85 píxeles
		BitmapFont.TextBounds tamanotexto=fuenteletra.getBounds(nombre);
		if (tamanotexto.width>85f)
		{
			// Stores how far the name overflows the 85-pixel width; for example, a name 100 px
			// wide gives extrapixels 15.
			extrapixels=(int)(tamanotexto.width-85f);
			indicetrans=-0.5f;
		}
		
		
	}
	
	
}
