/*
 * Holds the fixed list of nine head model ids, built once when the class loads and returned
 * unchanged to every caller.
 */
package com.obrolio.yarra.spatial;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

import java.util.List;

public final class HeadModelIds {
    // Head model ids 0 through 8, inclusive
    private static final List<Integer> headModelIds;

    static {
        headModelIds = CollectionsKt.toList((Iterable) new IntRange(0, 8));
    }

    public static final List<Integer> getHeadModelIds() {
        return HeadModelIds.headModelIds;
    }
}
