/*
 * Turns speaker disconnect events into view updates. observeDisconnect installs a listener on the
 * given connection. On each disconnect the listener first sets the view idle. It then adds a
 * reconnect prompt when the user disconnected, a connection-lost message on error, and nothing
 * more for any other reason.
 */
package com.obrolio.yarra.speaker.connect;

import com.obrolio.yarra.core.DisconnectReason;
import com.obrolio.yarra.core.SpeakerConnection;
import com.obrolio.yarra.connection.SpeakerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SpeakerPresenter {

    private final SpeakerView view;

    public final void observeDisconnect(SpeakerConnection speakerConnection) {
        Intrinsics.checkParameterIsNotNull(speakerConnection, "speakerConnection");
        // Each call builds a new listener bound to this presenter's view. No reference to it is
        // kept, so the presenter itself cannot detach it later.
        speakerConnection.setDisconnectListener(new SpeakerPresenter.DisconnectListener());
    }

    public SpeakerPresenter(SpeakerView view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.view = view;
    }

    final class DisconnectListener extends Lambda implements Function1 {

        @Override
        public Object invoke(Object reason) {
            this.handleDisconnect((DisconnectReason) reason);
            return Unit.INSTANCE;
        }

        public final void handleDisconnect(DisconnectReason disconnectReason) {
            Intrinsics.checkParameterIsNotNull(disconnectReason, "disconnectReason");
            // Runs for every reason, before any reason-specific message.
            view.showIdle();
            switch (disconnectReason) {
                case BY_USER:
                    view.showReconnectPrompt();
                    break;
                case ERROR:
                    view.showConnectionLost();
                    break;
                // Any other reason leaves the view idle only.
                default:
                    break;
            }
        }

        DisconnectListener() {
            super(1);
        }
    }

}
