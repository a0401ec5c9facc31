// Stand-in for Forge's Capability: the key a provider answers to, one per interface name.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
    Capability() {
    }
}
