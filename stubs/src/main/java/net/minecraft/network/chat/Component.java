// Stand-in for Minecraft's Component: chat/tooltip text, here a translation key with arguments and a style.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(key, args);
    }

    /** The text shown. */
    String getString();
}
