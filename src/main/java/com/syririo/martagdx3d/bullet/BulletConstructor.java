package com.syririo.martagdx3d.bullet;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.collision.btConvexHullShape;
import com.badlogic.gdx.physics.bullet.collision.btShapeHull;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;

/**
 * Builds rigid bodies of one shape and mass with instances of one model; mass 0 gives static
 * bodies. dispose frees the shape and the construction info, never the model, which is shared.
 */
public class BulletConstructor extends BaseWorld.Constructor<BulletEntity> {

    public btCollisionShape shape;
    public btRigidBody.btRigidBodyConstructionInfo bodyInfo;

    public BulletConstructor(final Model model, final float masa, final btCollisionShape shape) {
        this.model = model;
        this.shape = shape;
        final Vector3 inercia = new Vector3();
        // Mass 0 keeps zero inertia, which makes the body static.
        if (masa > 0f) shape.calculateLocalInertia(masa, inercia);
        // No motion state: BulletWorld copies each body's transform itself every step. One info
        // serves every body built.
        bodyInfo = new btRigidBody.btRigidBodyConstructionInfo(masa, null, shape, inercia);
    }

    /** A box of that full size. */
    public BulletConstructor(final Model model, final float masa, final float ancho, final float alto, final float fondo) {
        // Bullet boxes take half extents: a 2 by 1 by 4 box gives (1, 0.5, 2).
        this(model, masa, new btBoxShape(new Vector3(ancho / 2f, alto / 2f, fondo / 2f)));
    }

    /** The convex hull of the model's first mesh, reduced to fewer points when simplificar is set. */
    public static btConvexHullShape createConvexHullShape(final Model model, final boolean simplificar) {
        // Only the first mesh is used; any other mesh of the model is ignored.
        final Mesh mesh = model.meshes.get(0);
        final btConvexHullShape shape = new btConvexHullShape(mesh.getVerticesBuffer(), mesh.getNumVertices(), mesh.getVertexSize());
        if (!simplificar) return shape;
        final btShapeHull hull = new btShapeHull(shape);
        // Built with the shape's margin. The full shape and the helper are freed here, so the
        // caller owns only the returned shape.
        hull.buildHull(shape.getMargin());
        final btConvexHullShape simplificada = new btConvexHullShape(hull);
        hull.dispose();
        shape.dispose();
        return simplificada;
    }

    @Override
    public BulletEntity construct(final float x, final float y, final float z) {
        return construct(new Matrix4().setToTranslation(x, y, z));
    }

    @Override
    public BulletEntity construct(final Matrix4 transform) {
        // The transform is copied into the instance. Every body shares bodyInfo and its shape.
        return new BulletEntity(new ModelInstance(model, transform.cpy()), new btRigidBody(bodyInfo));
    }

    @Override
    public void dispose() {
        // Bodies built from it still point at this shape.
        bodyInfo.dispose();
        shape.dispose();
    }
}
