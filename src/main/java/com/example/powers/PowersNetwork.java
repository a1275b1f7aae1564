package com.example.powers;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Registers the mod's payloads and hands each to its handler. */
@EventBusSubscriber(modid = PowersMod.MODID)
public final class PowersNetwork {

    private PowersNetwork() {}

    @SubscribeEvent
    static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // Client and server must register the same version.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(ActivatePowerPayload.TYPE, ActivatePowerPayload.STREAM_CODEC,
                PowersNetwork::onActivate);
        registrar.playToServer(BlinkSettingRequestPayload.TYPE, BlinkSettingRequestPayload.STREAM_CODEC,
                (payload, context) -> onServer(context, player -> BlinkSettings.handleRequest(player, payload.value())));
        registrar.playToServer(MinerSettingRequestPayload.TYPE, MinerSettingRequestPayload.STREAM_CODEC,
                (payload, context) -> onServer(context, player -> MinerSettings.handleRequest(player, payload.action())));
        registrar.playToServer(TelephoneRequestPayload.TYPE, TelephoneRequestPayload.STREAM_CODEC,
                (payload, context) -> onServer(context,
                        player -> TelephoneRequests.request(player, payload.target(), payload.bring())));
        registrar.playToClient(BlinkSettingSyncPayload.TYPE, BlinkSettingSyncPayload.STREAM_CODEC,
                BlinkClientState::handle);
        registrar.playToClient(MinerSettingSyncPayload.TYPE, MinerSettingSyncPayload.STREAM_CODEC,
                MinerClientState::handle);
        registrar.playToClient(XrayPayload.TYPE, XrayPayload.STREAM_CODEC, XrayClientData::handle);
    }

    private static void onActivate(ActivatePowerPayload payload, IPayloadContext context) {
        onServer(context, player -> {
            Power power = Powers.get(payload.powerId());
            // An unknown id is ignored.
            if (power != null) {
                Powers.tryActivate(player, power);
            }
        });
    }

    /** Runs the work on the server thread for the player who sent the payload. */
    private static void onServer(IPayloadContext context, Consumer<ServerPlayer> work) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                work.accept(player);
            }
        });
    }
}
