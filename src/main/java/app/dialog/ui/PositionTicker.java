/*
 * Advances the owning timeline's playback position by one step, folds that offset back into the
 * span the tracks cover, picks the clip whose frame matches it, and posts message 125 carrying a
 * path to show. `UpdateHandler` answers 125 by showing the frame and, in cycle mode, reposting
 * this runnable, so the two form a timed loop. All state lives in `TimelineView` fields:
 * `position` and `step` drive the offset, while `timeline`, `totalDuration`, `useThumbnail` and
 * `handler` shape the mapping and the output. With two tracks the second repeats after the first.
 * With three tracks the middle one repeats between the first and the last.
 */
package app.dialog.ui;

import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import app.editor.model.Clip;
import app.editor.model.Timeline;
import app.editor.model.Track;
import app.editor.media.MediaConstants;

import java.util.ArrayList;

public class PositionTicker implements Runnable {
    public final TimelineView owner;

    @Override
    public void run() {
        Clip current;
        // Drops any pending copy of this runnable so one tick never queues a second.
        this.owner.handler.removeCallbacks(this);
        int mOffset = this.owner.position + this.owner.step;
        TimelineView timelineView = this.owner;
        // `position` keeps growing without bound; only the local `mOffset` is folded into range.
        timelineView.position = mOffset;
        if (this.owner.timeline != null) {
            // map the running offset back into the range covered by the tracks
            if (this.owner.timeline.tracks.size() == 2) {
                // Two tracks: past the first track, whole lengths of the second are removed until
                // the remainder is at most len2. With len1 1000, len2 500 and offset 2300, the
                // remainders are 1300, 800 and 300, so the offset becomes 1300.
                int len1 = this.owner.timeline.tracks.get(0).getDuration();
                if (mOffset > len1) {
                    int len2 = this.owner.timeline.tracks.get(1).getDuration();
                    int index = 0;
                    int pos;
                    while (true) {
                        pos = mOffset - len1 - (len2 * index);
                        if (pos <= len2) {
                            break;
                        }
                        index++;
                    }
                    mOffset = pos + len1;
                    if (mOffset >= this.owner.timeline.duration) {
                        mOffset %= this.owner.timeline.duration;
                    }
                }
            } else if (this.owner.timeline.tracks.size() == 3) {
                int len1 = this.owner.timeline.tracks.get(0).getDuration();
                Track lastTrack = this.owner.timeline.tracks.get(2);
                if (mOffset > len1) {
                    // loopEnd is where the final track begins in overall time. With totalDuration
                    // 5000 and a last track of 800, loopEnd is 4200. Offsets up to 4200 fold into
                    // the middle track, and an offset of 4500 maps to lastTrack.start + 300.
                    int loopEnd = this.owner.totalDuration - lastTrack.getDuration();
                    if (mOffset <= loopEnd) {
                        int len2 = this.owner.timeline.tracks.get(1).getDuration();
                        int pos = mOffset - len1;
                        int index = 0;
                        while (true) {
                            int rest = pos - len2 * index;
                            if (rest <= len2) {
                                mOffset = rest + len1;
                                break;
                            } else {
                                index++;
                            }
                        }
                    } else {
                        mOffset = (mOffset - loopEnd) + lastTrack.start;
                    }
                }
            } else if (mOffset > this.owner.timeline.duration) {
                // Any other track count subtracts whole timeline durations until the rest is at
                // most one duration. With duration 2000, offset 4500 becomes 500, while 4000
                // becomes 2000 rather than 0.
                int index = 1;
                while (true) {
                    int rest = mOffset - this.owner.timeline.duration * index;
                    if (rest <= this.owner.timeline.duration) {
                        mOffset = rest;
                        break;
                    } else {
                        index++;
                    }
                }
            }
            current = null;
            Timeline temp = this.owner.timeline;
            int interval = temp.interval;
            SparseArray<Clip> timelineClip = temp.clips;
            ArrayList<Track> trackList = temp.tracks;
            String tag = MediaConstants.TAG;
            if (timelineClip != null) {
                int clipSize = timelineClip.size();
                if (clipSize > 0) {
                    // A single clip is used directly, with no search or interval arithmetic.
                    if (clipSize == 1) {
                        current = timelineClip.valueAt(0);
                    } else {
                        try {
                            if (trackList.size() == 3) {
                                int len1 = trackList.get(0).getDuration();
                                // Within the first track, only the first len1/interval clips are
                                // scanned for the nearest `time`. Because the test is `<=`, a tie
                                // goes to the later clip.
                                if (mOffset <= len1) {
                                    int min = Math.abs(timelineClip.valueAt(0).time - mOffset);
                                    int size = len1 / interval;
                                    int min2 = min;
                                    for (int i = 0; i < size; i++) {
                                        Clip current2 = timelineClip.valueAt(i);
                                        int mayValue = Math.abs(current2.time - mOffset);
                                        if (mayValue <= min2) {
                                            min2 = mayValue;
                                            current = current2;
                                        }
                                    }
                                } else {
                                    Track secondTrack = trackList.get(1);
                                    Track lastTrack = trackList.get(2);
                                    // Clips are addressed by index as start/interval plus the
                                    // offset's step count. With interval 100, lastTrack.start 3000
                                    // and offset 3250, the index is 30 + 2 = 32.
                                    if (mOffset > lastTrack.start) {
                                        current = timelineClip.valueAt(lastTrack.start / interval + ((mOffset - lastTrack.start) / interval));
                                    } else {
                                    // In the repeating middle track, the offset past len1 is
                                    // reduced modulo that track's duration before it is turned
                                    // into a step index.
                                    current = timelineClip.valueAt(secondTrack.start / interval + ((((mOffset - len1) % secondTrack.getDuration()) / interval)));
                                    }
                                }
                            } else if (trackList.size() == 2) {
                                int len1 = trackList.get(0).getDuration();
                                if (mOffset <= len1) {
                                    int size = len1 / interval;
                                    int min = Math.abs(timelineClip.valueAt(0).time - mOffset);
                                    int min2 = min;
                                    for (int i = 0; i < size; i++) {
                                        Clip mediaMetadata = timelineClip.valueAt(i);
                                        if (mediaMetadata != null) {
                                            int mayValue = Math.abs(mediaMetadata.time - mOffset);
                                            if (mayValue <= min2) {
                                                min2 = mayValue;
                                                current = mediaMetadata;
                                            }
                                        } else {
                                            // A null slot during the scan resets the choice to the
                                            // first clip, and later non-null slots can still
                                            // replace it.
                                            current = timelineClip.valueAt(0);
                                        }
                                    }
                                } else {
                                    Track secondTrack = trackList.get(1);
                                    // The computed index is clamped to [0, size-1], so offsets
                                    // past the end pick the last clip.
                                    current = timelineClip.valueAt(Math.max(0, Math.min((((mOffset - len1) % secondTrack.getDuration()) / interval) + (secondTrack.start / interval), timelineClip.size() - 1)));
                                }
                            } else {
                                // With no track-specific layout, every clip is scanned for the
                                // time nearest the offset.
                                int min = Math.abs(timelineClip.valueAt(0).time - mOffset);
                                int min2 = min;
                                for (int i = 0; i < clipSize; i++) {
                                    Clip current3 = timelineClip.valueAt(i);
                                    int mayValue = Math.abs(current3.time - mOffset);
                                    if (mayValue <= min2) {
                                        min2 = mayValue;
                                        current = current3;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception in the selection, such as an ArithmeticException from
                            // a zero `interval`, falls back to the first clip.
                            current = timelineClip.valueAt(0);
                        }
                    }
                }
            }
            if (current != null) {
                // Clears any unhandled 125 so only the newest frame request is shown.
                this.owner.handler.removeMessages(125);
                // The timeline's thumbnail path replaces the clip path only when `useThumbnail` is
                // set and that path is non-empty.
                Message message = this.owner.useThumbnail && !TextUtils.isEmpty(this.owner.timeline.thumbnailPath) ? this.owner.handler.obtainMessage(125, this.owner.timeline.thumbnailPath) : this.owner.handler.obtainMessage(125, current.path);
                message.sendToTarget();
            }
        }
    }

    public PositionTicker(TimelineView timelineView) {
        this.owner = timelineView;
    }
}
