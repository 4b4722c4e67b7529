// Stand-in for Minecraft's AttributeInstance: an entity's base value of an attribute and the modifiers on it.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.getDefaultValue();
    }

    public void setBaseValue(double value) {
        baseValue = value;
    }

    @Nullable
    public AttributeModifier m_22111_(UUID id) {
        return modifiers.get(id);
    }

    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.getId(), modifier) != null)
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }

    public void m_22120_(UUID id) {
        modifiers.remove(id);
    }

    public Collection<AttributeModifier> getModifiers() {
        // This is a live view, unlike Minecraft's copied set, so changing modifiers while
        // iterating it can throw ConcurrentModificationException.
        return modifiers.values();
    }

    /** (base + additions) x (1 + multiply-base sum) x each (1 + multiply-total), kept in the attribute's range. */
    public double m_22135_() {
        double added = baseValue, base = 1.0, total = 1.0;
        for (AttributeModifier m : modifiers.values()) {
            switch (m.getOperation()) {
                case ADDITION -> added += m.m_22218_();
                case MULTIPLY_BASE -> base += m.m_22218_();
                case MULTIPLY_TOTAL -> total *= 1.0 + m.m_22218_();
            }
        }
        return attribute.sanitizeValue(added * base * total);
    }
}
