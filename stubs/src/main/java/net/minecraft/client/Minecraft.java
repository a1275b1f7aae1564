// Stand-in for the game's Minecraft (the client): only the members this mod calls, plus the host's way to
// tie the client to one server player (as in single-player), run a client tick and render a frame.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {

    /** The fixed size every screen is given. */
    public static final int SCREEN_WIDTH = 427;
    public static final int SCREEN_HEIGHT = 240;

    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public ServerPlayer player;
    public ClientLevel level;
    public Screen screen;
    private ServerLevel levelSource;
    private ClientPacketListener connection;
    private final RenderBuffers renderBuffers = new RenderBuffers();

    private Minecraft() {}

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Joins the client to the server as this player (leaving any earlier one first). */
    public static void tie(ServerPlayer player) {
        untie();
        INSTANCE.player = player;
        INSTANCE.connection = new ClientPacketListener(player);
        INSTANCE.followPlayerLevel();
    }

    /** Disconnects the client: posts LoggingOut, closes the screen and forgets the player and level. */
    public static void untie() {
        Minecraft mc = INSTANCE;
        if (mc.player == null) return;
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        mc.setScreen(null);
        mc.player = null;
        mc.level = null;
        mc.levelSource = null;
        mc.connection = null;
    }

    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, SCREEN_WIDTH, SCREEN_HEIGHT);
    }

    /** The connection to the server, or null when not connected. */
    public ClientPacketListener getConnection() {
        return connection;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    /** One client tick: posts ClientTickEvent.Post, where key presses are handled. */
    public void tick() {
        followPlayerLevel();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /**
     * One frame seen from the camera position: posts RenderLevelStageEvent for each stage (only while in a
     * world), ends every batch and returns the line boxes drawn in this frame, in camera-relative coordinates
     * (world coordinates when the camera is at the origin).
     */
    public List<VertexConsumer.LineBox> renderFrame(Vec3 camera) {
        followPlayerLevel();
        MultiBufferSource.BufferSource buffers = renderBuffers.bufferSource();
        buffers.takeDrawn();
        if (level != null) {
            PoseStack poseStack = new PoseStack();
            Camera view = new Camera(camera);
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
                NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack, view));
            }
        }
        buffers.endBatch();
        return buffers.takeDrawn();
    }

    /** The client's level mirrors the level the player is in, and is replaced when the player changes level. */
    private void followPlayerLevel() {
        if (player != null && player.serverLevel() != levelSource) {
            levelSource = player.serverLevel();
            level = new ClientLevel(levelSource);
        }
    }
}
