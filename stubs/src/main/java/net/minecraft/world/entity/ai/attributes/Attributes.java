// Stand-in for the game's Attributes: the attributes this mod changes, with their defaults.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = Holder.direct(new Attribute(20.0));
    public static final Holder<Attribute> SCALE = Holder.direct(new Attribute(1.0));
    public static final Holder<Attribute> MOVEMENT_SPEED = Holder.direct(new Attribute(0.1));
    public static final Holder<Attribute> BLOCK_BREAK_SPEED = Holder.direct(new Attribute(1.0));
    public static final Holder<Attribute> ATTACK_DAMAGE = Holder.direct(new Attribute(1.0));

    private Attributes() {}
}
