/*
 * Draws the game's 2D overlay each frame: floating damage numbers, the drink gauge, the syringe
 * life bar, the face, the inventory strip with its detail view, and the recipe table of glasses
 * along the bottom edge. The class must be used in order: cargarAssets queues the atlases and
 * fonts, the AssetManager must finish loading, then almacenarCosos pulls them out, builds the
 * sprites and hands some to Objeto and Materia, and only after that can render run. Render reads
 * and also changes state on Personaje, Objeto, Dibujo and Materia, such as damage timers, the
 * selected slot, capacities and the animation counters.
 */
package com.syririo.martagdx3d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class UI {
    /**
     * Atlas holding the 100 drink-gauge frames plus the syringe, plunger, blood and face pieces.
     */
    private TextureAtlas bebidavidayrecuadro;
    private Array<Sprite> bebidaanim;
    
    private Sprite jeringa;
    private Sprite embolo;
    private Sprite sangre;
    private Sprite cabeza;
    /**
     * Life value at which the syringe shows no lost blood; used in render to measure how much life
     * is missing.
     */
    private int vidamax;
    
    private TextureAtlas miniaturasobj;
    private TextureAtlas descripcionesobj;
    private Sprite cuchilla;
    private Sprite cuchillavacio;
    /**
     * Frame counter for the item detail view; render closes the view when it reaches 200, and a
     * negative value keeps the view open.
     */
    public int frameobjselec = 0;
    
    private TextureAtlas texturasyvasoatlas;
    private Array<Sprite> texturasyvaso;
    
    private TextureAtlas resto;
    private Sprite tapon;
    private Sprite chufoini,chufounidad,chufofin;
    private Sprite espectrophoto;
    private Sprite extremomesa;
    private Sprite mesaunidad;
    private Sprite deberes;
    private Sprite Jesus;
    private Sprite candado;
    private Sprite ledverde;
    
    private TextureAtlas carasatlas;
    private Array<Sprite> caras;
    
    private BitmapFont maquinafont;
    private BitmapFont vasocapfont;
    private BitmapFont amanofont;
    
    
    /**
     * Objects whose floating damage number is on screen; render removes each one once its timer
     * passes 50.
     */
    private Array<Objeto> objdano=new Array<>();
    /**
     * Drink value actually used for the gauge, never below 1.
     */
    private float bebidaamostrar;
    

    
    public UI(int vidamx){
        
        bebidaanim=new Array<>(100);
        texturasyvaso=new Array<>();
        caras=new Array<>();
        
        vidamax=vidamx;
        
    }
    
    /**
     * Only queues the loads; the assets become usable after the AssetManager finishes, which
     * almacenarCosos relies on. Fonts are loaded with flip set so they match the vertically
     * flipped sprites.
     */
    public void cargarAssets(AssetManager assetos){
        
        BitmapFontLoader.BitmapFontParameter paraflip=new BitmapFontLoader.BitmapFontParameter();
        paraflip.flip=true;
        assetos.load("fonts/fuentecacharro2.fnt", BitmapFont.class,paraflip);
        assetos.load("fonts/vasocapfont.fnt", BitmapFont.class,paraflip);
        assetos.load("fonts/amano.fnt", BitmapFont.class,paraflip);
        
        assetos.load("UI/bebidavidayrecuadro/packed/martabebidaytal.pack", TextureAtlas.class);
        assetos.load("UI/vasofill/packed/texturasyvaso.pack", TextureAtlas.class);
        assetos.load("UI/miniaturasobj/packed/miniaturasobj.pack", TextureAtlas.class);
        assetos.load("UI/descripcionesobj/packed/descripcionesobj.pack", TextureAtlas.class);
        assetos.load("UI/caras/packed/caras.pack", TextureAtlas.class);
        assetos.load("UI/resto/packed/resto.pack", TextureAtlas.class);
        
    }
    
    
    /**
     * Requires every asset queued by cargarAssets to be loaded already, since it fetches them with
     * get. All sprites are flipped vertically to suit the y-down drawing used throughout render.
     */
    public void almacenarCosos(AssetManager assetos){
        
        
        bebidavidayrecuadro=assetos.get("UI/bebidavidayrecuadro/packed/martabebidaytal.pack", TextureAtlas.class);
        
        // Builds names padded to four digits: i=7 gives "martaybebida0007", i=42 gives
        // "martaybebida0042", i=100 gives "martaybebida0100". Index 0 of bebidaanim is frame 1.
        for(int i=1;i<=100;i++){
            String ceros;
            
            if(i<10){ceros="000";}else if(i<100){ceros="00";}else{ceros="0";}

            Sprite tempsprite=bebidavidayrecuadro.createSprite("martaybebida"+ceros+i);
            tempsprite.flip(false, true);
            tempsprite.setPosition(0,0);
            bebidaanim.add(tempsprite);
        }
        
        miniaturasobj=assetos.get("UI/miniaturasobj/packed/miniaturasobj.pack", TextureAtlas.class);
        Array<Sprite> mini=miniaturasobj.createSprites();
        descripcionesobj=assetos.get("UI/descripcionesobj/packed/descripcionesobj.pack", TextureAtlas.class);
        Array<Sprite> descri=descripcionesobj.createSprites();
        
        // Objeto receives the full thumbnail and description lists; entry 0 of each is also kept
        // here as the panel and the empty-slot sprite.
        Objeto.almacenarMiniyDesc(mini, descri);
        
        cuchilla=descri.get(0);
        cuchilla.flip(false, true);
        cuchilla.setPosition(73, 97);
        cuchillavacio=mini.get(0);
        cuchillavacio.flip(false, true);
        
        jeringa=bebidavidayrecuadro.createSprite("jeringa");
        jeringa.flip(false, true);
        jeringa.setPosition(bebidaanim.get(0).getX()+82, bebidaanim.get(0).getY()+7);
        
        sangre=bebidavidayrecuadro.createSprite("sangre");
        // A 1-pixel-wide sprite with its origin at the left edge, so the X scale set in render is
        // its width in pixels and it grows to the right.
        sangre.setSize(1, 54);
        sangre.setOrigin(0,0);
        sangre.flip(false, true);
        sangre.setPosition(bebidaanim.get(0).getX()+227, bebidaanim.get(0).getX()+18);
        
        embolo=bebidavidayrecuadro.createSprite("embolo");
        embolo.flip(false, true);
        embolo.setPosition(sangre.getX(), sangre.getY());
        
        cabeza=bebidavidayrecuadro.createSprite("careto");
        cabeza.flip(false, true);
        cabeza.setPosition(bebidaanim.get(0).getX()+22, bebidaanim.get(0).getY()+23);
        
        texturasyvasoatlas=assetos.get("UI/vasofill/packed/texturasyvaso.pack", TextureAtlas.class);
        texturasyvaso.addAll(texturasyvasoatlas.createSprites());
        Materia.almacenarTexturas(texturasyvaso);
        
        resto=assetos.get("UI/resto/packed/resto.pack", TextureAtlas.class);
        chufoini=resto.createSprite("chufoini");
        chufoini.flip(false, true);
        chufounidad=resto.createSprite("chufounidad");
        chufounidad.flip(false, true);
        chufofin=resto.createSprite("chufofin");
        chufofin.flip(false, true);
        tapon=resto.createSprite("tapon");
        tapon.flip(false, true);
        espectrophoto=resto.createSprite("espectrophoto");
        espectrophoto.flip(false, true);
        extremomesa=resto.createSprite("extremomesa");
        extremomesa.flip(false, true);
        mesaunidad=resto.createSprite("mesaunidad");
        // Same 1-pixel trick as the blood: the table's width is set purely by its X scale in
        // render.
        mesaunidad.setSize(1, 30);
        mesaunidad.setOrigin(0, 0);
        mesaunidad.flip(false, true);
        deberes=resto.createSprite("deberes");
        deberes.flip(false, true);
        Jesus=resto.createSprite("jesus");
        Jesus.flip(false, true);
        candado=resto.createSprite("candado");
        candado.flip(false, true);
        ledverde=resto.createSprite("ledverde");
        ledverde.flip(false, true);
        
        carasatlas=assetos.get("UI/caras/packed/caras.pack", TextureAtlas.class);
        
        // Eleven faces named "caras0001" to "caras0011", stored at indices 0 to 10;
        // perso.getCara() must return a value in that range.
        for(int i=1;i<=11;i++){
            String ceros;
            
            if(i<10){ceros="000";}else if(i<100){ceros="00";}else{ceros="0";}

            Sprite tempsprite=carasatlas.createSprite("caras"+ceros+i);
            tempsprite.flip(false, true);
            tempsprite.setPosition(0,0);
            caras.add(tempsprite);
        }
        
        maquinafont=assetos.get("fonts/fuentecacharro2.fnt", BitmapFont.class);
        Materia.almacenarFuente(maquinafont);
        vasocapfont=assetos.get("fonts/vasocapfont.fnt", BitmapFont.class);
        amanofont=assetos.get("fonts/amano.fnt", BitmapFont.class);
        
        
    }
    
    /**
     * Queues an object so render draws its damage number; the object's centerdano, cantidaddano
     * and tiempodano must be set by the caller.
     */
    public void anadirRenderDano(Objeto obj){
        
        objdano.add(obj);

        
    }
    
    
    
    /**
     * Draw order matters: damage numbers, inventory, gauge, syringe, face, then the recipe table.
     * A miz value of -2 is what every click test here checks for, and mousepos is compared in the
     * same y-down coordinates as the sprites.
     */
    public void render(SpriteBatch batch,ShapeRenderer shaperenderer ,Personaje perso,Vector2 mousepos,int miz,int mwheel){
        
        
        
        // The text rises one pixel per frame as tiempodano grows. Green is used for zero or
        // positive amounts, red for negative ones.
        for(int i=0;i<objdano.size;i++){
            Objeto objtemp=objdano.get(i);

            if(objtemp.cantidaddano<0){
                maquinafont.setColor(1, 0, 0, 1);
            }else{
                maquinafont.setColor(0,1, 0, 1);
            }
            
            maquinafont.setScale(1,1);
            maquinafont.draw(batch, ""+objtemp.cantidaddano, objtemp.centerdano.x, objtemp.centerdano.y-objtemp.tiempodano);
            
            
            if(objtemp.criticodano){
                // White only on frames where tiempodano is a multiple of 5: 10/5 is 2.0, equal to
                // 2, so white; 11/5 is 2.2, so it keeps the red or green.
                int tpar1=(int)(objtemp.tiempodano/5f);
                float tpar2=objtemp.tiempodano/5f;
                if(tpar2==tpar1){
                    maquinafont.setColor(1, 1, 1, 1);
                }

                maquinafont.draw(batch, "Critic!", objtemp.centerdano.x, objtemp.centerdano.y-30-objtemp.tiempodano);
            }
            

            // Resets the object's damage fields and removes it; i is stepped back so the element
            // shifted into slot i is not skipped.
            if(objtemp.tiempodano>50){
                objtemp.centerdano=null;
                objtemp.tiempodano=-1;
                objtemp.cantidaddano=0;
                objdano.removeIndex(i);
                i--;
            }else{
                objtemp.tiempodano++;
            }

        }

        
        
        // Clamping to 1 keeps the gauge from reaching frame index 100.
        if(perso.getBebida()<1){
            bebidaamostrar=1;
        }else{
            bebidaamostrar=perso.getBebida();
        }
        
        // Inventory strip mode; any selected slot of 0 or more switches to the detail view
        // instead.
        if(perso.objseleccionado<=-1){
            
            for(int i=0; i<perso.maxnumobjetos;i++){
               
                // Empty slots draw a copy of the empty-slot sprite, while filled slots draw and
                // reposition the object's own thumbnail sprite.
                Sprite objetomini=new Sprite(cuchillavacio);
                boolean nulo=true;
                
                Objeto objtemp=perso.getObjeto(i);
                
                if(objtemp!=null){
                    objetomini=objtemp.objetominiatura;
                    nulo=false;
                }
                
                // Slots sit 60 pixels apart: slot 2 starts 143 pixels right of the panel.
                objetomini.setPosition(cuchilla.getX()+23+(60*i),cuchilla.getY()+4);
                
                objetomini.draw(batch);
  
                // Click area is a slanted four-sided shape: bottom-left corner, bottom midpoint,
                // top-right corner and top midpoint of the thumbnail.
                float[] verticesclick={objetomini.getX(),objetomini.getY()+objetomini.getHeight(),objetomini.getX()+(objetomini.getWidth()/2),objetomini.getY()+objetomini.getHeight(),objetomini.getX()+objetomini.getWidth(),objetomini.getY(),objetomini.getX()+(objetomini.getWidth()/2),objetomini.getY()};
                Polygon areaclick=new Polygon(verticesclick);
                areaclick.setOrigin(objetomini.getX(), objetomini.getY());
                
                
                // Only filled slots can be selected; selecting opens the detail view on the next
                // frame.
                if(!nulo&&miz==-2&&areaclick.contains(mousepos.x, mousepos.y)){
                    
                    perso.objseleccionado=i;
                    
                }

                // A lock marks an object whose transportable value is negative; the green led
                // marks the active object.
                if(objtemp!=null&&objtemp.getTransportable()<0){
                    Sprite candadopropio=new Sprite(candado);
                    candadopropio.setPosition(objetomini.getX()+50,objetomini.getY());
                    candadopropio.draw(batch);
                }
                
                if(objtemp!=null&&objtemp==perso.getObjetoActivo()){
                    Sprite ledverdepropio=new Sprite(ledverde);
                    ledverdepropio.setPosition(objetomini.getX()+83,objetomini.getY());
                    ledverdepropio.draw(batch);
                }
                
                
            }
            cuchilla.draw(batch);
            
        }else{
            
            // Assumes the selected slot holds an object, since its description is drawn straight
            // away.
            Objeto objtemp=perso.getObjeto(perso.objseleccionado);
            objtemp.objetodescripcion.setPosition(cuchilla.getX(),cuchilla.getY());
            objtemp.objetodescripcion.draw(batch);
            
            Sprite objetomini=new Sprite(cuchillavacio);
            objetomini.setPosition(cuchilla.getX()+23,cuchilla.getY()+4);
            
            float[] verticesclick={objetomini.getX(),objetomini.getY()+objetomini.getHeight(),objetomini.getX()+(objetomini.getWidth()/2),objetomini.getY()+objetomini.getHeight(),objetomini.getX()+objetomini.getWidth(),objetomini.getY(),objetomini.getX()+(objetomini.getWidth()/2),objetomini.getY()};
            Polygon areaclick=new Polygon(verticesclick);
            areaclick.setOrigin(objetomini.getX(), objetomini.getY());


            // Clicking the first-slot area flips the sign of transportable, so the lock toggles;
            // the inventory is reorganized and the auto-close timer restarts at 1.
            if(miz==-2&&areaclick.contains(mousepos.x, mousepos.y)){
                objtemp.setTransportable(objtemp.getTransportable()*-1);
                perso.reorganizarObjetos();
                frameobjselec=1;
            }
            
            if(objtemp.getTransportable()<0){
                Sprite candadopropio=new Sprite(candado);
                candadopropio.setPosition(objetomini.getX()+50,objetomini.getY());
                candadopropio.draw(batch);
            }
            
            if(objtemp==perso.getObjetoActivo()){
                Sprite ledverdepropio=new Sprite(ledverde);
                ledverdepropio.setPosition(objetomini.getX()+83,objetomini.getY());
                ledverdepropio.draw(batch);
            }
                
            // The view stays open for about 200 frames after opening or the last click, then
            // returns to the strip.
            if(frameobjselec<200&&frameobjselec>=0){
                frameobjselec++;
            }else if(frameobjselec>=0){
                perso.objseleccionado=-1;
                frameobjselec=0;
            }

        }
        
        
        int bebidaframe;
        // Gauge frame from the drink percentage: bebida 50 of bebidamax 100 gives 50 and index 50;
        // a full drink gives index 0. The index is valid only while the rounded percentage is
        // between 1 and 100.
        bebidaframe=Math.round((bebidaamostrar/perso.bebidamax)*100);
        bebidaanim.get(100-bebidaframe).draw(batch);
        

        
        // Blood width grows 30 pixels per 1000 life lost, starting at 2: vidamax 1000 and vida 600
        // give 2 + 0.4*30 = 14. The plunger sits at the blood's right end.
        float scalasangreX=(2f+(float)(vidamax-perso.getVida())/1000f*30f);
        embolo.setPosition(sangre.getX()+scalasangreX, sangre.getY());
        embolo.draw(batch);
        
        sangre.setScale(scalasangreX,1f);
        sangre.draw(batch);
        
        jeringa.draw(batch);
        
        cabeza.draw(batch);

        
        // A negative tiempodano means no player damage is showing.
        if(perso.tiempodano>=0){
            float blanco=0;
            
            if(perso.criticodano){
                
                // On a critical hit the text is tinted white on frames that are not multiples of
                // 5: 11/5 is 2.2, above 2, so white; 10 is not.
                int tpar1=perso.tiempodano/5;
                float tpar2=(float)perso.tiempodano/5;
                if(tpar2>tpar1){
                    blanco=1;
                }

            }
            
            // Alpha fades linearly from 1 at frame 0 to 0 at frame 100; blending is switched on
            // around the draw so the fade shows.
            float alpha=(100-perso.tiempodano)/100f;
            if(perso.cantidaddano<0){
                maquinafont.setColor(1, blanco,blanco, alpha);
            }else{
                maquinafont.setColor(blanco, 1,blanco, alpha);
            }
            
            maquinafont.setScale(1,1);
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);
            maquinafont.draw(batch, ""+perso.cantidaddano, 5, bebidaanim.get(0).getHeight()-21);
            Gdx.gl.glDisable(GL20.GL_BLEND);
            // After 100 frames the damage display ends and the Ouchdano state is removed from the
            // player.
            if(perso.tiempodano>=100){
                perso.tiempodano=-1;
                perso.cantidaddano=0;
                perso.removeEstado(perso.Ouchdano);
            }else{
                perso.tiempodano++;
            }
            
        }
        
        
        caras.get(perso.getCara()).draw(batch);
          
        // Recipe table: one glass per required material of the selected drawing, laid out from the
        // right edge leftward.
        if(perso.dibujos.size>0){
            Dibujo dibujoselec=perso.dibujos.get(perso.dibujoseleccionado);
            float scalamesaX=218;
            float sumaextrapixels=0;
            
            for(int i=0;i<dibujoselec.materiasnecesarias.size;i++){
                
                Materia dibujomateria=dibujoselec.materiasnecesarias.get(i);
                Sprite vaso=new Sprite(Materia.textuyvaso.get(0));
                Materia persomateria=perso.getMateria(dibujomateria.tipo);
                
                float extrapixels=vaso.getWidth();
                // Capacity 40 gives scale 1. extrapixels is how much wider the scaled glass is: a
                // 100-pixel glass at capacity 60 is scaled 1.5 and gains 50.
                float factorscalavaso=(persomateria.capacidad/40f);
                vaso.setScale(factorscalavaso, 1);
                
                extrapixels=vaso.getBoundingRectangle().getWidth()-extrapixels;
                
                // Each glass takes 218 pixels plus its own widening; offsets use half of it for
                // the glass's left and right sides and subtract all previous widenings. Its top
                // sits 46 pixels plus its height above the bottom edge.
                Vector2 posicionvaso=new Vector2(Gdx.graphics.getWidth()-(((scalamesaX*(i+1))+(extrapixels/2)))-sumaextrapixels,Gdx.graphics.getHeight()-46-vaso.getHeight());

                sumaextrapixels+=extrapixels;

                // 14-pixel buttons to the right of the glass: the first lowers capacity by 4, the
                // second raises it by 4.
                Rectangle bajarcristal=new Rectangle();
                bajarcristal.x=(posicionvaso.x+111)+(extrapixels/2);
                bajarcristal.y=posicionvaso.y+43;
                bajarcristal.width=14;
                bajarcristal.height=14;
                

                Rectangle subircristal=new Rectangle();
                subircristal.x=(posicionvaso.x+183)+(extrapixels/2);
                subircristal.y=posicionvaso.y+43;
                subircristal.width=14;
                subircristal.height=14;
                

                if(bajarcristal.contains(mousepos)&&miz==-2){
                    // The return value records whether the change was allowed; false makes the
                    // count blink red below.
                    dibujomateria.modifcapaciposible=perso.ajustarCapacidadMaterias(dibujomateria.tipo, -4);

                    
                    // A fresh press starts the slide-in at frame 1; a press during the animation
                    // jumps to 8, skipping the slide.
                    if(dibujomateria.framechristal>0){
                        dibujomateria.framechristal=8;
                    }else{
                        dibujomateria.framechristal=1;
                    }
                }else if(subircristal.contains(mousepos)&&miz==-2){
                    dibujomateria.modifcapaciposible=perso.ajustarCapacidadMaterias(dibujomateria.tipo, 4);

                    if(dibujomateria.framechristal>0){
                        dibujomateria.framechristal=8;
                    }else{
                        dibujomateria.framechristal=1;
                    }
                }
                
                if(dibujomateria.framechristal>0){
                    Sprite jesusi=new Sprite(Jesus);
                    float movimiento=1;
                    // For frames 1 to 7 the figure descends in eighths from the top: at frame 4
                    // its y is half of (glass y - 115).
                    if(dibujomateria.framechristal<8){
                        movimiento=(movimiento/8f)*dibujomateria.framechristal;
                    }                    
                    jesusi.setPosition(posicionvaso.x+45+ extrapixels/2,(posicionvaso.y-115)*movimiento);
                    jesusi.draw(batch);
                }


                
                Sprite taponi=new Sprite(tapon);
                taponi.setPosition(posicionvaso.x+18,posicionvaso.y-11);
                taponi.setScale(factorscalavaso,1);
                taponi.draw(batch);

                
                Sprite chufoinii=new Sprite(chufoini);
                chufoinii.setPosition(posicionvaso.x+27,posicionvaso.y-25);
                chufoinii.draw(batch);
                
                Sprite chufounidadi=new Sprite(chufounidad);
                // The pipe's middle piece stretches with the glass: extrapixels 50 gives a factor
                // of 71. The end piece is placed after it.
                float factorscalachufo=46+(extrapixels/2f);
                chufounidadi.setPosition(posicionvaso.x+32+(factorscalachufo/2f),posicionvaso.y-24);
                chufounidadi.setScale(factorscalachufo, 1);
                chufounidadi.draw(batch);
                
                
                Sprite chufofini=new Sprite(chufofin);
                chufofini.setPosition(chufounidadi.getX()+(factorscalachufo/2),chufounidadi.getY());
                chufofini.draw(batch);
                
                Sprite espectrosi=new Sprite(espectrophoto);
                espectrosi.setPosition(posicionvaso.x+62+(extrapixels/2),posicionvaso.y-21);
                espectrosi.draw(batch);
                
      
                
                
                Sprite relleno=new Sprite(dibujomateria.texmaterial);
                relleno.setScale(factorscalavaso, 1);
                // Fill fraction times the fill sprite's height: 20 of 40 with an 80-pixel fill
                // gives 40 pixels.
                float altura=(persomateria.cantidad/persomateria.capacidad);
                altura=altura*relleno.getHeight();
                
                // clip the fill texture to the current quantity level
                batch.flush();
                Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
                // GL scissor y counts up from the bottom of the screen, so the glass bottom is
                // converted from y-down. The box is altura high from there, so the fill rises from
                // the bottom.
                Gdx.gl.glScissor((int)(posicionvaso.x-(extrapixels/2)), (int)(Gdx.graphics.getHeight()-(posicionvaso.y+relleno.getHeight())), (int)relleno.getBoundingRectangle().getWidth(), (int)altura);
                relleno.setPosition(posicionvaso.x,posicionvaso.y);
                relleno.draw(batch);
                // The flush before enabling keeps earlier sprites from being clipped; this one
                // makes the fill actually render while the scissor is on.
                batch.flush();
                Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
                
                
                
                vaso.setPosition(posicionvaso.x,posicionvaso.y);
                vaso.draw(batch);
                
                vasocapfont.setColor(0, 0, 0, 1);
                vasocapfont.setScale(0.5f);
                vasocapfont.draw(batch, ""+Math.round(persomateria.capacidad), posicionvaso.x+5-(extrapixels/2), posicionvaso.y+55);

                
                
                maquinafont.setScale(1);
                
                // Capacity-edit mode lasts while framechristal is positive and shows capacity
                // against the player's maximum.
                if(dibujomateria.framechristal>0){
                    maquinafont.setColor(0.4f, 1, 1, 1);
                    maquinafont.setScale(0.78f,1f);
                    maquinafont.draw(batch, "Christal", posicionvaso.x+112+(extrapixels/2), posicionvaso.y-6);
                    maquinafont.setScale(0.46f,0.6f);
                    
                    // When the change was refused, the count is red on frames that are not
                    // multiples of 10: frame 23 gives 2.3, so red; frame 30 does not.
                    float parpadeo=dibujomateria.framechristal/10f;
                    int integer=(int) parpadeo;
                    float decimal=parpadeo-integer;
                    if(!dibujomateria.modifcapaciposible&&decimal>0){
                        maquinafont.setColor(0.8f, 0, 0, 1);
                    }
                    
                    

                    maquinafont.draw(batch, Math.round(persomateria.capacidad)+"/"+Math.round(perso.maxcantmaterias), posicionvaso.x+129+(extrapixels/2), posicionvaso.y+44);
                    // After frame 100 the edit mode ends and the refusal flag is cleared.
                    if(dibujomateria.framechristal>100){
                        dibujomateria.modifcapaciposible=true;
                        dibujomateria.framechristal=0;
                    }else{
                        dibujomateria.framechristal++;
                    }


                }else{
                    maquinafont.setColor(0, 0.8f, 0, 1);  
                    
                    // The material's own extrapixels is how far the name must scroll. estadotrans
                    // bounces between 26 and -(extrapixels+26), stepping by indicetrans.
                    int framesextra=26;
                    if(dibujomateria.extrapixels>0){
                        if(dibujomateria.estadotrans<-(dibujomateria.extrapixels+framesextra)||dibujomateria.estadotrans>(framesextra)){
                            dibujomateria.indicetrans=dibujomateria.indicetrans*-1;
                        }  

                        dibujomateria.estadotrans+=dibujomateria.indicetrans;
                    }

                    float translado=dibujomateria.estadotrans;
                    
                    // Clamping the offset to between -extrapixels and 0 makes the name pause at
                    // each end: with extrapixels 40, states 0 to 26 show offset 0 and -40 to -66
                    // show -40.
                    if(dibujomateria.estadotrans<-dibujomateria.extrapixels){
                        translado=-dibujomateria.extrapixels;
                    }else if(dibujomateria.estadotrans>0){
                        translado=0;
                    }

                    batch.flush();
                    Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
                    // An 85 by 35 window clips the scrolling name to the label area.
                    Gdx.gl.glScissor((int)(posicionvaso.x+111+(extrapixels/2)), (int)(Gdx.graphics.getHeight()-(posicionvaso.y+20)), 85, 35);

                    maquinafont.draw(batch, dibujomateria.nombre, posicionvaso.x+112+translado+(extrapixels/2), posicionvaso.y-6);

                    batch.flush();
                    Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
                    maquinafont.setScale(0.46f,0.6f);


                    // The count is red when the player holds less than the recipe needs.
                    if(persomateria.cantidad<dibujomateria.cantidad){maquinafont.setColor(0.8f, 0, 0, 1);}
                    maquinafont.draw(batch, Math.round(persomateria.cantidad)+"/"+Math.round(dibujomateria.cantidad), posicionvaso.x+129+(extrapixels/2), posicionvaso.y+44);
                }
   
            }
            
            
            
            
            // Total table width is 218 per glass plus all widenings; the 1-pixel table sprite is
            // scaled to it and placed flush with the right edge.
            scalamesaX=scalamesaX*dibujoselec.materiasnecesarias.size;

            mesaunidad.setPosition((Gdx.graphics.getWidth()-(scalamesaX+sumaextrapixels)), Gdx.graphics.getHeight()-49);
            mesaunidad.setScale((scalamesaX+sumaextrapixels),1);
            mesaunidad.draw(batch);
            
            extremomesa.setPosition((Gdx.graphics.getWidth()-(scalamesaX+sumaextrapixels))-extremomesa.getWidth(),Gdx.graphics.getHeight()-49);
            extremomesa.draw(batch);
            
            // The name plate is centered between the table's left end and the screen's right edge:
            // width 1280 and two plain glasses put the left end at 844 and the center at 1062.
            float posiciondeberesx=(Gdx.graphics.getWidth()+(Gdx.graphics.getWidth()-(scalamesaX+sumaextrapixels)))/2f;
            posiciondeberesx-=deberes.getWidth()/2f;
            deberes.setPosition(posiciondeberesx, Gdx.graphics.getHeight()-35);
            deberes.draw(batch);
            
            amanofont.setColor(Color.BLACK);
            amanofont.draw(batch, ""+dibujoselec.nombre, posiciondeberesx+7, Gdx.graphics.getHeight()-23);

        }

    }

    /**
     * Releases the atlases and fonts listed here; the sprites made from them become unusable
     * afterwards.
     */
    public void dispose(){
        bebidavidayrecuadro.dispose();
        texturasyvasoatlas.dispose();
        resto.dispose();
        maquinafont.dispose();
        amanofont.dispose();
        miniaturasobj.dispose();
        descripcionesobj.dispose();
        vasocapfont.dispose();
    }



}
