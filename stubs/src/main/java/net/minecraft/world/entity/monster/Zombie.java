// Stand-in for the game's Zombie: a mob (always adult here).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Zombie extends Mob {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    public void setBaby(boolean baby) {
        // Baby zombies are not simulated.
    }
}
