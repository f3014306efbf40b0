// Stands in for Minecraft's ServerBossEvent: a boss bar, here only the look the boss mod gives it.
package net.minecraft.server.level;

public class ServerBossEvent {
    public int type;
}
