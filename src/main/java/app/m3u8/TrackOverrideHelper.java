package app.m3u8;

import android.util.SparseArray;

import g.q0_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import l7.m2_2;

import s8.q1_2;
import s8.s1_2;

/**
 * Keeps per-group track overrides for one renderer and reports them to the listener. overrides is
 * keyed by group index.
 */
public class TrackOverrideHelper {

    public static int[] appendTrack(int[] tracks, int track) {
        // Returns a new array one element longer; the caller's array is left unchanged.
        tracks = Arrays.copyOf(tracks, tracks.length + 1);
        tracks[tracks.length - 1] = track;
        return tracks;
    }

    public static int[] removeTrack(int[] tracks, int track) {
        // Precondition: track occurs exactly once in tracks. If it is missing, the copy runs past
        // the end; if it repeats, trailing slots stay 0. An empty array fails at allocation.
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

        void onOverridesChanged(boolean isDisabled, List<j9.m_2.f_2> selectionOverride);
    }

    public boolean isDisabled;
    public boolean multipleOverrides;

    public boolean adaptiveSelection;
    public final SparseArray<j9.m_2.f_2> overrides = new SparseArray<>();

    public j9.u_2.a_2 mappedTrackInfo;
    public int rendererIndex;
    public int trackType;

    public s1_2 currentTrackGroups = s1_2.f;
    public int downloadHeight;
    @q0_2
    public OverridesListener listener;


    public final List<j9.m_2.f_2> getOverrideList() {
        // Order follows ascending group index, the SparseArray key order.
        final List<j9.m_2.f_2> result = new ArrayList<>(overrides.size());
        for (int i = 0; i < overrides.size(); i++) {
            result.add(overrides.valueAt(i));
        }
        return result;
    }


    public void configure(int downloadHeight, int trackType, j9.u_2.a_2 mappedTrackInfo, int rendererIndex, boolean isDisabled,
                          List<j9.m_2.f_2> overrides, @q0_2 OverridesListener listener) {
        // multipleOverrides must already be set, because it decides how many incoming overrides
        // are loaded. Existing entries are not cleared; each loaded override is keyed by its b
        // field and replaces only a same-keyed entry.
        this.mappedTrackInfo = mappedTrackInfo;
        this.rendererIndex = rendererIndex;
        this.isDisabled = isDisabled;
        this.listener = listener;
        // 允许多个覆盖时全部载入，否则最多只取第一个
        int limit = multipleOverrides ? overrides.size() : Math.min(overrides.size(), 1);
        for (int i = 0; i < limit; i++) {
            j9.m_2.f_2 override = overrides.get(i);
            this.overrides.put(override.b, override);
        }
        this.trackType = trackType;
        this.downloadHeight = downloadHeight;

        // Runs only now that mappedTrackInfo is set; earlier rebuilds from the setters return
        // immediately.
        rebuildOverrides(trackType);
    }

    public final void notifyListener() {
        OverridesListener listener = this.listener;
        if (listener != null) {
            listener.onOverridesChanged(isDisabled(), getOverrideList());
        }
    }

    public final void clearOverrides() {
        isDisabled = false;
        overrides.clear();
    }

    public final void updateTrackOverride(DownloadProgress bean) {
        isDisabled = false;
        // The indices travel in DownloadProgress fields: bytesDownloaded carries the group index
        // and percentDownloaded the track index, as rebuildOverrides fills them.
        int groupIndex = bean.getBytesDownloaded();
        int trackIndex = bean.getPercentDownloaded();
        j9.m_2.f_2 override = overrides.get(groupIndex);
        o9.a_2.g(mappedTrackInfo);
        if (override == null) {
            // In single-override mode, a new group replaces every other group.
            if (!multipleOverrides && overrides.size() > 0) {
                overrides.clear();
            }
            override = new j9.m_2.f_2(groupIndex, trackIndex);
            overrides.put(groupIndex, override);
        } else {
            int overrideLength = override.d;
            int[] overrideTracks = override.c;
            boolean isEnabled = bean.isActive();
            boolean isCheckedAdaptive = isAdaptiveFor(groupIndex);
            // 查看该限制视频质量时，支持多选
            boolean isUsingAdaptation = isCheckedAdaptive || canUseMultipleOverrides();
            // An active track in an adaptive or multi-override group is removed, and removing the
            // last one drops the group. An active track anywhere else leaves the override
            // unchanged.
            if (isEnabled && isUsingAdaptation) {
                // Remove the track from the override.
                if (overrideLength == 1) {
                    overrides.remove(groupIndex);
                } else {
                    overrideTracks = removeTrack(overrideTracks, trackIndex);
                    overrides.put(groupIndex, new j9.m_2.f_2(groupIndex, overrideTracks));
                }
            } else if (!isEnabled) {
                // An inactive track is appended to an adaptive override; otherwise it replaces the
                // override with a single-track one.
                if (isCheckedAdaptive) {
                    // Add new track to adaptive override.
                    overrideTracks = appendTrack(overrideTracks, trackIndex);
                    overrides.put(groupIndex, new j9.m_2.f_2(groupIndex, overrideTracks));
                } else {
                    override = new j9.m_2.f_2(groupIndex, trackIndex);
                    overrides.put(groupIndex, override);
                }
            }
        }
    }

    /**
     * 设置是否允许自适应选择，变化时重建覆盖。
     */
    public void setAdaptiveSelection(boolean allowAdaptiveSelections) {
        if (adaptiveSelection != allowAdaptiveSelections) {
            adaptiveSelection = allowAdaptiveSelections;
            rebuildOverrides(trackType);
        }
    }

    public void setMultipleOverrides(boolean allowMultipleOverrides) {
        if (multipleOverrides != allowMultipleOverrides) {
            multipleOverrides = allowMultipleOverrides;
            if (!allowMultipleOverrides && overrides.size() > 1) {
                for (int i = overrides.size() - 1; i > 0; i--) {
                    overrides.remove(i);
                }
            }
            rebuildOverrides(trackType);
        }
    }

    public final boolean isDisabled() {
        return isDisabled;
    }

    public final boolean isAdaptiveFor(int groupIndex) {
        // Reads currentTrackGroups, so the result matches the renderer only after rebuildOverrides
        // has run.
        return adaptiveSelection && currentTrackGroups.b(groupIndex).b > 1
                && mappedTrackInfo.a(rendererIndex, groupIndex, false) != 0;
    }

    public final boolean canUseMultipleOverrides() {
        return multipleOverrides && currentTrackGroups.b > 1;
    }

    public final void rebuildOverrides(int trackType) {
        // Setters called before configure reach here with no mappedTrackInfo and do nothing.
        if (mappedTrackInfo == null) {
            return;
        }
        currentTrackGroups = mappedTrackInfo.h(rendererIndex);
        int rendererTrackGroupCount = currentTrackGroups.b;
        if (rendererTrackGroupCount <= 0) {
            clearOverrides();
            notifyListener();
            return;
        }
        int trackBeanIndex = 0;
        DownloadProgress[][] downloadProgressListArray = new DownloadProgress[rendererTrackGroupCount][];
        for (int groupIndex = 0; groupIndex < currentTrackGroups.b; groupIndex++) {
            q1_2 trackGroup = currentTrackGroups.b(groupIndex);
            downloadProgressListArray[groupIndex] = new DownloadProgress[trackGroup.b];
            for (int trackIndex = 0; trackIndex < trackGroup.b; trackIndex++) {
                DownloadProgress downloadProgress = new DownloadProgress();
                int trackFormatSupport = mappedTrackInfo.i(rendererIndex, groupIndex, trackIndex);
                // Only tracks whose support value is 4 get their group index, track index and the
                // active flag; the others are only marked inactive.
                if (trackFormatSupport == 4) {
                    downloadProgress.setBytesDownloaded(groupIndex);
                    downloadProgress.setPercentDownloaded(trackIndex);
                    downloadProgress.setActive(true);

                    m2_2 format = trackGroup.c(trackIndex);
                    // Only group 0 is matched against downloadHeight. The last matching track
                    // wins, and index 0 is the fallback when none match.
                    if (groupIndex == 0 && downloadHeight > 0 && (downloadHeight == format.s)) {
                        trackBeanIndex = trackIndex;
                    }
                } else {
                    downloadProgress.setActive(false);
                }
                downloadProgressListArray[groupIndex][trackIndex] = downloadProgress;
            }
        }

        if (trackType == 2) {
            if (downloadHeight <= 0) { //没有选择过视频分辨率时，默认选择第一组的最后一个轨道
                if (downloadProgressListArray[0].length > 0) {
                    // With no stored height, the last track of group 0 is chosen.
                    // updateTrackOverride creates a fresh override only when group 0 has none;
                    // otherwise its toggle rules apply.
                    updateTrackOverride(downloadProgressListArray[0][downloadProgressListArray[0].length - 1]);
                }
            } else {
                if (downloadProgressListArray[0].length > 0) {
                    updateTrackOverride(downloadProgressListArray[0][trackBeanIndex]);
                }
            }
        } else {
            // Other track types end with no overrides and not disabled.
            clearOverrides();
        }
        notifyListener();
    }

}
