/*
 * Builds the initial track-selection override state for each renderer of an ExoPlayer
 * MappedTrackInfo. For each renderer that has track groups of type 1, 2 or 3, a
 * RendererOverrideState is set up from the DefaultTrackSelector.Parameters' disabled flag and
 * override. That state creates a TrackOverrideHelper with itself as the listener, so the helper's
 * rebuilt result lands in the state's fields before setup returns. The builder then answers
 * per-renderer disabled and override queries from those states.
 */
package app.m3u8;

import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

public final class TrackSelectionBuilder {
    public static boolean isSupportedTrackType(int trackType) {
        // Accepts only track types 1, 2 and 3; every other renderer type is skipped.
        return trackType == 1 || trackType == 2
                || trackType == 3;
    }

    /**
     * A renderer qualifies only if it has at least one track group and a supported type.
     */
    public static boolean hasTracksForRenderer(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex) {
        TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
        if (trackGroupArray.length == 0) {
            return false;
        }
        return isSupportedTrackType(mappedTrackInfo.getRendererType(rendererIndex));
    }

    public static boolean hasTracks(DefaultTrackSelector trackSelector) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        // A null MappedTrackInfo, as before any tracks are mapped, gives false.
        return mappedTrackInfo != null && hasAnyTracks(mappedTrackInfo);
    }

    public static boolean hasAnyTracks(MappingTrackSelector.MappedTrackInfo mappedTrackInfo) {
        for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
            if (hasTracksForRenderer(mappedTrackInfo, rendererIndex)) {
                return true;
            }
        }
        return false;
    }

    public static TrackSelectionBuilder create(int height, MappingTrackSelector.MappedTrackInfo mappedTrackInfo, DefaultTrackSelector.Parameters parameters, boolean allowAdaptiveSelections,
                                               boolean allowMultipleOverrides) {
        // Renderer states are complete once create returns, because initRenderers runs each helper
        // synchronously.
        TrackSelectionBuilder trackSelectionBuilder = new TrackSelectionBuilder();
        trackSelectionBuilder.initRenderers(height,
                mappedTrackInfo,
                parameters,
                allowAdaptiveSelections,
                allowMultipleOverrides);
        return trackSelectionBuilder;
    }

    /**
     * Keyed by renderer index, with entries only for renderers that pass hasTracksForRenderer.
     */
    public final SparseArray<RendererOverrideState> rendererStates;

    /**
     * Filled in ascending renderer order for kept renderers only, so a position here matches a
     * renderer index only when no earlier renderer was skipped.
     */
    public final ArrayList<Integer> rendererTrackTypes;

    public TrackSelectionBuilder() {
        rendererStates = new SparseArray<>();
        rendererTrackTypes = new ArrayList<>();
    }

    public boolean isRendererDisabled(int rendererIndex) {
        RendererOverrideState renderer = rendererStates.get(rendererIndex);
        // Renderers without a state count as enabled.
        return renderer != null && renderer.isDisabled;
    }

    public List<DefaultTrackSelector.SelectionOverride> getOverrides(int rendererIndex) {
        RendererOverrideState renderer = rendererStates.get(rendererIndex);
        // Renderers without a state yield an empty immutable list.
        return renderer == null ? Collections.emptyList() : renderer.overrides;
    }

    public final void initRenderers(int height, MappingTrackSelector.MappedTrackInfo mappedTrackInfo, DefaultTrackSelector.Parameters parameters, boolean allowAdaptiveSelections,
                                    boolean allowMultipleOverrides) {
        // Calling again replaces the states but appends to rendererTrackTypes a second time.
        for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
            if (hasTracksForRenderer(mappedTrackInfo, rendererIndex)) {
                int trackType = mappedTrackInfo.getRendererType(rendererIndex);
                TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
                RendererOverrideState renderer = new RendererOverrideState();
                // getSelectionOverride can return null; setup turns that into an empty list.
                renderer.setup(height, trackType, mappedTrackInfo, rendererIndex,
                        parameters.getRendererDisabled(rendererIndex),
                        parameters.getSelectionOverride(rendererIndex, trackGroupArray),
                        allowAdaptiveSelections, allowMultipleOverrides);
                rendererStates.put(rendererIndex, renderer);
                rendererTrackTypes.add(trackType);
            }
        }
    }

    public static final class RendererOverrideState implements TrackOverrideHelper.OverridesListener {
        public MappingTrackSelector.MappedTrackInfo mappedTrackInfo;
        public int rendererIndex;
        public boolean isDisabled;
        public List<DefaultTrackSelector.SelectionOverride> overrides;
        public boolean adaptiveSelection;
        public boolean multipleOverrides;

        public void setup(int height, int trackType, MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex, boolean initialIsDisabled,
                          @Nullable DefaultTrackSelector.SelectionOverride initialOverride, boolean allowAdaptiveSelections, boolean allowMultipleOverrides) {
            this.mappedTrackInfo = mappedTrackInfo;
            this.rendererIndex = rendererIndex;
            isDisabled = initialIsDisabled;
            // The initial list holds at most one override, taken from the parameters.
            overrides = initialOverride == null ? Collections.emptyList() : Collections.singletonList(initialOverride);
            adaptiveSelection = allowAdaptiveSelections;
            multipleOverrides = allowMultipleOverrides;
            createTrackHelper(height, trackType);
        }

        /**
         * The helper is kept only in a local variable. Its flags must be set before configure,
         * because configure loads overrides according to multipleOverrides and then rebuilds,
         * calling onOverridesChanged on this state synchronously.
         */
        public void createTrackHelper(int height, int trackType) {
            TrackOverrideHelper trackOverrideHelper = new TrackOverrideHelper();
            trackOverrideHelper.setMultipleOverrides(multipleOverrides);
            trackOverrideHelper.setAdaptiveSelection(adaptiveSelection);
            trackOverrideHelper.configure(height, trackType, mappedTrackInfo, rendererIndex, isDisabled, overrides, this);
        }


        @Override
        public void onOverridesChanged(boolean isDisabled, List<DefaultTrackSelector.SelectionOverride> selectionOverride) {
            Log.d("TrackSelectionTotal ", "isDisabled" + isDisabled + ",overrides=" + selectionOverride);
            // Replaces the initial values with the helper's rebuilt result, which may differ from
            // what setup passed in.
            this.isDisabled = isDisabled;
            overrides = selectionOverride;
        }


    }
}
