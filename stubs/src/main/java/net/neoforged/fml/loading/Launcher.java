// Stand-in host's launcher (no game is started): loads the mod as NeoForge would, starts the integrated server on
// a small flat world, joins the local player Dev (creative, permission level 4) tied to the client, then reads
// lines from standard input: "/command", a key mapping's name ("blink" or "key.powers.blink"), "tick N", "quit".
package net.neoforged.fml.loading;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Unlike the game, nothing ticks on its own: each key name typed runs one client tick and then one
 * server tick, and "tick N" runs N server ticks with no client ticks.
 */
public final class Launcher {
    private static int printed;
    private static Screen shown;

    private Launcher() {}

    public static void main(String[] args) throws Exception {
        ModLoader.loadMods();
        MinecraftServer server = new MinecraftServer(new HashMap<>());
        ServerLevel world = server.overworld();
        for (int x = -16; x < 16; x++) {
            for (int z = -16; z < 16; z++) world.setBlock(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState(), 3);
        }
        Block[] ores = {Blocks.COAL_ORE, Blocks.IRON_ORE, Blocks.GOLD_ORE, Blocks.DIAMOND_ORE};
        for (int i = 0; i < ores.length; i++) {
            world.setBlock(new BlockPos(2 + i * 2, 0, 3), ores[i].defaultBlockState(), 3);
        }
        server.start();
        ServerPlayer dev = new ServerPlayer(server, world, new GameProfile(UUIDUtil.createOfflinePlayerUUID("Dev"), "Dev"));
        dev.setPos(0.5, 1, 0.5);
        dev.setGameMode(GameType.CREATIVE);
        dev.setPermissionLevel(4);
        server.getPlayerList().placeNewPlayer(dev);
        Minecraft mc = Minecraft.getInstance();
        Minecraft.tie(dev);
        System.out.println("Dev joined. Type /commands, key names (blink, menu...), 'tick N' or 'quit'.");
        report(dev, mc);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.equals("quit")) break;
            if (line.startsWith("/")) {
                server.getCommands().performPrefixedCommand(new CommandSourceStack(server, dev), line);
            } else if (line.startsWith("tick")) {
                String[] parts = line.split(" +");
                int ticks = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
                for (int i = 0; i < ticks; i++) server.tick();
            } else {
                KeyMapping key = KeyMapping.byName(line.startsWith("key.") ? line : "key.powers." + line);
                if (key == null) {
                    System.out.println("? no command, key or tick: " + line);
                    continue;
                }
                key.click();
                mc.tick();
                server.tick();
            }
            report(dev, mc);
        }
        Minecraft.untie();
        server.stop();
    }

    /** Prints what Dev was told since the last report, and the screen when a new one opened. */
    private static void report(ServerPlayer dev, Minecraft mc) {
        List<ServerPlayer.Message> messages = dev.getMessages();
        for (; printed < messages.size(); printed++) {
            ServerPlayer.Message message = messages.get(printed);
            System.out.println((message.actionBar() ? "[action bar] " : "[chat] ") + message.text().getString());
        }
        if (mc.screen != null && mc.screen != shown) {
            GuiGraphics graphics = new GuiGraphics();
            mc.screen.render(graphics, 0, 0, 0);
            System.out.println("[screen] " + mc.screen.getTitle().getString());
            StringBuilder buttons = new StringBuilder("  buttons:");
            List<String> labels = new ArrayList<>();
            for (Button button : mc.screen.buttons()) {
                labels.add(button.getMessage().getString());
                buttons.append(" [").append(button.getMessage().getString()).append(button.active ? "]" : " (inactive)]");
            }
            for (String text : graphics.strings()) {
                if (!labels.contains(text)) System.out.println("  " + text);
            }
            System.out.println(buttons);
        }
        shown = mc.screen;
    }
}
