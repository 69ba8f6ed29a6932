/*
 * Game entry that creates the abstract, pause, creadorDibusScreen and game screens once in create,
 * then shows the game screen for level "levelprueba2".
 */
package com.syririo.martagdx3d;

import com.badlogic.gdx.Game;
import com.syririo.martagdx3d.creadordibus.creadorDibusScreen;

public class Principal extends Game{
	private MartaAbs abstractScreen;
	public PauseScreen pauseScreen;
	public MartaGame juegoScreen;
	public creadorDibusScreen dibusScreen;
	
	
	@Override
	public void create(){
		abstractScreen = new MartaAbs(this);
		pauseScreen = new PauseScreen(this);
		
		dibusScreen = new creadorDibusScreen(this);
		
		juegoScreen = new MartaGame(this, "levelprueba2");
		
		setScreen(juegoScreen);
	}
}
