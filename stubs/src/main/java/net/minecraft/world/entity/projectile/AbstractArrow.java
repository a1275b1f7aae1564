// Stand-in for the game's AbstractArrow: a plain Projectile of that kind.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class AbstractArrow extends Projectile {
    public AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }
}
