// Stand-in for Minecraft's TextColor.
package net.minecraft.network.chat;

public class TextColor {
    private final int value;

    /**
     * The name is dropped; Minecraft's TextColor keeps it.
     */
    public TextColor(int value, String name) {
        this.value = value;
    }

    public static TextColor fromRgb(int value) {
        return new TextColor(value, null);
    }

    public int getValue() {
        return value;
    }
}
