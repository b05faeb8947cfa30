/*
 * Splits a single video clip into up to three consecutive copies so that the span from fromTime to
 * toTime plays at a recomputed speed. A leading piece keeps the original pace, a middle piece gets
 * its speed from its source and timeline lengths, and a trailing piece covers the rest. Each piece
 * is a copy of the clip made by TimeEffectGenerators. Each is written back into the same list that
 * was passed in, and is also registered on reference when one is given. A list holding more than
 * one item is returned untouched.
 */
package com.alvaza.utils.effect;

import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;

import java.util.List;

public class SlowTimeEffectGenerator implements TimeEffectGenerators.Generator {
    public String name = "SlowTimeEffectGenerator";
    private final int minDuration;
    private final float slowFactor;

    public SlowTimeEffectGenerator() {
        this(1000, 0.5F);
    }

    public SlowTimeEffectGenerator(int minDuration, float slowFactor) {
        this.minDuration = minDuration;
        this.slowFactor = slowFactor;
    }

    @Override
    public List<VisualM> apply(MediaObject reference, float timeOffset, List<VisualM> extraInList, float fromTime, float toTime, Object... params) {
        if (extraInList.size() > 1) {
            return extraInList;
        } else {
            VideoObject mediaObject = TimeEffectGenerators.getVideoObject(extraInList);
            int duration = mediaObject.getDuration();
            int startTime = (int) (fromTime * 1000.0F);
            int endTime = (int) (toTime * 1000.0F);
            // insertDuration is at least minDuration; the middle takes half of it from the source
            // while keeping the range's own timeline length. A 1.0 to 1.4 s range (400 ms) takes
            // 500 ms of source into 400 ms.
            int insertDuration = Math.max(this.minDuration, endTime - startTime);
            extraInList.clear();
            int timelineFrom = mediaObject.getTimelineFrom();
            // A timelineTo of 0 is treated as running to the clip's duration, so end falls back to
            // getDuration.
            int end = mediaObject.getTimelineTo() == 0 ? duration : mediaObject.getTimelineTo();
            int start = timelineFrom + 0;
            VideoObject newBindObj = TimeEffectGenerators.copyOf(mediaObject);
            // movieTimeEnd starts at the clip's source start, so when no leading piece is made
            // (startTime is 0 or not before end) the middle piece begins there.
            int movieTimeEnd = mediaObject.getTimeStart();
            if (startTime > 0 && startTime < end) {
                int newTimeStart = mediaObject.getTimeStart();
                int newTimeEnd = (int) (newBindObj.getSpeed() * startTime + newTimeStart);
                newBindObj.setTimeRange(newTimeStart, newTimeEnd);
                movieTimeEnd = newTimeEnd;
                int newTimeFrom = start;
                int newTimeTo = Math.min(startTime + start, end);
                newBindObj.setTimelineRange(newTimeFrom, newTimeTo);
                extraInList.add(newBindObj);
                start = newTimeTo;
                if (reference != null) {
                    reference.addBindedImageObjectInternal(newBindObj, timeOffset);
                }
            }

            newBindObj = TimeEffectGenerators.copyOf(mediaObject);
            int newMovieTimeStart = movieTimeEnd + (int) ((float) mediaObject.getSpeed() * (float) (insertDuration / 2));
            newBindObj.setTimeRange(movieTimeEnd, newMovieTimeStart);
            int newTimeFrom = start;
            int newTimeTo = Math.min(end, timelineFrom + endTime);
            newBindObj.setTimelineRange(newTimeFrom, newTimeTo);
            // Speed is source length over timeline length. With speed 1, timeline and source
            // starting at 0 and the range 1.0 to 1.4 s, the middle takes source 1000 to 1500 over
            // timeline 1000 to 1400, giving 500 / 400 = 1.25.
            newBindObj.setSpeed(((float) newBindObj.getTimeEnd() - (float) newBindObj.getTimeStart() + 0.0F) / (float) (newTimeTo - start));
            newBindObj.setAudioMute(false);
            if (reference != null) {
                reference.addBindedImageObjectInternal(newBindObj, timeOffset);
            }

            extraInList.add(newBindObj);
            // Advancing by a second half means the trailing piece starts its source at 2000 in
            // that example, so source 1500 to 2000 lies in no piece.
            newMovieTimeStart += (int) ((float) mediaObject.getSpeed() * (float) (insertDuration / 2));
            newBindObj = TimeEffectGenerators.copyOf(mediaObject);
            // When the range reaches the clip's duration nothing follows it, and the unused copy
            // is recycled instead of added.
            if (endTime < duration) {
                newBindObj.setTimeRange(newMovieTimeStart, mediaObject.getTimeEnd());
                newBindObj.setTimelineRange(newTimeTo, end);
                newBindObj.setSpeed(((float) newBindObj.getTimeEnd() - (float) newBindObj.getTimeStart() + 0.0F) / (float) (newBindObj.getTimelineTo() - newBindObj.getTimelineFrom()));
                if (reference != null) {
                    reference.addBindedImageObjectInternal(newBindObj, timeOffset);
                }

                extraInList.add(newBindObj);
            } else {
                newBindObj.recycle();
            }

            return extraInList;
        }
    }
}
