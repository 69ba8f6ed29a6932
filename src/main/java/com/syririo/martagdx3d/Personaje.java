/*
 * Keeps the player character's state for a libGDX 3D game: health with a stack of moods, a stamina
 * value named bebida, carried objects, recipe drawings with their material slots, and texture-swap
 * run and jump animations plus a half-turn flip of the physics body. anadirCuerpazo must run
 * before almacenarCosos and animar, since both write textures into the first material of the model
 * it stores. cargarAssets only queues and counts frame files, and almacenarCosos fetches them once
 * the AssetManager has finished loading. animar changes bebida as it steps, and addBebida and
 * addVida push or drop moods that getCara reads from the front of the list.
 */
package com.syririo.martagdx3d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

public class Personaje{
	public Objeto personajeobj;		//Meter la instancia del personaje. Es el padre de toodos los cosos.
	public Objeto outlineobj;
	public Model outmodelo;					//El modelo con el que se va a dibujar el outlineobj;
	public ModelInstance modelo;
	public static final int PLAYER_FLAG = 1<<1;		//Etiqueta del jugador
	
	public final float factoralejado = 0.1f;
	public float factorcansancio = 1.0f;
	
	public Vector3 velocidadlineal = new Vector3();		//Lo mas sencillo de usar.
	
	//ANIMATION.
	public Array<String> estadomartu = new Array<String>();
	
	public int caraactual;						//Cara del personajue.
	/**
	 * The number before the '&' is the face index that getCara parses, e.g. "10&Muerta" gives 10.
	 */
	public final String Normal = "0&Normal";	//Estados de martu.
	public final String Feliz = "1&Feliz";
	public final String Ouchdano = "2&Ouchdano";
	public final String Hummm = "3&Hummm";
	public final String Grr = "4&Grr";
	public final String Ohnoo = "5&Ohnoo";
	public final String What = "6&What";
	public final String Ooooh = "7&Ooooh";
	public final String Wink = "8&Wink";
	public final String Cansadita = "9&Cansadita";
	public final String Muerta = "10&Muerta";
	
	/**
	 * rotar picks the turn direction from the sign of this value and negates it after each
	 * finished half-turn.
	 */
	public int flip = 180;						//En grados; alterna entre 180 y -180. ORIGINAL=HACIA DETRAS
	
	public boolean rotare = false;				//Cuando vamos a empezar a voltearlo.
	/**
	 * Non-null while a turn is in progress, and it also serves as the running rotation that each
	 * step multiplies.
	 */
	public Quaternion cantidadoriginal = null;	//Configuracion original del martu.
	public Integer cantidadrotado = null;		//Cantidad rotada.
	public Quaternion unidadrotado = new Quaternion();		//usado para rotar.
	
	public float factoranim = 30f;					//Tiempo para que pase una animacion a la siguiente//30-120.
	public float factoranim2 = 0f;
	public String animacorretipo = null;
	private Array<Texture> animacorrer = new Array<Texture>();
	/**
	 * Counted in cargarAssets and used by almacenarCosos to rebuild file names, so list index 0
	 * holds file 1.
	 */
	private int animacorrernum = 0;		//Cantidad de archivos.
	private int animacorrerframe = 1;
	private int animacorrersuma = 1;
	private int animasaltarnum = 0;
	private Array<Texture> animasaltar = new Array<Texture>();
	private int animasaltarframe = 1;
	private int animasaltarsuma = 1;
	
	public int saltounidad = 35;				//La altura en el frame 11 en el salto.
	private float milisecanim = 0;
	
	//CARACTERISTICOS
	private int guapura = 1000000;
	private int vida;
	public int cantidaddano = 0;				//Cantidad del ultimo danno.Sirve para animacioens.
	/**
	 * addVida sets it to 0, and while it is -1 the next hit starts a new running total instead of
	 * adding to cantidaddano.
	 */
	public int tiempodano = -1;					//Tiempo desde el ultimo danno. -1 si no ha habido danno.
	public boolean criticodano = false;
	public int vidamax;
	private float bebida;
	public float bebidamax;
	
	private float factorcorrer = 1.9f;			//Reduce el consumo de bebida al correr.
	private float factorandar = 0.9f;
	private float factorparar = 2.5f;
	public float factorsaltar = 20f;
	
	//MATERIAS. Para las recetas.
	private Array<Materia> materias = new Array<Materia>();			//Materias primas.
	public Array<Dibujo> dibujos = new Array<Dibujo>();			//Dibujos. Ser un recoger una vaca (pones materia), y que al pulsar click aparezcan todos los botellines que salen.
	
	/**
	 * reorganizarObjetos keeps this order: the active object in slot 0, then objects whose
	 * getTransportable is -1, then the rest.
	 */
	private Array<Objeto> objetos = new Array<Objeto>(5);			//Objetos cogidos. La posicion del arrya implica una tecla.
	public int maxnumobjetos = 5, maxnummaterias = 3;
	public float maxcantmaterias = 120.0f;
	public int dibujoseleccionado = 0;
	public int objseleccionado = -1;								//Index.
	private Objeto objetoactivo = null;
	
	/**
	 * Health starts below its maximum while stamina starts full, and Normal is pushed so getCara
	 * finds an entry at index 0.
	 */
	public Personaje(){
		vidamax = 5000; vida = 2000;
		bebidamax = 100.0f; bebida = 100.0f;
		
		estadomartu.add(Normal);
	}
	
	
	//ESTADOS DE MARTU
	public boolean addEstado(String esta){					//Estados de martu. Se meten por la IZQUIERDA.
		// A state already present is refused with false and stays where it is, so adding it again
		// does not bring it to the front.
		for(int i=0;i<estadomartu.size;i++){
			if(estadomartu.get(i).equals(esta)) return false;
		}
		estadomartu.insert(0, esta);
		return true;
	}
	public void removeEstado(String esta){					//Estados de martu.
		for(int i=0;i<estadomartu.size;i++){
			if(estadomartu.get(i).equals(esta))	estadomartu.removeIndex(i);
		}
	}
	/**
	 * Takes the text before the last '&' of the front state, or "0" when it has none, and parses
	 * it as an int.
	 */
	public int getCara(){
		String idcorrect = "0";
		for(int c=0; c<estadomartu.get(0).length(); c++){
			if(estadomartu.get(0).charAt(c)=='&'){
				idcorrect = estadomartu.get(0).substring(0, c);
			}
		}
		return Integer.parseInt(idcorrect);
	}
	
	//VIDA
	public void addVida(int vi, boolean critico){							//**Para el danno
		// Clamps health to 0..vidamax, e.g. 4900 plus 300 gives 5000 and 100 minus 300 gives 0.
		if(vida+vi>=vidamax) vida = vidamax;
		else if(vida+vi<0) vida = 0;
		else vida += vi;
		
		// Because this method then sets tiempodano to 0, later calls keep adding to the total
		// until tiempodano is set back to -1.
		if(tiempodano==-1){
			cantidaddano = vi;
		}
		else cantidaddano += vi;
		
		//Estado segun el signo del danno acumulado.
		if(cantidaddano<0){
			addEstado(Ouchdano);
		}
		else addEstado(Feliz);
		
		tiempodano = 0;
		criticodano = critico;
	}
	public int getVida(){
		return vida;
	}
	
	//BEBIDA
	public void addBebida(float be){											//**Para consumir stamina.
		// Only the top is capped, so bebida can go below zero, e.g. 5 minus 20 leaves -15; at zero
		// or less Cansadita is pushed, above it is dropped.
		if(bebida+be>=bebidamax) bebida = bebidamax;
		else bebida += be;
		
		if(bebida<=0) addEstado(Cansadita);
		else removeEstado(Cansadita);
	}
	public float getBebida(){
		return bebida;
	}
	
	//DIBUJOS: LA RECETA CON TODO
	public void seleccionarDibujo(String tipo){
		// The last drawing with that name wins, and no match leaves the selection unchanged.
		for(int i=0; i<dibujos.size; i++){
			if(dibujos.get(i).nombre.equals(tipo)) dibujoseleccionado = i;
		}
	}
	public String addMateria(Materia mat, Dibujo dib){			//Para materias Primas.
			// With a drawing, mat itself becomes a new slot holding an equal share of
			// maxcantmaterias, e.g. 120 over 3 needed materials gives 40, with its amount reset to
			// 0; once maxnummaterias slots exist it is refused with a message.
			if(dib!=null){
			if(materias.size<maxnummaterias){
				materias.add(mat);
				materias.get(materias.size-1).capacidad = maxcantmaterias/dib.materiasnecesarias.size;
				materias.get(materias.size-1).cantidad = 0;
				return null;
			}
			else return "No hay suficiente mesa";
		}
		else{
			return addMateria(mat);
		}
	}
	//MATERIAS: PARA LLENAR UNAS MATERIAS PRECARGADAS CON ADDDIBUJO
	public String addMateria(Materia mat){							//Solo si registramos un dibujo en habilidades. Si queremos
																//cambiar de dibujo, habere que volver a cargar uno.
		int anadir = -1;
		float cantidadmatpre = 0;
		
		// If several slots share the tipo, the last one is filled.
		for(int i=0; i<materias.size; i++){
			if(materias.get(i).tipo==mat.tipo){
				anadir = i;
				cantidadmatpre = materias.get(i).cantidad;
			}
		}
		// E.g. a slot of capacity 40 holding 30 ends at 40 after adding 15 and at 0 after adding
		// -35; null means success and a message means no slot of that tipo exists.
		if(anadir>=0){
			// Amounts that reach or pass the capacity are clamped to it, and those that fall below
			// zero are clamped to zero.
			if(cantidadmatpre+mat.cantidad<materias.get(anadir).capacidad&&cantidadmatpre+mat.cantidad>=0){
				materias.get(anadir).cantidad += mat.cantidad;
			}
			else if(cantidadmatpre+mat.cantidad>=materias.get(anadir).capacidad){
				materias.get(anadir).cantidad = materias.get(anadir).capacidad;
			}
			else if(cantidadmatpre+mat.cantidad<0){
				materias.get(anadir).cantidad = 0;
			}
			else return "No hay suficiente cristal";
			return null;
		}
		else return "Vaso no añadido";
	}
	public Materia getMateria(int tipo){
		for(int i=0; i<materias.size; i++){
			if(materias.get(i).tipo==tipo) return materias.get(i);
		}
		return null;
	}
	public float getSumaCapacidades(){
		//AJUSTAR CAPACIDADES
		float sumacapacidades = 0;
		for(int i=0; i<materias.size; i++) sumacapacidades += materias.get(i).capacidad;
		return sumacapacidades;
	}
	/**
	 * Resizes one slot while keeping the sum of capacities within maxcantmaterias and each slot it
	 * lowers at no less than 5, returning false when a slot is pinned at that floor.
	 */
	public boolean ajustarCapacidadMaterias(int tipo, float cantidad){
		//AJUSTAR CAPACIDADES
		float sumacapacidades = 0;
		int indice = -1;
		boolean retorno = true;
		for(int i=0; i<materias.size; i++){
			sumacapacidades += materias.get(i).capacidad;
			if(materias.get(i).tipo==tipo) indice = i;
		}
		if(cantidad>0){
			// When the table is full, growth is taken evenly from the other slots: three slots of
			// 40 and cantidad 10 give resta round(10/2) = 5, so the others drop to 35 and the
			// chosen one rises to 50.
			if(sumacapacidades==maxcantmaterias){
				int resta =(int) Math.round(cantidad/(materias.size-1));
				int sumatotal = 0;
				for(int o=0; o<materias.size; o++){
					if(materias.get(o).tipo!=tipo){
						
						
						if(materias.get(o).capacidad-resta>=5.0f){
							materias.get(o).capacidad -= resta;
							sumatotal += resta;
						}
						else if(materias.get(o).capacidad-resta<5.0f){
							sumatotal += materias.get(o).capacidad-5.0f;
							materias.get(o).capacidad -= (materias.get(o).capacidad-5.0f);
							if(materias.get(o).capacidad-5.0f==0) retorno = false;
						}
						
						
						// Stored amounts are cut to the new capacity so no slot holds more than it
						// can.
						if(materias.get(o).cantidad>materias.get(o).capacidad){
							materias.get(o).cantidad = materias.get(o).capacidad;
						}
					}
				}
				materias.get(indice).capacidad+=sumatotal;
				return retorno;
			}
			else if(sumacapacidades+cantidad<=maxcantmaterias){
				getMateria(tipo).capacidad += cantidad;
			}
			else if(sumacapacidades+cantidad>maxcantmaterias){
				getMateria(tipo).capacidad += maxcantmaterias-sumacapacidades;
			}
		}
		else{
			// Shrinking stops at 5, e.g. capacity 12 with -10 becomes 5 and the method returns
			// false.
			if(materias.get(indice).capacidad+cantidad>=5.0f){
				materias.get(indice).capacidad += cantidad;
			}
			else if(materias.get(indice).capacidad+cantidad<5.0f){
				materias.get(indice).capacidad -= (materias.get(indice).capacidad-5.0f);
				if(materias.get(indice).capacidad-5.0f==0) retorno = false;
			}
			
			if(materias.get(indice).cantidad>materias.get(indice).capacidad){
				materias.get(indice).cantidad = materias.get(indice).capacidad;
			}
		}
		
		return retorno;
	}
	
	//OBJETOS
	public Objeto addObjeto(Objeto obj){		//Devuelve el objeto que no cabe, o null si se coge.
		int indicemas = 0;
		 
		if(objetoactivo!=null) indicemas = 1;
		
		// The new object goes right after the active slot and the leading run of -1 objects, so it
		// never displaces them.
		int indice = indicemas;
		for( ; indice<objetos.size; ){
			if(objetos.get(indice).getTransportable()!=-1){						//Los marcados con -1 van delante y se saltan.
				break;
			}
			else indice++;
		}
		
		// E.g. with maxnumobjetos 5, an active object and three -1 objects the insert index is 4,
		// which is refused and obj comes back.
		if(indice>=maxnumobjetos-1){
			return obj;
		}
		
		objetos.insert(indice, obj);
		
		// On overflow the object now at index maxnumobjetos is returned.
		if(objetos.size>maxnumobjetos) return objetos.get(maxnumobjetos);		//Lo desechamos.
		else return null;														//Lo cogemos.
	}
	public void reorganizarObjetos(){
		int indiceprotegidos = 0;
		int indicemas = 0;
		
		if(objetoactivo!=null){
			int indiceactivo = getIndexObjeto(objetoactivo);
			// The active object moves to slot 0, and the selected index follows the object it
			// pointed at, whichever of the two it was.
			objetos.swap(indiceactivo, 0);
			
			if(objseleccionado==indiceactivo) objseleccionado = 0;
			else if(objseleccionado==0) objseleccionado = indiceactivo;
			
			indicemas = 1;
			indiceprotegidos = 1;
		}
		
		// Packs the -1 objects right after the active slot by swapping, and each swap updates
		// objseleccionado so it stays on the same object.
		for(int i=indicemas; i<objetos.size ; i++){
			if(objetos.get(i).getTransportable()==-1){
				if(i!=indiceprotegidos){
					if(i==objseleccionado)objseleccionado = indiceprotegidos;
					else if(indiceprotegidos==objseleccionado)objseleccionado = i;
					
					objetos.swap(i, indiceprotegidos);
				}
				indiceprotegidos++;	
			}
		}
	}
	/**
	 * Matches on nombreinterno and removes the first match, or returns null.
	 */
	public Objeto removeObjeto(String nombre){
		for(int i=0; i<objetos.size; i++){
			if(objetos.get(i).nombreinterno.equals(nombre)){
				return removeObjeto(i);
			}
		}
		return null;
	}
	/**
	 * An index at or past the end gives null rather than an error.
	 */
	public Objeto removeObjeto(int index){
		if(index<objetos.size) return objetos.removeIndex(index);
		return null;
	}
	public int getObjetosSize(){
		return objetos.size;
	}
	public Objeto getObjeto(String nombre){
		for(int i=0; i<objetos.size; i++){
			if(objetos.get(i).nombreinterno.equals(nombre)){
				return getObjeto(i);
			}
		}
		return null;
	}
	public Objeto getObjeto(int index){
		if(index<objetos.size) return objetos.get(index);
		return null;
	}
	/**
	 * Null clears the active object, and an object that is not activable leaves the current choice
	 * as it was; a new choice also reorders the list, so held indices may then point at other
	 * objects.
	 */
	public void setObjetoActivo(Integer objindice){
		if(objindice==null){
			objetoactivo = null;
		}
		else {
			Objeto objtemp = getObjeto(objindice);
			if(objtemp.activable){											//El objeto debe ser activable
				objetoactivo = objtemp;
				reorganizarObjetos();
			}
		}
	}
	public Objeto getObjetoActivo(){
		return objetoactivo;
	}
	/**
	 * Compares by identity and returns null when the object is not carried.
	 */
	public Integer getIndexObjeto(Objeto obj){
		for(int i=0; i<objetos.size; i++){
			if(objetos.get(i)==obj) return i;
		}
		return null;
	}
	
	//DIBUJOS
	public String addDibujo(Dibujo dib){
		dibujos.add(dib);
		//AÑADIR LAS MATERIAS
			for(int i=0; i<dib.materiasnecesarias.size; i++){
				// A fresh Materia is built per need, so the drawing's own entries are not the
				// objects whose capacity and amount get overwritten.
				Materia tempmat = new Materia(dib.materiasnecesarias.get(i).tipo, dib.materiasnecesarias.get(i).cantidad);
				String error = addMateria(tempmat, dib);
				if(error!=null) return error;
			}
		
		return null;
	}
	
	//ANIMACIONES
	public void cargarAssets(AssetManager assetos, boolean extracJAR){
		FileHandle[] correrfiles;
		if(extracJAR){
			String directory = System.getProperty("user.dir");
			correrfiles = Gdx.files.absolute(directory+"/cosos/marta/Correr/").list();		//Cada parte manualmente.
		}
		else correrfiles = Gdx.files.internal("./bin/marta/Correr/").list();		//Cada parte manualmente.
		
		for (FileHandle file:correrfiles) {
			if(file.extension().equals("png")){
				assetos.load("marta/Correr/"+file.name(), Texture.class);
				animacorrernum++;
			}
		}
		
		FileHandle[] saltarfiles;
		if(extracJAR){
			String directory = System.getProperty("user.dir");
			saltarfiles = Gdx.files.absolute(directory+"/cosos/marta/Saltar/").list();		//Cada parte manualmente.
		}
		else saltarfiles = Gdx.files.internal("./bin/marta/Saltar/").list();		//Cada parte manualmente.
		
		for (FileHandle file:saltarfiles) {
			if(file.extension().equals("png")){
				assetos.load("marta/Saltar/"+file.name(), Texture.class);
				animasaltarnum++;
			}
		}
	}
	/**
	 * Needs loading finished and anadirCuerpazo done; names are rebuilt with zero padding, e.g.
	 * frame 7 is correr0007.png and frame 12 correr0012.png, so files must be numbered from 1
	 * without gaps.
	 */
	public void almacenarCosos(AssetManager assetos){
		for(int i=1; i<=animacorrernum; i++){
			String correrid = "correr000";
			if(i>=10) correrid = "correr00";
			animacorrer.add(assetos.get("marta/Correr/"+correrid+i+".png", Texture.class));
		}
		
		for(int o=1; o<=animasaltarnum; o++){
			String saltarid = "saltar000";
			if(o>=10) saltarid = "saltar00";
			animasaltar.add(assetos.get("marta/Saltar/"+saltarid+o+".png", Texture.class));
		}
		
		modelo.materials.get(0).set(TextureAttribute.createDiffuse(animacorrer.get(0)));
	}
	
	/**
	 * rotar(true) starts a turn only when none is running, with a 5 degree step about Y signed by
	 * flip; steps run at counts 5 through 180, 36 steps making 180 degrees, and the call after
	 * that clears the state and negates flip.
	 */
	public void rotar(boolean primera){
		if(primera && cantidadoriginal==null){
			cantidadoriginal = new Quaternion();
			personajeobj.entidadbody.getWorldTransform().getRotation(cantidadoriginal);
			unidadrotado = new Quaternion();
			cantidadrotado = 5;
			
			if(flip==180) unidadrotado.set(Vector3.Y, -cantidadrotado);
			else unidadrotado.set(Vector3.Y, cantidadrotado);
		}
		else if(cantidadoriginal!=null){
			if(cantidadrotado<=180){
				// The transform is copied and rebuilt from its old translation and scale with the
				// new rotation.
				Matrix4 rotacion = new Matrix4(personajeobj.entidadbody.getWorldTransform());
				Vector3 charapos = rotacion.getTranslation(new Vector3());
				Vector3 scala = new Vector3();
				rotacion.getScale(scala);
				
				cantidadoriginal.mul(unidadrotado);
				cantidadrotado+=5;
				
				rotacion.set(charapos, cantidadoriginal, scala);
				personajeobj.entidadbody.setWorldTransform(rotacion);
			}
			else{
				unidadrotado = null; cantidadrotado = null; cantidadoriginal = null;
				flip*=-1;
			}
		}
	}
	
	/**
	 * miliseg builds up until it passes duracionframe; the next call takes one frame step and
	 * resets the timer without adding its own miliseg, and true is returned only when a jump
	 * reaches its last frame.
	 */
	public boolean animar(String animacion, float duracionframe, float miliseg){					//Miliseg
		boolean aretornar = false;
		
		if(milisecanim>duracionframe){
			if(animacion.contains("correr")){											//tipos: andar, correr, parar.
				if(animacion=="correr:andar"){
					// Walking bounces between run frames 9 and 19 and refills bebida by
					// factorandar each step.
					if(animacorrerframe>=19) animacorrersuma = -1;
					else if(animacorrerframe<=9) animacorrersuma =1;
					
					addBebida(factorandar);
				}
				else if(animacion=="correr:correr"){
					// Running bounces between frames 32 and 41 and drains more on later frames,
					// e.g. frame 36 costs 36/(36*1.9), about 0.53.
					if(animacorrerframe>=41) animacorrersuma = -1;
					else if(animacorrerframe<=32) animacorrersuma =1;
					
					addBebida(-(animacorrerframe/(36*factorcorrer)));
				}
				else if(animacion=="correr:parar"){
					// Stopping walks the frame down to 0 and then holds, refilling by factorparar
					// each step.
					if(animacorrerframe>0) animacorrersuma = -1;
					else animacorrersuma = 0;
					
					addBebida(factorparar);
				}
				
				if(animacorrersuma!=0){
					modelo.materials.get(0).set(TextureAttribute.createDiffuse(animacorrer.get(animacorrerframe)));
					animacorrerframe+=animacorrersuma;
				}
				
				milisecanim = 0;
			}
			else if(animacion.contains("saltar")){
				// Each step under saltar:empezar re-seeds the jump from the run frame, above 24
				// playing upward from 0 and otherwise downward from 21, and drains factorsaltar.
				if(animacion=="saltar:empezar"){
					if(animacorrerframe>24){
						animasaltarframe = 0;
						animasaltarsuma = 1;
					}
					else{
						animasaltarframe = 21;
						animasaltarsuma = -1;
					}
					addBebida(-factorsaltar);
				}
				else if(animacion=="saltar:terminar"){
					if(animacorrerframe>24){
						animasaltarframe = 9;
						animasaltarsuma = -1;
					}
					else{
						animasaltarframe = 11;
						animasaltarsuma = 1;
					}
				}
				
				if(animasaltarsuma!=0){ 
					modelo.materials.get(0).set(TextureAttribute.createDiffuse(animasaltar.get(animasaltarframe)));
					// Frame 10 halts the jump midway; under any name but saltar:empezar, reaching
					// frame 21 or 0 ends it and makes the method return true.
					if(animasaltarframe==10) animasaltarsuma = 0;
					else if(animacion!="saltar:empezar" && animasaltarframe==21){
						animasaltarsuma = 0;
						aretornar = true;
					}
					else if(animacion!="saltar:empezar" && animasaltarframe==0){
						animasaltarsuma = 0;
						aretornar = true;
					}
					
					animasaltarframe+=animasaltarsuma;
				}
				
				milisecanim = 0;
			}
		}
		else milisecanim+=miliseg;
		
		return aretornar;
	}
	
	/**
	 * The outline's model is kept so dispose can free it.
	 */
	public void anadirOutCuerpazo(Objeto outcuerpo){
		outlineobj = outcuerpo;
		outmodelo = outlineobj.entidad3D.modelInstance.model;
	}
	
	public void anadirCuerpazo(Objeto cuerpo){
		personajeobj = cuerpo;
		modelo = personajeobj.entidad3D.modelInstance;
	}
	
	/**
	 * Frees the outline model and every frame texture, then empties both frame lists.
	 */
	public void dispose(){
		outmodelo.dispose();
		
		for(Texture disposable:animacorrer){
			disposable.dispose();
		}
		animacorrer.clear();
		for(Texture disposable:animasaltar){
			disposable.dispose();
		}
		animasaltar.clear();
	}
}
