// Stands in for the boss mod's BossHandling: gives a boss bar the look of a boss type.
package net.unusual.block_factorys_bosses.util;

import net.minecraft.server.level.ServerBossEvent;

public class BossHandling {
    public static void updateBossType(ServerBossEvent bossEvent, int type) {
        bossEvent.type = type;
    }
}
