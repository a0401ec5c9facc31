// Stand-in for the game's client Options: the key bindings the mod reads.
package net.minecraft.client;

public class Options {
    public final KeyMapping f_92089_ = new KeyMapping();
}
