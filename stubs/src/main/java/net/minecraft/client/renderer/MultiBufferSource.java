// Stand-in for the game's MultiBufferSource: only the members this mod calls. Ending a batch "draws" it,
// which here means moving its recorded line boxes to the list of what was drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {

    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {

        private final Map<RenderType, VertexConsumer> pending = new LinkedHashMap<>();
        private final List<VertexConsumer.LineBox> drawn = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return pending.computeIfAbsent(type, t -> new VertexConsumer());
        }

        public void endBatch(RenderType type) {
            VertexConsumer buffer = pending.get(type);
            if (buffer != null) drawn.addAll(buffer.take());
        }

        public void endBatch() {
            for (RenderType type : pending.keySet()) endBatch(type);
        }

        /** The boxes drawn since the last call, in drawing order. */
        public List<VertexConsumer.LineBox> takeDrawn() {
            List<VertexConsumer.LineBox> taken = List.copyOf(drawn);
            drawn.clear();
            return taken;
        }
    }
}
