package com.syririo.martagdx3d.bullet;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.utils.Disposable;

/** What a world holds: a model instance to draw. */
public abstract class BaseEntity implements Disposable {

    public ModelInstance modelInstance;

    /** Sets the diffuse colour of the instance's own materials. */
    public void setColor(final Color color) {
        // Replaces any earlier diffuse colour; modelInstance must be set before calling.
        for (final Material material : modelInstance.materials) {
            material.set(ColorAttribute.createDiffuse(color));
        }
    }
}
