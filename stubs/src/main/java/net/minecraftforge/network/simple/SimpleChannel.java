// Stand-in for Forge's SimpleChannel: messages by id, encoded, decoded and handled.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    public final List<MessageBuilder<?>> messages = new ArrayList<>();

    /**
     * The direction is ignored here; Forge rejects a message arriving on a side its direction does
     * not allow.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) { return new MessageBuilder<>(this, type, id); }

    /** Encodes the message with its id; the server reads the id, decodes and handles it, its player the sender. */
    @SuppressWarnings("unchecked")
    public <M> void sendToServer(M message) {
        MessageBuilder<M> sent = (MessageBuilder<M>) messages.stream().filter(m -> m.type == message.getClass()).findFirst().orElseThrow();
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        // Forge writes the id as one unsigned byte; this stub writes an int.
        buffer.writeInt(sent.id);
        sent.encoder.accept(message, buffer);
        int id = buffer.readInt();
        MessageBuilder<Object> received = (MessageBuilder<Object>) messages.stream().filter(m -> m.id == id).findFirst().orElseThrow();
        NetworkEvent.Context context = new NetworkEvent.Context(Minecraft.m_91087_().server.player);
        received.consumer.accept(received.decoder.apply(buffer), () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        public final Class<M> type;
        private final int id;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int id) {
            this.channel = channel;
            this.type = type;
            this.id = id;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> consumer(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() { channel.messages.add(this); }
    }
}
