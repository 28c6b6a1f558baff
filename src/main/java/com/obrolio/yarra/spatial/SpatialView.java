/*
 * Display contract driven by the spatial settings presenter: values to show, the head model id
 * list, and visibility of head models and the whole view.
 */
package com.obrolio.yarra.spatial;

import com.obrolio.yarra.core.Proximity;
import com.obrolio.yarra.core.SoundSystem;

import java.util.List;

public interface SpatialView {
    void setSoundSystem(SoundSystem soundSystem);

    void hideHeadModels();

    void showHeadModels();

    void setHeadModelIds(List<Integer> headModelIds);

    void hide();

    void show();

    void setHeadModel(int headModel);

    void setDistance(Proximity distance);
}
