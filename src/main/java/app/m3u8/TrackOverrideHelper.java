/*
 * Holds ExoPlayer SelectionOverride state for one renderer in a SparseArray keyed by track group
 * index. configure loads the incoming overrides, then calls rebuildOverrides, which reads the
 * renderer's track groups from mappedTrackInfo and wraps each track in a DownloadProgress bean.
 * The bean's bytes-downloaded value carries the group index, its percent-downloaded value carries
 * the track index, and its active flag marks support. For track type 2, rebuild feeds one bean to
 * updateTrackOverride; for other types it clears the overrides. Every rebuild then reports to the
 * listener. The setters rebuild only once mappedTrackInfo is set, so calling them before configure
 * only records flags.
 */
package app.m3u8;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.android.exoplayer2.Format;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

public class TrackOverrideHelper {

    /**
     * Returns a new array one element longer; the input array is not changed. Example: [0,2] with
     * 3 gives [0,2,3].
     */
    public static int[] appendTrack(int[] tracks, int track) {
        tracks = Arrays.copyOf(tracks, tracks.length + 1);
        tracks[tracks.length - 1] = track;
        return tracks;
    }

    /**
     * track must occur exactly once in tracks, because the result is sized length minus one.
     * Example: [0,2,3] without 2 gives [0,3].
     */
    public static int[] removeTrack(int[] tracks, int track) {
        int[] newTracks = new int[tracks.length - 1];
        int trackCount = 0;
        for (int j : tracks) {
            if (j != track) {
                newTracks[trackCount++] = j;
            }
        }
        return newTracks;
    }

    public interface OverridesListener {

        /**
         * Receives the disabled flag and a newly built list of the current overrides.
         */
        void onOverridesChanged(boolean isDisabled, List<DefaultTrackSelector.SelectionOverride> selectionOverride);
    }

    public boolean isDisabled;
    public boolean multipleOverrides;

    public boolean adaptiveSelection;
    /**
     * Keyed by group index. When multipleOverrides is false, configure, setMultipleOverrides and
     * updateTrackOverride each keep this to at most one entry.
     */
    public final SparseArray<DefaultTrackSelector.SelectionOverride> overrides = new SparseArray<>();

    public MappingTrackSelector.MappedTrackInfo mappedTrackInfo;
    public int rendererIndex;
    public int trackType;

    /**
     * Stays EMPTY until rebuildOverrides reads the renderer's groups; isAdaptiveFor and
     * canUseMultipleOverrides depend on it.
     */
    public TrackGroupArray currentTrackGroups = TrackGroupArray.EMPTY;
    /**
     * Target format height for group 0; zero or less means no height was chosen.
     */
    public int downloadHeight;
    @Nullable
    public OverridesListener listener;


    /**
     * Builds a new list on each call, in ascending group-index order as the SparseArray stores its
     * keys.
     */
    public final List<DefaultTrackSelector.SelectionOverride> getOverrideList() {
        final List<DefaultTrackSelector.SelectionOverride> result = new ArrayList<>(overrides.size());
        for (int i = 0; i < overrides.size(); i++) {
            result.add(overrides.valueAt(i));
        }
        return result;
    }


    public void configure(int downloadHeight, int trackType, MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex, boolean isDisabled,
                          List<DefaultTrackSelector.SelectionOverride> overrides, @Nullable OverridesListener listener) {
        // multipleOverrides must already be set, because it decides how many incoming overrides
        // are loaded. Existing entries are not cleared; each loaded override is keyed by its
        // groupIndex field and replaces only a same-keyed entry.
        this.mappedTrackInfo = mappedTrackInfo;
        this.rendererIndex = rendererIndex;
        this.isDisabled = isDisabled;
        this.listener = listener;
        // 允许多个覆盖时全部载入，否则最多只取第一个
        int limit = multipleOverrides ? overrides.size() : Math.min(overrides.size(), 1);
        for (int i = 0; i < limit; i++) {
            DefaultTrackSelector.SelectionOverride override = overrides.get(i);
            this.overrides.put(override.groupIndex, override);
        }
        // trackType and downloadHeight must be set before the rebuild below, which reads both.
        this.trackType = trackType;
        this.downloadHeight = downloadHeight;

        // The rebuild can replace what was just loaded. For any trackType other than 2,
        // clearOverrides runs, so the listener receives an empty list and isDisabled false,
        // whatever was passed in.
        rebuildOverrides(trackType);
    }

    public final void notifyListener() {
        // Read once into a local, so the null check and the call use the same reference.
        OverridesListener listener = this.listener;
        if (listener != null) {
            listener.onOverridesChanged(isDisabled(), getOverrideList());
        }
    }

    public final void clearOverrides() {
        // Clearing also re-enables the renderer.
        isDisabled = false;
        overrides.clear();
    }

    public final void updateTrackOverride(DownloadProgress bean) {
        isDisabled = false;
        int groupIndex = bean.getBytesDownloaded();
        int trackIndex = bean.getPercentDownloaded();
        DefaultTrackSelector.SelectionOverride override = overrides.get(groupIndex);
        // Throws when mappedTrackInfo is null; it is set only by configure.
        com.google.android.exoplayer2.util.Assertions.checkNotNull(mappedTrackInfo);
        // A group with no override gets a new single-track one. In single-override mode, any other
        // group's override is dropped first.
        if (override == null) {
            if (!multipleOverrides && overrides.size() > 0) {
                overrides.clear();
            }
            override = new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex);
            overrides.put(groupIndex, override);
        } else {
            int overrideLength = override.length;
            int[] overrideTracks = override.tracks;
            boolean isEnabled = bean.getActive();
            boolean isCheckedAdaptive = isAdaptiveFor(groupIndex);
            // 查看该限制视频质量时，支持多选
            boolean isUsingAdaptation = isCheckedAdaptive || canUseMultipleOverrides();
            // Example: group 0 holds [3], adaptation applies, and an active bean for track 3
            // arrives. The length is 1, so the whole override is removed. Without adaptation, an
            // active bean matches neither branch and nothing changes.
            if (isEnabled && isUsingAdaptation && override.containsTrack(trackIndex)) {
                // Remove the track from the override.
                if (overrideLength == 1) {
                    overrides.remove(groupIndex);
                } else {
                    overrideTracks = removeTrack(overrideTracks, trackIndex);
                    overrides.put(groupIndex, new DefaultTrackSelector.SelectionOverride(groupIndex, overrideTracks));
                }
            } else if (!isEnabled) {
                if (isCheckedAdaptive) {
                    // Add new track to adaptive override.
                    overrideTracks = appendTrack(overrideTracks, trackIndex);
                    overrides.put(groupIndex, new DefaultTrackSelector.SelectionOverride(groupIndex, overrideTracks));
                } else {
                    override = new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex);
                    overrides.put(groupIndex, override);
                }
            }
        }
    }

    /**
     * 设置是否允许自适应选择，变化时重建覆盖。
     */
    public void setAdaptiveSelection(boolean allowAdaptiveSelections) {
        // Rebuilds only on an actual change; before configure the rebuild returns at once.
        if (adaptiveSelection != allowAdaptiveSelections) {
            adaptiveSelection = allowAdaptiveSelections;
            rebuildOverrides(trackType);
        }
    }

    public void setMultipleOverrides(boolean allowMultipleOverrides) {
        if (multipleOverrides != allowMultipleOverrides) {
            multipleOverrides = allowMultipleOverrides;
            // Keeps index 0, the entry with the smallest group index. Removal runs from the end so
            // the remaining indices stay valid.
            if (!allowMultipleOverrides && overrides.size() > 1) {
                for (int i = overrides.size() - 1; i > 0; i--) {
                    overrides.removeAt(i);
                }
            }
            rebuildOverrides(trackType);
        }
    }

    public final boolean isDisabled() {
        return isDisabled;
    }

    public final boolean isAdaptiveFor(int groupIndex) {
        // Needs adaptive selection allowed, more than one track in the group, and a nonzero
        // adaptive support value with seamless switching not required.
        return adaptiveSelection && currentTrackGroups.get(groupIndex).length > 1
                && mappedTrackInfo.getAdaptiveSupport(rendererIndex, groupIndex, false) != 0;
    }

    public final boolean canUseMultipleOverrides() {
        // Also needs more than one track group, so a single-group renderer never uses
        // multi-selection.
        return multipleOverrides && currentTrackGroups.length > 1;
    }

    /**
     * The parameter shadows the trackType field; the setters pass the field's current value.
     */
    public final void rebuildOverrides(int trackType) {
        if (mappedTrackInfo == null) {
            return;
        }
        currentTrackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
        int rendererTrackGroupCount = currentTrackGroups.length;
        // With no groups, overrides are cleared and the listener still hears about it.
        if (rendererTrackGroupCount <= 0) {
            clearOverrides();
            notifyListener();
            return;
        }
        // Defaults to 0, so the first track is used when no group-0 track matches downloadHeight.
        // If several tracks match, the last one wins.
        int trackBeanIndex = 0;
        DownloadProgress[][] downloadProgressListArray = new DownloadProgress[rendererTrackGroupCount][];
        for (int groupIndex = 0; groupIndex < currentTrackGroups.length; groupIndex++) {
            TrackGroup trackGroup = currentTrackGroups.get(groupIndex);
            downloadProgressListArray[groupIndex] = new DownloadProgress[trackGroup.length];
            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                DownloadProgress downloadProgress = new DownloadProgress();
                int trackFormatSupport = mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex);
                // Only tracks whose support value equals 4 get their indices and the active flag
                // set; the rest are only marked inactive.
                if (trackFormatSupport == 4) {
                    downloadProgress.setBytesDownloaded(groupIndex);
                    downloadProgress.setPercentDownloaded(trackIndex);
                    downloadProgress.setActive(true);

                    Format format = trackGroup.getFormat(trackIndex);
                    if (groupIndex == 0 && downloadHeight > 0 && (downloadHeight == format.height)) {
                        trackBeanIndex = trackIndex;
                    }
                } else {
                    downloadProgress.setActive(false);
                }
                downloadProgressListArray[groupIndex][trackIndex] = downloadProgress;
            }
        }

        // Example: track type 2, downloadHeight 0, and group 0 holding three tracks, so the bean
        // at index 2 is applied. An existing group-0 override that already holds that track is
        // removed when adaptation applies, and is otherwise left unchanged.
        if (trackType == 2) {
            if (downloadHeight <= 0) { //没有选择过视频分辨率时，默认选择第一组的最后一个轨道
                if (downloadProgressListArray[0].length > 0) {
                    updateTrackOverride(downloadProgressListArray[0][downloadProgressListArray[0].length - 1]);
                }
            } else {
                if (downloadProgressListArray[0].length > 0) {
                    updateTrackOverride(downloadProgressListArray[0][trackBeanIndex]);
                }
            }
        } else {
            clearOverrides();
        }
        // Reached after every rebuild that has mappedTrackInfo, so the listener sees the final
        // state.
        notifyListener();
    }

}
