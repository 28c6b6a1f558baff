/*
 * Base for a live link to a speaker. Subclasses implement connect, isConnected and teardown, while
 * this class owns the single disconnect listener. connect suspends until it yields a
 * ConnectResult: Cancelled, Failed, or Connected carrying the SpeakerApi that commands go through.
 * disconnect runs the subclass teardown first and then reports the reason, so the listener sees a
 * link that is already torn down.
 */
package com.obrolio.yarra.core;

import kotlin.Unit;
import kotlin.coroutines.experimental.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class SpeakerConnection {
    /**
     * Only one listener is held, so setting a new one replaces the old. Until one is set,
     * disconnect events are dropped.
     */
    private Function1<? super DisconnectReason, Unit> disconnectListener;

    public final void setDisconnectListener(Function1<? super DisconnectReason, Unit> disconnectListener) {
        Intrinsics.checkParameterIsNotNull(disconnectListener, "disconnectListener");
        this.disconnectListener = disconnectListener;
    }

    public final void disconnect(DisconnectReason disconnectReason) {
        Intrinsics.checkParameterIsNotNull(disconnectReason, "disconnectReason");
        this.teardown();
        this.notifyDisconnected(disconnectReason);
    }

    public abstract Object connect(MessageListener messageListener, Continuation<? super ConnectResult> continuation);

    public abstract boolean isConnected();

    protected abstract void teardown();

    /**
     * Subclasses can call this directly to report a drop they detect themselves. It only notifies
     * the listener and does not run teardown.
     */
    protected final void notifyDisconnected(DisconnectReason disconnectReason) {
        Intrinsics.checkParameterIsNotNull(disconnectReason, "disconnectReason");
        Function1<? super DisconnectReason, Unit> listener = this.disconnectListener;
        if (listener != null) {
            listener.invoke(disconnectReason);
        }

    }

    public static abstract class ConnectResult {
        private ConnectResult() {
        }

        public ConnectResult(Void marker) {
            this();
        }

        public static final class Cancelled extends SpeakerConnection.ConnectResult {
            /**
             * Stateless outcomes are shared singletons, so they can be compared by reference.
             */
            public static final SpeakerConnection.ConnectResult.Cancelled INSTANCE = new SpeakerConnection.ConnectResult.Cancelled();

            private Cancelled() {
                super(null);
            }
        }

        public static final class Failed extends SpeakerConnection.ConnectResult {
            public static final SpeakerConnection.ConnectResult.Failed INSTANCE = new SpeakerConnection.ConnectResult.Failed();

            private Failed() {
                super(null);
            }
        }

        public static final class Connected extends SpeakerConnection.ConnectResult {
            /**
             * Set only in the constructor, which rejects null, so getSpeaker never returns null.
             */
            private final SpeakerApi speaker;

            public final SpeakerApi getSpeaker() {
                return this.speaker;
            }

            public Connected(SpeakerApi speaker) {
                super(null);
                Intrinsics.checkParameterIsNotNull(speaker, "speaker");
                this.speaker = speaker;
            }
        }
    }
}
