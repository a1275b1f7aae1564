// Stand-in for the game's Warden: a plain Mob of that kind.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Warden extends Mob {
    public Warden(EntityType<? extends Warden> type, Level level) {
        super(type, level);
    }
}
