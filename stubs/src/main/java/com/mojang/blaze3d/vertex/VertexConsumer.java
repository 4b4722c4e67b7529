// Stand-in for Mojang's VertexConsumer: the vertex sink a model part draws into (nothing is drawn here).
package com.mojang.blaze3d.vertex;

/**
 * Empty, unlike Minecraft's, which takes vertices.
 */
public interface VertexConsumer {
}
