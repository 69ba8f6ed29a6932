package com.syririo.martagdx3d.bullet;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;

/** An entity with a physics body; BulletWorld keeps its model instance on the body's transform. */
public class BulletEntity extends BaseEntity {

    public btCollisionObject body;

    public BulletEntity(final ModelInstance modelInstance, final btCollisionObject body) {
        this.modelInstance = modelInstance;
        this.body = body;
        // The body starts where the instance is.
        body.setWorldTransform(modelInstance.transform);
    }

    /** Copies the body's place onto the model instance. */
    public void seguirCuerpo() {
        // Overwrites the instance's whole transform each step.
        body.getWorldTransform(modelInstance.transform);
    }

    @Override
    public void dispose() {
        // Only the body is freed; the model instance and its shared model are not.
        body.dispose();
    }
}
