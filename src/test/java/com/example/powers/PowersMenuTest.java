/*
 * Opens the powers menu with its key, renders it through a GuiGraphics whose strings() returns the
 * drawn text, and presses buttons found by their label. Settings buttons stay disabled until the
 * player owns the matching powers. Menu buttons change the blink distance and the pathway setting
 * on the server, and the Telephone screen returns to the same menu object.
 */
package com.example.powers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class PowersMenuTest {
    /**
     * No AfterEach here; the test stops the host in finally.
     */
    final TestHost host = new TestHost();
    final ServerPlayer ann = host.joinClient("Ann", 0.5, 0.5);

    Screen screen() {
        return Minecraft.getInstance().screen;
    }

    List<String> render() {
        GuiGraphics graphics = new GuiGraphics();
        // Draws at mouse (0,0) with zero partial tick, collecting only the strings on the current
        // page.
        screen().render(graphics, 0, 0, 0);
        return graphics.strings();
    }

    @Test
    void menuListsPowersAndDrivesTheSettings() {
        try {
            host.press(PowersClient.MENU_KEY);
            List<String> shown = new ArrayList<>();
            // Five pages, each rendered before ">" is pressed, collect every power's text; "Page 5
            // of 5" confirms the count.
            for (int page = 0; page < 5; page++) {
                shown.addAll(render());
                screen().button(">").press();
            }
            for (Power power : Powers.all()) assertTrue(shown.contains(power.getDescription().getString()));
            assertTrue(shown.containsAll(List.of("Blink [R]", "Storage [U]", "X-Ray", "Page 5 of 5",
                    "Blink distance: 0 of 0")));
            // With no powers owned, the distance "+" and both miner toggles are disabled, and
            // blink distance reads 0 of 0.
            assertFalse(screen().button("+").active || screen().button("Miner's Aim: off").active
                    || screen().button("Pathway: off").active);

            UUID id = ann.getUUID();
            PowerData.get(host.server).give(id, Powers.TELEPORTATION);
            PowerData.get(host.server).give(id, Powers.MINEMASTER);
            // Five Enderman kills together with the two grants lift the blink maximum to 9.
            for (int i = 0; i < 5; i++) EndermanKillData.get(host.server).addKill(id);
            // Reopening builds a new screen that shows the updated state.
            screen().onClose();
            host.press(PowersClient.MENU_KEY);
            assertTrue(render().contains("Blink distance: 9 of 9"));
            // Aim stays disabled even with Minemaster owned.
            assertFalse(screen().button("Miner's Aim: off").active);
            screen().button("-").press();
            // Labels show the current state: pressing "Pathway: on" turns it off, and the
            // relabelled button turns it back on.
            screen().button("Pathway: on").press();
            assertTrue(render().contains("Blink distance: 8 of 9"));
            assertEquals("Blink distance set to 8 blocks.", TestHost.last(ann));
            assertFalse(MinerSettings.get(host.server).pathEnabled(id));
            screen().button("Pathway: off").press();
            assertTrue(MinerSettings.get(host.server).pathEnabled(id));

            // Bob has to be online for the Telephone screen to offer "Visit Bob".
            host.join("Bob", 4.5, 4.5);
            Screen menu = screen();
            menu.button("Telephone...").press();
            assertTrue(screen().button("Visit Bob").active);
            screen().button("Done").press();
            // Done returns to the very menu instance that opened the Telephone screen.
            assertEquals(menu, screen());
        } finally {
            host.stop();
        }
    }
}
