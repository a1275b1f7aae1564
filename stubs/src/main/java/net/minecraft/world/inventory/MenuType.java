// Stand-in for the game's MenuType: the kinds of chest menus.
package net.minecraft.world.inventory;

public final class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> GENERIC_9x6 = new MenuType<>();

    private MenuType() {}
}
