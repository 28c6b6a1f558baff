package com.obrolio.yarra;

import a.a.g;
import a.e.a.a_2;
import a.e.b.j;
import a.e.b.m;
import a.e.b.o;
import a.e_2;
import a.f_2;
import a.h.e;

import android.arch.lifecycle.d;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.c;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obrolio.yarra.ResourceIds.ViewIds;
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

public final class MainActivity extends c {

    private List<? extends d> viewDelegates;

    private PermissionRequesterHolder activityDependencies;

    private final ViewGroup getRootView() {
        e_2 lazy = rootViewDelegate;
        e property = $$delegatedProperties[0];
        return (ViewGroup) lazy.a();
    }

    private final void initDependencies() {
        activityDependencies = (PermissionRequesterHolder) new ActivityComponent(this);
    }

    private final void setUpViewDelegates() {
        viewDelegates = g.a(new d[]{
                        new MainViewDelegate((ConstraintLayout) getRootView().findViewById(ViewIds.mainConstraintLayout), (ImageView) getRootView().findViewById(ViewIds.closeEqualizerImageView), (CheckableImageView) getRootView().findViewById(R.id.toggleEqualizerCheckableImageView), (c) this),
                        new ConnectionViewDelegate(getRootView(), this, activityDependencies),
                                new ListenerPositionsViewDelegate((ListenerPositionDraggingView) getRootView().findViewById(ViewIds.listenerPositionDraggingView), (ImageView) ((SpeakerButton) getRootView().findViewById(ViewIds.speakerButton)).findCachedView(ViewIds.speakerImageView)),
                                new ListenerCountViewDelegate((RadioGroup) getRootView().findViewById(ViewIds.listenerCountRadioGroup), (ListenerPositionDraggingView) getRootView().findViewById(ViewIds.listenerPositionDraggingView)),
                                new DistanceFromSpeakerViewDelegate((RadioGroup) getRootView().findViewById(ViewIds.distanceFromSpeakerRadioGroup), (ListenerPositionDraggingView) getRootView().findViewById(ViewIds.listenerPositionDraggingView), getResources()),
                                new SpeakerViewDelegate((SpeakerButton) getRootView().findViewById(ViewIds.speakerButton), this),
                                new SettingsViewDelegate(getRootView(), (ImageView) getRootView().findViewById(ViewIds.settingsButton), this),
                                new PresetsViewDelegate(getRootView(), (PresetButton) getRootView().findViewById(ViewIds.presetButton), this),
                                new VolumeViewDelegate((BaseVolumeSeekBar) getRootView().findViewById(R.id.volumeSeekBar)),
                                new MuteViewDelegate((CheckableImageView) getRootView().findViewById(ViewIds.muteCheckableImageView)),
                                new InputSourceViewDelegate((TextView) getRootView().findViewById(ViewIds.inputSourceTextView)),
                                new EqualizerModeViewDelegate((RadioGroup) getRootView().findViewById(ViewIds.equalizerModeRadioGroup)),
                                new ResetEqualizerViewDelegate((View) getRootView().findViewById(ViewIds.resetEqualizerButton)),
                                new EqualizerSliderViewDelegate(EqualizerBand._32Hz, (EqualizerSeekBar) getRootView().findViewById(ViewIds.eqSeekBar32Hz)),
                                new EqualizerSliderViewDelegate(EqualizerBand._64Hz, (EqualizerSeekBar) getRootView().findViewById(ViewIds.eqSeekBar64Hz)),
                                new EqualizerSliderViewDelegate(EqualizerBand._125Hz, (EqualizerSeekBar) getRootView().findViewById(ViewIds.eqSeekBar125Hz)),
                                new EqualizerSliderViewDelegate(EqualizerBand._250Hz, (EqualizerSeekBar) getRootView().findViewById(ViewIds.eqSeekBar250Hz)),
                                new EqualizerSliderViewDelegate(EqualizerBand._500Hz, (EqualizerSeekBar) getRootView().findViewById(ViewIds.eqSeekBar500Hz)),
                                new EqualizerSliderViewDelegate(EqualizerBand._1kHz, (EqualizerSeekBar) getRootView().findViewById(ViewIds.eqSeekBar1kHz)),
                                new EqualizerSliderViewDelegate(EqualizerBand._2kHz, (EqualizerSeekBar) getRootView().findViewById(ViewIds.eqSeekBar2kHz)),
                                new EqualizerSliderViewDelegate(EqualizerBand._4kHz, (EqualizerSeekBar) getRootView().findViewById(ViewIds.eqSeekBar4kHz)),
                                new EqualizerSliderViewDelegate(EqualizerBand._8kHz, (EqualizerSeekBar) getRootView().findViewById(ViewIds.eqSeekBar8kHz)),
                                new EqualizerSliderViewDelegate(EqualizerBand._16kHz, (EqualizerSeekBar) getRootView().findViewById(ViewIds.eqSeekBar16kHz))});
        for (Object delegate : viewDelegates) {
            a().a((d) delegate);
        }
    }

    private final void closeViewDelegates() {
        try {
            Object obj;
            List<? extends d> list = viewDelegates;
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

    private final void dispatchBackPress() {
        List<? extends d> list = viewDelegates;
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

    @Override
    public void onBackPressed() {
        dispatchBackPress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        initDependencies();
        setUpViewDelegates();
    }

    @Override
    protected void onDestroy() {
        closeViewDelegates();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            AndroidExtKt.enterImmersiveMode(this);
        }
    }

    private final e_2 rootViewDelegate;

    public MainActivity() {
        final class ContentViewSupplier extends j implements a_2 {
            ContentViewSupplier() {
                super(0);
            }

            @Override
            public Object a() {
                return findContentView();
            }

            public final ViewGroup findContentView() {
                return (ViewGroup) findViewById(android.R.id.content);
            }
        }
        rootViewDelegate = f_2.a((a_2) new ContentViewSupplier());
    }

    static final e[] $$delegatedProperties = new e[]{(e) o.a(new m(o.a(MainActivity.class), "rootView", "getRootView()Landroid/view/ViewGroup;"))};

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
