// Stand-in for Minecraft's MultiBufferSource: where a frame's drawing goes; each drawn thing is recorded with its final pose.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;

import org.joml.Matrix4f;

/**
 * Minecraft's MultiBufferSource is an interface handing out vertex consumers; this one records
 * draws.
 */
public class MultiBufferSource {
    /** One drawn thing: what, the pose it was drawn at, and a model part's rotation (zero for items). */
    public record Drawn(String what, Matrix4f pose, float xRot, float yRot, float zRot) {}

    public final List<Drawn> drawn = new ArrayList<>();

    public void draw(String what, PoseStack pose) {
        drawn.add(new Drawn(what, new Matrix4f(pose.last()), 0f, 0f, 0f));
    }

    public void draw(String what, PoseStack pose, ModelPart part) {
        drawn.add(new Drawn(what, new Matrix4f(pose.last()), part.f_104203_, part.f_104204_, part.f_104205_));
    }
}
