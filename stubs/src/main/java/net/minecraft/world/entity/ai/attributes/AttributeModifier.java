// Stand-in for Minecraft's AttributeModifier: an id'd amount applied to an attribute by an operation.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

/**
 * Two modifiers here are equal only if they are the same object, while Minecraft's
 * AttributeModifier compares and hashes by id alone.
 */
public class AttributeModifier {
    public enum Operation { ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL }

    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double m_22218_() {
        return amount;
    }

    public Operation getOperation() {
        return operation;
    }
}
