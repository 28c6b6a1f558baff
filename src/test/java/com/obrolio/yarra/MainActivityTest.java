package com.obrolio.yarra;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void createInflatesTheMainScreenWithEveryDelegateView() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();

        int[] ids = {R.id.mainConstraintLayout, R.id.connectionCheckableImageView, R.id.volumeSeekBar,
                R.id.muteCheckableImageView, R.id.inputSourceTextView, R.id.equalizerModeRadioGroup,
                R.id.eqSeekBar32Hz, R.id.eqSeekBar16kHz, R.id.listenerPositionDraggingView, R.id.presetButton,
                R.id.settingsButton, R.id.speakerButton};
        for (int id : ids) {
            assertNotNull(activity.findViewById(id));
        }
    }
}
