/*
 * Checks entity culling through the renderer's drawn and shadowDrawn id sets. The cases are
 * distance and occlusion culling done on a worker, frustum culling that spares players, the capped
 * shadow distance, and shader-forced culling scaled by the configured percentage. The player stays
 * at 0 64 0 for the whole class, so every distance below is measured from there.
 */
package com.example.opticore;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.opticore.config.CullMode;
import com.example.opticore.util.CullWorker;

import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1657;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RenderCullingTest extends GameHarness {

    @BeforeAll
    static void startFacingSouth() {
        start(null);
        run("player 0 64 0");
    }

    /**
     * An entity counts as drawn when its id, from method_5628, is in the world renderer's drawn
     * set.
     */
    private static boolean drawn(class_1297 entity) {
        return CLIENT.worldRenderer.drawn.contains(entity.method_5628());
    }

    @Test
    void asyncCullingSkipsFarAndHiddenEntities() throws Exception {
        // This hostile is 100 blocks away, beyond the 64-block hostile distance that the default
        // 4096 squared limit gives.
        class_1297 far = spawn("hostile", 0, 64, 100);
        class_1297 cow = spawn("animal", 0, 64, 20);
        class_1297 near = spawn("hostile", 0, 64, 10);
        // A three-block wall at z 15 stands between the player and the animal at z 20, while the
        // hostile at z 10 stays in front of it.
        run("block -1 64 15", "block 0 64 15", "block 1 64 15");

        Set<Integer> culled = Set.of(far.method_5628(), cow.method_5628());
        // Culling runs asynchronously, so the test waits until the worker has listed both ids
        // before it checks the renderer.
        await(true, () -> CullWorker.culledEntityIds.containsAll(culled));
        assertFalse(drawn(far) || drawn(cow));
        // The local player, field_1724, must be drawn as well.
        assertTrue(drawn(near) && drawn(CLIENT.field_1724));
    }

    @Test
    void entitiesOutsideTheFrustumAreSkippedButPlayersNever() {
        class_1297 inView = spawn("passive", 5, 64, 30);
        class_1297 behind = spawn("passive", 0, 64, -30);
        // This player is added straight to the world, 30 blocks behind, to show that players are
        // exempt from frustum culling.
        class_1657 otherPlayer = new class_1657();
        otherPlayer.setPosition(0, 64, -30, 0, 0);
        CLIENT.field_1687.addEntity(otherPlayer);
        run("tick 1");

        assertTrue(drawn(inView) && drawn(otherPlayer));
        // The passive mob behind the camera is dropped by the frustum test alone, so it must not
        // appear in the worker's culled set.
        assertFalse(drawn(behind) || CullWorker.culledEntityIds.contains(behind.method_5628()));
    }

    @Test
    void shadowPassSkipsEntitiesBeyondTheCappedShadowDistance() {
        class_1297 farCloud = spawn("cloud", 0, 64, 250);
        // The near cloud is sqrt(9 + 1600), about 40.1 blocks, away, and the far cloud is 250
        // blocks away.
        class_1297 nearCloud = spawn("cloud", 3, 64, 40);
        try {
            run("shaders on", "tick 1");
        } finally {
            // Shaders are turned off in finally so that a failing tick cannot leave them on for
            // later tests.
            run("shaders off");
        }
        Set<Integer> shadow = CLIENT.worldRenderer.shadowDrawn;
        // The far cloud is still drawn in the main pass, and only the shadow pass leaves it out.
        assertTrue(drawn(farCloud) && shadow.contains(nearCloud.method_5628()));
        assertFalse(shadow.contains(farCloud.method_5628()));
    }

    @Test
    void shaderForceCullingScalesDistancesByTheMultiplier() throws Exception {
        // just inside the hostile distance, just beyond it once scaled by the AUTO multiplier
        double distance = 64 * Math.sqrt(1 - CullMode.computeAutoPercentage() / 100.0) + 2;
        // With x fixed at 10, z = sqrt(d² − 100) puts the mob exactly d from the player at the
        // origin.
        class_1297 mob = spawn("hostile", 10, 64, Math.sqrt(distance * distance - 100));
        try {
            // With force culling off, the scaled limit does not apply, so a mob inside 64 blocks
            // is drawn; await allows for the frames the change takes.
            run("shaders on", "config Shader-Force Culling (Intel UHD)=false");
            await(true, () -> drawn(mob));
            run("config Shader-Force Culling (Intel UHD)=true", "config Shader Cull Mode=AUTO");
            await(true, () -> !drawn(mob));
            run("config Shader Cull Mode=MANUAL", "config Manual Shader Cull %=0");
            // MANUAL at 0 % gives a multiplier of 1, the full 64-block radius, so the mob shows
            // again.
            await(true, () -> drawn(mob));
            run("config Manual Shader Cull %=50");
            // 50 % halves the squared limit to 2048, a radius of about 45.3 blocks, which the test
            // expects this mob to lie beyond.
            await(true, () -> !drawn(mob));
        } finally {
            run("shaders off");
        }
    }
}
