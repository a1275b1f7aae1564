// Stand-in for the game's LivingEntity: health, attributes with modifiers, effects that count down, equipment,
// gliding.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected boolean fallFlying;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        // Every living entity gets these five attributes at the attribute defaults, so every max
        // health starts at 20; the game gives each type its own attribute set and values.
        for (Holder<Attribute> attribute : new Holder[] {Attributes.MAX_HEALTH, Attributes.SCALE,
                Attributes.MOVEMENT_SPEED, Attributes.BLOCK_BREAK_SPEED, Attributes.ATTACK_DAMAGE}) {
            attributes.put(attribute, new AttributeInstance(attribute.value()));
        }
        health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    public float getScale() {
        return (float) getAttribute(Attributes.SCALE).getValue();
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return super.getDimensions(pose).scale(getScale());
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttribute(Attributes.MAX_HEALTH).getValue();
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0;
    }

    /**
     * Replaces any active instance and returns true; the game merges with it, may refuse the
     * effect, and posts events.
     */
    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    /** One tick of the entity's own upkeep: effects count down and lapse. */
    public void baseTick() {
        tickCount++;
        effects.values().removeIf(effect -> !effect.tick());
    }

    public boolean isFallFlying() {
        return fallFlying;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
}
