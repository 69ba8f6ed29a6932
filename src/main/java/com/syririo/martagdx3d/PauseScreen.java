/*
 * Pause screen that draws the screenshot passed in through datatransicion and darkens it with a
 * half-transparent black rectangle. It tracks mouse buttons as small state codes that render
 * advances each frame, and swaps the cursor image in update. Escape returns to the game screen;
 * hide frees the screenshot texture.
 */
package com.syririo.martagdx3d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

public class PauseScreen extends MartaAbs
{
	private TextureRegion screenshot=null;
	private Pixmap mouseicono=null;
	
	private Pixmap mouseiconoaponer=null;
	private Vector2 ubicacionmouse=new Vector2();
	private Vector2 ubicacionmouseant=new Vector2();
	private int mouseiz=0; 				//0 suelto, 1 presionado, -1 mantenido, -2 soltando
	/**
	 * Uses the same codes as mouseiz.
	 */
	private int mouseder=0;
	/**
	 * Zero or below counts frames held, starting at -1, and 1 marks a click that lasts one frame.
	 */
	private int mousemiddle=0;
	/**
	 * Holds the last scroll amount for one frame only.
	 */
	private int mousewheel=0;
	
	private InputPause2D input2D;
	
	public PauseScreen(Principal principal) 
	{
		super(principal);
	}

	@Override
	public void show()
	{
		super.show();
		Gdx.input.setCursorImage(null,0,0);
		input2D=new InputPause2D();
		Gdx.input.setInputProcessor(input2D);
		
		// Keeps the last TextureRegion in the list, then clears the list so its data is not used
		// twice.
		for (Object obj:datatransicion)
		{
			if (obj instanceof TextureRegion) screenshot=(TextureRegion) obj;
		}
		datatransicion.clear();
	}

	@Override
	public void render(float delta)
	{
		super.render(delta);
		if (screenshot!=null)
		{
			batch.setProjectionMatrix(cam2D.combined);
			batch.begin();
			batch.draw(screenshot, 0,  0);
			batch.end();
			
			// Blending must be on for the 0.5 alpha to darken the screenshot rather than hide it.
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			shaperenderer.setProjectionMatrix(cam2D.combined);
			shaperenderer.setColor(0,0,0,0.5f);
			shaperenderer.begin(ShapeRenderer.ShapeType.Filled);
			shaperenderer.rect(0, 0, screenshot.getRegionWidth(), screenshot.getRegionHeight());
			shaperenderer.end();
			Gdx.gl.glDisable(GL20.GL_BLEND);
		}		

		// Math.abs also turns a held drag value (-1) back into 1 each frame, until touchDragged
		// sets it again.
		if (mouseiz==-2) mouseiz=0; else mouseiz=Math.abs(mouseiz); //esto es para borrar el rastro de soltado
		if (mouseder==-2) mouseder=0; else mouseder=Math.abs(mouseder);
		// The middle button counts down from -1 each frame it is held, and a click (1) lasts one frame.
		if (mousemiddle<=-1) mousemiddle--; else if (mousemiddle==1) mousemiddle=0;
		
		mousewheel=0;
		
	}
	
	@Override
	public void update(float miliseg)
	{
		super.update(miliseg);
		// Compares by reference and calls setCursorImage only when a new pixmap has been
		// requested.
		if (mouseicono!=mouseiconoaponer)
		{
			mouseicono=mouseiconoaponer;
			Gdx.input.setCursorImage(mouseicono,0,0);
		}		
	}

	@Override
	public void hide()
	{
		super.hide();
		// Clearing the field keeps dispose from freeing the same texture twice.
		screenshot.getTexture().dispose();
		screenshot=null;
	}
	
	@Override
	public void dispose() 
	{
		super.dispose();
		if (screenshot!=null) screenshot.getTexture().dispose();
	}

	
	/**
	 * Every handler returns false, so no event is reported as consumed.
	 */
	private class InputPause2D implements InputProcessor
	{

		@Override
		public boolean keyDown(int keycode)
		{
			if (keycode==Input.Keys.ESCAPE) cambiarScreen(principal.juegoScreen);	
			return false;
		}

		@Override
		public boolean keyUp(int keycode) 
		{
			return false;
		}

		@Override
		public boolean keyTyped(char character) 
		{
			return false;
		}

		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int boton) 
		{
			if (boton==Input.Buttons.LEFT)
			{
				mouseiz=1;
			}
			else if (boton==Input.Buttons.RIGHT)
			{
				mouseder=1;
			}
			else if (boton==Input.Buttons.MIDDLE)
			{
				// Starts the hold count that render moves down each frame.
				mousemiddle=-1;
			}
			return false;
		}

		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int boton) 
		{
			if (boton==Input.Buttons.LEFT)
			{
				mouseiz=-2;
			}
			else if (boton==Input.Buttons.RIGHT)
			{
				mouseder=-2;
			}
			else if (boton==Input.Buttons.MIDDLE)
			{
				// A middle press held for less than a third of calculoFPS frames (-1-mousemiddle)
				// counts as a click (1); a longer one gives 0.
				if (mousemiddle>-1-calculoFPS/3f) mousemiddle=1;
				else mousemiddle=0;
			}
			return false;
		}

		@Override
		public boolean touchDragged(int screenX, int screenY, int pointer) 
		{
			// Dragging marks the left button as held; the right button is marked only when the
			// left one is neither pressed nor held.
			if ((mouseiz==1) || (mouseiz==-1)) mouseiz=-1;
			else if ((mouseder==1) || (mouseder==-1)) mouseder=-1;
			
			// Copies the old position into a new vector before the fields are overwritten, so the
			// previous location is kept.
			ubicacionmouseant=new Vector2(ubicacionmouse);
			
			ubicacionmouse.x=screenX;
			ubicacionmouse.y=screenY;
			return false;
		}

		@Override
		public boolean mouseMoved(int screenX, int screenY) 
		{			
			ubicacionmouseant=new Vector2(ubicacionmouse);

			ubicacionmouse.x=screenX;
			ubicacionmouse.y=screenY;
			return false;
		}

		@Override
		public boolean scrolled(int amount) 
		{
			mousewheel=amount;
			return false;
		}
		
	}

}
