/*
 * Hosts the single screen. onCreate sets the theme and layout, builds an ActivityComponent, then
 * wires each feature's view delegate to views found under the lazily looked-up content root and
 * registers every delegate as a lifecycle observer. The delegate list is the state the rest of the
 * class shares: back presses go to the delegates that implement BackPressHandler, and onDestroy
 * closes the ones that implement AutoCloseable before the superclass runs. Each time the window
 * regains focus, immersive mode is entered again.
 */
package com.obrolio.yarra;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.arch.lifecycle.LifecycleObserver;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obrolio.yarra.core.EqualizerBand;
import com.obrolio.yarra.di.ActivityComponent;
import com.obrolio.yarra.di.PermissionRequesterHolder;
import com.obrolio.yarra.features.connection.ConnectionViewDelegate;
import com.obrolio.yarra.features.equalizer.mode.EqualizerModeViewDelegate;
import com.obrolio.yarra.features.equalizer.reset.ResetEqualizerViewDelegate;
import com.obrolio.yarra.features.equalizer.slider.EqualizerSliderViewDelegate;
import com.obrolio.yarra.features.inputsource.InputSourceViewDelegate;
import com.obrolio.yarra.features.listeners.count.ListenerCountViewDelegate;
import com.obrolio.yarra.features.listeners.distance.DistanceFromSpeakerViewDelegate;
import com.obrolio.yarra.features.listeners.positions.ListenerPositionsViewDelegate;
import com.obrolio.yarra.features.main.MainViewDelegate;
import com.obrolio.yarra.features.mute.MuteViewDelegate;
import com.obrolio.yarra.features.presets.PresetsViewDelegate;
import com.obrolio.yarra.features.settings.SettingsViewDelegate;
import com.obrolio.yarra.features.speaker.SpeakerViewDelegate;
import com.obrolio.yarra.features.volume.VolumeViewDelegate;
import com.obrolio.yarra.qa.R;
import com.obrolio.yarra.ui.AndroidExtKt;
import com.obrolio.yarra.views.CheckableImageView;
import com.obrolio.yarra.views.EqualizerSeekBar;
import com.obrolio.yarra.views.ListenerPositionDraggingView;
import com.obrolio.yarra.views.PresetButton;
import com.obrolio.yarra.views.SpeakerButton;
import com.obrolio.yarra.views.seekbar.BaseVolumeSeekBar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class MainActivity extends AppCompatActivity {

    /**
     * Null until setUpViewDelegates fills it once in onCreate; its order decides the order in
     * which delegates get back presses and are closed.
     */
    private List<? extends LifecycleObserver> viewDelegates;

    /**
     * Set in initDependencies from a new ActivityComponent built around this activity and handed
     * to ConnectionViewDelegate, so it must be set before setUpViewDelegates runs.
     */
    private PermissionRequesterHolder activityDependencies;

    /**
     * The first call runs the content lookup, and every later call returns that same ViewGroup.
     */
    private final ViewGroup getRootView() {
        Lazy lazy = rootViewDelegate;
        KProperty property = $$delegatedProperties[0];
        return (ViewGroup) lazy.getValue();
    }

    private final void initDependencies() {
        activityDependencies = (PermissionRequesterHolder) new ActivityComponent(this);
    }

    private final void setUpViewDelegates() {
        // Each delegate gets its views by id from the root view, and some views are shared:
        // listenerPositionDraggingView goes to the positions, count and distance delegates, and
        // speakerButton is used whole and through its cached speakerImageView. The ten
        // EqualizerSliderViewDelegate entries each pair one EqualizerBand with its seek bar, from
        // 32Hz up to 16kHz.
        viewDelegates = CollectionsKt.listOf(new LifecycleObserver[]{
                        new MainViewDelegate((ConstraintLayout) getRootView().findViewById(R.id.mainConstraintLayout), (ImageView) getRootView().findViewById(R.id.closeEqualizerImageView), (CheckableImageView) getRootView().findViewById(R.id.toggleEqualizerCheckableImageView), (AppCompatActivity) this),
                        new ConnectionViewDelegate(getRootView(), this, activityDependencies),
                                new ListenerPositionsViewDelegate((ListenerPositionDraggingView) getRootView().findViewById(R.id.listenerPositionDraggingView), (ImageView) ((SpeakerButton) getRootView().findViewById(R.id.speakerButton)).findCachedView(R.id.speakerImageView)),
                                new ListenerCountViewDelegate((RadioGroup) getRootView().findViewById(R.id.listenerCountRadioGroup), (ListenerPositionDraggingView) getRootView().findViewById(R.id.listenerPositionDraggingView)),
                                new DistanceFromSpeakerViewDelegate((RadioGroup) getRootView().findViewById(R.id.distanceFromSpeakerRadioGroup), (ListenerPositionDraggingView) getRootView().findViewById(R.id.listenerPositionDraggingView), getResources()),
                                new SpeakerViewDelegate((SpeakerButton) getRootView().findViewById(R.id.speakerButton), this),
                                new SettingsViewDelegate(getRootView(), (ImageView) getRootView().findViewById(R.id.settingsButton), this),
                                new PresetsViewDelegate(getRootView(), (PresetButton) getRootView().findViewById(R.id.presetButton), this),
                                new VolumeViewDelegate((BaseVolumeSeekBar) getRootView().findViewById(R.id.volumeSeekBar)),
                                new MuteViewDelegate((CheckableImageView) getRootView().findViewById(R.id.muteCheckableImageView)),
                                new InputSourceViewDelegate((TextView) getRootView().findViewById(R.id.inputSourceTextView)),
                                new EqualizerModeViewDelegate((RadioGroup) getRootView().findViewById(R.id.equalizerModeRadioGroup)),
                                new ResetEqualizerViewDelegate((View) getRootView().findViewById(R.id.resetEqualizerButton)),
                                new EqualizerSliderViewDelegate(EqualizerBand._32Hz, (EqualizerSeekBar) getRootView().findViewById(R.id.eqSeekBar32Hz)),
                                new EqualizerSliderViewDelegate(EqualizerBand._64Hz, (EqualizerSeekBar) getRootView().findViewById(R.id.eqSeekBar64Hz)),
                                new EqualizerSliderViewDelegate(EqualizerBand._125Hz, (EqualizerSeekBar) getRootView().findViewById(R.id.eqSeekBar125Hz)),
                                new EqualizerSliderViewDelegate(EqualizerBand._250Hz, (EqualizerSeekBar) getRootView().findViewById(R.id.eqSeekBar250Hz)),
                                new EqualizerSliderViewDelegate(EqualizerBand._500Hz, (EqualizerSeekBar) getRootView().findViewById(R.id.eqSeekBar500Hz)),
                                new EqualizerSliderViewDelegate(EqualizerBand._1kHz, (EqualizerSeekBar) getRootView().findViewById(R.id.eqSeekBar1kHz)),
                                new EqualizerSliderViewDelegate(EqualizerBand._2kHz, (EqualizerSeekBar) getRootView().findViewById(R.id.eqSeekBar2kHz)),
                                new EqualizerSliderViewDelegate(EqualizerBand._4kHz, (EqualizerSeekBar) getRootView().findViewById(R.id.eqSeekBar4kHz)),
                                new EqualizerSliderViewDelegate(EqualizerBand._8kHz, (EqualizerSeekBar) getRootView().findViewById(R.id.eqSeekBar8kHz)),
                                new EqualizerSliderViewDelegate(EqualizerBand._16kHz, (EqualizerSeekBar) getRootView().findViewById(R.id.eqSeekBar16kHz))});
        // All 23 delegates are added as observers in list order, so each one receives the
        // activity's lifecycle events from here on.
        for (Object delegate : viewDelegates) {
            getLifecycle().addObserver((LifecycleObserver) delegate);
        }
    }

    /**
     * Only delegates that implement AutoCloseable are closed, in list order. If one close throws,
     * the loop stops, later delegates stay unclosed, and the throwable leaves unchanged through
     * sneakyRethrow, even when it is a checked exception.
     */
    private final void closeViewDelegates() {
        try {
            Object obj;
            List<? extends LifecycleObserver> list = viewDelegates;
            Iterable source = list;
            Collection closeables = new ArrayList();
            Iterator iterator = source.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    obj = iterator.next();
                    if (obj instanceof AutoCloseable) {
                        closeables.add(obj);
                    }
                } else {
                    Iterator<?> iterator2 = ((List) closeables).iterator();
                    while (true) {

                        if (!iterator2.hasNext()) {
                            return;
                        }
                        obj = iterator2.next();
                        ((AutoCloseable) obj).close();
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    /**
     * Every delegate that implements BackPressHandler is called in list order, and none can stop
     * the ones after it: with two handlers, both run.
     */
    private final void dispatchBackPress() {
        List<? extends LifecycleObserver> list = viewDelegates;
        Iterable source = list;
        Collection handlers = new ArrayList();
        Iterator iterator = source.iterator();
        while (true) {
            if (iterator.hasNext()) {
                Object element = iterator.next();
                if (element instanceof BackPressHandler) {
                    handlers.add(element);
                }
            } else {
                Iterator<?> iterator2 = ((List) handlers).iterator();
                while (true) {
                    if (iterator2.hasNext()) {
                        ((BackPressHandler) iterator2.next()).handleBackPress();
                    } else {
                        return;
                    }
                }
            }
        }
    }

    /**
     * The superclass is not called, so the platform's default back action of finishing the
     * activity does not run here; back behaviour comes only from the delegate handlers.
     */
    @Override
    public void onBackPressed() {
        dispatchBackPress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that it applies when the
        // layout is inflated.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        // Order matters here: the layout must exist before delegates look up views by id, and
        // activityDependencies must be set before ConnectionViewDelegate is built.
        initDependencies();
        setUpViewDelegates();
    }

    @Override
    protected void onDestroy() {
        // Delegates are closed before the superclass's own destroy handling runs.
        closeViewDelegates();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only gaining focus triggers anything: immersive mode is entered again each time, for
        // example after a dialog took focus. Losing focus does nothing.
        if (hasFocus) {
            AndroidExtKt.enterImmersiveMode(this);
        }
    }

    /**
     * Kotlin Lazy holding the content root; it is created in the constructor and resolved on the
     * first getRootView call.
     */
    private final Lazy rootViewDelegate;

    /**
     * No views exist at construction time, so the constructor only installs a supplier; the
     * findViewById call for android.R.id.content runs later, when the lazy is first read.
     */
    public MainActivity() {
        final class ContentViewSupplier extends Lambda implements Function0 {
            ContentViewSupplier() {
                super(0);
            }

            @Override
            public Object invoke() {
                return findContentView();
            }

            public final ViewGroup findContentView() {
                return (ViewGroup) findViewById(android.R.id.content);
            }
        }
        // LazyKt.lazy without a mode argument is synchronized, so the supplier runs at most once.
        rootViewDelegate = LazyKt.lazy((Function0) new ContentViewSupplier());
    }

    /**
     * Kotlin property metadata for rootView, which getRootView reads at index 0.
     */
    static final KProperty[] $$delegatedProperties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MainActivity.class), "rootView", "getRootView()Landroid/view/ViewGroup;"))};

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // T is erased at runtime, so the cast checks nothing and the original throwable propagates
        // unchanged. The RuntimeException return type only lets callers write throw, so the
        // compiler treats that path as ending.
        throw (T) thrown;
    }
}
