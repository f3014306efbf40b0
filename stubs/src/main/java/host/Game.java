// The stand-in host's game: a level with one player, a boss spawner and a boss, ticked while the
// player hits the boss, with one trace line for each tick where something changed.
package host;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.unusual.block_factorys_bosses.block.entity.BossSpawnerBlockEntity;
import net.unusual.block_factorys_bosses.entity.boss.AbstractStateBossEntity;
import net.unusual.block_factorys_bosses.entity.boss.dragon.boss.InfernalDragonEntity;
import net.unusual.block_factorys_bosses.entity.boss.knight.UnderworldKnightEntity;
import net.unusual.block_factorys_bosses.entity.boss.kraken.KrakenEntity;
import net.unusual.block_factorys_bosses.entity.boss.sandworm.SandwormEntity;
import net.unusual.block_factorys_bosses.entity.boss.yeti.YetiEntity;

public class Game {
    static final Map<String, Function<Level, AbstractStateBossEntity>> BOSSES = Map.of("yeti", YetiEntity::new,
            "dragon", InfernalDragonEntity::new, "knight", UnderworldKnightEntity::new, "sandworm", SandwormEntity::new,
            "kraken", KrakenEntity::new);

    public static void fight(String name, Consumer<String> trace) throws Exception {
        Launcher.loadConfigs();
        if (!BOSSES.containsKey(name)) {
            trace.accept("no boss named '" + name + "'; there are " + BOSSES.keySet());
            return;
        }
        ServerLevel level = new ServerLevel();
        Player player = new Player(level);
        level.m_7967_(player);
        AbstractStateBossEntity boss = BOSSES.get(name).apply(level);
        new BossSpawnerBlockEntity(level, new BlockPos(0, 64, 8)).spawn(boss);
        String last = "";
        for (int tick = 0; tick <= 1000 && !boss.removed; tick++) {
            if (tick > 0) {
                for (Entity entity : List.copyOf(level.entities)) {
                    if (!entity.removed) entity.m_8119_();
                }
                if (tick % 5 == 0) boss.m_6469_(player.m_269291_().m_269075_(player), 10);
                level.entities.removeIf(entity -> entity.removed);
            }
            String line = describe(boss, player, level);
            if (!line.equals(last)) trace.accept(tick + " " + name + " " + line);
            last = line;
        }
    }

    static String describe(AbstractStateBossEntity boss, Player player, Level level) {
        StringBuilder data = new StringBuilder();
        boss.entityData.values.forEach((key, value) -> data.append(' ').append(key.name()).append('=').append(value));
        long ice = level.blocks.values().stream().filter(state -> state.m_204336_(BlockTags.f_13047_)).count();
        List<String> others = level.entities.stream().filter(entity -> entity != boss && entity != player && !entity.removed)
                .map(entity -> entity.getClass().getSimpleName()).toList();
        Vec3 pos = boss.position;
        return String.format("%s health=%.1f cinematic=%b black_screen=%b bar=%s/%d no_ai=%b removed=%b%s ice=%d pos=%.1f,%.1f,%.1f others=%s | player effects=%s camera=%b",
                boss.getState().name(), boss.m_21223_(), boss.isCinematic(), boss.blackScreen, boss.barVisible ? "shown" : "hidden",
                boss.bossEvent.type, boss.noAi, boss.removed, data, ice, pos.x(), pos.y(), pos.z(), others,
                player.effects.stream().map(MobEffectInstance::effect).toList(), player.cinematicCamera);
    }
}
