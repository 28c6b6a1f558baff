/*
 * Connects a ListenerPositionDraggingView and a speaker image to a ListenerPositionsPresenter fed
 * by the store's listener positions. Drags go from the view to the presenter, and the presenter
 * pushes positions back through setListenerPositions. A head-radius callback moves the speaker
 * image's top margin. The presenter is attached only between lifecycle start and stop.
 */
package com.obrolio.yarra.features.listeners.positions

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.view.ViewGroup
import android.widget.ImageView
import com.obrolio.yarra.di.ComponentKt.getComponent
import com.obrolio.yarra.listenerpositions.ListenerPositionsPresenter
import com.obrolio.yarra.listenerpositions.ListenerPositionsView
import com.obrolio.yarra.views.ListenerPositionDraggingView

class ListenerPositionsViewDelegate(
    private val listenerPositionDraggingView: ListenerPositionDraggingView,
    private val speakerImageView: ImageView
) : LifecycleObserver, ListenerPositionsView {

    private val presenter: ListenerPositionsPresenter by lazy {
        ListenerPositionsPresenter(this, getComponent().store.listenerPositions)
    }

    init {
        // Both callbacks are registered at construction, before ON_START, and they touch the lazy
        // presenter only when they fire.
        bindListenerPositionChange()
        bindHeadRadiusCallback()
    }

    private fun bindListenerPositionChange() {
        listenerPositionDraggingView.setListenerPositionChangeListener { listenerIndex, relativePositionOnScreen ->
            presenter.setListenerPosition(listenerIndex, relativePositionOnScreen)
        }
    }

    private fun bindHeadRadiusCallback() {
        listenerPositionDraggingView.setOnHeadRadiusCalculated { headRadius ->
            val topMargin = (headRadius - speakerImageView.measuredHeight / 2).toInt()
            // The margin change is posted to run later on the UI thread; reassigning layoutParams
            // requests a new layout, while mutating them alone would not.
            speakerImageView.post {
                with(speakerImageView) {
                    (layoutParams as ViewGroup.MarginLayoutParams)
                        .apply { this.topMargin = topMargin }
                        .let { layoutParams = it }
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onStart() {
        presenter.attach()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onStop() {
        presenter.detach()
    }

    override fun setListenerPositions(listenersPositions: Array<Int>) {
        // Positions from the presenter are passed to the dragging view unchanged.
        listenerPositionDraggingView.setListenersPositions(listenersPositions)
    }
}
