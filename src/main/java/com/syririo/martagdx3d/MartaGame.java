/*
 * Runs one playable map as a screen. show builds the camera, Bullet world and batches and queues
 * every model and effect; render polls loading until doneLoading runs once, then each frame draws
 * a shadow pass, the lit models, particles and the HUD. When the character body exists, update
 * turns the flags and mouse counters written by the inner input processor into impulses, an
 * animation choice, camera moves and object handling. The physics contact listener queues map
 * events, and update applies them through interpretadorEventos. Input writes the movement flags,
 * arriba, soltar and the mouse counters; update and render read and reset them once per frame.
 */
package com.syririo.martagdx3d;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;
import com.badlogic.gdx.graphics.g3d.loader.ObjLoader;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.badlogic.gdx.graphics.g3d.particles.batches.PointSpriteParticleBatch;
import com.badlogic.gdx.graphics.g3d.utils.DepthShaderProvider;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.physics.bullet.Bullet;
import com.badlogic.gdx.physics.bullet.collision.ContactListener;
import com.badlogic.gdx.physics.bullet.collision.btCapsuleShape;
import com.badlogic.gdx.physics.bullet.dynamics.btTypedConstraint;
import com.badlogic.gdx.physics.bullet.linearmath.LinearMath;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ScreenUtils;
import com.syririo.martagdx3d.bullet.BulletConstructor;
import com.syririo.martagdx3d.bullet.BulletWorld;
import com.syririo.martagdx3d.mapas.levelprueba2;
import com.syririo.martagdx3d.objsespeciales.Bolinegro;

/**
 * Input callbacks set the fields below as events arrive; render and update read them and reset
 * some of them once per frame.
 */
public class MartaGame extends MartaAbs {
	public Mapa mapaactu;
	/**
	 * Only "levelprueba2" selects a map. Any other name leaves mapaactu null, and show then fails
	 * when it reads the map's gravity.
	 */
	public MartaGame(Principal p, String mapaname){
		super(p);
		if("levelprueba2".equals(mapaname)) mapaactu = new levelprueba2();
	}
	
	/**
	 * update compares these by reference and calls setCursorImage only when the requested icon
	 * differs from the one last applied.
	 */
	private Pixmap mouseicono=null,mouseiconoaponer=null;
	private Vector2 ubicacionmouse,ubicacionmouseant;
	/**
	 * mouseiz and mouseder are 1 on press, -1 during a drag and -2 on release. mousemiddle is -1
	 * on press, falls by one each update while held, becomes 1 after a click and 0 when idle.
	 * mousewheel holds one frame's scroll amount.
	 */
	private int mouseiz=0, mouseder=0, mousemiddle=0, mousewheel=0;
	
	/**
	 * Total yaw in degrees added by middle-button drags. It rotates the movement and drop vectors
	 * so keys follow the orbited camera, and a middle click sets it back to 0.
	 */
	private float contrarotacioncam = 0;
	
	private final float FOVorig = 35; 
	
	private boolean adelante=false,atras=false,derecha=false,izquierda=false;
	/**
	 * arriba is -1 on the ground. Space sets it to 0, update counts it up by saltounidad toward
	 * 700 and then sets it to -6, and landing counts it from -5 up to -2 until the animation
	 * reports the end.
	 */
	private int arriba=-1;
	/**
	 * 1 when walking and 2 while left shift is held. It scales both the push per frame and the
	 * speed threshold that picks the animation mode.
	 */
	private float correr=1;
	/**
	 * 1 asks update to drop the selected inventory object. It stays 1 until a drop happens or Q is
	 * released.
	 */
	private int soltar = 0;
	
	public PerspectiveCamera cam;
	/**
	 * While this is null, init always takes the Bullet.init branch.
	 */
	private static final String customDesktopLib = null;

	/**
	 * Static, so Bullet is initialised once per process even if several screens call init.
	 */
	private static boolean initialized = false;
	
	public BulletWorld world;
	
	public static void init() {
		if (initialized) return;

		if (Gdx.app.getType() == Application.ApplicationType.Desktop && customDesktopLib != null) {
			System.load(customDesktopLib);
		} else {
			Bullet.init();
		}
		Gdx.app.log("Bullet", "Version = " + LinearMath.btGetVersion());
		initialized = true;
	}
	
	
	public MyContactListener contactListener3d;
	public ObjLoader objLoader = new ObjLoader();

	private ModelBatch modelBatch;
	private AssetManager assets;
	/**
	 * -1 before the first show, 1 while assets stream in, 0 once doneLoading has run. show
	 * rebuilds nothing unless the value is -1, so coming back to this screen keeps the loaded
	 * world.
	 */
	private int loading = -1;

	private ModelBatch shadowBatch;
	private FileHandle[] listaobjscomunes;
	
	
	private Array<btTypedConstraint> constraints = new Array<btTypedConstraint>();
	private boolean parar = false;
	private InputJuego2D input2D;
	/**
	 * Movement impulses are applied only while the body's linear speed is below this value.
	 */
	private final float maxSpeed = 5.5f;
	private Personaje marta;
	private UI uimarta;

	/**
	 * Character position the camera last followed. It changes only when the camera actually moves,
	 * so tiny drifts add up until they cross the follow threshold.
	 */
	private Vector3 charaposanterior=new Vector3();
	/**
	 * Holds the personaje instance's Matrix4 object itself, not a copy. The T key teleports back
	 * to its translation.
	 */
	private Matrix4 charaorigen; 
	
	public BulletWorld createWorld (Vector3 gravedad) {
		return new BulletWorld(gravedad);
	}
	

	@Override
	public void show() {
		super.show();
		input2D = new InputJuego2D();
		Gdx.input.setInputProcessor(input2D);
		 
		if (loading == -1 ) {
			init();
			cam = new PerspectiveCamera(FOVorig, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			cam.near = 0.1f;
			cam.far = 600f;
			cam.update();
			world = createWorld(mapaactu.gravedad);
			marta = new Personaje();
			uimarta = new UI(marta.vidamax);
			
			ubicacionmouse = new Vector2(0,0);
			ubicacionmouseant = new Vector2(0,0);
			
			shadowBatch = new ModelBatch(new DepthShaderProvider());
			modelBatch = new ModelBatch();
			
			assets = new AssetManager();
			
			assets.getLogger().setLevel(Application.LOG_DEBUG);
			// The main map model lives at mapas/<MapaName>/<MapaName>.g3db. doneLoading reads it
			// back by the same key.
			assets.load("mapas/"+mapaactu.MapaName+"/"+mapaactu.MapaName+".g3db", Model.class);
			marta.cargarAssets(assets,true);
			uimarta.cargarAssets(assets);
			
			// The folder is listed on disk under the working directory's cosos/ folder, but files
			// are queued by internal path mapas/..., so both trees must hold the same names. For
			// example MapaName levelprueba2 with caja.g3db queues mapas/levelprueba2/caja.g3db.
			String directory = System.getProperty("user.dir");
			FileHandle[] filesmapa = Gdx.files.absolute(directory + "/cosos/mapas/"+mapaactu.MapaName+"/").list();
			for (FileHandle file: filesmapa) {
	            if(file.extension().equals("g3db")) assets.load("mapas/"+mapaactu.MapaName+"/"+file.name(), Model.class);
	        }
			
			// Kept in a field because doneLoading walks the same list to fetch each common model
			// by the key queued here.
			listaobjscomunes = Gdx.files.absolute(directory + "/cosos/mapas/objetoscomunes/").list();
			for (FileHandle file: listaobjscomunes) {
	            if(file.extension().equals("g3db")) assets.load("mapas/objetoscomunes/"+file.name(), Model.class);
	        }
			
			// Set before the particle effect is queued, but within the same call, so render never
			// sees a partly queued state.
			loading = 1;
			
			
			PointSpriteParticleBatch pointSpriteBatch = new PointSpriteParticleBatch();
			pointSpriteBatch.setCamera(cam);
			// ParticleSystem.get returns libGDX's shared system instance. The point-sprite batch
			// bound to this camera is added to it before any effect is loaded.
			particleSystem = ParticleSystem.get();
			particleSystem.add(pointSpriteBatch);
		
			// The loader must be registered before the .pfx is queued. The load parameter hands
			// over the system's batches so the loaded effect draws through the point-sprite batch.
			ParticleEffectLoader.ParticleEffectLoadParameter loadParam = new ParticleEffectLoader.ParticleEffectLoadParameter(particleSystem.getBatches());
			ParticleEffectLoader loader = new ParticleEffectLoader(new InternalFileHandleResolver());
			assets.setLoader(ParticleEffect.class, loader);			
			assets.load("particulas/efectoBoliNegro.pfx", ParticleEffect.class, loadParam);

			
			Bolinegro.loadCosos(assets);
		}
	}
	private ParticleSystem particleSystem;

	
	/**
	 * Called once, after the asset manager reports every queued asset loaded. Shared models are
	 * stored first, then the map's post-load hook runs, then each node of the map model becomes a
	 * game object with a physics body.
	 */
	private void doneLoading() {
		uimarta.almacenarCosos(assets);
		Bolinegro.almacenarCosos(assets);
		
		for(FileHandle file : listaobjscomunes){
			if(file.extension().equals("g3db")) Objeto.almacenarModelo(assets.get("mapas/objetoscomunes/"+file.name(), Model.class));
		}
		
		mapaactu.llamadaPostCarga();
		
		Model model = assets.get("mapas/"+mapaactu.MapaName+"/"+mapaactu.MapaName+".g3db", Model.class);

		// Each node becomes its own ModelInstance placed at the node's global transform, so
		// positions come from the map file.
		for (int i = 0; i < model.nodes.size; i++) {
			String id = model.nodes.get(i).id;
			ModelInstance instance = new ModelInstance(model, id);
			Node node = instance.getNode(id);
			instance.transform.set(node.globalTransform);
			// Nombre del modelo: el id hasta el ultimo '&'
			String idcorrect=id;
			// Every '&' overwrites idcorrect, so "caja&2" gives "caja" and "a&b&c" gives "a&b". An
			// id without '&' is used unchanged.
			if(id.contains("&")){
				for(int c=0;c<id.length();c++){
					if(id.charAt(c)=='&'){ idcorrect=id.substring(0,c); }
				}
			}
			Objeto obj = mapaactu.nombrarymeterObjetos(idcorrect);
			obj.fisico=true;
			// A model named after idcorrect must exist in the map folder. AssetManager.get throws
			// if that key was never loaded.
			Model modelo = assets.get("mapas/"+mapaactu.MapaName+"/"+idcorrect+".g3db", Model.class);
			// The outline body has mass 1 and a box sized from outline.g3db's bounds. No gravity,
			// no rotation, no friction and no sleeping let update place it by setWorldTransform
			// every frame without the solver fighting back.
			if(id.equals("outline")){
				instance.transform.rotate(Vector3.X, 90);

				Model modelooutline = assets.get("mapas/"+mapaactu.MapaName+"/outline.g3db", Model.class);
				BoundingBox volumenoutline=new BoundingBox();
				modelooutline.calculateBoundingBox(volumenoutline);
				
				world.addConstructor(id, new BulletConstructor(modelo, 1, volumenoutline.getDimensions().x, volumenoutline.getDimensions().y,volumenoutline.getDimensions().z));
				obj.personaje=true; obj.visible=false; obj.visiblesombra=true;
				obj.setEntidad(world.add(id, instance.transform));
				marta.anadirOutCuerpazo(obj);
				marta.outlineobj.entidadbody.setSleepingThresholds(0f, 0f);

				marta.outlineobj.entidadbody.setGravity(new Vector3(0f,0f,0f));
				marta.outlineobj.entidadbody.setAngularFactor(0f);
				marta.outlineobj.entidadbody.setFriction(0f);

			}else if(id.equals("personaje")){
				obj.personaje=true; obj.visiblesombra=false;
				modelo.materials.get(0).set(new BlendingAttribute(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA));
				instance.transform.rotate(Vector3.X, 90);
				Model modelooutline;
				// marta.outmodelo takes precedence. Without it, outline.g3db must be present in
				// the map folder.
				if(marta.outmodelo!=null) modelooutline = marta.outmodelo;
				else modelooutline = assets.get("mapas/"+mapaactu.MapaName+"/outline.g3db", Model.class);
				BoundingBox volumenoutline=new BoundingBox();
				modelooutline.calculateBoundingBox(volumenoutline);
				world.addConstructor(id, new BulletConstructor(modelo, 60,new btCapsuleShape(volumenoutline.getDimensions().z/1.2f, volumenoutline.getDimensions().y-volumenoutline.getDimensions().z)));
				obj.setEntidad(world.add(id, instance.transform));
				obj.detectable=false;
				marta.anadirCuerpazo(obj);
				marta.personajeobj.entidadbody.setSleepingThresholds(0f, 0f);
				marta.personajeobj.entidadbody.setAngularFactor(0f);
				marta.personajeobj.entidadbody.setFriction(0.7f);
				marta.personajeobj.entidadbody.setDamping(0.6f, 0.6f);
				
				Vector3 charapos=instance.transform.getTranslation(new Vector3());
				charaorigen = instance.transform;
				
				// The camera starts 8 units along Z and shifts to the character's x and y, keeping
				// z at 8. It then orbits the character by -15 degrees about X and -30 degrees
				// about Y.
				cam.position.set(0, 0f, 8);
				
				cam.translate(charapos.x,charapos.y, 0f);				
				cam.rotateAround(instance.transform.getTranslation(new Vector3()), Vector3.X, -15f);
				cam.rotateAround(instance.transform.getTranslation(new Vector3()), Vector3.Y, -30f);
				cam.update();
				
				// A copy, so later steps measure how far the body moved since this snapshot.
				charaposanterior = new Vector3(charapos);
				
			}else{
				// Objects that bring their own model and constructor use them. Otherwise a convex
				// hull is built from the node's model file with the object's mass.
				BulletConstructor constructor=null;
				if(obj.modelo!=null){
					modelo=obj.modelo; constructor=obj.constructor;
				}else{
					constructor=new BulletConstructor(modelo,obj.getMasa(), BulletConstructor.createConvexHullShape(modelo, true));
				}
				// Preset objects are registered in the world under nombreinterno instead of the
				// node id.
				if(obj.preestablecido==true) id=obj.nombreinterno;
				instance.transform.rotate(Vector3.X, 90);
				world.addConstructor(id, constructor);
				obj.setEntidad(world.add(id, instance.transform));
				// Objects of type "suelo" are never checked by the centre-screen ray, so they
				// never turn see-through.
				if(obj.nombretipo.equals("suelo")){
					obj.detectable=false;
				}
			}
		}
		
		// Refreshed after every body is added. The contact listener created next reads its user
		// values as positions in ObjetosEspeciales.
		mapaactu.actualizarIndices();
		
		contactListener3d = new MyContactListener();
		
		marta.almacenarCosos(assets);
	}

	@Override
	public void render (float delta) {
		super.render(delta);

		// The world is stepped and drawn only once loading is 0. Before that, only the text
		// overlay below is drawn.
		if (loading == 0) {
			world.update();

			// The depth pass draws objects flagged visiblesombra. The invisible outline body casts
			// the shadow, while the personaje is drawn without one.
			mapaactu.ShadowLight.begin(Vector3.Zero, cam.direction);
			shadowBatch.begin(mapaactu.ShadowLight.getCamera());

			for (Objeto obj : mapaactu.ObjetosEspeciales) {
				if (obj.entidad3D != null&&obj.visiblesombra) {
					world.render(shadowBatch, null, obj.entidad3D );
				}
			}

			shadowBatch.end();
			mapaactu.ShadowLight.end();

			// The colour pass uses the map's light environment and only objects flagged visible.
			modelBatch.begin(cam);
			for (Objeto obj : mapaactu.ObjetosEspeciales) {
				if (obj.entidad3D != null&&obj.visible) {
					world.render(modelBatch, mapaactu.luces, obj.entidad3D );
				}
			}
			
			// Particles are updated and drawn while modelBatch is still open, because
			// modelBatch.render(particleSystem) needs an active batch.
			particleSystem.update();
			particleSystem.begin();
			particleSystem.draw();
			particleSystem.end();
			modelBatch.render(particleSystem);
			
			modelBatch.end();

		}
		
		batch.begin();
		font.draw(batch, "X: "+ubicacionmouse.x, Gdx.graphics.getWidth()-75,  15);
		font.draw(batch, "Y: "+ubicacionmouse.y, Gdx.graphics.getWidth()-75, 30);
		font.draw(batch, "Camara X/Y/Z: "+cam.position, Gdx.graphics.getWidth()-300, 45);

		
		// Loading finishes when update reports every queued asset loaded. doneLoading then runs
		// once, and loading is set to 0 so the game loop starts.
		if (loading == 1 && !assets.update()) {
			// Progress is a 0..1 fraction, so 0.42 shows as "LOADING:42".
			font.draw(batch, "LOADING:" + Math.round(assets.getProgress() * 100),
					Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
		}else if (loading == 1){
			// doneLoading runs in the same frame this text is drawn, and setting loading to 0
			// afterwards keeps it from running twice.
			font.draw(batch, "LOADING MAPA", Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
			doneLoading();
			loading = 0;
		}else if(loading==0){
			uimarta.render(batch, shaperenderer, marta, ubicacionmouse , mouseiz, mousewheel);
			
			font.draw(batch, "Tiempo de mapa: " + mapaactu.tiempoenmapa, 15, Gdx.graphics.getHeight()-20);
			
			
			// While vida is 0 or less, every frame redraws the large text and adds the Muerta
			// state. The font scale is put back to 1 so later text is not enlarged.
			if(marta.getVida()<=0){
				font.setScale(5f);
				font.draw(batch, "FAINTED (a lo pokemon xD)", 10, Gdx.graphics.getHeight()/2);
				font.setScale(1f);
				marta.addEstado(marta.Muerta);
			}
			
		}
		
		batch.end();
		
		// Bolinegro is drawn in every loading state. Once its desaparecer counter passes
		// framesantesdeelim, its frustum object is removed and its state reset.
		Bolinegro.render(shaperenderer, batch, cam2D);
		if(Bolinegro.desaparecer>Bolinegro.framesantesdeelim){
			if(Bolinegro.frustum!=null) removeObjeto(Bolinegro.frustum);
			Bolinegro.reset();
		}

		if(parar==true){
			System.out.println("chas");
			parar=false;
		}
		// A release value of -2 lasts exactly one frame before turning into 0. A drag value of -1
		// becomes 1 until the next drag event sets it back.
		if(mouseiz==-2) mouseiz=0;
		else mouseiz=Math.abs(mouseiz);
		if(mouseder==-2) mouseder=0;
		else mouseder=Math.abs(mouseder);
		// The scroll amount counts for a single frame only.
		mousewheel=0;
	}
	
	/**
	 * Spawns the object at the pick ray's origin, which is on the camera's near plane under the
	 * screen point. It then pushes the body along the ray direction scaled by impulse, so B throws
	 * a box from the mouse position with strength 30.
	 */
	public void shoot (String what, float x, float y, float impulse) {
		final Ray ray = cam.getPickRay(x, y);
		Objeto obj = mapaactu.nombrarymeterObjetos(what);
		world.addConstructor(obj.nombreinterno, obj.constructor);

		obj.setEntidad(world.add(obj.nombreinterno, ray.origin.x, ray.origin.y, ray.origin.z));
		obj.fisico=true;
		// Indices must be refreshed before the impulse so contacts caused by the thrown body
		// resolve to the right entry.
		mapaactu.actualizarIndices();
		obj.entidadbody.applyCentralImpulse(ray.direction.scl(impulse));
	}
	
	@Override
	public void update(float miliseg){
		super.update(miliseg);		
		// A pause sets mouseicono to null, so a non-null requested icon is applied again on the
		// next update.
		if(mouseicono!=mouseiconoaponer){
			mouseicono=mouseiconoaponer; Gdx.input.setCursorImage(mouseicono, 0, 0);
		}
		
		// Everything below needs the personaje body, which exists only after doneLoading has
		// processed the personaje node.
		if(marta.personajeobj!=null){
			marta.personajeobj.postemp.set(marta.personajeobj.entidadbody.getWorldTransform().getTranslation(new Vector3()));
			Matrix4 ciertadistancia = new Matrix4(marta.personajeobj.entidadbody.getWorldTransform());
			// setToTranslation discards the copied rotation, leaving a pure offset. A character at
			// (2,1,5) places the outline at (2,0.9,4.9), which then gets the outline's stored
			// rotation and scale.
			ciertadistancia.setToTranslation(marta.personajeobj.postemp.x,marta.personajeobj.postemp.y-0.1f,marta.personajeobj.postemp.z-0.1f);
			marta.personajeobj.postemp.set(marta.personajeobj.entidadbody.getWorldTransform().getTranslation(new Vector3()));
			marta.outlineobj.postemp.set(ciertadistancia.getTranslation(new Vector3()));
			ciertadistancia.set(marta.outlineobj.postemp, marta.outlineobj.rotatemp, marta.outlineobj.scltemp);
			marta.outlineobj.entidadbody.setWorldTransform(ciertadistancia);
			
			// With no bebida left the divisor grows. The push per frame is
			// 4*correr/factorcansancio: 4 walking and 8 running when rested, and 4/1.25=3.2 or
			// 8/2.5=3.2 when exhausted.
			marta.factorcansancio=1;
			if (marta.getBebida()<=0) {
				if(correr==2) marta.factorcansancio=correr+0.5f; else marta.factorcansancio=correr+0.25f;
			}
			marta.velocidadlineal = marta.personajeobj.entidadbody.getLinearVelocity();
			float velocidadarepartir=4f*correr/marta.factorcansancio;
			
			Vector3 vecmov= new Vector3();
			// D has priority over A and S over W. Holding two axes divides both components by 1.5,
			// so 4 becomes about 2.67 on each axis, a diagonal of about 3.77.
			if(adelante){ vecmov.x += velocidadarepartir; if (marta.flip!=180) marta.rotar(true);}
			else if (atras==true){ vecmov.x += -velocidadarepartir; if (marta.flip!=-180) marta.rotar(true);}
			if(derecha){ vecmov.z += velocidadarepartir; if (adelante==true||atras==true){
				vecmov.x/=1.5f;
				vecmov.z/=1.5f;
			} }
			else if (izquierda==true){ vecmov.z += -velocidadarepartir;if (adelante==true||atras==true){
				vecmov.x/=1.5f;
				vecmov.z/=1.5f;
			} }
			
			// Rotating by the accumulated orbit yaw keeps key directions relative to the camera
			// after a middle-button drag.
			vecmov.rotate(Vector3.Y, contrarotacioncam);
			
			// No impulse is applied once speed reaches maxSpeed, and none when no key is held.
			// Slowing then comes from the damping and friction set at load.
			if((adelante||atras||izquierda||derecha)&& marta.velocidadlineal.len()<maxSpeed){
				marta.personajeobj.entidadbody.applyCentralImpulse(vecmov);
			}
			
			
			// Upward impulses are applied while arriba is in [0,360). Counting continues without
			// impulse up to 700, and at 700 or more arriba becomes -6, which starts the landing
			// phase.
			if (arriba>=0&&arriba<360){
				marta.personajeobj.entidadbody.applyCentralImpulse(new Vector3(0,marta.saltounidad,0));
				arriba+=marta.saltounidad;
			}else if (arriba>=360&&arriba<700) arriba+=marta.saltounidad;
			else if (arriba>=700) arriba=-6;
			
			// Horizontal speed only: the length of the x and z velocity, ignoring y.
			double velmedia = Math.sqrt(Math.pow(marta.personajeobj.entidadbody.getLinearVelocity().x,2)+Math.pow(marta.personajeobj.entidadbody.getLinearVelocity().z,2));
			// The landing counter advances only in frames where vertical speed is below 0.05.
			if( arriba>-6&&arriba<-2&&Math.abs(marta.personajeobj.entidadbody.getLinearVelocity().y)<0.05f) arriba++;
			marta.factoranim=30f;
			marta.factoranim2=0;
			marta.animacorretipo=null;
			
			if(!izquierda&&!derecha&&!adelante&&!atras){ marta.animacorretipo="correr:parar";
			}else if(correr>1){ marta.animacorretipo="correr:correr"; 
			}else marta.animacorretipo="correr:andar";
			
			// arriba == 35 is reached only if stepping by saltounidad lands on it exactly. The -6
			// case selects the landing clip once and moves arriba to -5 so that clip is not chosen
			// again.
			if(arriba==35){ marta.animacorretipo="saltar:empezar";marta.factoranim2=-61f;
			}else if(arriba==-6){ marta.animacorretipo="saltar:terminar";marta.factoranim2=-61f; arriba=-5;
			}else if(arriba>-6&&arriba<-2){ marta.animacorretipo="saltar";marta.factoranim2=70f;
			}else if(arriba>-2&&arriba<=35){
			}else { marta.animacorretipo="saltar";marta.factoranim2=-50f;}

			batch.setProjectionMatrix(cam2D.combined); batch.begin();
			font.draw(batch, "Anim: " + marta.animacorretipo+" Arriba: "+arriba, Gdx.graphics.getWidth()-200, 80);

			font.draw(batch, "Velmediaxz: " + velmedia, Gdx.graphics.getWidth()-200, 100);
			font.draw(batch, "Bebibareal: " + marta.getBebida(), Gdx.graphics.getWidth()-200, 120);
			
			batch.end();
			boolean saltofin=false;
			// On the ground and above 0.07*correr, the animation rate is factoranim/velmedia, so
			// velmedia 3 gives 10 and faster motion gives smaller values. Otherwise it is
			// 60+factoranim2: -1 for a jump start or end, 130 while landing, 10 while airborne and
			// 60 otherwise.
			float vellimite=0.070f*correr;
			if(velmedia>vellimite&&arriba==-1){
				saltofin = marta.animar(marta.animacorretipo, (float) (1/velmedia*marta.factoranim),miliseg);
			}else{ saltofin = marta.animar(marta.animacorretipo, 60+marta.factoranim2,miliseg);
			}
			// The end of any animation clip reports back as true here and returns arriba to the
			// ground state.
			if(saltofin) arriba=-1;

			// The camera follows by the character's displacement since charaposanterior.
			// Vector3.isZero(margin) tests squared length, so moves under 0.00005 squared are
			// ignored and accumulate.
			marta.personajeobj.postemp.sub(charaposanterior);
			
			if(marta.personajeobj.postemp.isZero(0.00005f)==false){
				cam.translate(marta.personajeobj.postemp);
				charaposanterior = marta.personajeobj.entidadbody.getWorldTransform().getTranslation(new Vector3());
			} 

			// Restores postemp to the current body position, the pivot for the orbit below.
			marta.personajeobj.postemp.set(marta.personajeobj.entidadbody.getWorldTransform().getTranslation(new Vector3()));
			// Only the last mouse event's delta is used, because each move event overwrites
			// ubicacionmouseant. A full window width turns 360 degrees: 64 px on a 1280 px window
			// turns 18 degrees. The body's yaw is set to the total orbit, plus 180 when flip is
			// -180.
			if(mousemiddle<=-1){
				float arotar = ubicacionmouse.x - ubicacionmouseant.x;
				float azoomear = ubicacionmouse.y - ubicacionmouseant.y;
				if(Math.abs(arotar)>5f&&marta.cantidadrotado==null){
					contrarotacioncam+=arotar*360f/Gdx.graphics.getWidth();
					cam.rotateAround(marta.personajeobj.postemp, Vector3.Y,arotar*360f/Gdx.graphics.getWidth());
					
					Matrix4 rotacionfinal = new Matrix4(marta.personajeobj.entidadbody.getWorldTransform());
					marta.personajeobj.entidadbody.getWorldTransform().getTranslation(marta.personajeobj.postemp);
					marta.personajeobj.entidadbody.getWorldTransform().getScale(marta.personajeobj.scltemp);
					marta.personajeobj.entidadbody.getWorldTransform().getRotation(marta.personajeobj.rotatemp);
					
					int degreextra = 0;
					if (marta.flip==-180) degreextra = 180;
					marta.personajeobj.rotatemp.set(Vector3.Y, contrarotacioncam+degreextra);	
					rotacionfinal.set(marta.personajeobj.postemp, marta.personajeobj.rotatemp, marta.personajeobj.scltemp);
					marta.personajeobj.entidadbody.setWorldTransform(rotacionfinal);
				}
				// A vertical move over 5 px changes the field of view by azoomear*20/width
				// degrees, so 64 px on 1280 adds 1 degree.
				if(Math.abs(azoomear)>5f){
					cam.fieldOfView+=azoomear*20f/Gdx.graphics.getWidth();
				}
				// The drag is used once: until the mouse moves again there is nothing more to turn.
				ubicacionmouseant.set(ubicacionmouse);
				// Each held update lowers the counter by one, so touchUp can measure how many
				// frames the button was down.
				mousemiddle--;
			}else if(mousemiddle==1){
				int degreextra = 0;
				if (marta.flip==-180) degreextra = 180;
				cam.rotateAround(marta.personajeobj.postemp, Vector3.Y, -contrarotacioncam);
				Matrix4 rotacionfinal = new Matrix4(marta.personajeobj.entidadbody.getWorldTransform());
				marta.personajeobj.entidadbody.getWorldTransform().getTranslation(marta.personajeobj.postemp);
				marta.personajeobj.entidadbody.getWorldTransform().getScale(marta.personajeobj.scltemp);
				marta.personajeobj.entidadbody.getWorldTransform().getRotation(marta.personajeobj.rotatemp);
				marta.personajeobj.rotatemp.set(Vector3.Y, degreextra);	
				rotacionfinal.set(marta.personajeobj.postemp, marta.personajeobj.rotatemp, marta.personajeobj.scltemp);
				marta.personajeobj.entidadbody.setWorldTransform(rotacionfinal);
				cam.fieldOfView = FOVorig; 
				mousemiddle=0;
				contrarotacioncam=0;
			}
			marta.rotar(false);
			
			
			// Applies the events the map reports for this step of miliseg.
			interpretadorEventos(mapaactu.updateEventos(miliseg));
			
			
			// A ray through the screen centre decides which objects between the camera and the
			// character turn see-through.
			final Ray rayoselecc = cam.getPickRay(Gdx.graphics.getWidth()/2,Gdx.graphics.getHeight()/2);
			Objeto objtemp;
			// Set once an object dies in this pass. Only objects later in the list get activate in
			// the same pass, and the flag starts false again next update.
			boolean despertar=false;
			for(int i=0; i<mapaactu.ObjetosEspeciales.size; i++){
				objtemp=mapaactu.ObjetosEspeciales.get(i);
				mapaactu.actualizarObjTransport(i);
				// Absorption is cancelled for Bolinegro's selected object. For others, addObjeto
				// returning the same object means it was not taken.
				if(objtemp.absorber){
					if(Bolinegro.objseleccionado!=null && objtemp == Bolinegro.objseleccionado){
						objtemp.absorber=false;
					}else{
						Objeto devuelto = marta.addObjeto(objtemp);
						if(devuelto==objtemp) objtemp.absorber=false;
						else{
							// The absorbed object leaves the physics world but stays in the map
							// list with no body. A different non-null return is an object pushed
							// out of the inventory, and it is queued for dropping.
							world.removeCoso(objtemp.nombreinterno, objtemp.entidad3D, false);
							objtemp.entidad3D = null;
							objtemp.entidadbody = null;
							objtemp.absorber=false; objtemp.fisico=false;
							mapaactu.actualizarIndices();
							if(devuelto!=null){
								soltar=1; marta.objseleccionado=marta.maxnumobjetos;
							}
						}
						if(Bolinegro.objseleccionado==objtemp) Bolinegro.objseleccionado=null;
					}
				}
				
				// Attached lights follow their body, one unit above it.
				if(objtemp.luzasociada!=null){
					objtemp.entidadbody.getWorldTransform().getTranslation(objtemp.postemp);		
					objtemp.luzasociada.position.set(objtemp.postemp.x,objtemp.postemp.y+1,objtemp.postemp.z);
				}
				// dentrodecamara is computed further down, so this test uses the previous update's
				// frustum result.
				if(objtemp.fisico&&objtemp.dentrodecamara&&objtemp.detectable&&objtemp.visible){
					objtemp.calcularBB();
					Vector3 interseccion = new Vector3(Vector3.Zero);
					Intersector.intersectRayBounds(rayoselecc, objtemp.bb, interseccion);
					// A miss leaves interseccion at zero, so zero is read as no hit. A hit closer
					// to the camera than the character turns every material see-through. A farther
					// hit leaves the object as it is.
					if(interseccion.equals(Vector3.Zero)==false){
						Vector3 campos=new Vector3(cam.position);
						float distanciaamarta=marta.personajeobj.entidadbody.getWorldTransform().getTranslation(new Vector3()).sub(campos).len();
						float distanciatemp=interseccion.sub(campos).len();
						if(objtemp.semitransp==false&&distanciatemp<distanciaamarta){
							for(int m=0;m<objtemp.entidad3D.modelInstance.materials.size;m++) objtemp.entidad3D.modelInstance.materials.get(m).set(Objeto.semitranspmat);
							objtemp.semitransp=true;
						}
					}else if(objtemp.semitransp){
						// Only when the ray stops hitting is blending removed and the object made
						// opaque again.
						for(int m=0;m<objtemp.entidad3D.modelInstance.materials.size;m++) objtemp.entidad3D.modelInstance.materials.get(m).remove(BlendingAttribute.Type);
						objtemp.semitransp=false;
					}
				
					}
				// The box is treated as a sphere through its centre with half its diagonal as
				// radius.
				if(cam.frustum.sphereInFrustum(objtemp.bb.getCenter(), objtemp.bb.getDimensions().len()/2)) objtemp.dentrodecamara=true;
				else objtemp.dentrodecamara=false;
				// A tiempodano of -2 marks fresh damage. It is handed to the UI once and cleared
				// to 0.
				if(objtemp.tiempodano==-2){ objtemp.tiempodano=0; uimarta.anadirRenderDano(objtemp); }
				if(despertar&&objtemp.entidadbody!=null) objtemp.entidadbody.activate();
				
				// setFantasma(3) makes this check fire only once per object. The death event is
				// added only if onContar marks it declarado, and the Bolinegro effect only when
				// Bolinegro made the last hit.
				if(objtemp.getVida()<=0&&objtemp.getFantasma()<3){
					if(objtemp.asesinoultimo.equals(Bolinegro.nombre)) mapaactu.eventos.add(Bolinegro.crearefectoMuerte(objtemp));
					Evento muerteobjeto = new Evento(true, 3000, 8, "muerteobjeto");
					muerteobjeto.setObjeto(objtemp); muerteobjeto.mostrable=true;
					muerteobjeto.destruiralacabar=1f;
					muerteobjeto.onContar();	 	if(muerteobjeto.declarado) mapaactu.eventos.add(muerteobjeto);
					objtemp.setFantasma(3,mapaactu.gravedad); despertar=true;
				}
			}
			actuarObjetoActivo(miliseg);
			
			// A drop needs a selected slot holding a transportable object that is not the active
			// one. Otherwise soltar stays 1 and the check repeats each update.
			if(soltar==1&&marta.objseleccionado>-1&&marta.getObjeto(marta.objseleccionado).getTransportable()>0&&marta.getObjeto(marta.objseleccionado)!=marta.getObjetoActivo()){
				
				Objeto soltado = marta.removeObjeto(marta.objseleccionado);marta.objseleccionado=-1;
				world.addConstructor(soltado.nombreinterno, soltado.constructor);
				// 0.4 units to the side given by the sign of flip, turned by the orbit yaw. flip
				// 180 with no orbit gives +0.4 on x.
				Vector3 soltardireccion = new Vector3((float) (0.4*Math.signum(marta.flip)),0,0);
				soltardireccion.rotate(Vector3.Y, contrarotacioncam);
				ciertadistancia = new Matrix4(marta.personajeobj.entidadbody.getWorldTransform());
				ciertadistancia.setToTranslation(marta.personajeobj.postemp.x+soltardireccion.x,marta.personajeobj.postemp.y+soltardireccion.y,marta.personajeobj.postemp.z+soltardireccion.z);
				marta.personajeobj.postemp.set(marta.personajeobj.entidadbody.getWorldTransform().getTranslation(new Vector3()));
				soltado.postemp.set(ciertadistancia.getTranslation(new Vector3()));
				// The dropped object keeps the rotation and scale of its stored instance. Only its
				// position is replaced.
				soltado.instancia.transform.getScale(soltado.scltemp);soltado.instancia.transform.getRotation(soltado.rotatemp);
				ciertadistancia.set(soltado.postemp, soltado.rotatemp, soltado.scltemp);
				soltado.instancia.transform.set(ciertadistancia);
				soltado.setEntidad(world.add(soltado.nombreinterno, soltado.instancia.transform));
				soltado.fisico=true; mapaactu.actualizarIndices();

				// transportable is set to twice calculoFPS. The impulse has length 1 along the
				// drop direction.
				soltado.setTransportable((int)(2*calculoFPS));
				soltado.entidadbody.applyCentralImpulse(soltardireccion.nor());
				soltar=0;
			}
			
			// A single camera update applies every translation, rotation and field-of-view change
			// made in this step.
			cam.update();
		}
	}

	
	/**
	 * Only the Bolinegro type sets a cursor here. Another active type leaves the requested cursor
	 * as it was, and no active object requests null.
	 */
	private void actuarObjetoActivo(float milis){
		if(marta.getObjetoActivo()!=null){
			if(Objeto.Bolinegro.equals(marta.getObjetoActivo().nombretipo)){
				mouseiconoaponer = Bolinegro.update(mouseiz, mouseder, cam, ubicacionmouse, mapaactu, marta, world);
			}
		}else{
			mouseiconoaponer=null;
		}
	}
	
	/**
	 * An event fires when continuo >= 0 and ocurrido is "Sí". Marking it "Sí2" keeps it from
	 * firing again until reset. A tipo outside 1..9 throws Evento.noDefinido.
	 */
	private void interpretadorEventos(Array<Evento> eventos){		
		for(int i=0; i<eventos.size;i++){
			Evento tempev = eventos.get(i);
			if(tempev.continuo>=0&&tempev.ocurrido.equals("Sí")){
				if ( tempev.tipo==1) marta.addDibujo(tempev.dibujo);
				else if ( tempev.tipo==2) marta.addMateria(tempev.materia);
				else if ( tempev.tipo==3){ mapaactu.nombrarymeterObjetos(tempev.objeto);
					// Objects sent straight to the inventory get no physics body, so fisico is
					// false.
					tempev.objeto.fisico=false; Objeto devuelto = marta.addObjeto(tempev.objeto);
					// As when absorbing, an object pushed out of the last slot is queued for dropping.
					if(devuelto!=null&&devuelto!=tempev.objeto){ soltar=1; marta.objseleccionado=marta.maxnumobjetos; }
				}else if ( tempev.tipo==4){ mapaactu.nombrarymeterObjetos(tempev.objeto);
					// The spawn point is the character position plus coordenadas. setToTranslation
					// drops the copied rotation, and the event's rotation and scale are applied
					// instead.
					world.addConstructor(tempev.objeto.nombreinterno, tempev.objeto.constructor);
					Matrix4 ciertadistancia = new Matrix4(marta.personajeobj.entidadbody.getWorldTransform());
					ciertadistancia.setToTranslation(marta.personajeobj.postemp.x+tempev.coordenadas.x,marta.personajeobj.postemp.y+tempev.coordenadas.y,marta.personajeobj.postemp.z+tempev.coordenadas.z);
					marta.personajeobj.postemp.set(marta.personajeobj.entidadbody.getWorldTransform().getTranslation(new Vector3()));
					Vector3 charaposmodif = ciertadistancia.getTranslation(new Vector3());
					ciertadistancia.set(charaposmodif , tempev.rotacion, tempev.scale);

					tempev.objeto.instancia.transform.set(ciertadistancia);
					if(tempev.objeto.resizableocomp&&tempev.scale.equals(Objeto.Vec3uni)==false){
						tempev.objeto.setScalepost(tempev.scale);
					}
					tempev.objeto.setEntidad(world.add(tempev.objeto.nombreinterno, tempev.objeto.instancia.transform));
					tempev.objeto.fisico=true;
					mapaactu.actualizarIndices(); tempev.objeto.absorber=false;
				}else if ( tempev.tipo==5){ mapaactu.nombrarymeterObjetos(tempev.objeto);
					// Tipo 5 spawns at the object's own instance transform, not relative to the
					// character.
					world.addConstructor(tempev.objeto.nombreinterno, tempev.objeto.constructor);
					tempev.objeto.setEntidad(world.add(tempev.objeto.nombreinterno, tempev.objeto.instancia.transform));
					if(tempev.objeto.resizableocomp&&tempev.scale.equals(Objeto.Vec3uni)==false){
						tempev.objeto.setScalepost(tempev.scale);
					}
					tempev.objeto.fisico=true;
					mapaactu.actualizarIndices(); tempev.objeto.absorber=false;
				}else if (tempev.tipo==6) marta.addVida(tempev.vida, false);
				else if (tempev.tipo==7){
					// Each detected object is passed to Bolinegro along with the camera.
					for(Objeto objdetect:tempev.objetosdetectados){
						Bolinegro.objetoDetectado(objdetect , cam);
					}
				}else if (tempev.tipo==8) removeObjeto(tempev.objeto);
				else if (tempev.tipo==9){
					tempev.pfx.translate(tempev.coordenadas);
					tempev.pfx.scale(tempev.scale);
					tempev.pfx.init();
					tempev.pfx.start();
					particleSystem.add(tempev.pfx);
				}else throw Evento.noDefinido;
				tempev.ocurrido="Sí2";
			}
			// continuo 1 marks a repeating event. It is reset every pass so it can fire again.
			if (tempev.continuo==1) tempev.reset();
						
			// Events with a lifetime are dropped from the map once tiempotranscurrido2 reaches it.
			// A particle event first leaves the system and disposes its effect.
			if(tempev.destruiralacabar>0&&tempev.tiempotranscurrido2>=tempev.destruiralacabar){
				if(tempev.tipo==9){
					particleSystem.remove(tempev.pfx);
					tempev.pfx.dispose();
				}
				mapaactu.removeEventos(tempev.nombre);
			}
			// The field is cleared so the object is removed only once.
			if(tempev.destruirobjaltocar!=null){
				removeObjeto(tempev.destruirobjaltocar);
				tempev.destruirobjaltocar=null;
			}
		}
	}
	
	/**
	 * If the first materia names an associated object, that object spawns where the removed body
	 * stood. Its scale is vida/100, so vida 50 gives 0.5. It gets a green light one unit above,
	 * registered by name so removal can find it. The body is read before removal, so obj needs a
	 * live body in that case.
	 */
	private void removeObjeto(Objeto obj){
		if(obj.getMaterias().size>0&&obj.getMaterias().get(0).nombreasoci!=null){
			Objeto objmat = mapaactu.nombrarymeterObjetos( obj.getMaterias().get(0).nombreasoci , (int) obj.getMaterias().get(0).cantidad );
			Vector3 objmatpos = obj.entidadbody.getWorldTransform().getTranslation(new Vector3());
			Vector3 scala = new Vector3(objmat.getVida()/100f,objmat.getVida()/100f,objmat.getVida()/100f);
			Quaternion rotacion = new Quaternion();
			objmat.instancia.transform.set(objmatpos, rotacion, scala);
			
			world.addConstructor(objmat.nombreinterno, objmat.constructor);
			objmat.setEntidad(world.add(objmat.nombreinterno, objmat.instancia.transform));
			objmat.setScalepost(scala); objmat.fisico=true; objmat.entidadbody.setAngularFactor(0f); objmat.entidadbody.setDamping(objmat.damping, 0f);
			objmat.entidadbody.setAngularVelocity(Vector3.Y);
			mapaactu.actualizarIndices();
			
			PointLight luzmateria = new PointLight();
			objmatpos.y+=1f;
			luzmateria.set(Color.GREEN, objmatpos, 2f);
			objmat.luzasociada=luzmateria;
			mapaactu.PointLights.put(objmat.nombreinterno, luzmateria); mapaactu.luces.add(luzmateria);
		}

		// The object leaves the physics world and the map list before indices are refreshed,
		// keeping contact user values in line with the list.
		world.removeCoso(obj.nombreinterno, obj.entidad3D, true);
		mapaactu.removeObjeto(obj.nombreinterno);
		
		if(obj.luzasociada!=null){
			// The light is looked up by name in PointLights and removed from the environment.
			mapaactu.luces.pointLights.removeValue( mapaactu.PointLights.remove(obj.nombreinterno), true);
			obj.luzasociada=null;
		}
		mapaactu.actualizarIndices();
	}
	
	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void pause() { 
		if(loading==0){
			mouseicono=null;
			cambiarAPause();
		}
		super.pause();
	}
	
	public void cambiarAPause(){
		// The framebuffer is read with its first row at the bottom, so the region is flipped
		// vertically to show upright.
		TextureRegion screenshot = new TextureRegion(ScreenUtils.getFrameBufferTexture());
		screenshot.flip(false, true);

		Array<Object> datatrans = new Array<Object>();
		datatrans.add(screenshot);
		super.cambiarScreen(principal.pauseScreen, datatrans);
	}
	

	@Override
	public void dispose () {
		super.dispose();
		
		for (final btTypedConstraint constraint : constraints) constraint.dispose();
		
		constraints.clear();
		
		marta.dispose();
		modelBatch.dispose();
		shadowBatch.dispose();
		assets.dispose();
		mapaactu.dispose();
		world.dispose();
		// The contact listener is null when loading never reached doneLoading.
		if(contactListener3d!=null) contactListener3d.dispose();
		uimarta.dispose();
		Materia.dispose();
		
		Objeto.disposemodelos();
		Bolinegro.dispose();
	}
	
	/**
	 * userValue0 and userValue1 are read as indices into ObjetosEspeciales. The match flags tell
	 * which side passed the contact filter.
	 */
	private class MyContactListener extends ContactListener {

		@Override
		public void onContactStarted(int userValue0, boolean match0, int userValue1, boolean match1) {
			
			// For a detector, onTocar runs only on the first contact because detectando stays true
			// afterwards. Other objects go through the continuo steps: -2 is queued and set to 1,
			// 0 is queued each contact, and -1 is reactivated to 1.
			if(match0){
				Objeto o = mapaactu.ObjetosEspeciales.get(userValue0);
				Objeto o1 = mapaactu.ObjetosEspeciales.get(userValue1);
				if(o1.detector){
					// Solo se usa el primer evento de cada detector de objetos
					o1.eventos.first().setObjeto(o);
					if(!o1.detectando) {
						Array<Evento> es = o1.onTocar(o.personaje);
						mapaactu.eventos.addAll(es);
						o1.detectando = true;
					}
				}else{
					Array<Evento> es = o.onTocar(o1.personaje);
					if (es != null) {
						for (int i = 0;i<es.size;i++){
							if(es.get(i).alsepararsedetouch==false){
								if (es.get(i).continuo==-2) {
										mapaactu.eventos.add(es.get(i)); es.get(i).continuo = 1;
								}else if (es.get(i).continuo ==0) mapaactu.eventos.add(es.get(i));
								else if (es.get(i).continuo ==-1) es.get(i).continuo = 1;
							}else if (es.get(i).continuo ==1) es.get(i).continuo = -1;
						}
					}
				}
			}
			
			// Mirrors the match0 case with the two objects' roles swapped.
			if(match1){
				Objeto o = mapaactu.ObjetosEspeciales.get(userValue0);
				Objeto o1 = mapaactu.ObjetosEspeciales.get(userValue1);
				if(o.detector){
					// Solo se usa el primer evento de cada detector de objetos
					o.eventos.first().setObjeto(o1);
					if(!o.detectando) {
						Array<Evento> es = o.onTocar(o1.personaje);
						mapaactu.eventos.addAll(es);
						o.detectando = true;
					}
				}else{
					Array<Evento> es = o1.onTocar(o.personaje);
					if (es != null) {
						for (int i = 0;i<es.size;i++){
							if(es.get(i).alsepararsedetouch==false){
								if (es.get(i).continuo==-2) {
										mapaactu.eventos.add(es.get(i)); es.get(i).continuo = 1;
								}else if (es.get(i).continuo ==0) mapaactu.eventos.add(es.get(i));
								else if (es.get(i).continuo ==-1) es.get(i).continuo = 1;
							}else if (es.get(i).continuo ==1) es.get(i).continuo = -1;
						}
					}
				}
			}
		}

		@Override
		public void onContactEnded(int userValue0, boolean match0, int userValue1, boolean match1) {
			// On separation the events flagged alsepararsedetouch fire. Touch events at continuo 1
			// are paused to -1 until the next contact.
			if(match0){
				Objeto o = mapaactu.ObjetosEspeciales.get(userValue0);
				Objeto o1 = mapaactu.ObjetosEspeciales.get(userValue1);
				Array<Evento> es = o.onTocar(o1.personaje);
				if (es != null) {
					for (int i = 0;i<es.size;i++){
						if(es.get(i).alsepararsedetouch==true){
							if (es.get(i).continuo==-2) {
									mapaactu.eventos.add(es.get(i)); es.get(i).continuo = 1;
							}else if (es.get(i).continuo ==0) mapaactu.eventos.add(es.get(i));
							else if (es.get(i).continuo ==-1) es.get(i).continuo = 1;
						}else if (es.get(i).continuo ==1) es.get(i).continuo = -1;
					}
				}
			}
			
			// Mirrors the match0 case with the two objects' roles swapped.
			if(match1){
				Objeto o = mapaactu.ObjetosEspeciales.get(userValue0);
				Objeto o1 = mapaactu.ObjetosEspeciales.get(userValue1);
				Array<Evento> es = o1.onTocar(o.personaje);
				if (es != null) {
					for (int i = 0;i<es.size;i++){
						if(es.get(i).alsepararsedetouch==true){
							if (es.get(i).continuo==-2) {
									mapaactu.eventos.add(es.get(i)); es.get(i).continuo = 1;
							}else if (es.get(i).continuo ==0) mapaactu.eventos.add(es.get(i));
							else if (es.get(i).continuo ==-1) es.get(i).continuo = 1;
						}else if (es.get(i).continuo ==1) es.get(i).continuo = -1;
					}
				}
			}
		}
	}
	/**
	 * Every handler returns false, so events are not marked handled.
	 */
	private class InputJuego2D implements InputProcessor{
		@Override
		public boolean keyDown(int keycode) {
			if(keycode==Keys.D){ adelante=true;	
			}else if (keycode==Keys.A){ atras=true;
				
			}else if (keycode==Keys.S){ derecha=true;

			}else if (keycode==Keys.W){ izquierda=true;
				
			}else if (keycode==Keys.SHIFT_LEFT&&marta.getBebida()>0){
				// Running starts only when bebida remains at key press. Releasing shift sets
				// correr back to 1.
				correr=2;
				
			}else if (keycode==Keys.SPACE){
				// A jump starts only from the ground state and when bebida exceeds factorsaltar.
				if(arriba==-1&&marta.getBebida()>marta.factorsaltar) arriba=0;
			}else if (keycode==Keys.Q){
				soltar=1;
			}else if (keycode==Keys.B){
				shoot(Objeto.Cajagenerica, ubicacionmouse.x, ubicacionmouse.y, 30f);
			}else if (keycode==Keys.P){
				parar=true;
			}else if (keycode==Keys.C){
				cambiarScreen(principal.dibusScreen);
			}else if (keycode==Keys.F1){
				// Switches between fullscreen and windowed at the desktop display size.
				fullscreeno = !fullscreeno;
	            Gdx.graphics.setDisplayMode(Gdx.graphics.getDesktopDisplayMode().width, Gdx.graphics.getDesktopDisplayMode().height, fullscreeno);
			}else if (keycode == Keys.T && loading == 0) {
				// Teleports the body to charaorigen's position, keeping its current rotation and
				// scale.
				Matrix4 ciertadistancia = new Matrix4();
				Vector3 scala = new Vector3();
				marta.personajeobj.entidadbody.getWorldTransform().getScale(scala);
				Quaternion rotacion = new Quaternion();
				marta.personajeobj.entidadbody.getWorldTransform().getRotation(rotacion);
				ciertadistancia.set( charaorigen.getTranslation(new Vector3()) , rotacion , scala);
				marta.personajeobj.entidadbody.setWorldTransform(ciertadistancia);
			}else if (keycode==Keys.NUM_1&&marta.getObjeto(0)!=null){
				// A slot is selected only if it holds an object. frameobjselec is -1 while the key
				// is down and 0 after release.
				marta.objseleccionado=0; uimarta.frameobjselec=-1;
			}else if (keycode==Keys.NUM_2&&marta.getObjeto(1)!=null){
				marta.objseleccionado=1; uimarta.frameobjselec=-1;
			}else if (keycode==Keys.NUM_3&&marta.getObjeto(2)!=null){
				marta.objseleccionado=2; uimarta.frameobjselec=-1;
			}else if (keycode==Keys.NUM_4&&marta.getObjeto(3)!=null){
				marta.objseleccionado=3; uimarta.frameobjselec=-1;
			}else if (keycode==Keys.NUM_5&&marta.getObjeto(4)!=null){
				marta.objseleccionado=4; uimarta.frameobjselec=-1;
			}
			return false;
		}

		@Override
		public boolean keyUp(int keycode) {
			// Releasing a key clears only its own flag.
			if(keycode==Keys.D){
				adelante=false;
			}else if (keycode==Keys.A){
				atras=false;
				
			}else if (keycode==Keys.S){
				derecha=false;

			}else if (keycode==Keys.W){
				izquierda=false;
			}else if (keycode==Keys.SPACE&&arriba>0){
				// Releasing space during a jump jumps arriba to -6, which stops the upward
				// impulses and starts landing.
				arriba=-6;
			}else if (keycode==Keys.SHIFT_LEFT){ 
				correr=1;
			}else if (keycode==Keys.Q){
				soltar=0;
			}else if (keycode==Keys.E){
				// With nothing active, the selected slot becomes active. If no slot is selected,
				// the first object whose transportable is -1 becomes active. If something is
				// already active, E clears it.
				if(marta.getObjetoActivo() == null) {
					if(marta.objseleccionado == -1) {
						for(int i=0;i<marta.getObjetosSize();i++){
							if(marta.getObjeto(i).getTransportable()==-1) { marta.setObjetoActivo(i); return false; }
						}
					}else marta.setObjetoActivo(marta.objseleccionado);
				}else marta.setObjetoActivo(null);
			}else if (keycode==Keys.NUM_1){
				uimarta.frameobjselec=0;
			}else if (keycode==Keys.NUM_2){
				uimarta.frameobjselec=0;
			}else if (keycode==Keys.NUM_3){
				uimarta.frameobjselec=0;
			}else if (keycode==Keys.NUM_4){
				uimarta.frameobjselec=0;
			}else if (keycode==Keys.NUM_5){
				uimarta.frameobjselec=0;
			}
			return false;
		}
		@Override
		public boolean keyTyped(char character) {
			return false;
		}
		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {
			if(button==Input.Buttons.LEFT) mouseiz=1;
			else if (button==Input.Buttons.RIGHT){
				mouseder = 1;
			}else if (button==Input.Buttons.MIDDLE){
				mousemiddle = -1;
				// Only moves made while the button is held turn the camera.
				ubicacionmouseant.set(ubicacionmouse);
			}
			return false;
		}
		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button) {
			// Release is marked -2 so render sees it for exactly one frame.
			if(button==Input.Buttons.LEFT) mouseiz=-2;
			else if (button==Input.Buttons.RIGHT) mouseder=-2;
			else if (button==Input.Buttons.MIDDLE){
				// Holding the middle button for less than a third of a second's frames (-1-mousemiddle)
				// counts as a click and resets the camera; a longer hold counts as a drag and keeps the orbit.
				if (mousemiddle> -1-calculoFPS/3f) mousemiddle = 1;
				else mousemiddle = 0;
			}
			return false;
		}
		@Override
		public boolean touchDragged(int screenX, int screenY, int pointer) {
			// The left button takes priority. A drag marks only one button.
			if(mouseiz==1||mouseiz==-1) mouseiz=-1;
			else if (mouseder==1||mouseder==-1){
				mouseder = -1;
			}
			// A new copy each event means the delta read in update is the last event's move, not
			// the whole frame's.
			ubicacionmouseant = new Vector2(ubicacionmouse);
			ubicacionmouse.x = screenX;
			ubicacionmouse.y = screenY;
			return false;
		}

		@Override
		public boolean mouseMoved(int screenX, int screenY) {
			ubicacionmouseant = new Vector2(ubicacionmouse);
			ubicacionmouse.x = screenX;
			ubicacionmouse.y = screenY;
			return false;
		}

		@Override
		public boolean scrolled(int amount) {
			// Cleared to 0 at the end of each render.
			mousewheel=amount;
			return false;
		}
    	
    }
	
}
