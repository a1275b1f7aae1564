// Stand-in for the game's Screen: only the members this mod calls, plus the host's look at its buttons.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {

    protected final Component title;
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    /** Called by Minecraft.setScreen when the screen is shown: sizes it and builds its widgets. */
    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {
    }

    protected void rebuildWidgets() {
        widgets.clear();
        init();
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : List.copyOf(widgets)) {
            widget.render(graphics, mouseX, mouseY, partialTick);
        }
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    public boolean isPauseScreen() {
        return true;
    }

    public void removed() {
    }

    /** The screen's buttons in the order they were added. */
    public List<Button> buttons() {
        List<Button> buttons = new ArrayList<>();
        for (AbstractWidget widget : widgets) {
            if (widget instanceof Button button) buttons.add(button);
        }
        return buttons;
    }

    /** The first button whose label reads this text, or null. */
    public Button button(String label) {
        for (Button button : buttons()) {
            if (button.getMessage().getString().equals(label)) return button;
        }
        return null;
    }
}
