/*
 * Switches a ConstraintLayout screen between a collapsed listeners layout and an expanded
 * equalizer layout, with an animated transition, under control of a lazily created TabPresenter.
 * The toggle's checked changes, the close button and back presses are all forwarded to the
 * presenter. The presenter is given this object as its TabView, so showListeners, showEqualizer
 * and close are where layout changes and finishing the activity actually happen. Both constraint
 * sets are captured once in the constructor, so the root layout must still be in its collapsed
 * state when this object is built.
 */
package com.obrolio.yarra.features.main;

import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.app.AppCompatActivity;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obrolio.yarra.BackPressHandler;
import com.obrolio.yarra.paneltabs.TabPresenter;
import com.obrolio.yarra.paneltabs.TabView;
import com.obrolio.yarra.qa.R;
import com.obrolio.yarra.views.CheckableImageView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MainViewDelegate implements LifecycleObserver, BackPressHandler, TabView {
    private final ConstraintLayout rootLayout;
    private final ImageView closeEqualizerImageView;
    private final CheckableImageView toggleEqualizerCheckableImageView;
    private final Lazy<TabPresenter> mainPresenterDelegate;
    private final ConstraintSet collapsedConstraints;
    private final ConstraintSet expandedConstraints;
    private final AutoTransition equalizerTransition;
    private AppCompatActivity activity;

    public MainViewDelegate(final ConstraintLayout rootLayout, final ImageView closeEqualizerImageView, final CheckableImageView toggleEqualizerCheckableImageView, final AppCompatActivity activity) {
        // The presenter is built on the first getMainPresenter call rather than here, so this
        // object is not handed out before its fields are set.
        this.mainPresenterDelegate = LazyKt.lazy(new PresenterInitializer());
        this.rootLayout = rootLayout;
        this.closeEqualizerImageView = closeEqualizerImageView;
        this.toggleEqualizerCheckableImageView = toggleEqualizerCheckableImageView;
        this.activity = activity;
        // Constraints of the layout as inflated, without the equalizer panel
        final ConstraintSet collapsedConstraints = new ConstraintSet();
        collapsedConstraints.clone(this.rootLayout);
        this.collapsedConstraints = collapsedConstraints;
        final ConstraintSet expandedConstraints = new ConstraintSet();
        // Only the constraints of this second layout resource are used, applied to the views of
        // rootLayout, so its view IDs must match those in the root layout.
        expandedConstraints.clone((Context)this.activity, R.layout.activity_main_screen_equalizer);
        this.expandedConstraints = expandedConstraints;
        final AutoTransition equalizerTransition = new AutoTransition();
        // The 300 ms duration is shared by collapsing and expanding, since both use this one
        // transition.
        equalizerTransition.setDuration(300L);
        this.equalizerTransition = equalizerTransition;
        // Listeners are bound last because their callbacks read the presenter delegate and the
        // constraint sets assigned above.
        this.bindToggle();
        this.bindCloseButton();
    }

    private TabPresenter getMainPresenter() {
        return this.mainPresenterDelegate.getValue();
    }

    private void bindToggle() {
        CheckableImageView toggleEqualizerCheckableImageView = this.toggleEqualizerCheckableImageView;
        toggleEqualizerCheckableImageView.setCheckedChangeListener(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(final Boolean equalizerShown) {
                // Auto-unboxing here throws if the listener ever passes a null Boolean.
                if (equalizerShown) {
                    getMainPresenter().showEqualizer();
                } else {
                    getMainPresenter().showListeners();
                }
                return Unit.INSTANCE;
            }
        });
    }

    private void bindCloseButton() {
        this.closeEqualizerImageView.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // The button only asks the presenter; unchecking the toggle and collapsing happen
                // in showListeners.
                getMainPresenter().showListeners();
            }
        });
    }

    @Override
    public void handleBackPress() {
        this.getMainPresenter().onBackPressed();
    }

    @Override
    public void showListeners() {
        // Unchecking the toggle keeps it in step when the collapse comes from the close button or
        // back press rather than from the toggle itself.
        this.toggleEqualizerCheckableImageView.setChecked(false);
        // beginDelayedTransition must run before applyTo so it records the current layout and
        // animates to the newly applied constraints.
        TransitionManager.beginDelayedTransition((ViewGroup)this.rootLayout, this.equalizerTransition);
        this.collapsedConstraints.applyTo(this.rootLayout);
    }

    @Override
    public void showEqualizer() {
        TransitionManager.beginDelayedTransition((ViewGroup)this.rootLayout, this.equalizerTransition);
        this.expandedConstraints.applyTo(this.rootLayout);
    }

    @Override
    public void close() {
        final AppCompatActivity activity = this.activity;
        // The null check plus clearing the field makes a second close a no-op and drops the
        // activity reference once it is finishing.
        if (activity != null) {
            activity.finish();
        }
        this.activity = null;
    }

    /**
     * kotlin.Lazy calls invoke when getValue is first read, and reuses that presenter on later
     * reads.
     */
    private final class PresenterInitializer implements Function0<TabPresenter> {
        @Override
        public TabPresenter invoke() {
            return createPresenter();
        }

        public TabPresenter createPresenter() {
            return new TabPresenter(MainViewDelegate.this);
        }
    }
}
