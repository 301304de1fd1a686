// Stand-in for Minecraft's Component: text with a style and sibling components after it.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    Style getStyle();

    ComponentContents getContents();

    List<Component> getSiblings();

    static MutableComponent literal(String text) {
        return MutableComponent.create(new ComponentContents(text));
    }
}
