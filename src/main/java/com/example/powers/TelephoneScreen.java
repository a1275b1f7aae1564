/*
 * A client screen that lists every other player online, sorted by name regardless of case, six to
 * a page. Each person gets a bring button and a visit button, and both send a
 * `TelephoneRequestPayload` to the server with the matching `bring` flag and then close the
 * screen. Turning a page changes `page` and rebuilds the widgets, which runs `init` again and
 * collects a fresh player list. The page is then clamped in case players have left.
 */
package com.example.powers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Telephone picker: two buttons per person plus a page indicator.
 * Each person gets a bring and a visit button, so the caster picks the
 * direction directly.
 */
public class TelephoneScreen extends Screen {

    private static final int PER_PAGE = 6;

    private final Screen parent;
    /**
     * Refilled on every `init`, so the list follows players joining or leaving whenever the page
     * changes or the window is resized.
     */
    private List<PlayerInfo> others = List.of();
    /**
     * Kept across rebuilds so paging keeps its place.
     */
    private int page;
    private int pages = 1;

    public TelephoneScreen(Screen parent) {
        super(Component.translatable("screen.powers.telephone.title"));
        this.parent = parent;
    }

    private static List<PlayerInfo> collectOthers() {
        List<PlayerInfo> list = new ArrayList<>();
        Minecraft mc = Minecraft.getInstance();
        ClientPacketListener connection = mc.getConnection();
        // With no connection or player yet, the list is empty and the screen shows the "none"
        // text.
        if (connection == null || mc.player == null) {
            return list;
        }
        for (PlayerInfo info : connection.getOnlinePlayers()) {
            // The viewer is left out by matching UUIDs.
            if (!info.getProfile().getId().equals(mc.player.getUUID())) {
                list.add(info);
            }
        }
        // Sorting with `Locale.ROOT` keeps the order the same under every client language.
        list.sort(Comparator.comparing(
                info -> info.getProfile().getName().toLowerCase(Locale.ROOT)));
        return list;
    }

    @Override
    protected void init() {
        others = collectOthers();
        // Ceiling division with at least one page; e.g. 13 players make (13 + 5) / 6 = 3 pages,
        // and 0 players make 1.
        pages = Math.max(1, (others.size() + PER_PAGE - 1) / PER_PAGE);
        // Pulls the page back if players left; e.g. on page index 2 with 7 players now there are 2
        // pages, so index 1 is shown.
        page = Math.min(page, pages - 1);

        int cx = this.width / 2;
        int y = 40;
        int start = page * PER_PAGE;
        int end = Math.min(others.size(), start + PER_PAGE);
        for (int i = start; i < end; i++) {
            String name = others.get(i).getProfile().getName();
            UUID id = others.get(i).getProfile().getId();
            // The left column brings that player to the viewer (`bring` = true).
            this.addRenderableWidget(Button.builder(
                            Component.translatable("screen.powers.telephone.bring", name),
                            b -> send(id, true))
                    .bounds(cx - 155, y, 150, 20).build());
            // The right column visits that player (`bring` = false).
            this.addRenderableWidget(Button.builder(
                            Component.translatable("screen.powers.telephone.visit", name),
                            b -> send(id, false))
                    .bounds(cx + 5, y, 150, 20).build());
            // Rows are 24 pixels apart: a 20-pixel button plus a 4-pixel gap.
            y += 24;
        }

        int navY = this.height - 52;
        Button prev = this.addRenderableWidget(Button.builder(Component.literal("<"), b -> {
            page--;
            rebuildWidgets();
        }).bounds(cx - 100, navY, 30, 20).build());
        Button next = this.addRenderableWidget(Button.builder(Component.literal(">"), b -> {
            page++;
            rebuildWidgets();
        }).bounds(cx + 70, navY, 30, 20).build());
        // The arrows are disabled at the ends, so `page` cannot leave 0 to pages - 1 by clicking.
        prev.active = page > 0;
        next.active = page < pages - 1;

        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                .bounds(cx - 100, this.height - 28, 200, 20).build());
    }

    private void send(UUID target, boolean bring) {
        PacketDistributor.sendToServer(new TelephoneRequestPayload(target, bring));
        // Choosing someone closes all screens rather than going back to `parent`.
        this.minecraft.setScreen(null);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        g.drawCenteredString(this.font, this.title, this.width / 2, 15, 0xFFFFFF);
        if (others.isEmpty()) {
            g.drawCenteredString(this.font, Component.translatable("screen.powers.telephone.none"),
                    this.width / 2, 50, 0xAAAAAA);
        }
        g.drawCenteredString(this.font,
                Component.translatable("screen.powers.telephone.page", page + 1, pages),
                this.width / 2, this.height - 46, 0xAAAAAA);
    }

    @Override
    public void onClose() {
        // Done and Escape return to the screen that opened this one.
        this.minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        // Returns false, so the game keeps running while the list is open.
        return false;
    }
}
