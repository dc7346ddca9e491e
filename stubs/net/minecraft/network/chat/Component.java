// Stand-in for Minecraft's Component: chat text, literal or translated through the lang files on the class path.
package net.minecraft.network.chat;

public interface Component {
    /** The text as the game shows it in English, without colours. */
    String getString();

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(key, args);
    }
}
