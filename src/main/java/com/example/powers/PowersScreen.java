package com.example.powers;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The powers menu (K): every power with its key and description, a page at a
 * time, then the blink distance, the Miner's Aim and Pathway toggles and the
 * telephone picker.
 */
public class PowersScreen extends Screen {

    /**
     * Each power takes two lines, 20 pixels in all.
     */
    private static final int PER_PAGE = 4;

    /** The synced settings the buttons were last built from. */
    private record Settings(int chosen, int max, boolean aimAvailable, boolean aimOn,
                            boolean pathAvailable, boolean pathOn) {
        static Settings current() {
            return new Settings(BlinkClientState.chosen(), BlinkClientState.max(),
                    MinerClientState.aimAvailable(), MinerClientState.aimOn(),
                    MinerClientState.pathAvailable(), MinerClientState.pathOn());
        }
    }

    private final List<Power> powers = new ArrayList<>(Powers.all());
    private int page;
    private int pages = 1;
    private boolean requested;
    private Settings shown;

    public PowersScreen() {
        super(Component.translatable("screen.powers.menu.title"));
    }

    @Override
    protected void init() {
        // Asks the server once for the current settings; both handlers change nothing for 0 and
        // answer with a sync.
        if (!requested) {
            requested = true;
            PacketDistributor.sendToServer(new BlinkSettingRequestPayload(0));
            PacketDistributor.sendToServer(new MinerSettingRequestPayload(0));
        }
        shown = Settings.current();
        pages = Math.max(1, (powers.size() + PER_PAGE - 1) / PER_PAGE);
        page = Math.min(page, pages - 1);

        int cx = this.width / 2;
        int blinkY = this.height - 124;
        Button less = this.addRenderableWidget(Button.builder(Component.literal("-"),
                        b -> PacketDistributor.sendToServer(new BlinkSettingRequestPayload(shown.chosen() - 1)))
                .bounds(cx - 100, blinkY, 20, 20).build());
        Button more = this.addRenderableWidget(Button.builder(Component.literal("+"),
                        b -> PacketDistributor.sendToServer(new BlinkSettingRequestPayload(shown.chosen() + 1)))
                .bounds(cx + 80, blinkY, 20, 20).build());
        less.active = shown.max() > 0;
        more.active = shown.max() > 0;

        Button aim = this.addRenderableWidget(Button.builder(
                        Component.translatable("screen.powers.menu.aim", onOff(shown.aimAvailable() && shown.aimOn())),
                        b -> PacketDistributor.sendToServer(new MinerSettingRequestPayload(1)))
                .bounds(cx - 100, this.height - 100, 98, 20).build());
        Button path = this.addRenderableWidget(Button.builder(
                        Component.translatable("screen.powers.menu.pathway", onOff(shown.pathAvailable() && shown.pathOn())),
                        b -> PacketDistributor.sendToServer(new MinerSettingRequestPayload(2)))
                .bounds(cx + 2, this.height - 100, 98, 20).build());
        aim.active = shown.aimAvailable();
        path.active = shown.pathAvailable();

        this.addRenderableWidget(Button.builder(Component.translatable("screen.powers.menu.telephone"),
                        b -> this.minecraft.setScreen(new TelephoneScreen(this)))
                .bounds(cx - 100, this.height - 76, 200, 20).build());

        int navY = this.height - 52;
        Button prev = this.addRenderableWidget(Button.builder(Component.literal("<"), b -> {
            page--;
            rebuildWidgets();
        }).bounds(cx - 100, navY, 30, 20).build());
        Button next = this.addRenderableWidget(Button.builder(Component.literal(">"), b -> {
            page++;
            rebuildWidgets();
        }).bounds(cx + 70, navY, 30, 20).build());
        prev.active = page > 0;
        next.active = page < pages - 1;

        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                .bounds(cx - 100, this.height - 28, 200, 20).build());
    }

    private static Component onOff(boolean on) {
        return Component.translatable(on ? "screen.powers.menu.on" : "screen.powers.menu.off");
    }

    /** The power's name with the key that uses it; passive powers have none. */
    private static Component nameLine(Power power) {
        KeyMapping key = PowersClient.keyFor(power);
        if (key == null) {
            return power.getName();
        }
        return Component.translatable("screen.powers.menu.key", power.getName(), key.getTranslatedKeyMessage());
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Syncs arrive after init, so the buttons are rebuilt when the settings have changed.
        if (!Settings.current().equals(shown)) {
            rebuildWidgets();
        }
        super.render(g, mouseX, mouseY, partialTick);
        int cx = this.width / 2;
        g.drawCenteredString(this.font, this.title, cx, 15, 0xFFFFFF);
        int y = 32;
        int start = page * PER_PAGE;
        int end = Math.min(powers.size(), start + PER_PAGE);
        for (int i = start; i < end; i++) {
            Power power = powers.get(i);
            g.drawCenteredString(this.font, nameLine(power), cx, y, 0xFFFFFF);
            g.drawCenteredString(this.font, power.getDescription(), cx, y + 10, 0xAAAAAA);
            y += 20;
        }
        g.drawCenteredString(this.font,
                Component.translatable("screen.powers.menu.blink_distance", shown.chosen(), shown.max()),
                cx, this.height - 118, 0xFFFFFF);
        g.drawCenteredString(this.font,
                Component.translatable("screen.powers.menu.page", page + 1, pages),
                cx, this.height - 46, 0xAAAAAA);
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the world running in singleplayer while the menu is open.
        return false;
    }
}
