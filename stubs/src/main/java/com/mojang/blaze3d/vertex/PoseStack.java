// Stand-in for Mojang's PoseStack: a stack of JOML transform matrices, pushed, popped, translated and rotated.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    /**
     * Keeps one matrix per entry; Minecraft also keeps normals.
     */
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.addLast(new Matrix4f());
    }

    public void m_85836_() {
        stack.addLast(new Matrix4f(stack.getLast()));
    }

    public void m_85849_() {
        stack.removeLast();
    }

    public void m_85837_(double x, double y, double z) {
        m_252880_((float) x, (float) y, (float) z);
    }

    public void m_252880_(float x, float y, float z) {
        stack.getLast().translate(x, y, z);
    }

    public void m_252781_(Quaternionf rotation) {
        stack.getLast().rotate(rotation);
    }

    /** The current (top) transform. */
    public Matrix4f last() {
        return stack.getLast();
    }
}
