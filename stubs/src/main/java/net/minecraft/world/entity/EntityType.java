// Stand-in for the game's EntityType: registered id, size and a factory for create(level).
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", null, 0.6F, 1.8F, 1.62F);
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, 0.6F, 1.95F, 1.74F);
    public static final EntityType<Skeleton> SKELETON = register("skeleton", Skeleton::new, 0.6F, 1.99F, 1.74F);
    public static final EntityType<ZombifiedPiglin> ZOMBIFIED_PIGLIN =
            register("zombified_piglin", ZombifiedPiglin::new, 0.6F, 1.95F, 1.79F);
    public static final EntityType<EnderMan> ENDERMAN = register("enderman", EnderMan::new, 0.6F, 2.9F, 2.55F);
    public static final EntityType<Warden> WARDEN = register("warden", Warden::new, 0.9F, 2.9F, 2.47F);
    public static final EntityType<Arrow> ARROW = register("arrow", Arrow::new, 0.5F, 0.5F, 0.13F);
    public static final EntityType<LargeFireball> FIREBALL = register("fireball", LargeFireball::new, 1.0F, 1.0F, 0.85F);
    public static final EntityType<FireworkRocketEntity> FIREWORK_ROCKET =
            register("firework_rocket", FireworkRocketEntity::new, 0.25F, 0.25F, 0.2F);
    /**
     * Plain Projectile instances here, where the game builds a fishing hook, a thrown ender pearl
     * and a thrown experience bottle, each of its own class.
     */
    public static final EntityType<Projectile> FISHING_BOBBER = register("fishing_bobber", Projectile::new, 0.25F, 0.25F, 0.2F);
    public static final EntityType<Projectile> ENDER_PEARL = register("ender_pearl", Projectile::new, 0.25F, 0.25F, 0.2F);
    public static final EntityType<Projectile> EXPERIENCE_BOTTLE =
            register("experience_bottle", Projectile::new, 0.25F, 0.25F, 0.2F);
    public static final EntityType<PrimedTnt> TNT = register("tnt", PrimedTnt::new, 0.98F, 0.98F, 0.15F);
    public static final EntityType<Mob> BEE = mob("bee");
    public static final EntityType<Mob> BLAZE = mob("blaze");
    public static final EntityType<Mob> BOGGED = mob("bogged");
    public static final EntityType<Mob> BREEZE = mob("breeze");
    public static final EntityType<Mob> CAVE_SPIDER = mob("cave_spider");
    public static final EntityType<Mob> CREEPER = mob("creeper");
    public static final EntityType<Mob> DOLPHIN = mob("dolphin");
    public static final EntityType<Mob> DROWNED = mob("drowned");
    public static final EntityType<Mob> ELDER_GUARDIAN = mob("elder_guardian");
    public static final EntityType<Mob> ENDERMITE = mob("endermite");
    public static final EntityType<Mob> EVOKER = mob("evoker");
    public static final EntityType<Mob> GHAST = mob("ghast");
    public static final EntityType<Mob> GOAT = mob("goat");
    public static final EntityType<Mob> GUARDIAN = mob("guardian");
    public static final EntityType<Mob> HOGLIN = mob("hoglin");
    public static final EntityType<Mob> HUSK = mob("husk");
    public static final EntityType<Mob> IRON_GOLEM = mob("iron_golem");
    public static final EntityType<Mob> LLAMA = mob("llama");
    public static final EntityType<Mob> MAGMA_CUBE = mob("magma_cube");
    public static final EntityType<Mob> PANDA = mob("panda");
    public static final EntityType<Mob> PHANTOM = mob("phantom");
    public static final EntityType<Mob> PIGLIN = mob("piglin");
    public static final EntityType<Mob> PIGLIN_BRUTE = mob("piglin_brute");
    public static final EntityType<Mob> PILLAGER = mob("pillager");
    public static final EntityType<Mob> POLAR_BEAR = mob("polar_bear");
    public static final EntityType<Mob> RAVAGER = mob("ravager");
    public static final EntityType<Mob> SHULKER = mob("shulker");
    public static final EntityType<Mob> SILVERFISH = mob("silverfish");
    public static final EntityType<Mob> SLIME = mob("slime");
    public static final EntityType<Mob> SPIDER = mob("spider");
    public static final EntityType<Mob> STRAY = mob("stray");
    public static final EntityType<Mob> TRADER_LLAMA = mob("trader_llama");
    public static final EntityType<Mob> VEX = mob("vex");
    public static final EntityType<Mob> VINDICATOR = mob("vindicator");
    public static final EntityType<Mob> WITCH = mob("witch");
    public static final EntityType<Mob> WITHER_SKELETON = mob("wither_skeleton");
    public static final EntityType<Mob> WOLF = mob("wolf");
    public static final EntityType<Mob> ZOGLIN = mob("zoglin");
    public static final EntityType<Mob> ZOMBIE_VILLAGER = mob("zombie_villager");
    public static final EntityType<Mob> COW = mob("cow");

    /** Makes an entity of a type in a level. */
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;

    private EntityType(EntityFactory<T> factory, EntityDimensions dimensions) {
        this.factory = factory;
        this.dimensions = dimensions;
    }

    private static <T extends Entity> EntityType<T> register(String path, EntityFactory<T> factory,
                                                             float width, float height, float eyeHeight) {
        EntityType<T> type = new EntityType<>(factory, new EntityDimensions(width, height, eyeHeight));
        BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(path), type);
        return type;
    }

    /**
     * Each of these types makes a plain Mob, 0.6 wide and 1.8 tall with eye height 1.6, unlike the
     * game, where each has its own class and size; a ghast there is 4 blocks wide and tall.
     */
    private static EntityType<Mob> mob(String path) {
        return register(path, Mob::new, 0.6F, 1.8F, 1.6F);
    }

    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public EntityDimensions getDimensions() {
        return dimensions;
    }

    public Component getDescription() {
        return Component.translatable(BuiltInRegistries.ENTITY_TYPE.getKey(this).toLanguageKey("entity"));
    }
}
