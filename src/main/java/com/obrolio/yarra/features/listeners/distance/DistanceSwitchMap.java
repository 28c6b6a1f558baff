/*
 * Holds three identical lookup tables, indexed by Proximity ordinal, that give NEAR the case
 * number 1 and FAR 2; any other constant keeps the int default of 0.
 */
package com.obrolio.yarra.features.listeners.distance;

import com.obrolio.yarra.core.Proximity;

public final class DistanceSwitchMap {
    public static final int[] $SwitchMap$com$obrolio$yarra$core$Proximity = new int[Proximity.values().length];
    public static final int[] $SwitchMap$com$obrolio$yarra$core$Proximity$;
    public static final int[] $SwitchMap$com$obrolio$yarra$core$Proximity$$;

    static {
        $SwitchMap$com$obrolio$yarra$core$Proximity[Proximity.NEAR.ordinal()] = 1;
        $SwitchMap$com$obrolio$yarra$core$Proximity[Proximity.FAR.ordinal()] = 2;
        // The second and third tables are final and have no initializers, so each is created here
        // once, sized to the full set of constants, before being filled.
        $SwitchMap$com$obrolio$yarra$core$Proximity$ = new int[Proximity.values().length];
        $SwitchMap$com$obrolio$yarra$core$Proximity$[Proximity.NEAR.ordinal()] = 1;
        $SwitchMap$com$obrolio$yarra$core$Proximity$[Proximity.FAR.ordinal()] = 2;
        $SwitchMap$com$obrolio$yarra$core$Proximity$$ = new int[Proximity.values().length];
        $SwitchMap$com$obrolio$yarra$core$Proximity$$[Proximity.NEAR.ordinal()] = 1;
        $SwitchMap$com$obrolio$yarra$core$Proximity$$[Proximity.FAR.ordinal()] = 2;
    }
}
