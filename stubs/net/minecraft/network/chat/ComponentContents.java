// Stand-in for Minecraft's ComponentContents: the literal text of one component.
package net.minecraft.network.chat;

public record ComponentContents(String text) {}
