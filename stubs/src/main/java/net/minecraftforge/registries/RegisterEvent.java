// Stand-in for Forge's registry event: fired on the mod bus once for each registry, in order.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;

public record RegisterEvent(Registry<?> registry) {
}
