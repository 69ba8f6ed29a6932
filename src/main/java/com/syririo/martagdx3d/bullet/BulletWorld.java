package com.syririo.martagdx3d.bullet;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.btBroadphaseInterface;
import com.badlogic.gdx.physics.bullet.collision.btCollisionDispatcher;
import com.badlogic.gdx.physics.bullet.collision.btDbvtBroadphase;
import com.badlogic.gdx.physics.bullet.collision.btDefaultCollisionConfiguration;
import com.badlogic.gdx.physics.bullet.dynamics.btDiscreteDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.physics.bullet.dynamics.btSequentialImpulseConstraintSolver;

/** A discrete dynamics world: its entities' bodies are in it while the entities are. */
public class BulletWorld extends BaseWorld<BulletEntity> {

    /**
     * Built in this order because each part takes the ones before it; dispose frees them in
     * reverse.
     */
    public final btDefaultCollisionConfiguration collisionConfiguration = new btDefaultCollisionConfiguration();
    public final btCollisionDispatcher dispatcher = new btCollisionDispatcher(collisionConfiguration);
    public final btBroadphaseInterface broadphase = new btDbvtBroadphase();
    public final btSequentialImpulseConstraintSolver solver = new btSequentialImpulseConstraintSolver();
    public final btDiscreteDynamicsWorld collisionWorld;

    public BulletWorld(final Vector3 gravedad) {
        collisionWorld = new btDiscreteDynamicsWorld(dispatcher, broadphase, solver, collisionConfiguration);
        collisionWorld.setGravity(gravedad);
    }

    @Override
    public BulletEntity add(final BulletEntity entity) {
        super.add(entity);
        // Every body added must be a btRigidBody, or the cast fails.
        collisionWorld.addRigidBody((btRigidBody) entity.body);
        return entity;
    }

    /**
     * Steps the world by the frame time, at most one fixed step of 1/60 s a frame: the game pushes
     * bodies once a frame, so a slow frame must not step (and brake) them several times. Then puts
     * every model instance where its body is.
     */
    @Override
    public void update() {
        // Bullet clamps to one substep, so a 50 ms frame advances the world only about 16.7 ms.
        collisionWorld.stepSimulation(Gdx.graphics.getDeltaTime(), 1, 1f / 60f);
        for (final BulletEntity entity : entities) {
            entity.seguirCuerpo();
        }
    }

    @Override
    public void removeCoso(String nombrecoso, BulletEntity objfisico, boolean borrarconstructor) {
        // Out of the physics world first; a null objfisico only goes by name.
        if (objfisico != null) collisionWorld.removeRigidBody((btRigidBody) objfisico.body);
        super.removeCoso(nombrecoso, objfisico, borrarconstructor);
    }

    @Override
    public void dispose() {
        // Bodies leave the world before anything is disposed; the world goes before the solver,
        // broadphase, dispatcher and configuration it was built on.
        for (final BulletEntity entity : entities) {
            collisionWorld.removeRigidBody((btRigidBody) entity.body);
        }
        super.dispose();
        collisionWorld.dispose();
        solver.dispose();
        broadphase.dispose();
        dispatcher.dispose();
        collisionConfiguration.dispose();
    }
}
