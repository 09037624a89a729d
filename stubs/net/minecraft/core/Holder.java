// Stand-in for Minecraft's Holder: a registry entry with its key and the tags bound to it.
package net.minecraft.core;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    boolean m_203656_(TagKey<T> tag);

    boolean m_203373_(ResourceLocation id);

    Optional<ResourceKey<T>> m_203543_();

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        private Set<TagKey<T>> tags = Set.of();

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> m_205785_() { return key; }

        /**
         * Built with its value at once, so value() never throws as the game's unbound references
         * do.
         */
        public T value() { return value; }

        public boolean m_203656_(TagKey<T> tag) { return tags.contains(tag); }

        public boolean m_203373_(ResourceLocation id) { return key.m_135782_().equals(id); }

        public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); }

        public void bindTags(Collection<TagKey<T>> tags) { this.tags = Set.copyOf(tags); }
    }
}
