/*
 * Builds a scene2d screen in one root table: a title, a name row with open, save and reset
 * buttons, a middle row holding a scrolling tool list, a drawing area and a scrolling materials
 * panel, and an info label at the bottom. show creates the stage, skin and layout anew and makes
 * the stage the input processor. update advances the stage and swaps the cursor image when
 * mouseiconoaponer changes, while render draws the stage after the base render. Pressing Escape
 * switches to principal.juegoScreen.
 */
package com.syririo.martagdx3d.creadordibus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.syririo.martagdx3d.MartaAbs;
import com.syririo.martagdx3d.Principal;

public class creadorDibusScreen extends MartaAbs {

    /**
     * mouseicono is the cursor currently applied and mouseiconoaponer the one requested; update
     * compares the two references and applies the cursor only when they differ.
     */
    private Pixmap mouseicono = null, mouseiconoaponer = null;

    private Stage stage;
    private TextField nombreField;
    private Button abrirButton, guardarButton, resetButton, linea, quad, elipse, cuadra;
    private Table tabledibujo;
    private SelectBox<String> tipomaterial;
    private Label infoherramientas;
    private Table tablematerias;
    private Button butmat;
    private Skin skin;

    public creadorDibusScreen(Principal principal) {
        super(principal);
    }

    @Override
    public void show() {
        super.show();
        // A null pixmap restores the system cursor when the screen opens.
        Gdx.input.setCursorImage(null, 0, 0);
        stage = new Stage(new ScreenViewport());
        // The stage receives all input while this screen is shown, so the key listener added to it
        // below sees Escape.
        Gdx.input.setInputProcessor(stage);
        // Escape goes back to the game where it was.
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Input.Keys.ESCAPE) cambiarScreen(principal.juegoScreen);
                // Returning false leaves the event unhandled, so other listeners on the stage
                // still receive it.
                return false;
            }
        });
        // The skin is loaded on every show and released in hide, so the two calls must stay
        // paired.
        skin = new Skin(Gdx.files.internal("UIprograma/uiskin.json"));

        Table roottable = new Table();
        roottable.setBackground(skin.getDrawable("default-round"));

        roottable.setFillParent(true);
        // The first row is 50 px high and top-aligned; the title's colspan(5) spans the five cells
        // of the name row below it.
        roottable.row().height(50).top();
        Label titulo = new Label("Creador de Dibujos", skin);
        titulo.setFontScale(2);
        titulo.setAlignment(Align.center);
        // Shared style that puts the skin's round background behind the default font in white; it
        // is reused for the title and the Herramientas and Materias headings.
        Label.LabelStyle labelconfondo = new Label.LabelStyle();
        labelconfondo.background = skin.getDrawable("default-round");
        labelconfondo.font = skin.getFont("default-font");
        labelconfondo.fontColor = skin.getColor("white");
        titulo.setStyle(labelconfondo);
        roottable.add(titulo).expandX().fillX().colspan(5);
        roottable.row().height(50);
        Label nombreLabel = new Label("Nombre", skin);
        roottable.add(nombreLabel);
        nombreField = new TextField("Introducir nombre", skin);
        roottable.add(nombreField);
        abrirButton = new Button(new Label("Abrir", skin), skin);
        roottable.add(abrirButton);
        guardarButton = new Button(new Label("Guardar", skin), skin);
        roottable.add(guardarButton);
        resetButton = new Button(new Label("Reset", skin), skin);
        roottable.add(resetButton);
        roottable.row();

        Table table2 = new Table();
        table2.setBackground(skin.getDrawable("default-round"));
        // A 30 px header row whose three cells line up with the three columns beneath: tools,
        // drawing and materials.
        table2.row().height(30);

        Label herra = new Label("Herramientas", skin);
        herra.setStyle(labelconfondo);
        herra.setAlignment(Align.center);
        table2.add(herra).fill();

        Label dibu = new Label("Dibujo", skin);
        table2.add(dibu).expandX();

        Label mate = new Label("Materias", skin);
        mate.setStyle(labelconfondo);
        mate.setAlignment(Align.center);
        table2.add(mate).fill();

        table2.row();
        Table tableherra = new Table();

        linea = new Button(new Label("Linea", skin), skin);
        tableherra.add(linea);
        tableherra.row();
        quad = new Button(new Label("Quad", skin), skin);
        tableherra.add(quad);
        tableherra.row();
        elipse = new Button(new Label("Elipse", skin), skin);
        tableherra.add(elipse);
        tableherra.row();
        cuadra = new Button(new Label("Cuadrado", skin), skin);
        tableherra.add(cuadra);
        tableherra.row();

        ScrollPane scrollherra = new ScrollPane(tableherra, skin);
        // The tool column is a fixed 150 px wide and top-aligned; the drawing table beside it
        // takes the remaining width through expand().fill(), and the materials column is 200 px.
        table2.add(scrollherra).expandY().top().width(150);

        tabledibujo = new Table();
        tabledibujo.setBackground(skin.getDrawable("default-round"));
        table2.add(tabledibujo).expand().fill();

        tablematerias = new Table();
        tablematerias.row().height(30);
        Label anadirtrazo = new Label("Anadir Trazo", skin);
        tablematerias.add(anadirtrazo);
        tablematerias.row().height(50);
        tipomaterial = new SelectBox<String>(skin);
        // The material list offers a single entry.
        tipomaterial.setItems("Plastico");
        tablematerias.add(tipomaterial);
        tablematerias.row();
        butmat = new Button(new Label("Agregar", skin), skin);
        tablematerias.add(butmat);
        tablematerias.row();
        ScrollPane scrollmat = new ScrollPane(tablematerias, skin);
        table2.add(scrollmat).top().expandY().width(200);

        // The middle table spans all five root columns and takes the space the fixed-height rows
        // leave.
        roottable.add(table2).colspan(5).expand().fill();

        roottable.row().height(30).bottom();
        infoherramientas = new Label("Info", skin);
        roottable.add(infoherramientas).colspan(5);
        stage.addActor(roottable);
        for (Object o : datatransicion) {
            if (o instanceof TextureRegion) {

            }
        }
        // datatransicion is emptied after being read, so data handed to this screen is consumed by
        // one show only.
        datatransicion.clear();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        stage.draw();
    }

    @Override
    public void update(float miliseg) {
        super.update(miliseg);
        // The stage advances by the frame delta from Gdx.graphics rather than by the miliseg
        // argument.
        stage.act(Gdx.graphics.getDeltaTime());
        if (mouseicono != mouseiconoaponer) {
            mouseicono = mouseiconoaponer;
            Gdx.input.setCursorImage(mouseicono, 0, 0);
        }
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recentres the camera so the layout stays anchored at the window's
        // bottom-left after a resize.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void hide() {
        super.hide();
        // show loads the skin again each time, so the one it loaded is released here.
        skin.dispose();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Only the stage is disposed here; the skin is released in hide.
        stage.dispose();

    }

}
