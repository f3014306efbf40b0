/*
 * Runs each boss of the boss mod in the host with the intro-skipping config switched on or off,
 * and checks the trace lines that Game.fight emits. The suite starts the host once, from a config
 * file it deletes first, so the text read back holds the defaults the launcher wrote. Each fight
 * rewrites that file with every key of Config.SPEC true except the ones passed as off. Game.fight
 * reloads the file before spawning, so the Config fields follow it for that fight. A trace line
 * appears only on ticks where the described state changed, so expectations name ticks by number
 * and use regular expressions over the key=value text.
 */
package org.hp.bosses_rise_intro_skipper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import host.Game;
import host.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.block.Blocks;
import net.unusual.block_factorys_bosses.entity.boss.AbstractBossEntity;
import net.unusual.block_factorys_bosses.entity.boss.dragon.boss.InfernalDragonEntity;
import net.unusual.block_factorys_bosses.entity.boss.knight.UnderworldKnightEntity;
import net.unusual.block_factorys_bosses.entity.boss.kraken.KrakenEntity;
import net.unusual.block_factorys_bosses.entity.boss.yeti.YetiEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Bosses are named only inside test bodies, so that none loads before the host has started Mixin.
class BossesRiseIntroSkipperTest {
    static final Path CONFIG = Path.of("target/game/config/bosses_rise_intro_skipper-common.toml");
    /**
     * Config text as first written, before any fight replaces the file.
     */
    static String written;

    @BeforeAll
    static void start() throws Exception {
        // Deleting the file first makes the launcher write every key with its default and comment,
        // which the first test counts.
        Files.deleteIfExists(CONFIG);
        // Launcher.start returns at once once gameDir is set, so this is the only start the tests
        // get in one JVM.
        Launcher.start(Path.of("target/game"));
        written = Files.readString(CONFIG);
    }

    // Fights a boss through the host with the named keys off and the others on.
    static List<String> fight(String boss, String... off) throws Exception {
        StringBuilder config = new StringBuilder();
        // Writes one key=value line for each spec key: fight("yeti", "skipYetiIntro") gives
        // skipYetiIntro=false and every other key true. Since no key is missing, the launcher adds
        // no defaults or comments to this file.
        Config.SPEC.values.forEach(value -> config.append(value.path()).append('=').append(!List.of(off).contains(value.path())).append('\n'));
        Files.writeString(CONFIG, config);
        List<String> trace = new ArrayList<>();
        // Game.fight reloads the config first, so the file just written is read and its config
        // event posted before the boss spawns.
        Game.fight(boss, trace::add);
        return trace;
    }

    static boolean has(List<String> trace, String regex) {
        // asPredicate uses find, so the regex may match anywhere in a line; anchors such as ^65
        // are needed to pin a tick.
        return trace.stream().anyMatch(Pattern.compile(regex).asPredicate());
    }

    @Test
    void configFileIsWrittenAndFieldsFollowIt() throws Exception {
        assertEquals(6, written.lines().filter(line -> line.startsWith("#")).count());
        Config.SPEC.values.forEach(value -> assertTrue(written.contains(value.path() + " = true")));
        // With only the master key off, the test expects every per-boss shouldSkip getter to give
        // false while the per-boss fields stay true, so the getters depend on both keys.
        fight("none", "skipBossIntroAnimations");
        assertFalse(Config.shouldSkipYetiCinematics() || Config.shouldSkipDragonCinematics() || Config.shouldSkipKnightCinematics()
                || Config.shouldSkipSandwormCinematics() || Config.shouldSkipKrakenIntro());
        assertTrue(Config.skipYetiIntro && Config.skipDragonIntro && Config.skipKnightIntro && Config.skipSandwormIntro && Config.skipKrakenIntro);
        // A file holding only a non-boolean master value: the launcher adds the missing keys but
        // keeps "no". The master field, false after the fight above, is then expected to read as
        // on, its default.
        Files.writeString(CONFIG, "skipBossIntroAnimations = \"no\"\n");
        // A name that is not in the boss map only reloads the config and traces one "no boss
        // named" line, which is dropped here.
        Game.fight("none", line -> { });
        assertTrue(Config.skipBossIntroAnimations);
    }

    @Test
    void yetiFight() throws Exception {
        List<String> skipped = fight("yeti");
        // Tick 0 is the line right after the spawner's spawn: with the intro skipped the yeti is
        // already IDLE with its bar shown, is_enraged at 2 and no ice blocks in the level.
        assertTrue(skipped.get(0).matches("0 yeti IDLE .*bar=shown.* is_enraged=2 ice=0 .*"));
        assertTrue(has(skipped, "IDLE health=50.0 .*is_enraged=5 .*effects=\\[]"));
        // die_animtime=[1-9] rejects any non-zero death timer, and the last alternative rejects a
        // removal while AI is still on.
        assertFalse(has(skipped, "INTRO|ENRAGED|slowness|die_animtime=[1-9]|no_ai=false removed=true"));
        List<String> played = fight("yeti", "skipYetiIntro");
        assertTrue(has(played, "0 yeti INTRO .*ice=27") && has(played, "ENRAGED .*slowness") && has(played, "DEATH .*die_animtime=19"));
    }

    @Test
    void yetiDeathFinishesOnlyAfterALandedHitAtDeathHealth() {
        YetiEntity yeti = new YetiEntity(new ServerLevel());
        yeti.setState("DEATH");
        yeti.m_6469_(new DamageSource(null), 10);
        yeti.m_21153_(0.1F);
        yeti.m_20088_().m_135381_(YetiEntity.DATA_DIE_ANIMTIME, 5);
        // At 0.1 health with a death timer of 5, the hit does not finish the death; only after the
        // timer is set to 0 does the next hit remove the yeti with its AI off.
        yeti.m_6469_(new DamageSource(null), 10);
        assertFalse(yeti.removed);
        yeti.m_20088_().m_135381_(YetiEntity.DATA_DIE_ANIMTIME, 0);
        yeti.m_6469_(new DamageSource(null), 10);
        assertTrue(yeti.removed && yeti.noAi);
    }

    @Test
    void yetiSpawnedWithoutSpawnerFinishesItsIntroOnItsFirstTick() throws Exception {
        // Only reloads the config with every key on, so the boss built by hand below sees skipping
        // enabled; the later direct-entity tests use the same call.
        fight("none");
        ServerLevel level = new ServerLevel();
        // Ice three blocks above the yeti, which stands at the origin; after one tick, without any
        // spawner, the ice is expected to be gone and the bar shown.
        level.m_7731_(new BlockPos(0, 3, 0), Blocks.ICE.m_49966_(), 3);
        YetiEntity yeti = new YetiEntity(level);
        yeti.m_8119_();
        assertEquals(2, yeti.m_20088_().m_135370_(YetiEntity.DATA_IS_ENRAGED));
        assertTrue(yeti.barVisible && level.m_8055_(new BlockPos(0, 3, 0)) == Blocks.f_50016_.m_49966_());
    }

    @Test
    void dragonFight() throws Exception {
        List<String> skipped = fight("dragon");
        // The spawner is at (0,64,8), so 0.5,64.5,8.5 is its block centre; with the intro played
        // the dragon starts 30 blocks higher, at 94.5.
        assertTrue(skipped.get(0).matches("0 dragon idle .*black_screen=false .*boss_phase=2 .*pos=0.5,64.5,8.5 .*effects=\\[].*"));
        assertTrue(has(skipped, "idle health=50.0 .*boss_phase=5"));
        assertFalse(has(skipped, "intro|phase_transition|darkness|die_animtime=[1-9]"));
        List<String> played = fight("dragon", "skipDragonIntro");
        assertTrue(has(played, "0 dragon intro .*pos=0.5,94.5,8.5 .*darkness") && has(played, "phase_transition") && has(played, "die_animtime=19"));
    }

    @Test
    void dragonCinematicStatesAreNeverEntered() throws Exception {
        fight("none");
        InfernalDragonEntity dragon = new InfernalDragonEntity(new ServerLevel());
        dragon.setState("intro");
        assertEquals("idle", dragon.getState().name());
        // Setting the field directly bypasses setState, so this checks that isCinematic itself
        // reports false for the transition state.
        dragon.state = new AbstractBossEntity.State("phase_transition");
        assertFalse(dragon.isCinematic());
    }

    @Test
    void knightFight() throws Exception {
        List<String> skipped = fight("knight");
        assertTrue(skipped.get(0).matches("0 knight idle .*black_screen=false bar=shown.* boss_phase=0 .* cinematic=false .*"));
        assertFalse(has(skipped, "knight (intro|fake_dead|resurrect) |die_animtime=[1-9]|camera=true"));
        // The resurrection comes at the second tick end after the fake death, not the first.
        assertTrue(has(skipped, "^65 knight idle .*boss_phase=1 .*immune_stacks=1") && !has(skipped, "^66 "));
        // At tick 67 the knight is expected back at 100 health in phase 2, with bar type 7,
        // transformed, and the immunity stack from tick 65 kept.
        assertTrue(has(skipped, "^67 knight idle health=100.0 .*bar=shown/7 .*boss_phase=2 .*transformed=true .*immune_stacks=1 "));
        // The fight loop stops once the boss is removed, so the last line is the one showing the
        // removal.
        assertTrue(skipped.get(skipped.size() - 1).matches(".* dead .*removed=true .*"));
        List<String> played = fight("knight", "skipKnightIntro");
        assertTrue(has(played, "intro .*camera=true") && has(played, "fake_dead") && has(played, "resurrect") && has(played, "dead .*die_animtime=19"));
    }

    @Test
    void knightDeadOutsidePhaseThreeIsLeftToTheKnight() throws Exception {
        fight("none");
        UnderworldKnightEntity knight = new UnderworldKnightEntity(new ServerLevel());
        knight.setBossPhase(2);
        knight.setState("dead");
        knight.m_6469_(new DamageSource(null), 10);
        // In phase 2 the hook is expected to leave the dead state alone: the hit takes 10 off,
        // leaving 90, and the knight stays.
        assertTrue(!knight.removed && knight.m_21223_() == 90);
    }

    @Test
    void sandwormFight() throws Exception {
        // Every line, not only the first, must show the idle state with no death timer and no
        // camera takeover.
        assertTrue(fight("sandworm").stream().allMatch(line -> line.matches("\\d+ sandworm idle .*die_animtime=0 .*camera=false")));
        List<String> played = fight("sandworm", "skipSandwormIntro");
        assertTrue(has(played, "0 sandworm emerge,roar,intro .*camera=true") && has(played, " roar,intro ") && has(played, "die_animtime=19"));
    }

    @Test
    void krakenFight() throws Exception {
        List<String> skipped = fight("kraken");
        // get(1) is tick 1 and get(7) the seventh change, at tick 26; the tick-0 line is left out
        // of the Cinematic check below.
        assertTrue(skipped.get(1).matches("1 kraken .*bar=hidden/5 .*boss_phase=0 .*tentacles=4 .*others=\\[].*"));
        assertTrue(skipped.get(7).matches("26 kraken .*bar=hidden/6 .*boss_phase=2 .*tentacles=8 .*others=\\[].*"));
        assertFalse(has(skipped.subList(1, skipped.size()), "Cinematic"));
        List<String> played = fight("kraken", "skipKrakenIntro");
        assertTrue(has(played, "boss_phase=-1 .*KrakenCinematic") && has(played, "boss_phase=1 .*KrakenCinematic"));
    }

    @Test
    void krakenInOtherPhasesIsLeftToTheKraken() throws Exception {
        fight("none");
        KrakenEntity kraken = new KrakenEntity(new ServerLevel());
        kraken.m_8119_();
        // A kraken created outside the spawner and ticked once is expected to give 0 for boss
        // phase, tentacle count and bar type added together.
        assertEquals(0, kraken.getBossPhase() + kraken.m_20088_().m_135370_(KrakenEntity.DATA_TENTACLES) + kraken.bossEvent.type);
    }
}
