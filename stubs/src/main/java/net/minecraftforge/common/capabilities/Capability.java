// Stand-in for Forge's Capability: a token naming a kind of handler a block entity may expose.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
}
