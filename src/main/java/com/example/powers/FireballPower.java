package com.example.powers;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.phys.Vec3;

/**
 * Fireball: launches a small-blast fireball from the eyes along the look
 * direction. Owned by grant only. The tag lets {@link CombatLog} credit the
 * fireball to its owner.
 */
public class FireballPower extends Power {
    private static final int COOLDOWN_TICKS = 100; // 5 s
    /** Explosion power 1, as a ghast's fireball. */
    private static final int EXPLOSION_POWER = 1;

    public FireballPower() {
        super("fireball", COOLDOWN_TICKS);
    }

    @Override
    public boolean activate(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        Vec3 eye = player.getEyePosition();
        // The owner is set by the constructor, so damage and the blast are credited to the player.
        LargeFireball fireball = new LargeFireball(level, player, player.getLookAngle(), EXPLOSION_POWER);
        fireball.setPos(eye.x, eye.y, eye.z);
        fireball.addTag("powers_fireball");
        level.addFreshEntity(fireball);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.GHAST_SHOOT, SoundSource.PLAYERS, 1.0f, 1.0f);
        return true;
    }
}
