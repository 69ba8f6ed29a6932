package com.syririo.martagdx3d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Array;

/**
 * Base de las pantallas: lo que dibuja en 2D va en píxeles de pantalla contados desde arriba, como
 * los da el ratón (cam2D con la y hacia abajo, fuente volteada).
 */
public class MartaAbs implements Screen{
	public Principal principal;
	public SpriteBatch batch;
	public BitmapFont font;
	public ShapeRenderer shaperenderer;
	public OrthographicCamera cam2D;
	public Array<Object> datatransicion=new Array<Object>();	//Lo que una pantalla le pasa a la siguiente.
	public float calculoFPS=0;
	public boolean fullscreeno=false;
	
	public MartaAbs(Principal p){
		principal=p;
		batch=new SpriteBatch();
		// Flipped to match the y-down camera; unflipped text would draw upside down.
		font=new BitmapFont(true);
		shaperenderer=new ShapeRenderer();
		cam2D=new OrthographicCamera();
		// true puts y=0 at the top, as mouse coordinates have it.
		cam2D.setToOrtho(true, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		batch.setProjectionMatrix(cam2D.combined);
	}
	
	public void cambiarScreen(MartaAbs pantalla){
		principal.setScreen(pantalla);
	}
	
	public void cambiarScreen(MartaAbs pantalla, Array<Object> datos){
		// Appended, so anything left from an earlier transition stays ahead of it.
		pantalla.datatransicion.addAll(datos);
		principal.setScreen(pantalla);
	}
	
	@Override
	public void show(){
	}
	
	@Override
	public void render(float delta){
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT|GL20.GL_DEPTH_BUFFER_BIT);
		calculoFPS=Gdx.graphics.getFramesPerSecond();
		// Subclasses get milliseconds: a 1/60 s frame gives about 16.7.
		update(delta*1000f);
	}
	
	public void update(float miliseg){
	}
	
	@Override
	public void resize(int width, int height){
		// Rebuilt to the new size so one unit stays one screen pixel.
		cam2D.setToOrtho(true, width, height);
		batch.setProjectionMatrix(cam2D.combined);
	}
	
	@Override
	public void pause(){
	}
	
	@Override
	public void resume(){
	}
	
	@Override
	public void hide(){
	}
	
	@Override
	public void dispose(){
		batch.dispose();
		font.dispose();
		shaperenderer.dispose();
	}
}
