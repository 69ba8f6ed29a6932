/*
 * Keeps a registry of entity factories keyed by string id, the entities in the world, and a list
 * of the distinct models those factories carry. Entities enter either ready-made or built by a
 * registered Constructor from a position or a transform. Rendering passes each entity's
 * modelInstance to a ModelBatch with the given lights. dispose releases every entity and every
 * registered constructor, then empties all three collections.
 */
package com.syririo.martagdx3d.bullet;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;

public class BaseWorld<T extends BaseEntity> implements Disposable {

    /**
     * Factory registered under an id; when its model is set, addConstructor records that model
     * once in the world's model list.
     */
    public static abstract class Constructor<T extends BaseEntity> implements Disposable {

        public Model model = null;

        public abstract T construct(float x, float y, float z);

        public abstract T construct(Matrix4 transform);
    }

    private final ObjectMap<String, Constructor<T>> constructors = new ObjectMap<>();
    protected final Array<T> entities = new Array<>();
    private final Array<Model> models = new Array<>();

    public void addConstructor(final String id, final Constructor<T> constructor) {
        // A later call with the same id replaces the earlier entry in the map.
        constructors.put(id, constructor);
        // Identity comparison (true) keeps each Model listed once even when several constructors
        // share it; a constructor with a null model adds nothing.
        if (constructor.model != null && !models.contains(constructor.model, true)) {
            models.add(constructor.model);
        }
    }

    public Constructor<T> getConstructor(final String id) {
        return constructors.get(id);
    }

    public T add(final T entity) {
        entities.add(entity);
        return entity;
    }

    public T add(final String id, final float x, final float y, final float z) {
        // The id must already be registered, since ObjectMap.get returns null for an unknown key
        // and construct is called on the result directly.
        final T entity = constructors.get(id).construct(x, y, z);
        add(entity);
        return entity;
    }

    public T add(final String id, final Matrix4 transform) {
        final T entity = constructors.get(id).construct(transform);
        add(entity);
        return entity;
    }

    public void render(final ModelBatch batch, final Environment lights) {
        render(batch, lights, entities);
    }

    /**
     * The parameter shadows the field, so only the given entities are drawn, whether or not they
     * belong to this world.
     */
    public void render(final ModelBatch batch, final Environment lights, final Iterable<T> entities) {
        for (final T e : entities) {
            batch.render(e.modelInstance, lights);
        }
    }

    public void render(final ModelBatch batch, final Environment lights, final T entity) {
        batch.render(entity.modelInstance, lights);
    }

    public void update() {
    }

    @Override
    public void dispose() {
        for (int i = 0; i < entities.size; i++) {
            entities.get(i).dispose();
        }
        // Entities are disposed first and only then dropped from the list.
        entities.clear();
        for (Constructor<T> c : constructors.values()) {
            c.dispose();
        }
        constructors.clear();
        // The model list holds references only; it is emptied without calling dispose on any
        // Model.
        models.clear();
    }

    /**
     * With borrarconstructor true, the constructor under nombrecoso is unregistered and its model
     * dropped from the list before objfisico is removed; that constructor is disposed last.
     */
    public void removeCoso(String nombrecoso, BulletEntity objfisico, boolean borrarconstructor) {
        Constructor<T> construc = null;
        if (borrarconstructor) {
            construc = constructors.remove(nombrecoso);
            models.removeValue(construc.model, true);
        }
        for (int i = 0; i < entities.size; i++) {
            // Reference comparison, so only that exact object is removed and disposed.
            if (entities.get(i) == objfisico) {
                entities.removeIndex(i).dispose();
            }
        }
        if (construc != null) {
            construc.dispose();
        }
    }
}
