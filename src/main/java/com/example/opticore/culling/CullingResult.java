/*
 * Holds one pipeline run's culled entity ids and packed block-entity positions, tagged with the
 * generation and epoch that produced them.
 */
package com.example.opticore.culling;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

public record CullingResult(
        IntOpenHashSet culledEntityIds,
        LongOpenHashSet culledBlockEntityHashes,
        long generation,
        int epoch
) {}
