// Stand-in for Minecraft's EntityDataSerializer: how a synced value of type T is copied when it is stored.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    T copy(T value);
}
