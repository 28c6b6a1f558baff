/*
 * Holds two identical lookup tables, indexed by InputSource ordinal, that turn each of six input
 * sources into a case number from 1 to 6: HDMI 1, USB 2, ANALOG 3, BLUETOOTH 4, OPTICAL 5, ARC 6.
 */
package com.obrolio.yarra.features.inputsource;

import com.obrolio.yarra.core.InputSource;

public final class InputSourceSwitchMap {
    /**
     * Sized from values().length so every ordinal is a valid index; a constant not set below keeps
     * the int default of 0.
     */
    public static final int[] $SwitchMap$com$obrolio$yarra$core$InputSource = new int[InputSource.values().length];
    public static final int[] $SwitchMap$com$obrolio$yarra$core$InputSource$;

    static {
        $SwitchMap$com$obrolio$yarra$core$InputSource[InputSource.HDMI.ordinal()] = 1;
        $SwitchMap$com$obrolio$yarra$core$InputSource[InputSource.USB.ordinal()] = 2;
        $SwitchMap$com$obrolio$yarra$core$InputSource[InputSource.ANALOG.ordinal()] = 3;
        $SwitchMap$com$obrolio$yarra$core$InputSource[InputSource.BLUETOOTH.ordinal()] = 4;
        $SwitchMap$com$obrolio$yarra$core$InputSource[InputSource.OPTICAL.ordinal()] = 5;
        $SwitchMap$com$obrolio$yarra$core$InputSource[InputSource.ARC.ordinal()] = 6;
        // The second table is final and has no initializer, so it must be assigned here exactly
        // once, before its entries are filled.
        $SwitchMap$com$obrolio$yarra$core$InputSource$ = new int[InputSource.values().length];
        $SwitchMap$com$obrolio$yarra$core$InputSource$[InputSource.HDMI.ordinal()] = 1;
        $SwitchMap$com$obrolio$yarra$core$InputSource$[InputSource.USB.ordinal()] = 2;
        $SwitchMap$com$obrolio$yarra$core$InputSource$[InputSource.ANALOG.ordinal()] = 3;
        $SwitchMap$com$obrolio$yarra$core$InputSource$[InputSource.BLUETOOTH.ordinal()] = 4;
        $SwitchMap$com$obrolio$yarra$core$InputSource$[InputSource.OPTICAL.ordinal()] = 5;
        $SwitchMap$com$obrolio$yarra$core$InputSource$[InputSource.ARC.ordinal()] = 6;
    }
}
