// Stand-in for the game's AttributeInstance: a base value and modifiers by id;
// value = (base + sum ADD_VALUE) * (1 + sum ADD_MULTIPLIED_BASE) * product (1 + ADD_MULTIPLIED_TOTAL).
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.LinkedHashSet;

import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
    /**
     * Fixed at the attribute default; the game also allows setBaseValue.
     */
    private final double baseValue;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute) {
        this.baseValue = attribute.getDefaultValue();
    }

    public double getBaseValue() {
        return baseValue;
    }

    public AttributeModifier getModifier(ResourceLocation id) {
        return modifiers.get(id);
    }

    public Set<AttributeModifier> getModifiers() {
        return new LinkedHashSet<>(modifiers.values());
    }

    public void addTransientModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    public void addOrUpdateTransientModifier(AttributeModifier modifier) {
        modifiers.put(modifier.id(), modifier);
    }

    public boolean removeModifier(ResourceLocation id) {
        return modifiers.remove(id) != null;
    }

    public double getValue() {
        Collection<AttributeModifier> all = modifiers.values();
        double value = baseValue;
        for (AttributeModifier m : all) {
            if (m.operation() == AttributeModifier.Operation.ADD_VALUE) value += m.amount();
        }
        double multiplier = 1.0;
        for (AttributeModifier m : all) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) multiplier += m.amount();
        }
        value *= multiplier;
        for (AttributeModifier m : all) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) value *= 1.0 + m.amount();
        }
        // Unclamped; the game passes the result through the attribute's sanitizeValue, which
        // clamps ranged attributes.
        return value;
    }
}
