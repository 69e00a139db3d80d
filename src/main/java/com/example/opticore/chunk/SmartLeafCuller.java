/*
 * Decides whether a leaf block should be rendered by checking its six neighbours, using one reused
 * position object per thread to avoid allocating a position for each lookup.
 */
package com.example.opticore.chunk;

import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3481;

public class SmartLeafCuller {
	/**
	 * Each thread gets its own mutable position, so concurrent callers cannot overwrite each
	 * other's neighbour coordinates.
	 */
	private static final ThreadLocal<class_2338.class_2339> MUTABLE_POS = ThreadLocal.withInitial(class_2338.class_2339::new);

	// A leaf is rendered if any neighbour is neither an opaque full cube nor another leaf block.
	public static boolean shouldRenderLeaf(class_2680 state, class_1920 world, class_2338 pos) {
		class_2338.class_2339 mutablePos = MUTABLE_POS.get();

		for (class_2350 dir : class_2350.values()) {
			// Moves the shared position to the neighbour in this direction; it is reused on every
			// loop pass.
			mutablePos.method_25505(pos, dir);
			class_2680 neighborState = world.method_8320(mutablePos);

			if (!isLeafOrSolid(neighborState, world, mutablePos)) {
				return true;
			}
		}

		// Reached only when every neighbour passed the check, so the leaf is fully enclosed.
		return false;
	}

	private static boolean isLeafOrSolid(class_2680 state, class_1920 world, class_2338 pos) {
		if (state.method_26216(world, pos)) {
			return true;
		}

		return state.method_26164(class_3481.field_15503);
	}
}
