/*
 * Forwards UI edits of listener angles to the speaker: for a UI-sourced update, each index whose
 * angle changed launches a coroutine sending it for listener index + 1.
 */
package com.obrolio.yarra.core

import kotlinx.coroutines.experimental.launch

internal class ListenerPositionsChangeHandler(val presenter: SpeakerPresenter) : (UpdateSource, Array<Int>, Array<Int>) -> Unit {
    override fun invoke(source: UpdateSource, oldListenersPositions: Array<Int>, newListenersPositions: Array<Int>) {
        if (source.isUi())
            newListenersPositions.forEachIndexed { index, newAngle ->
                if (newAngle != oldListenersPositions[index])
                    // For example, old [0,0,0] and new [0,30,0] send setListenerAngle(2, 30) only.
                    launch(presenter.coroutineContext) { presenter.speaker.setListenerAngle(index + 1, newAngle) }
            }
    }
}
