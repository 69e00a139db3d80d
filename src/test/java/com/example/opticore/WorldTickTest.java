/*
 * Checks tick throttling around a player at 0 64 0. Idle mob AI runs one tick in ten unless the
 * mob has a target, far entities that are still and dry tick one in four, and far particles are
 * dropped while aggressive particle culling is on. The aiRuns and ticksRun counters record what
 * actually ran.
 */
package com.example.opticore;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1657;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WorldTickTest extends GameHarness {

    @BeforeAll
    static void startWithPlayer() {
        start(null);
        run("player 0 64 0");
    }

    @Test
    void idleMobsRunAiOneTickInTenAndTargetingMobsEveryTick() {
        class_1308 idle = (class_1308) spawn("hostile", 5, 64, 5);
        class_1308 hunting = (class_1308) spawn("hostile", -5, 64, 5);
        // Giving the mob the player as its target through method_5980 makes its AI run every tick.
        hunting.method_5980(CLIENT.field_1724);
        run("tick 20");
        // 20 ticks at one in ten give 2 AI runs.
        assertEquals(2, idle.aiRuns);
        assertEquals(20, hunting.aiRuns);
    }

    @Test
    void farStillDryEntitiesTickOneInFourOthersEveryTick() {
        class_1297 far = spawn("passive", 40, 64, 0);
        class_1297 near = spawn("passive", 10, 64, 0);
        class_1297 moving = spawn("passive", 0, 64, 40);
        moving.setVelocity(0.2, 0, 0);
        class_1297 wet = spawn("passive", -40, 64, 0);
        // The moving and wet entities are 40 blocks away like the far one, but velocity and water
        // each exempt them.
        wet.touchingWater = true;
        class_1657 farPlayer = new class_1657();
        farPlayer.setPosition(0, 64, -100, 0, 0);
        CLIENT.field_1687.addEntity(farPlayer);
        run("tick 8");
        // 8 ticks at one in four give 2.
        assertEquals(2, far.ticksRun);
        // The extra player is 100 blocks away but still ticks every time.
        for (class_1297 entity : new class_1297[] {near, moving, wet, farPlayer}) {
            assertEquals(8, entity.ticksRun);
        }
    }

    @Test
    void farParticlesAreRemovedOnlyWhileCullingIsOn() throws Exception {
        CLIENT.particleManager.particles.clear();
        run("particle 60 64 0", "particle 10 64 0", "tick 1");
        // Only the particle 60 blocks away is removed, and the one at 10 blocks stays.
        assertEquals(1, CLIENT.particleManager.particles.size());

        run("config Aggressive Particle Culling=false", "particle 60 64 0", "tick 1");
        // With culling off, a new far particle survives, making 2.
        assertEquals(2, CLIENT.particleManager.particles.size());

        Files.writeString(CONFIG, "{\"aggressiveParticleCulling\": true}");
        // A reload that sets the flag true in the file removes the far particle again.
        run("/opticore reload", "tick 1");
        assertEquals(1, CLIENT.particleManager.particles.size());
    }
}
