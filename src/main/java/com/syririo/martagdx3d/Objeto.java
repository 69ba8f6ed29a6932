/*
 * Defines a game object whose mass, materials, life, touch limit and events are chosen in the
 * constructor by a type string. The constructor then finds a shared model whose first node id
 * contains that string and prepares a Bullet constructor from its convex hull. setEntidad attaches
 * the rigid body and sets its contact flags from the ghost, detector and character settings.
 * setFantasma later switches those settings while restoring the saved flags. onTocar hands out the
 * events within the touch limit, and addVida clamps life and records each damage wave. The getters
 * throw unless establecido is set.
 */
package com.syririo.martagdx3d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btCompoundShape;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.utils.Array;
import com.syririo.martagdx3d.bullet.BulletConstructor;
import com.syririo.martagdx3d.bullet.BulletEntity;

public class Objeto
{
	public String nombreinterno=null;
	public String nombretipo=null;
	public Boolean fisico=null;
	private int fantasma=0;//0 es normal, 1 no responde a físicas, 2 además pasa sin flags de contacto
	public boolean frustum=false;
	public boolean detector=false;
	public boolean detectando=false;
	public boolean detectable=true;
	public boolean personaje=false;
	public BulletConstructor constructor=null;
	private Integer transportable; //1 es transportable
	public boolean visible=true;	
	public boolean visiblesombra=true;
	public boolean activable=false;
	
	public boolean resizableocomp=false;
	public btCompoundShape resizableocompshape=null;
	public boolean absorber=false;
	
	private Boolean destructible=false;
	
	/**
	 * 0 means the object cannot be touched, -1 means it can be touched without limit, and a
	 * positive value is the number of touches that return events.
	 */
	private Integer tocable;
	private int numerotocamientos=0;
	public Array<Evento> eventos=new Array<Evento>();
	
	private int vida;
	public String asesinoultimo=null;
	public Vector3 centerdano=null;
	public int cantidaddano=0;
	public int tiempodano=-1; //para que desde -2 [activo] a -1 [desactivado] sea una nueva onda de daño
	public boolean criticodano=false;
	public int vidamax;
	
	private Float masa;
	private Array<Materia> materias=new Array<Materia>();
	/**
	 * Every constructor branch sets this to true; the getters throw noDefinido while it is false.
	 */
	private boolean establecido;
	public boolean preestablecido;
	/**
	 * A single shared exception instance, thrown by every getter.
	 */
	private static final RuntimeException noDefinido = new RuntimeException("Falta definir propiedades del objeto antes de reclamar sus propiedades");
	
	public BulletEntity entidad3D=null;

	public Color color=null;
	public boolean semitransp=false;
	/**
	 * A blending attribute at 0.5 opacity, shared by every object.
	 */
	public static final Attribute semitranspmat= new BlendingAttribute(0.5f) ;
	public btRigidBody entidadbody=null;
	public float friccion=0.4f;
	public float damping=0.6f;
	
	/**
	 * Recorded at the end of setEntidad so that setFantasma can put the flags back.
	 */
	public int FLAGorigi;
	public int FILTERorigi;
	

	
	/**
	 * Shared by all objects; buscarModelo searches it, and disposemodelos frees and empties it.
	 */
	public static Array<Model> modelos=new Array<Model>();
	public static Array<Material> materials=new Array<Material>();
	private static ModelBuilder modelbuilder=new ModelBuilder();
	public Model modelo=null;
	public ModelInstance instancia=null;
	public BoundingBox bb=new BoundingBox();
	public boolean dentrodecamara=false;
	public PointLight luzasociada=null;

	
	public static Array<Sprite> miniaturas=new Array<Sprite>();
	public static Array<Sprite> descripcion=new Array<Sprite>();
	public Sprite objetominiatura;
	public Sprite objetodescripcion;		
	
	@Override
	public String toString() {
		return nombreinterno;
	}
	
	/**
	 * Flips the entries from index 1 onward; the lookups here use index 1 (Bolinegroint) and index
	 * 2 (Cajagenericaint).
	 */
	public static void almacenarMiniyDesc(Array<Sprite> mini,Array<Sprite> descri)
	{
		for (int i=1;i<mini.size;i++)
		{
			mini.get(i).flip(false, true);
			descri.get(i).flip(false, true);
		}
		miniaturas=mini;
		descripcion=descri;
	}

	public static void almacenarModelo(Model modl)
	{
		modelos.add(modl);
	}

	/**
	 * Returns the first stored model whose first node id contains modelid as a substring, so a
	 * request for "$box" also matches a node id such as "$box2".
	 */
	public Model buscarModelo(String modelid)
	{
		for (int i=0;i<modelos.size;i++)
		{
			String id=modelos.get(i).nodes.first().id;
			if (id.contains(modelid))
			{
				return modelos.get(i);
			}
		}
		// A box is built only when no stored model matches; it is added to modelos, so
		// disposemodelos frees it.
		if (modelid.equals(Cajagenerica))
		{
			
			// A 0.4-unit cube with a white diffuse and specular colour, whose vertices carry only
			// position and normal.
			Model boxModel = modelbuilder.createBox(0.4f, 0.4f, 0.4f,
		                new Material(ColorAttribute.createDiffuse(Color.WHITE), 
		                		ColorAttribute.createSpecular(Color.WHITE),
		                        FloatAttribute.createShininess(64f)), 
		                Usage.Position | Usage.Normal);
			almacenarModelo(boxModel);
			return boxModel;
		}
		else return null;
	}

	/**
	 * The value vi is used as life only for PlasticoMateria, Jauja, FrustumPintar and unknown
	 * types; the other types use fixed values. Types that create a Materia need its textures and
	 * font stored first, and box and Bolinegro need miniaturas and descripcion.
	 */
	public Objeto(String type, int vi)
	{
		
		nombretipo=type;
		if (type.equals(Esfera))
		{
			masa=1f;
			materias.add(new Materia(Materia.plastico,50f));
			transportable=0;
			destructible=true;
			vida=100;
			vidamax=100;
			tocable=1;

			Evento anadirbolinegro=new Evento(true,100,3,"anadirbolinegro");
			// Builds a Bolinegro object, which runs this constructor again; the Bolinegro branch
			// creates no events, so the nesting stops there.
			Objeto obj= new Objeto(Bolinegro);
			anadirbolinegro.setObjeto(obj);
			anadirbolinegro.mostrable=true;
			anadirbolinegro.destruiralacabar=1f;
			anadirbolinegro.onContar();
			eventos.add(anadirbolinegro);
				
			establecido=true;		
			preestablecido=true;		
			
		}
		else if (type.equals(Cajagenerica))
		{
			masa=1f;
			materias.add(new Materia(Materia.plastico,25f));
			transportable=1;
			objetominiatura=miniaturas.get(Cajagenericaint);
			objetodescripcion=descripcion.get(Cajagenericaint);
			destructible=true;
			vida=50;
			vidamax=50;
			tocable=1;

			Evento quitarvida=new Evento(true,1,6,"quitarvida");
			quitarvida.setVida(-100);
			quitarvida.mostrable=true;
			quitarvida.destruiralacabar=1f;
			quitarvida.onContar();
			eventos.add(quitarvida);
			
			// Each RGB channel is random in the range [0.5, 1.0), so the colour is never darker
			// than mid-grey.
			color=new Color(0.5f+0.5f*(float)Math.random(),0.5f+0.5f*(float)Math.random(),0.5f+0.5f*(float)Math.random(),1.0f);
				
			preestablecido=true;		
			establecido=true;		
		}
		else if (type.equals(Bolinegro))
		{
			masa=0.3f;
			transportable=1;
			objetominiatura=miniaturas.get(Bolinegroint);
			objetodescripcion=descripcion.get(Bolinegroint);
			destructible=false;
			vida=100;
			vidamax=100;
			tocable=-1;
			preestablecido=true;		
			establecido=true;
			activable=true;
		}
		else if (type.equals(PlasticoMateria))
		{
			masa=0.3f;
			transportable=0;
			destructible=false;
			resizableocomp=true;
			vida=vi;
			vidamax=vi;
			tocable=1;
			
			Evento anadirplastico=new Evento(true,100,2,"anadirplastico");
			// The event's material amount equals vi, the same value used for this object's life.
			Materia mat=new Materia(Materia.plastico,vi);
			anadirplastico.setMateria(mat);
			anadirplastico.mostrable=true;
			anadirplastico.destruiralacabar=1f;
			// The event also points back to this object, as the one to destroy when it is touched.
			anadirplastico.destruirobjaltocar=this;
			anadirplastico.onContar();
			eventos.add(anadirplastico);
			
			preestablecido=true;		
			establecido=true;		

		}
		else if (type.equals(Corason))
		{
			masa=2f;
			transportable=0;
			destructible=false;
			resizableocomp=true;
			vida=100;
			vidamax=100;
			tocable=1;
			
			Evento ponervida=new Evento(true,1,6,"ponervida");
			ponervida.setVida(2000);
			ponervida.mostrable=true;
			ponervida.destruiralacabar=1f;
			ponervida.destruirobjaltocar=this;
			ponervida.onContar();
			eventos.add(ponervida);
			
			preestablecido=true;		
			establecido=true;		
		}
		else if (type.equals(Jauja))
		{
			// Very heavy, touchable without limit, and given a hidden event with continuo set to
			// -2.
			masa=250f;
			materias.add(new Materia(Materia.plastico,100f));
			transportable=0;
			destructible=true;
			vida=vi;
			vidamax=vi;
			tocable=-1;

			Evento quitarvida=new Evento(true,200,6,"quitarvida");
			quitarvida.setVida(-100);
			quitarvida.mostrable=false;
			quitarvida.continuo=-2;
			quitarvida.onContar();
			eventos.add(quitarvida);
				
			preestablecido=true;		
			establecido=true;		
		}
		else if (type.equals(FrustumPintar))
		{
			masa=1f;
			detector=true;
			frustum=true;
			// The detector starts as a ghost (fantasma 1), casts no shadow and cannot itself be
			// detected.
			fantasma=1;
			detectable=false;
			transportable=0;
			destructible=false;
			visible=true;
			visiblesombra=false;
			vida=vi;
			vidamax=vi;
			tocable=-1;

			Evento frustumev=new Evento(true,1,7,"DetectarEnFrustum");
			frustumev.mostrable=true;
			frustumev.destruiralacabar=1f;
			frustumev.onContar();
			eventos.add(frustumev);
			
			preestablecido=true;		
			establecido=true;		
		}
		else
		{
			// Unknown types get zero mass and tocable 0, so onTocar returns null for them, and
			// preestablecido stays false.
			masa=0f;
			transportable=0;
			destructible=false;
			vida=vi;
			vidamax=vi;
			tocable=0;
			
			preestablecido=false;		
			establecido=true;
		}
		
		modelo=this.buscarModelo(type);
		// When no model matches, instancia and constructor stay null.
		if (modelo!=null)
		{
			instancia=new ModelInstance(modelo,modelo.nodes.first().id);

			if (resizableocomp)
			{
				// The hull is wrapped in a compound shape so that setScalepost can rescale it
				// through setLocalScaling.
				resizableocompshape=new btCompoundShape();
				resizableocompshape.addChildShape(new Matrix4(), BulletConstructor.createConvexHullShape(modelo, true));
				constructor=new BulletConstructor(modelo,masa,resizableocompshape);
			}
			else
			{
				constructor=new BulletConstructor(modelo,masa,BulletConstructor.createConvexHullShape(modelo, true));
			}
			
		}
	}
	
	
	public Objeto(String type)
	{
		this(type,100);
	}
	
	/**
	 * Returns the events or null. For example, with tocable 1 the first call passes 0<1, returns
	 * the events and counts 1; the next call fails both 1<1 and 1>1 and returns null. Detectors
	 * return their events without counting. absorber is set for a transportable object touched by
	 * a character even when no events are returned.
	 */
	public Array<Evento> onTocar(boolean personaje) 
	{
		if (tocable!=0)
		{
			if ((transportable==1) && (personaje)) absorber=true;
			if (eventos.size>0)
			{
				if (detector) return eventos;
				else if (((numerotocamientos<tocable) || (tocable==-1)) ) //tocable=-1 es que siempre se puede tocar
				{
					numerotocamientos++;
					return eventos;
				}
				else if (numerotocamientos>tocable) tocable=0;
			}
		}
		return null;
	}

	/**
	 * Must be given an entity whose body is a btRigidBody. Ghosts are frozen and made
	 * non-responding. Contact flags are then set by priority: fantasma above 1, then detector,
	 * then character, then any other body. Only the last two get friction and damping.
	 */
	public void setEntidad(BulletEntity enti)
	{
		entidad3D=enti;
		entidadbody=(btRigidBody)enti.body;
		// Zero linear and angular factors and zero gravity stop the body from moving, and
		// CF_NO_CONTACT_RESPONSE lets other bodies pass through it.
		if (fantasma>0)
		{
			entidadbody.setCollisionFlags(btCollisionObject.CollisionFlags.CF_NO_CONTACT_RESPONSE);
			entidadbody.setLinearFactor(Vector3.Zero);
			entidadbody.setAngularFactor(0f);
			entidadbody.setGravity(Vector3.Zero);
			entidadbody.setActivationState(0);
			
		}
		if (fantasma>1)
		{
			entidadbody.setContactCallbackFlag(0);
			entidadbody.setContactCallbackFilter(0); 
		}
		else if (detector)
		{
			if (frustum) 
			{
				entidadbody.setContactCallbackFlag(FRUSTUM_FLAG);
				entidadbody.setContactCallbackFilter(0); 
			}
			else
			{
				entidadbody.setContactCallbackFlag(OTRODETECTOR_FLAG);
				entidadbody.setContactCallbackFilter(0);
			}
		}
		else
		{
			if (personaje) 
			{
				// Characters use the player's contact flag, the same bit that other bodies include in
				// their filter.
				entidadbody.setContactCallbackFlag(Personaje.PLAYER_FLAG);
				entidadbody.setContactCallbackFilter(0); 
			}
			else
			{
				entidadbody.setContactCallbackFlag(CUALQUIERA_FLAG);
				// Ordinary bodies report contacts only with frustum detectors, other detectors and
				// the player.
				entidadbody.setContactCallbackFilter(FRUSTUM_FLAG|OTRODETECTOR_FLAG|Personaje.PLAYER_FLAG);
			}
			entidadbody.setFriction(friccion);
			entidadbody.setDamping(damping, damping);
		}
		FLAGorigi=entidadbody.getContactCallbackFlag();
		FILTERorigi=entidadbody.getContactCallbackFilter();
		if (color!=null) entidad3D.setColor(color);
	}

	/**
	 * Needs setEntidad to have run first, because it uses entidadbody and the saved flags. With
	 * val 2 the first block runs and the second then clears the flags to 0. With val 1 the
	 * original flags are restored.
	 */
	public void setFantasma(int val,Vector3 gravedad)
	{//1 es que no responde físicas, 2 es que pasa todo el rato
		
		if (val>0)
		{
			entidadbody.setCollisionFlags(btCollisionObject.CollisionFlags.CF_NO_CONTACT_RESPONSE);
			entidadbody.setLinearFactor(Vector3.Zero);
			entidadbody.setAngularFactor(0f);
			entidadbody.setGravity(Vector3.Zero);
			entidadbody.setActivationState(0);
			entidadbody.setContactCallbackFlag(FLAGorigi);
			entidadbody.setContactCallbackFilter(FILTERorigi);
			fantasma=val;
		}
		if (val>1)
		{
			entidadbody.setContactCallbackFlag(0);
			entidadbody.setContactCallbackFilter(0);
			fantasma=val;
		}
		if (val<=0)
		{
			// Clears only the no-contact-response bit and keeps any other collision flags.
			entidadbody.setCollisionFlags(entidadbody.getCollisionFlags() & ~btCollisionObject.CollisionFlags.CF_NO_CONTACT_RESPONSE);
			entidadbody.setLinearFactor(Vec3uni);
			entidadbody.setAngularFactor(1f);
			entidadbody.setGravity(gravedad);
			entidadbody.setActivationState(1);
			entidadbody.setContactCallbackFlag(FLAGorigi);
			entidadbody.setContactCallbackFilter(FILTERorigi);
			fantasma=0;
		}
	}
	
	public void setTransportable(int value)
	{
		transportable=value;
	}

	public void addTransportable(int value)
	{
		// Unboxes transportable, which every constructor branch sets.
		transportable=transportable+value;
	}

	public void setTocable(int value) 
	{
		tocable=value;		
	}

	public void setDestructible(boolean value) 
	{
		destructible=value;		
	}

	public void setVida(int value) 
	{//préestablece
		vida=value;
	}

	public BoundingBox calcularBB()
	{
		// Transforms the instance's local box by the body's world transform, so it needs
		// setEntidad first.
		bb=entidad3D.modelInstance.calculateBoundingBox(bb).mul(entidadbody.getWorldTransform());
		return bb;
	}

	
	public void addVida(int vi, Vector3 center, boolean critico,String efector)
	{
		// Life is clamped to [0, vidamax]; for example, life 30 with vi -50 gives 0, and life 90
		// with vi +20 and vidamax 100 gives 100.
		if ((vida+vi)>=vidamax)	vida=vidamax;
		else if ((vida+vi)<0) vida=0;
		else vida=vida+vi;

		// A tiempodano of -1 starts a new damage wave with this amount and marks it -2. A hit
		// during a wave adds to the total and resets tiempodano to 0; for example, hits of -10 and
		// then -5 give cantidaddano -15.
		if (tiempodano==-1)
		{
			centerdano=center;
			tiempodano=-2;
			cantidaddano=vi;
		}
		else
		{
			centerdano=center;
			tiempodano=0;
			cantidaddano=cantidaddano+vi;
		}
		criticodano=critico;
		asesinoultimo=efector;
	}

	public void setScalepost(Vector3 scl)
	{
		// Scales node 0 of the instance and the compound shape together, so the visuals and the
		// collision stay the same size.
		if (resizableocomp)
		{
			entidad3D.modelInstance.nodes.get(0).scale.set(scl);
			resizableocompshape.setLocalScaling(scl);
			entidad3D.modelInstance.calculateTransforms();
		}
		
	}
	
	public void setMasa(Float value) 
	{
		masa=value;
	}

	public void addMateria(Materia value) 
	{
		materias.add(value);
	}

	public Integer getTransportable()
	{
		if (establecido) return transportable;
		else throw noDefinido;
	}

	public Integer getTocable()
	{
		if (establecido) return tocable;
		else throw noDefinido;
	}

	public Boolean getDestructible()
	{
		if (establecido) return destructible;
		else throw noDefinido;
	}
	
	public int getVida()
	{
		if (establecido) return vida;
		else throw noDefinido;
	}

	public Float getMasa()
	{
		if (establecido) return masa;
		else throw noDefinido;
	}

	
	public Array<Materia> getMaterias()
	{
		if (establecido) return materias;
		else throw noDefinido;
	}

	public int getFantasma()
	{
		return fantasma;
	}

	public boolean isEstablecido()
	{
		return establecido;
	}
	
	
	
	public static final String Bolinegro="$bolinegro";
	/**
	 * Index into miniaturas and descripcion.
	 */
	private static final Integer Bolinegroint=1;
	public static final String Esfera="$sphere";
	public static final String Cajagenerica="$box";
	private static final Integer Cajagenericaint=2;
	public static final String PlasticoMateria="$@plastico"; 
	public static final String Corason="$corason"; 
	public static final String Jauja="$jauja"; 
	public static final String FrustumPintar="$frustumpintar";
	
	/**
	 * Frees the entity and its body only when setEntidad has run, then disposes and drops every
	 * event.
	 */
	public void dispose() 
	{
		if (entidad3D!=null)
		{
			entidad3D.dispose();
			entidadbody.dispose();
		}
		
		for(Evento evento:eventos)
		{
			evento.dispose();
		}
		eventos.clear();
	}
	
	public static void disposemodelos()
	{
		// Frees every shared model, including generated boxes. Afterwards buscarModelo can only
		// rebuild the box.
		for(Model modl:modelos)
		{
			modl.dispose();
		}
		modelos.clear();
	}

	//Valores de mascaras
	public static final int FRUSTUM_FLAG=3;
	/**
	 * Used as contact callback flag and filter values in setEntidad.
	 */
	public static final int CUALQUIERA_FLAG=4;
	public static final int OTRODETECTOR_FLAG=8;
	
	
	//VARIABLES TEMP Y ESTÁTICAS COMUNES
	public final Vector3 postemp=new Vector3();
	public final Quaternion rotatemp=new Quaternion();
	public final Vector3 scltemp=new Vector3(1,1,1);
	/**
	 * Restores the full linear factor when setFantasma turns ghost mode off.
	 */
	public static final Vector3 Vec3uni=new Vector3(1,1,1);

}
