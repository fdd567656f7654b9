// Stand-in for Minecraft 1.18.2's FriendlyByteBuf (with Forge's fluid stack methods): the game's
// wire form over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;

public class FriendlyByteBuf {
    private final ByteBuf buf;

    public FriendlyByteBuf(ByteBuf buf) {
        this.buf = buf;
    }

    public int readInt() { return buf.readInt(); }

    public void writeInt(int value) { buf.writeInt(value); }

    /**
     * A plain int length with no limit, where the game uses a VarInt length and caps it.
     */
    public String readUtf() { return buf.readCharSequence(buf.readInt(), StandardCharsets.UTF_8).toString(); }

    public void writeUtf(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        buf.writeInt(bytes.length);
        buf.writeBytes(bytes);
    }

    /**
     * The game packs the position into one long.
     */
    public BlockPos m_130135_() { return new BlockPos(readInt(), readInt(), readInt()); }

    public void m_130064_(BlockPos pos) {
        writeInt(pos.x());
        writeInt(pos.y());
        writeInt(pos.z());
    }

    public FluidStack readFluidStack() { return new FluidStack(ForgeRegistries.FLUIDS.getValue(new ResourceLocation(readUtf())), readInt()); }

    public void writeFluidStack(FluidStack stack) {
        writeUtf(ForgeRegistries.FLUIDS.getKey(stack.getFluid()).toString());
        writeInt(stack.getAmount());
    }
}
