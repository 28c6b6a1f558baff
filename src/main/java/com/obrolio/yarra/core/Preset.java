/*
 * Immutable value pairing a preset's name with its slot index. Two presets are equal only when
 * both name and index match, and hashCode mixes the same two fields, so equal presets hash alike.
 */
package com.obrolio.yarra.core;

import kotlin.jvm.internal.Intrinsics;

public final class Preset {
    private final String name;
    private final int index;

    public final String getName() {
        return this.name;
    }

    public final int getIndex() {
        return this.index;
    }

    public Preset(String name, int index) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.name = name;
        this.index = index;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Preset) {
                Preset other = (Preset) o;
                if (Intrinsics.areEqual((Object) this.name, (Object) other.name) && this.index == other.index) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String name = this.name;
        // Example: a name hashing to 7 with index 2 gives 7*31+2 = 219. The constructor rejects a
        // null name, so the 0 branch is never reached through it.
        return (name != null ? name.hashCode() : 0) * 31 + this.index;
    }

    @Override
    public String toString() {
        return "Preset(name=" + this.name + ", index=" + this.index + ")";
    }
}
