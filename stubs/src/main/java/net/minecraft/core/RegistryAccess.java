// Stand-in for the game's RegistryAccess: finds the registries by their keys.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

public final class RegistryAccess implements HolderLookup.Provider {
    public static final RegistryAccess BUILTIN = new RegistryAccess();

    private RegistryAccess() {}

    @SuppressWarnings("unchecked")
    public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        // Only enchantments resolve here, unlike the game's, which holds every registry.
        if (key.equals(Registries.ENCHANTMENT)) return (Registry<T>) BuiltInRegistries.ENCHANTMENT;
        throw new IllegalStateException("Missing registry: " + key);
    }
}
