/*
 * Implements a black-pen tool that damages one selected object when the player paints over that
 * object's on-screen bounding rectangle, and every method shares its state through static fields.
 * loadCosos queues the pointer images, and almacenarCosos fetches them and a particle effect once
 * the AssetManager has them. Each frame, update handles the right button: pressing picks a target,
 * dragging paints strokes into a pixmap and drains drink, and releasing counts painted samples and
 * builds a frustum physics body. objetoDetectado lowers an overlap factor for each other object
 * passed to it. render shows the strokes, fades them frame by frame and then applies the damage,
 * and reset clears the stroke state for the next use.
 */
package com.syririo.martagdx3d.objsespeciales;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.physics.bullet.collision.btConvexHullShape;
import com.badlogic.gdx.utils.Array;
import com.syririo.martagdx3d.Evento;
import com.syririo.martagdx3d.Mapa;
import com.syririo.martagdx3d.Objeto;
import com.syririo.martagdx3d.Personaje;
import com.syririo.martagdx3d.bullet.BulletConstructor;
import com.syririo.martagdx3d.bullet.BulletWorld;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

/**
 * All members are static, so only one stroke and one target can be in progress at a time.
 */
public class Bolinegro {
    public static String nombre ="Boli Negro";
    public static float diametro= 12f;
    public static float factorgastobebida= -0.6f;
    /**
     * Cost per update when the brush leaves the target rectangle: five times the per-segment cost,
     * so -3 drink.
     */
    public static float factorgastobebidafallo=factorgastobebida*5;
    public static Color color = Color.BLACK;
    /**
     * Stroke phase counter: -1 while idle or drawing, 0 once a painted stroke is released, 1 to
     * 199 while render fades the stroke one step per call, 200 when damage is applied, then 201,
     * where neither render nor update does anything more until reset sets it back to -1.
     */
    public static float desaparecer=-1f;
    public static float framesantesdeelim=200;
    /**
     * Upper bound on the damage magnitude, used only in the critical branch of render.
     */
    public static float danomax=150f;
    /**
     * Negative amount passed to addVida; render computes it and reset zeroes it.
     */
    public static float danofinal=0;
    public static boolean critico = false;
    /**
     * Screen point at the middle of the target rectangle, passed along with the damage.
     */
    public static Vector3 centrodano = new Vector3();
    /**
     * With a diametro of 12 this is 0.007 * 6 = 0.042, and the critical factor is 0.063. Both are
     * fixed at class initialisation, so changing diametro later does not change them.
     */
    public static float danofactor=0.007f*(diametro/2);
    public static float danofactorcritico=danofactor*1.5f;
    /**
     * Used twice in render's critical threshold: as a divisor of the pixel area and as the share
     * then subtracted from the result.
     */
    public static float porcentajecritico=10;
    /**
     * Scales the pixmap area in the damage divisor; a 120 by 60 pixmap gives 7200 * 0.00003 =
     * 0.216.
     */
    public static float influenciatamano=0.00003f;


    /**
     * update returns this cursor while painting normally, and punteroerror when the brush leaves
     * the target or drink has run out.
     */
    public static Pixmap puntero=null;
    public static Pixmap punteroerror=null;
    /**
     * Target being painted; update sets it only for destructible objects, and only reset clears
     * it.
     */
    public static Objeto objseleccionado=null;
    /**
     * Closest hit found by the selection loop; only reset clears it.
     */
    public static Objeto posibleselecc=null;
    /**
     * Screen rectangle of the target at the stroke's first point; the pixmap is sized to it, and
     * later rectangles are compared with it to scale the brush.
     */
    public static Rectangle2D.Float rectangleoriginal=null;
    /**
     * Current screen rectangle of the target in y-down screen coordinates, recomputed on every
     * update while a target is held.
     */
    public static Rectangle2D.Float rectanglearellenar=new Rectangle2D.Float();
    /**
     * Screen rectangles where other objects overlap the target; they keep the same area from being
     * counted twice and are drawn in red during the fade.
     */
    public static Array<Rectangle2D.Float> rectanglessuper=new Array<Rectangle2D.Float>();
    /**
     * Brush ellipse at the last painted point; a new segment is drawn only once the mouse leaves
     * it.
     */
    public static Ellipse2D.Float puntoantiguo=null;
    public static Ellipse2D.Float puntonuevo=null;
    public static int framedeseleccionar=-1;
    /**
     * Off-screen canvas sized in the original rectangle's pixels; the black pixels in it are what
     * the release counts.
     */
    public static Pixmap pintado;
    /**
     * Number of sampled black pixels; render multiplies it by factorsuperpos before the damage
     * formula.
     */
    public static float cantidadpintado=0;
    /**
     * Share of the target rectangle that other objects do not cover; it restarts at 1 on release
     * and objetoDetectado lowers it.
     */
    public static float factorsuperpos=1f;
    /**
     * Sprite that shows the pixmap on screen; it is rebuilt with a new texture after each painted
     * segment.
     */
    public static Sprite pintadofinal;


    public static BoundingBox bb = new BoundingBox();
    public static Vector3[] corners=new Vector3[6];
    public static Vector2 min = new Vector2();
    public static Vector2 max = new Vector2();
    /**
     * Objeto that holds the frustum model and physics body; createFrustumModel writes into it, so
     * it must be assigned first.
     */
    public static Objeto frustum;
    /**
     * Prototype effect loaded once; crearefectoMuerte plays copies of it.
     */
    public static ParticleEffect Particulas;

    //Se guardan los assets cargados del boli, ademas de la imagen del puntero.
    public static void almacenarCosos(AssetManager assets) {
        // Must run after loadCosos and after the AssetManager has finished loading, because get
        // fails for assets that are not loaded yet. The particle effect is not among the assets
        // that loadCosos queues.
        puntero=assets.get("accionesobj/bolinegro.png", Pixmap.class);
        punteroerror=assets.get("accionesobj/bolinegroerror.png", Pixmap.class);
        Particulas = assets.get("particulas/efectoBoliNegro.pfx", ParticleEffect.class);
    }

    //Se cargan los assets de boli
    public static void loadCosos(AssetManager assets) {
        assets.load("accionesobj/bolinegro.png", Pixmap.class);
        assets.load("accionesobj/bolinegroerror.png", Pixmap.class);
    }

    //del boli:Convierte vector3 de la camara en un modelo asignado al objfrustum para luego utilizar sus coordenqdas para crear la convexhull.
    public static BulletConstructor createFrustumModel(Vector3... puntos) {
        // Expects at least eight points: the first four form one end quad and the next four the
        // other, as in the frustum plane points that update passes. Each vertex carries a fixed
        // normal, +z for the first quad and -z for the second.
        float[] vertices = new float[] {
                puntos[0].x, puntos[0].y, puntos[0].z,0,0,1,
                puntos[1].x, puntos[1].y, puntos[1].z,0,0,1,
                puntos[2].x, puntos[2].y, puntos[2].z,0,0,1,
                puntos[3].x, puntos[3].y, puntos[3].z,0,0,1,

                puntos[4].x, puntos[4].y, puntos[4].z,0,0,-1,
                puntos[5].x, puntos[5].y, puntos[5].z,0,0,-1,
                puntos[6].x, puntos[6].y, puntos[6].z,0,0,-1,
                puntos[7].x, puntos[7].y, puntos[7].z,0,0,-1,

        };
        final VertexAttribute[] attributes = new VertexAttribute[] { new VertexAttribute(VertexAttributes.Usage.Position, 3, "a_position"), new VertexAttribute(VertexAttributes.Usage.Normal, 3, "a_normal"), };
        // Line-list indices: the edges of the first quad, the edges of the second quad, then the
        // four edges joining matching corners, which together give a wireframe box.
        short[] indices = {0,1,1,2,2,3,3,0,
                4,5,5,6,6,7,7,4,
                0,4,1,5,2,6,3,7};

        // Writes into the shared frustum object, so frustum must be non-null before this is
        // called.
        frustum.modelo = ModelBuilder.createFromMesh(vertices,attributes, indices, GL20.GL_LINES, new Material(ColorAttribute.createDiffuse(Color.WHITE)));
        btConvexHullShape auxbody=new btConvexHullShape();
        //Convexhull, para calcular el frustum enviar los puntos.
        for(int i=0;i < puntos.length;i++){
            // The physics shape is a convex hull of every given point, not of the mesh, so any
            // points past the eighth shape the body but are not drawn.
            auxbody.addPoint(puntos[i]);
        }

        // Uses the first node's id so the instance wraps the single node built from the mesh.
        frustum.instancia =new ModelInstance(frustum.modelo,frustum.modelo.nodes.first().id);
        // The constructor is stored on frustum and also returned, so update can register it in the
        // world.
        frustum.constructor = new BulletConstructor(frustum.modelo,1f,auxbody);
        return frustum.constructor;
    }

    //Metodo que crea la particula y su efecto, se llama cuando el objeto muere, lo crea donde estaba el objeto al morir.
    public static Evento crearefectoMuerte(Objeto obj) {
        // Particulas.copy() needs almacenarCosos to have run first; using a copy lets several
        // death effects play at the same time.
        Evento efectomuerte = new Evento(true, 1f, 9, "efectomuerte");
        efectomuerte.setParticleEfecto(Particulas.copy());
        // Recomputes the bounding box first, so the effect is centred on and scaled to the
        // object's current size.
        obj.calcularBB();
        efectomuerte.setCoords(obj.bb.getCenter());
        efectomuerte.setScale(obj.bb.getDimensions());
        // The orientation comes from the physics body, so obj must have an entidadbody.
        efectomuerte.setRotacion(obj.entidadbody.getOrientation());
        efectomuerte.mostrable=true;
        efectomuerte.destruiralacabar=5000f;
        efectomuerte.onContar();

        // onContar decides whether the event is declared; when it is not, callers get null and
        // must check for it.
        if(efectomuerte.declarado) {
            return efectomuerte;
        }else{
            return null;
        }
    }

    //Metodo que dibuja el rectangulo y el trazo del boligrafo, los desvanece y al terminar aplica el daño.
    public static void render(ShapeRenderer shaperenderer, SpriteBatch batch, OrthographicCamera cam2D) {
        // Nothing is drawn until a stroke has started, because rectangleoriginal and pintadofinal
        // are created together on the first point.
        if(rectangleoriginal!=null) {
            // While drawing and on the release frame, the target rectangle shows in translucent
            // blue and the strokes are fully opaque.
            if (desaparecer <= 0) {
                shaperenderer.setProjectionMatrix(cam2D.combined);
                // Blending is switched on only around the filled rectangles so their alpha shows,
                // and switched off again afterwards.
                Gdx.gl.glEnable(GL20.GL_BLEND);
                Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                shaperenderer.begin(ShapeRenderer.ShapeType.Filled);
                shaperenderer.setColor(0.4f, 0.7f, 1f, 0.5f);
                shaperenderer.rect(rectanglearellenar.x, rectanglearellenar.y, rectanglearellenar.width, rectanglearellenar.height);
                shaperenderer.end();
                Gdx.gl.glDisable(GL20.GL_BLEND);
                batch.setProjectionMatrix(cam2D.combined);
                batch.begin();
                pintadofinal.setColor(1f,1f,1f,1f);
                pintadofinal.draw(batch);
                batch.end();


            } else if (desaparecer > 0 && desaparecer < framesantesdeelim) {
                shaperenderer.setProjectionMatrix(cam2D.combined);
                Gdx.gl.glEnable(GL20.GL_BLEND);
                Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                shaperenderer.begin(ShapeRenderer.ShapeType.Filled);
                // Alpha falls as 100 / (100 + desaparecer): 0.99 at 1, 0.5 at 100 and about 0.33
                // at 199.
                shaperenderer.setColor(0.4f, 0.7f, 1f, 100f / (100f + desaparecer));
                shaperenderer.rect(rectanglearellenar.x, rectanglearellenar.y, rectanglearellenar.width, rectanglearellenar.height);
                shaperenderer.end();
                Gdx.gl.glDisable(GL20.GL_BLEND);
                batch.setProjectionMatrix(cam2D.combined);
                batch.begin();
                pintadofinal.setColor(1f,1f,1f,100f/(100f+desaparecer));
                pintadofinal.draw(batch);
                batch.end();

                Gdx.gl.glEnable(GL20.GL_BLEND);
                Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                shaperenderer.setProjectionMatrix(cam2D.combined);
                shaperenderer.begin(ShapeRenderer.ShapeType.Filled);
                // The overlap rectangles from objetoDetectado are drawn in dark red only during
                // the fade, with the same alpha.
                shaperenderer.setColor(0.5f, 0f, 0f, 100f / (100f + desaparecer));
                for (int i = 0; i < rectanglessuper.size; i++) {
                    shaperenderer.rect((float) rectanglessuper.get(i).getX(), (float) rectanglessuper.get(i).getY(),
                            (float) rectanglessuper.get(i).getWidth(), (float) rectanglessuper.get(i).getHeight());
                }
                shaperenderer.end();
                Gdx.gl.glDisable(GL20.GL_BLEND);

                // render advances the fade, so its length is framesantesdeelim render calls, not a
                // time span.
                desaparecer += 1;
            } else if (desaparecer == framesantesdeelim) {
                // frustum is null when the release found no black samples, so that path ends
                // without damage.
                if (frustum != null) {
                    cantidadpintado*=factorsuperpos;
                    // Critical threshold from the pixmap area: 120 by 60 pixels gives 7200 / (6 *
                    // 10) = 120, then 120 - 12 = 108 samples.
                    float criticolimite=(pintado.getWidth()*pintado.getHeight())/((diametro/2)*porcentajecritico);
                    criticolimite-=criticolimite/porcentajecritico;
                    centrodano.set(rectanglearellenar.x+rectanglearellenar.width/2,rectanglearellenar.y+rectanglearellenar.height/2,0);
                    // Base damage is the sample count divided by the area times influenciatamano;
                    // 50 samples on 7200 pixels give -50 / 0.216, about -231.5.
                    danofinal=-(cantidadpintado/(((pintado.getWidth()*pintado.getHeight()))*influenciatamano));
                    if(cantidadpintado>=criticolimite){
                        // A critical stroke whose base damage exceeds danomax is capped; 120
                        // samples give about -555.6, so -150 is applied.
                        if(-danofinal>danomax){
                            danofinal=-danomax;
                            critico = true;
                        }else {
                            // Otherwise a critical stroke uses the larger factor and a normal
                            // stroke the smaller one: -231.5 * 0.042 is about -9.7, which the int
                            // cast below truncates to -9.
                            danofinal*=danofactorcritico;
                            critico = true;
                        }
                    }else{danofinal*=danofactor;}
                    // Both critical branches set critico, and only reset clears the flag.
                    objseleccionado.addVida((int)danofinal,centrodano,critico,nombre);

                }

                // Moving past framesantesdeelim makes this branch run once per stroke.
                desaparecer+=1;
            }

        }
    }

    //Metodo que se llama cuando presiona algun boton del mouse ver posibles movimientos del cursor con el boton apretado y verifica si tienen daño el objeto .
    public static Pixmap update(int mouseiz, int mouseder, PerspectiveCamera cam, Vector2 ubicacionmouse, Mapa mapaactu, Personaje marta, BulletWorld world) {
        // Starts as the normal pointer and switches to the error image on failed strokes; the
        // caller shows the returned image.
        Pixmap mouseiconoaponer = puntero;

        // Button states 1 and -1 both count as held; the whole paint branch is skipped once a
        // stroke has been released, that is when desaparecer is 0 or more.
        if ((mouseder == 1 || mouseder == -1) && (desaparecer < 0)) {
            Ray rayoselecc = cam.getPickRay(ubicacionmouse.x, ubicacionmouse.y);

            //Seleccionar objetivo.
            if (objseleccionado == null && mouseder == 1) {
                mouseiconoaponer = puntero;
                Vector3 intercep = new Vector3();
                Vector3 campos=new Vector3(cam.position);
                // Only hits closer than 50 units, measured from the camera to the intersection
                // point, can be selected.
                float distancia = 50f;
                //se calcula que objetivo es el mas cercano a la camara que intersecta al rayo de presion.
                for (int i = 0; i < mapaactu.ObjetosEspeciales.size; i++) {
                    Objeto objtemp = mapaactu.ObjetosEspeciales.get(i);
                    // Candidates must be physical and inside the camera, and the same intersection
                    // vector is reused for each test.
                    if ((objtemp.fisico && objtemp.dentrodecamara) && Intersector.intersectRayBounds(rayoselecc, objtemp.bb, intercep)) {
                        float distancianueva=campos.dst(intercep);
                        if (distancianueva<distancia) {
                            posibleselecc = objtemp;
                            distancia = distancianueva;
                        }
                    }
                }
                if (posibleselecc != null) {
                    // A closest hit that is not destructible leaves objseleccionado null, so the
                    // next held frame tries selection again.
                    if(posibleselecc.getDestructible()) {
                        objseleccionado = posibleselecc;
                    }
                }


            } else if(objseleccionado != null) {

                //Proyectar esquinas de bb del objetoseleecionado, luego generar rectangulo reducido a esa posicion el cual no permitira seleccionar fuera
                //del mismo ni generar érror.
                Vector3[] corners = objseleccionado.bb.getCorners();
                // Each corner is projected in place to window coordinates, where y grows upward;
                // min starts at the screen size and max at zero, so the projected corners narrow
                // them in.
                Vector2 min = new Vector2(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                Vector2 max = new Vector2(0, 0);
                for (int i = 0; i < corners.length; i++) {
                    cam.project(corners[i]);
                    if (corners[i].x < min.x) {
                        min.x = corners[i].x;
                    }
                    if (corners[i].x >= max.x) {
                        max.x = corners[i].x;
                    }
                    if (corners[i].y < min.y) {
                        min.y = corners[i].y;
                    }
                    if (corners[i].y >= max.y) {
                        max.y = corners[i].y;
                    }
                }
                // Converts to a y-down rectangle whose top is the screen height minus the largest
                // projected y; on a 600-high screen with y from 100 to 300, the top is 300 and the
                // height 200.
                rectanglearellenar = new Rectangle2D.Float(min.x, Gdx.graphics.getHeight() - (max.y - min.y) - min.y, max.x - min.x, max.y - min.y);

                Vector2 factor = new Vector2(1,1);
                Vector2 radioconfactor=new Vector2();
                Ellipse2D.Float strokenuevo;
                //En el primer punto se crean el rectangulo original y el pixmap; en los siguientes el pincel se escala con el factor.
                if (rectangleoriginal == null) {
                    // On the first point factor is 1, so the brush is a plain circle of diametro
                    // centred on the mouse.
                    radioconfactor.x=diametro/2/factor.x;
                    radioconfactor.y=diametro/2/factor.y;
                    strokenuevo = new Ellipse2D.Float(ubicacionmouse.x -(diametro/2), ubicacionmouse.y - (diametro/2), diametro, diametro);
                    // A copy is kept because rectanglearellenar is replaced on every update.
                    rectangleoriginal = new Rectangle2D.Float(rectanglearellenar.x,rectanglearellenar.y,rectanglearellenar.width,rectanglearellenar.height);
                    pintado=new Pixmap((int)rectanglearellenar.width,(int)rectanglearellenar.height, Pixmap.Format.RGBA4444);
                    Texture textemp = new Texture(pintado);
                    pintadofinal = new Sprite(textemp);
                    pintadofinal.setBounds(rectanglearellenar.x,rectanglearellenar.y,rectanglearellenar.width,rectanglearellenar.height);
                    puntoantiguo = new Ellipse2D.Float(strokenuevo.x, strokenuevo.y, strokenuevo.width, strokenuevo.height);
                } else {
                    pintadofinal.setBounds(rectanglearellenar.x,rectanglearellenar.y,rectanglearellenar.width,rectanglearellenar.height);

                    // factor is how much the target rectangle has grown since the first point: an
                    // original width of 100 that is now 200 gives 2, and screen offsets are
                    // divided by it to reach pixmap pixels.
                    factor.x=rectanglearellenar.width/rectangleoriginal.width;
                    factor.y=rectanglearellenar.height/rectangleoriginal.height;
                    //Calculamos los puntos de la elipse a dibujar, teniendo en cuenta que se utiliza un promedio con el factor convertiremos el scale del ellipse
                    //debido a la inestabilidad del mismo.
                    radioconfactor.x=diametro/2/factor.x;
                    radioconfactor.y=diametro/2/factor.y;
                    // The brush ellipse in screen space shrinks by the same factor; when the
                    // target doubles, the radius becomes 6 / 2 = 3.
                    strokenuevo = new Ellipse2D.Float(ubicacionmouse.x-(radioconfactor.x), ubicacionmouse.y - (radioconfactor.y), diametro/factor.x, diametro/factor.y);
                }


                //si el pincel esta dentro de los límites del objetivo y marta tiene bebida,se presiona
                //pinta linea desde puntoantiguo al nuevo en el pixmap y luego se pasa al sprite.
                if (rectanglearellenar.contains(strokenuevo.getBounds())) {
                    // The check on the old ellipse skips moves that stay inside the last brush, so
                    // tiny moves neither paint nor cost drink.
                    if (marta.getBebida() > 0 && puntoantiguo != null && !puntoantiguo.contains(ubicacionmouse.x, ubicacionmouse.y)) {
                        pintado.setColor(color);

                        //Se setean lineas para conectar tal cual dijimos se trazan lineas aqui
                        Vector2 linea = new Vector2();
                        // Both terms add the same current radius, so linea is the offset between
                        // the new and the previous brush positions.
                        linea.x=(strokenuevo.x+(radioconfactor.x))-(puntoantiguo.x+(radioconfactor.x));
                        linea.y=(strokenuevo.y +(radioconfactor.y))-(puntoantiguo.y +(radioconfactor.y));
                        Vector2 lineainversa = new Vector2();
                        // Rotating the segment by 90 degrees gives the direction across the
                        // stroke; a move of (10, 0) gives (0, -10), which normalises to (0, -1).
                        lineainversa.x=linea.y;
                        lineainversa.y=-linea.x;
                        //ahora luego de conseguir el vector inverso, se norma.
                        float length = (float)Math.sqrt(lineainversa.x*lineainversa.x + lineainversa.y*lineainversa.y);
                        Vector2 normalizado= new Vector2();
                        normalizado.x=lineainversa.x/length;
                        normalizado.y=lineainversa.y/length;
                        //Ahora se calculan las esquinas del rectangulo que une ambos puntos
                        //y se rellena mediante 2 triangulos.
                        Vector2[] puntoslinea=new Vector2[4];
                        puntoslinea[0]=new Vector2();
                        puntoslinea[1]=new Vector2();
                        puntoslinea[2]=new Vector2();
                        puntoslinea[3]=new Vector2();
                        // The corners sit one brush radius to either side of each end; the sprite
                        // origin is subtracted and the result divided by factor to give pixmap
                        // pixels.
                        puntoslinea[0].x=(puntoantiguo.x+(radioconfactor.x)+normalizado.x*(radioconfactor.x)-pintadofinal.getX())/factor.x;
                        puntoslinea[0].y=(puntoantiguo.y+(radioconfactor.y)+normalizado.y*(radioconfactor.y)-pintadofinal.getY())/factor.y;
                        puntoslinea[1].x=(puntoantiguo.x+(radioconfactor.x)-normalizado.x*(radioconfactor.x)-pintadofinal.getX())/factor.x;
                        puntoslinea[1].y=(puntoantiguo.y+(radioconfactor.y)-normalizado.y*(radioconfactor.y)-pintadofinal.getY())/factor.y;
                        puntoslinea[2].x=(strokenuevo.x+(radioconfactor.x)+normalizado.x*(radioconfactor.x)-pintadofinal.getX())/factor.x;
                        puntoslinea[2].y=(strokenuevo.y+(radioconfactor.y)+normalizado.y*(radioconfactor.y)-pintadofinal.getY())/factor.y;
                        puntoslinea[3].x=(strokenuevo.x+(radioconfactor.x)-normalizado.x*(radioconfactor.x)-pintadofinal.getX())/factor.x;
                        puntoslinea[3].y=(strokenuevo.y+(radioconfactor.y)-normalizado.y*(radioconfactor.y)-pintadofinal.getY())/factor.y;
                        //se fillan triangulos.
                        pintado.fillTriangle((int)puntoslinea[0].x,(int)puntoslinea[0].y,(int)puntoslinea[1].x,(int)puntoslinea[1].y,(int)puntoslinea[3].x,(int)puntoslinea[3].y);
                        pintado.fillTriangle((int)puntoslinea[0].x,(int)puntoslinea[0].y,(int)puntoslinea[2].x,(int)puntoslinea[2].y,(int)puntoslinea[3].x,(int)puntoslinea[3].y);
                        // The circle radius is divided by factor.x * factor.y, so at factor 1 it
                        // is 6 pixels.
                        pintado.fillCircle((int) ((ubicacionmouse.x - pintadofinal.getX())/factor.x), (int) ((ubicacionmouse.y - pintadofinal.getY())/factor.y), (int)(diametro/2/(factor.x*factor.y)));
                        //Se regenera la textura del sprite con el pixmap pintado.
                        Texture textemp = new Texture(pintado);
                        pintadofinal.getTexture().dispose();
                        pintadofinal = new Sprite(textemp);
                        pintadofinal.setBounds(rectanglearellenar.x, rectanglearellenar.y, rectanglearellenar.width, rectanglearellenar.height);
                        pintadofinal.flip(false,true);


                        puntoantiguo = new Ellipse2D.Float(strokenuevo.x, strokenuevo.y, strokenuevo.width, strokenuevo.height);
                        // Each painted segment costs 0.6 drink.
                        marta.addBebida(factorgastobebida);

                        mouseiconoaponer = puntero;
                    }else if(marta.getBebida() <= 0 && puntoantiguo != null && !puntoantiguo.contains(ubicacionmouse.x, ubicacionmouse.y)){
                        puntoantiguo = new Ellipse2D.Float(strokenuevo.x, strokenuevo.y, strokenuevo.width, strokenuevo.height);
                        marta.addBebida(factorgastobebida*2);
                        mouseiconoaponer = punteroerror;
                    }
                } else {
                    mouseiconoaponer = punteroerror;
                    marta.addBebida(factorgastobebidafallo);
                }
            }
        }else if(mouseder == 0 && rectangleoriginal != null && desaparecer < 0){

            mouseiconoaponer = puntero;
            if (pintado != null) {
                Color colorpixel = new Color();
                cantidadpintado = 0;
                // Samples a grid every diametro/2 pixels starting at 1; the int loop variable
                // takes the float step truncated to 6, so a 120 by 60 pixmap gives 20 by 10 = 200
                // samples.
                for (int w = 1; w < pintado.getWidth(); w+=diametro/2) {
                    for (int h = 1; h < pintado.getHeight(); h+=diametro/2) {
                        int colorpix = pintado.getPixel(w, h);
                        Color.rgba8888ToColor(colorpixel, colorpix);
                        // Only pixels equal to opaque black count as painted.
                        if (colorpixel.equals(Color.BLACK)) {
                            cantidadpintado++;
                        }
                    }
                }
                if(cantidadpintado>0) {
                    Vector3 campos = new Vector3(cam.position);

                    //Se crea frustum del objetivo seleccionado con el pintado del pixmap incluyendo superposicion
                    PerspectiveCamera frusobjselec = new PerspectiveCamera(10f, rectanglearellenar.width, rectanglearellenar.height);
                    frusobjselec.near=0.1f;
                    Vector3[] cornersobjselec=objseleccionado.bb.getCorners();
                    // The first corner is the seed, so the nearest corner is always one of the box's.
                    Vector3 cornercercano = cornersobjselec[0];
                    for(int i=0;i<cornersobjselec.length;i++){
                        if(campos.dst(cornercercano)>campos.dst(cornersobjselec[i])){
                            cornercercano=cornersobjselec[i];
                        }
                    }
                    // The far plane stops at the box corner nearest the camera, so the frustum
                    // reaches the target's front.
                    frusobjselec.far = campos.dst(cornercercano);
                    frusobjselec.position.set(campos);
                    // Vertical field of view that spans the box height at the far distance: a
                    // height of 2 at distance 10 gives 2 * atan(0.1), about 11.4 degrees.
                    frusobjselec.fieldOfView=(float)Math.toDegrees(2*(Math.atan(objseleccionado.bb.getDimensions().y/(frusobjselec.far*2))));
                    frusobjselec.update();
                    // update runs again after lookAt so the plane points reflect the new
                    // direction.
                    frusobjselec.lookAt(objseleccionado.bb.getCenter());
                    frusobjselec.update();
                    // frustum must be assigned before createFrustumModel, which writes the model
                    // and instance into it.
                    frustum=mapaactu.nombrarymeterObjetos(Objeto.FrustumPintar);
                    world.addConstructor(frustum.nombreinterno,createFrustumModel(frusobjselec.frustum.planePoints));
                    // The body is registered under the frustum's internal name and uses the
                    // instance transform.
                    frustum.setEntidad(world.add(frustum.nombreinterno,frustum.instancia.transform));
                    frustum.fisico=true;
                    mapaactu.actualizarIndices();
                    // The overlap factor restarts at 1 on each release, before any objetoDetectado
                    // calls lower it.
                    factorsuperpos=1;
                    desaparecer = 0;

                }else{desaparecer=framesantesdeelim;}
            }
        }else if(mouseder == 0 && rectangleoriginal != null && desaparecer == 0){
            desaparecer+=1;
        }
        return mouseiconoaponer;
    }

    //Metodo que suma el area de un objeto detectado que se superpone al rectangulo del objeto seleccionado.
    public static void objetoDetectado(Objeto objdetect, PerspectiveCamera cam){
        // Projects the other object's box the same way update projects the target, then keeps only
        // the part that lies inside the target rectangle.
        if(objdetect != objseleccionado && objdetect.detectable) {
            Vector3[] cornersobjtemp = objdetect.bb.getCorners();
            Vector2 min = new Vector2(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            Vector2 max = new Vector2(0, 0);
            for (int indice = 0; indice < cornersobjtemp.length; indice++) {
                cam.project(cornersobjtemp[indice]);
                if (cornersobjtemp[indice].x < min.x) {
                    min.x = cornersobjtemp[indice].x;
                }
                if (cornersobjtemp[indice].x >= max.x) {
                    max.x = cornersobjtemp[indice].x;
                }
                if (cornersobjtemp[indice].y < min.y) {
                    min.y = cornersobjtemp[indice].y;
                }
                if (cornersobjtemp[indice].y >= max.y) {
                    max.y = cornersobjtemp[indice].y;
                }
            }
            Rectangle2D.Float rectanglesuper = new Rectangle2D.Float(min.x, Gdx.graphics.getHeight() - (max.y - min.y) - min.y, max.x - min.x, max.y - min.y);
            // intersect writes the result into rectanglesuper itself, which ends up empty when the
            // two rectangles do not overlap.
            Rectangle2D.Float.intersect(rectanglearellenar, rectanglesuper, rectanglesuper);

            if (!rectanglesuper.isEmpty()) {
                //Calculo del área superpuesta
                float area = rectanglesuper.width * rectanglesuper.height;
                // Subtracts overlap with rectangles already recorded, clamped at zero: a
                // 10000-pixel target with a new 2000-pixel overlap drops factorsuperpos from 1 to
                // 0.8, and a second object covering the same 2000 pixels lowers it no further.
                for (Rectangle2D.Float subintersecc : rectanglessuper) {
                    Rectangle2D.Float rectemp = new Rectangle2D.Float();
                    Rectangle2D.Float.intersect(subintersecc, rectanglesuper, rectemp);
                    if (!rectemp.isEmpty()) {
                        area -= rectemp.width * rectemp.height;
                    }
                }
                if(area<0){area=0;}
                // The rectangle is recorded even when its new area is zero, so render still draws
                // it during the fade.
                rectanglessuper.add(rectanglesuper);
                factorsuperpos-=(area/(rectanglearellenar.width*rectanglearellenar.height));

            }
        }
    }

    /**
     * Call only after a stroke has started, because pintado and the sprite's texture are disposed
     * without null checks; update builds a new rectanglearellenar on the next held frame with a
     * target.
     */
    public static void reset(){
        frustum=null;
        desaparecer=-1;
        pintado.dispose();
        pintadofinal.getTexture().dispose();
        pintadofinal=null;
        pintado=null;
        objseleccionado=null;
        posibleselecc=null;
        rectangleoriginal=null;
        rectanglearellenar=null;
        rectanglessuper.clear();
        puntoantiguo=null;
        danofinal=0;
        centrodano=new Vector3();
        critico = false;
    }

    /**
     * Frees the pointer pixmaps, and also the canvas and its texture when a stroke is still in
     * progress.
     */
    public static void dispose(){
        puntero.dispose();
        punteroerror.dispose();
        // pintado and its sprite exist only from a stroke's first point until reset.
        if(pintado!=null){
            pintado.dispose();
            pintadofinal.getTexture().dispose();
        }
    }
}
