// Stand-in for the game's FireworkRocketEntity: whether it was shot at an angle (from a crossbow).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class FireworkRocketEntity extends Projectile {
    private boolean shotAtAngle;

    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) {
        super(type, level);
    }

    public boolean isShotAtAngle() {
        return shotAtAngle;
    }
}
