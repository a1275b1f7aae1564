// Stand-in for the game's HitResult: what a ray hit.
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type {
        MISS,
        BLOCK,
        ENTITY
    }

    private final Type type;

    protected HitResult(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
