// Stand-in for the game's EnderMan: a plain Mob of that kind.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EnderMan extends Mob {
    public EnderMan(EntityType<? extends EnderMan> type, Level level) {
        super(type, level);
    }
}
