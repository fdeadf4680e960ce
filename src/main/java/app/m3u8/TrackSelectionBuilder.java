package app.m3u8;

import android.util.Log;
import android.util.SparseArray;

import g.q0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import s8.s1_2;

public final class TrackSelectionBuilder {
    /**
     * Only types 1, 2 and 3 are handled; renderers of other types are skipped throughout this
     * class.
     */
    public static boolean isSupportedTrackType(int trackType) {
        return trackType == 1 || trackType == 2
                || trackType == 3;
    }

    public static boolean hasTracksForRenderer(j9.u_2.a_2 mappedTrackInfo, int rendererIndex) {
        s1_2 trackGroupArray = mappedTrackInfo.h(rendererIndex);
        if (trackGroupArray.b == 0) {
            return false;
        }
        return isSupportedTrackType(mappedTrackInfo.g(rendererIndex));
    }

    public static boolean hasTracks(j9.m_2 trackSelector) {
        j9.u_2.a_2 mappedTrackInfo = trackSelector.l();
        // A selector without mapped track info counts as having no tracks.
        return mappedTrackInfo != null && hasAnyTracks(mappedTrackInfo);
    }

    public static boolean hasAnyTracks(j9.u_2.a_2 mappedTrackInfo) {
        for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.d(); rendererIndex++) {
            if (hasTracksForRenderer(mappedTrackInfo, rendererIndex)) {
                return true;
            }
        }
        return false;
    }

    public static TrackSelectionBuilder create(int height, j9.u_2.a_2 mappedTrackInfo, j9.m_2.d_2 parameters, boolean allowAdaptiveSelections,
                                               boolean allowMultipleOverrides) {
        TrackSelectionBuilder trackSelectionBuilder = new TrackSelectionBuilder();
        trackSelectionBuilder.initRenderers(height,
                mappedTrackInfo,
                parameters,
                allowAdaptiveSelections,
                allowMultipleOverrides);
        return trackSelectionBuilder;
    }

    public final SparseArray<RendererOverrideState> rendererStates;

    /**
     * Filled in iteration order for renderers that pass hasTracksForRenderer. A position here
     * matches a renderer index only when no earlier renderer was skipped.
     */
    public final ArrayList<Integer> rendererTrackTypes;

    public TrackSelectionBuilder() {
        rendererStates = new SparseArray<>();
        rendererTrackTypes = new ArrayList<>();
    }

    public boolean isRendererDisabled(int rendererIndex) {
        RendererOverrideState renderer = rendererStates.get(rendererIndex);
        // Renderers without state are reported as not disabled.
        return renderer != null && renderer.isDisabled;
    }

    public List<j9.m_2.f_2> getOverrides(int rendererIndex) {
        RendererOverrideState renderer = rendererStates.get(rendererIndex);
        // Renderers without state give an empty list, never null.
        return renderer == null ? Collections.emptyList() : renderer.overrides;
    }

    public final void initRenderers(int height, j9.u_2.a_2 mappedTrackInfo, j9.m_2.d_2 parameters, boolean allowAdaptiveSelections,
                                    boolean allowMultipleOverrides) {
        for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.d(); rendererIndex++) {
            if (hasTracksForRenderer(mappedTrackInfo, rendererIndex)) {
                int trackType = mappedTrackInfo.g(rendererIndex);
                s1_2 trackGroupArray = mappedTrackInfo.h(rendererIndex);
                RendererOverrideState renderer = new RendererOverrideState();
                // The initial disabled flag and at most one initial override for this renderer
                // come from parameters.
                renderer.setup(height, trackType, mappedTrackInfo, rendererIndex,
                        parameters.M(rendererIndex),
                        parameters.N(rendererIndex, trackGroupArray),
                        allowAdaptiveSelections, allowMultipleOverrides);
                rendererStates.put(rendererIndex, renderer);
                rendererTrackTypes.add(trackType);
            }
        }
    }

    /**
     * Takes its state from the helper's notifications during setup. The helper is not kept, so
     * isDisabled and overrides hold the last notified values.
     */
    public static final class RendererOverrideState implements TrackOverrideHelper.OverridesListener {
        public j9.u_2.a_2 mappedTrackInfo;
        public int rendererIndex;
        public boolean isDisabled;
        public List<j9.m_2.f_2> overrides;
        public boolean adaptiveSelection;
        public boolean multipleOverrides;

        public void setup(int height, int trackType, j9.u_2.a_2 mappedTrackInfo, int rendererIndex, boolean initialIsDisabled,
                          @q0_2 j9.m_2.f_2 initialOverride, boolean allowAdaptiveSelections, boolean allowMultipleOverrides) {
            this.mappedTrackInfo = mappedTrackInfo;
            this.rendererIndex = rendererIndex;
            isDisabled = initialIsDisabled;
            // Both list forms are immutable. configure only reads them, and the listener callback
            // later replaces the list.
            overrides = initialOverride == null ? Collections.emptyList() : Collections.singletonList(initialOverride);
            adaptiveSelection = allowAdaptiveSelections;
            multipleOverrides = allowMultipleOverrides;
            createTrackHelper(height, trackType);
        }

        public void createTrackHelper(int height, int trackType) {
            TrackOverrideHelper trackOverrideHelper = new TrackOverrideHelper();
            // The setters must run before configure: multipleOverrides limits how many overrides
            // configure loads. Their own rebuilds return early because the helper has no
            // mappedTrackInfo yet.
            trackOverrideHelper.setMultipleOverrides(multipleOverrides);
            trackOverrideHelper.setAdaptiveSelection(adaptiveSelection);
            trackOverrideHelper.configure(height, trackType, mappedTrackInfo, rendererIndex, isDisabled, overrides, this);
        }


        @Override
        public void onOverridesChanged(boolean isDisabled, List<j9.m_2.f_2> selectionOverride) {
            Log.d("TrackSelectionTotal ", "isDisabled" + isDisabled + ",overrides=" + selectionOverride);
            this.isDisabled = isDisabled;
            overrides = selectionOverride;
        }


    }
}
