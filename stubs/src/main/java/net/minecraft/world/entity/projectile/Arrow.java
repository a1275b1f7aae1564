// Stand-in for the game's Arrow: an arrow that may carry potion contents (tipped).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
    private PotionContents potionContents = PotionContents.EMPTY;

    public Arrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    private PotionContents getPotionContents() {
        return potionContents;
    }

    public void setPotionContents(PotionContents potionContents) {
        this.potionContents = potionContents;
    }
}
