/*
 * Wraps a visual media element whose settings live in integer-keyed native slots, which are read
 * and written through the native_get and native_set calls, plus a few Java-side fields: layout
 * mode, parent group and the list of applied filter types. Filters form a serialized chain.
 * setFilterType or addFilterType encode type ids and FilterParams into an EditorParcel stored in
 * slot 201, and filterTypes mirrors their order. addFilterTypeFinished must follow: it appends a
 * trailing entry when quad data exists and publishes the first type into slot 4. Geometry setters
 * pack values into longs and append 1 to rebuildOpList after writing. Nested types supply the
 * animation enums and the keyed, keyframed parameter map that filters serialize.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.parcel.EditorParcel;
import com.alvaza.models.AnimationParameters;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class VisualM extends M implements VisualElement,
        EditorKeyDefine {

    /**
     * Field initializers run right after super(m), so layoutMode is already 1 here; re-setting it
     * copies that value into external property EP_INDEX_LAYOUT_MODE.
     */
    public VisualM(M m) {
        super(m);
        setLayoutMode(getLayoutMode());
    }

    /**
     * Java mirror of external property EP_INDEX_LAYOUT_MODE, kept so it can travel through a
     * Parcel; the value 0 makes getDisAspectRatio prefer the show rectangle.
     */
    private int layoutMode = 1;

    /**
     * Filter type ids in the order they sit in the slot-201 chain. It is cleared whenever a chain
     * is started with pos true, and its first element becomes the low 32 bits of slot 4 in
     * addFilterTypeFinished.
     */
    private List<Integer> filterTypes = new ArrayList<>();

    /**
     * When true, starting a chain with a type at or above FILTER_TYPE_CUSTOM_START first writes a
     * FILTER_TYPE_NORMAL entry carrying only the adjustment parameters.
     */
    private boolean needAppendNormalFilter = true;

    /**
     * Defaults for a fresh element: no parent, visible, zero rotation about the centre, filters
     * enabled, zeroed gray, blend and background properties, and a dark background filter.
     */
    public VisualM() {
        super();
        setParentGroup(null);
        setMediaFilePath(null);
        updateVisibility(true, false);
        setLayoutMode(getLayoutMode());
        // Passes false so the default angle is stored without appending to rebuildOpList.
        setShowAngleData(0, 0, new PointF(0.5f, 0.5f), false);

        setFilterDisable(false);
        setExternalProperty(EP_INDEX_GRAY_COLOR_RANGE, 0);
        setExternalProperty(EP_INDEX_GRAY_CLIP, 0);
        setExternalProperty(EP_INDEX_BACKGROUND_FILTER_CONFIG, 0);
        setExternalProperty(EP_INDEX_BLEND_PARAMETERS, 0);

        // Must come before setBackgroundFilterType, which stores nothing unless this flag is set;
        // in the reverse order the default dark background at mix 0.45 would be lost.
        setBackgroundVisiable(true);
        setBackgroundFilterType(FILTER_TYPE_DARK, 0.45f);
    }

    public static final int CUSTOM_ACV_FILTER_ID_START = 256;

    /**
     * Each EP_FLAG is a distinct bit, so flags combine through appendFlag, removeFlag and
     * existsFlag; bit 0x4000 is used directly by enableManualTransitionTimeline.
     */
    public static final long EP_FLAG_FILTER_DISABLE = 1L;
    public static final long EP_FLAG_APPLIED_BY_MAIN_VIDEO = 2L;
    public static final long EP_FLAG_AUDIO_MUTE = 4L;
    public static final long EP_FLAG_REPEAT = 8L;
    public static final long EP_FLAG_FORCE_SW = 16L;
    public static final long EP_FLAG_PRELOADING = 32L;
    public static final long EP_FLAG_VISIBILITY = 64L;
    public static final long EP_FLAG_BLEND_ONE_MODE = 128L;
    public static final long EP_FLAG_BACKGROUND_VISIABLE = 256L;
    public static final long EP_FLAG_BLEND_ENABLED = 512L;
    public static final long EP_FLAG_MERGE_MEDIA_LOAD = 1024L;
    public static final long EP_FLAG_USE_IMAGE_FORMAT = 2048L;
    public static final long EP_FLAG_NONE_DEFAULT_OUTPUT = 4096L;

    public static final long EP_FLAG_DELAYED_LOAD = 0x2000L;

    /**
     * Indices passed to setExternalProperty; EP_INDEX_MAX equals the highest of them.
     */
    public static final int EP_INDEX_LAYOUT_MODE = 1;
    public static final int EP_INDEX_GRAY_COLOR_RANGE = 2;
    public static final int EP_INDEX_GRAY_CLIP = 3;
    public static final int EP_INDEX_BACKGROUND_FILTER_CONFIG = 4;
    public static final int EP_INDEX_BLEND_PARAMETERS = 5;
    public static final int EP_INDEX_MAX = 5;

    /**
     * The five small built-in ids fall below FILTER_TYPE_CUSTOM_START, so addFilterParametersData
     * keeps their adjustment keys and may append a sharpen entry after them.
     */
    public static final int FILTER_TYPE_NORMAL = 0;
    public static final int FILTER_TYPE_GRAY = 1;
    public static final int FILTER_TYPE_SEPIA = 2;
    public static final int FILTER_TYPE_COLD = 3;
    public static final int FILTER_TYPE_WARM = 4;

    /**
     * 查找表滤镜
     */
    public static final int FILTER_TYPE_LOOKUP = 0x00010001;
    /**
     * The 0x0001xxxx ids, like this one and FILTER_TYPE_LOOKUP, are above
     * FILTER_TYPE_CUSTOM_START. A chain started with one of them therefore gets a normal entry
     * first when needAppendNormalFilter is true, and their adjustment keys are dropped.
     */
    public static final int FILTER_TYPE_DARK = 0x0001000b;
    /**
     * 高斯模糊
     */
    public static final int FILTER_TYPE_GAUSSIAN_BLUR = 0x0001000c;

    /**
     * 美白
     */
    public static final int FILTER_TYPE_BEAUTIFY = 0x0001000d;
    public static final int FILTER_TYPE_SKIN_BEAUTIFY = 0x0001000e;
    public static final int FILTER_TYPE_COLOR_SEPARATION = 0x0001000f;
    // 光斑
    public static final int FILTER_TYPE_SPOT_LIGHTS = 0x00010010;
    // 暗角
    public static final int FILTER_TYPE_VIGNETTE = 0x00010011;
    // 马赛克
    public static final int FILTER_TYPE_PIXELATION = 0x00010012;

    public static final int FILTER_TYPE_PENCIL_SKETCH = 0x00010017; // 素描

    public static final int FILTER_TYPE_ECHO = 0x00010015; // 回声

    public static final int FILTER_TYPE_DEWATERMARK = 0x00010016;

    public static final int FILTER_TYPE_CHROMA_KEY = 0x00010018;

    public static final int FILTER_TYPE_MOTION_BLUR = 0x00010019;

    public static final int FILTER_TYPE_ZOOM_BLUR = 0x0001001a;

    public static final int FILTER_TYPE_RADIAL_BLUR = 0x0001001b;

    /**
     * Threshold tested in addFilterParametersData; 0x200 is 512, so each 0x0001xxxx id in this
     * class counts as custom while ids 0 to 4 do not.
     */
    public static final int FILTER_TYPE_CUSTOM_START = 0x200; // 自定义滤镜起始id
    /**
     * 扩展滤镜id起始值
     */
    public static final int FILTER_ID_EXTRA_BASE = 0x10000;

    /**
     * 镜像翻转：无
     */
    public static final int FLIP_TYPE_NONE = 0;
    /**
     * 镜像翻转：水平
     */
    public static final int FLIP_TYPE_HORIZONTAL = 1;
    /**
     * 镜像翻转：垂直
     */
    public static final int FLIP_TYPE_VERTICAL = 2;

    /**
     * 动画类型
     */
    public enum MotionType {
        /**
         * 静止
         */
        STATIC,
        /**
         * 移动
         */
        MOVE,
        /**
         * 放大
         */
        ZOOM_IN,
        /**
         * 缩小
         */
        ZOOM_OUT,
        /**
         * 淡入
         */
        FADE_IN,
        /**
         * 淡出
         */
        FADE_OUT,
        /**
         * 展开
         */
        EXPAND,
        /**
         * 滚动
         */
        SCROLL,
        /**
         * 抖动
         */
        SHAKE,
        /**
         * 伸展
         */
        STRETCH,
        /**
         * 自定义
         */
        CUSTOM;

        /**
         * Maps a stored ordinal back to a constant; any index outside 0..values().length-1 yields
         * STATIC rather than throwing ArrayIndexOutOfBoundsException.
         */
        public static MotionType valueOf(int index) {
            if (index >= 0 && index < MotionType.values().length) {
                return MotionType.values()[index];
            }
            return STATIC;
        }
    }

    /**
     * 关键帧插值类型
     *
     */
    public enum InterpolationType {
        /**
         * 线性
         */
        LINER,
        /**
         * 加速减速
         */
        ACCELERATE_DECELERATE,
        /***
         * 加速
         */
        ACCELERATE,
        /**
         *减速
         */
        DECELERATE,
        /**
         * 周期
         */
        CYCLE;

        /**
         * Same fallback rule as MotionType.valueOf: out-of-range modes such as -1 or 5 give LINER.
         */
        public static InterpolationType valueOf(int mode) {
            if (mode >= 0 && mode < InterpolationType.values().length) {
                return InterpolationType.values()[mode];
            }
            return LINER;
        }
    }

    /**
     * Start and end keyframe values of one parameter plus the interpolation between them; the
     * subclasses only fix T.
     */
    public static class TypedValue<T> {
        private T value;
        private T endValue;

        private InterpolationType interpolation;

        public TypedValue(T value, T endValue, InterpolationType interpolation) {
            this.interpolation = interpolation;
            this.value = value;
            this.endValue = endValue;
        }

        public T getValue() {
            return value;
        }

        /**
         * Writes value, endValue, then the interpolation ordinal; a null interpolation is written
         * as 0, the ordinal of LINER.
         */
        public void writeToParcel(EditorParcel out) {

            out.writeValue(value);
            out.writeValue(endValue);

            out.writeInt((this.interpolation == null) ? 0 : this.interpolation.ordinal());

        }
    }

    public static class FloatValue extends TypedValue<Float> {
        public FloatValue(float value, float endValue, InterpolationType interpolation) {
            super(value, endValue, interpolation);
        }
    }

    public static class IntValue extends TypedValue<Integer> {
        public IntValue(int value, int endValue, InterpolationType interpolation) {
            super(value, endValue, interpolation);
        }
    }

    public static class PointValue extends TypedValue<Point> {
        public PointValue(Point value, Point endValue, InterpolationType interpolation) {
            super(value, endValue, interpolation);
        }
    }

    public static class RectValue extends TypedValue<Rect> {
        public RectValue(Rect value, Rect endValue, InterpolationType interpolation) {
            super(value, endValue, interpolation);
        }
    }

    public static class RectFValue extends TypedValue<RectF> {
        public RectFValue(RectF value, RectF endValue, InterpolationType interpolation) {
            super(value, endValue, interpolation);
        }
    }

    public static class PointFValue extends TypedValue<PointF> {
        public PointFValue(PointF value, PointF endValue, InterpolationType interpolation) {
            super(value, endValue, interpolation);
        }
    }

    /**
     * Keyed parameter bag for one filter. It holds typed keyframe values in values, file paths or
     * shader text in strings, and a timeline range, and writeToParcel serializes all of them into
     * the filter chain.
     */
    public static final class FilterParams {
        public static final String KEY_SHARPEN_LEVEL = "sharpen";
        public static final String KEY_BRIGHTNESS = "brightness";
        public static final String KEY_CONTRAST = "contrast";
        public static final String KEY_EXPOSURE = "exposure";
        public static final String KEY_SATURATION = "saturation";
        public static final String KEY_WHITEBLANCE = "whiteblance";
        public static final String KEY_PENCIL_LINESIZE = "lineSize";
        public static final String KEY_PENCIL_HATCHINGSIZE = "hatchingSize";
        public static final String KEY_PENCIL_TYPE = "pencilType";
        public static final String KEY_PENCIL_CHROMA = "chroma";
        public static final String KEY_DEFAULT = "default";
        public static final String KEY_FEATHER_X = "feather";
        public static final String KEY_CHROMA_KEY_THRESHOLD = "threshold";

        public static final String KEY_PATH_LOOKUP = "lookupfilterpath";
        public static final String KEY_PATH_ACV = "acvfitlerpath";
        public static final String KEY_PATH_RESOURCE = "path_resource";
        /**
         * 字符串滤镜
         */
        public static final String KEY_STRING_SHADER = "stringshader";
        public static final float DEFAULT_CONTRAST_VALUE = 1.0f;
        public static final float DEFAULT_SATURATION_VALUE = 1.0f;
        public static final float DEFAULT_EXPOSURE_VALUE = 0f;
        public static final float DEFAULT_BRIGHTNESS_VALUE = 0.0f;
        public static final float DEFAULT_WHITEBLANCE_VALUE = 0.0f;
        public static final float DEFAULT_SHARPEN_VALUE = 0.0f;

        /**
         * The raw TypedValue type lets floats, ints, points and rects share one map, so a later
         * put with the same key replaces the earlier entry whatever its type.
         */
        private HashMap<String, TypedValue> values;
        private HashMap<String, String> strings;// 字符串

        /**
         * Written ahead of the entries in writeToParcel; both start at 0, and reset() returns them
         * to 0.
         */
        private int timelineStart, timelineEnd;

        public FilterParams() {
            values = new HashMap<String, TypedValue>();
            strings = new HashMap<String, String>();
            this.timelineStart = this.timelineEnd = 0;
        }

        /**
         * Copies map entries only, so TypedValue objects are shared with other, and the timeline
         * range stays at 0 from this().
         */
        public FilterParams(FilterParams other) {
            this();
            values.putAll(other.values);
            strings.putAll(other.strings);
        }

        public FilterParams(float adjustValue) {
            this(adjustValue, adjustValue, InterpolationType.LINER);
        }

        public FilterParams(float adjustValue, float adjustEndValue) {
            this(adjustValue, adjustEndValue, InterpolationType.LINER);
        }

        /**
         * A negative or NaN adjustValue fails the >= 0 test and leaves the map empty; new
         * FilterParams(-1f) serializes with a zero entry count.
         */
        public FilterParams(float adjustValue, float adjustEndValue, InterpolationType anim) {
            this();
            if (adjustValue >= 0) {
                setDefaultValue(adjustValue, adjustEndValue, anim);
            }
        }

        public FilterParams(int keyFrameValue, int keyFrameEndValue) {
            this();
            put(KEY_DEFAULT, keyFrameValue, keyFrameEndValue);
        }

        public FilterParams(int keyFrameValue) {
            this(keyFrameValue, keyFrameValue);
        }

        public FilterParams(Point keyFrameValue) {
            this();
            put(KEY_DEFAULT, keyFrameValue);
        }

        public FilterParams(PointF keyFrameValue, PointF keyFrameEndValue) {
            this();
            put(KEY_DEFAULT, keyFrameValue, keyFrameEndValue);
        }

        public FilterParams(PointF keyFrameValue) {
            this(keyFrameValue, keyFrameValue);
        }

        public FilterParams(Rect keyFrameValue) {
            this();
            put(KEY_DEFAULT, keyFrameValue);
        }

        public FilterParams(RectF keyFrameValue) {
            this();
            put(KEY_DEFAULT, keyFrameValue);
        }

        public FilterParams copy() {
            return new FilterParams(this);
        }

        public FilterParams put(String key, float keyFrameValue) {
            return put(key, keyFrameValue, keyFrameValue, InterpolationType.LINER);
        }

        public FilterParams put(String key, float keyFrameValue, float keyFrameEndValue) {
            return put(key, keyFrameValue, keyFrameEndValue, InterpolationType.LINER);
        }

        /**
         * A NaN start value stores nothing; a NaN end value falls back to the start, so put(k,
         * 0.8f, Float.NaN) stores 0.8 to 0.8.
         */
        public FilterParams put(String key, float keyFrameValue, float keyFrameEndValue, InterpolationType anim) {
            if (!Float.isNaN(keyFrameValue)) {
                keyFrameEndValue = Float.isNaN(keyFrameEndValue) ? keyFrameValue : keyFrameEndValue;
                values.put(key, new FloatValue(keyFrameValue, keyFrameEndValue, anim));
            }
            return this;
        }

        public FilterParams put(String key, int keyFrameValue) {
            return put(key, keyFrameValue, keyFrameValue, InterpolationType.LINER);
        }

        public FilterParams put(String key, int keyFrameValue, int keyFrameEndValue) {
            return put(key, keyFrameValue, keyFrameEndValue, InterpolationType.LINER);
        }

        public FilterParams put(String key, int keyFrameValue, int keyFrameEndValue, InterpolationType anim) {
            values.put(key, new IntValue(keyFrameValue, keyFrameEndValue, anim));
            return this;
        }

        /**
         * The point and rect puts without an end store a null endValue, while the single-value
         * float and int overloads repeat the start value.
         */
        public FilterParams put(String key, Point keyFrameValue) {
            return put(key, keyFrameValue, null, InterpolationType.LINER);
        }

        public FilterParams put(String key, Point keyFrameValue, Point keyFrameEndValue) {
            return put(key, keyFrameValue, keyFrameEndValue, InterpolationType.LINER);
        }

        public FilterParams put(String key, Point keyFrameValue, Point keyFrameEndValue, InterpolationType anim) {
            values.put(key, new PointValue(keyFrameValue, keyFrameEndValue, anim));
            return this;
        }

        public FilterParams put(String key, PointF keyFrameValue) {
            return put(key, keyFrameValue, null, InterpolationType.LINER);
        }

        public FilterParams put(String key, PointF keyFrameValue, PointF keyFrameEndValue) {
            return put(key, keyFrameValue, keyFrameEndValue, InterpolationType.LINER);
        }

        public FilterParams put(String key, PointF keyFrameValue, PointF keyFrameEndValue, InterpolationType anim) {
            values.put(key, new PointFValue(keyFrameValue, keyFrameEndValue, anim));
            return this;
        }

        public FilterParams put(String key, Rect keyFrameValue) {
            return put(key, keyFrameValue, null, InterpolationType.LINER);
        }

        public FilterParams put(String key, Rect keyFrameValue, Rect keyFrameEndValue) {
            return put(key, keyFrameValue, keyFrameEndValue, InterpolationType.LINER);
        }

        public FilterParams put(String key, Rect keyFrameValue, Rect keyFrameEndValue, InterpolationType anim) {
            values.put(key, new RectValue(keyFrameValue, keyFrameEndValue, anim));
            return this;
        }

        public FilterParams put(String key, RectF keyFrameValue) {
            return put(key, keyFrameValue, null, InterpolationType.LINER);
        }

        public FilterParams put(String key, RectF keyFrameValue, RectF keyFrameEndValue) {
            return put(key, keyFrameValue, keyFrameEndValue, InterpolationType.LINER);
        }

        public FilterParams put(String key, RectF keyFrameValue, RectF keyFrameEndValue, InterpolationType anim) {
            values.put(key, new RectFValue(keyFrameValue, keyFrameEndValue, anim));
            return this;
        }

        /**
         * Strings live in a separate map, so a string and a typed value can share one key; remove
         * deletes both.
         */
        public FilterParams put(String key, String keyValue) {
            strings.put(key, keyValue);
            return this;
        }

        public FilterParams remove(String key) {
            values.remove(key);
            strings.remove(key);
            return this;
        }

        /**
         * Leaves the object as the no-argument constructor does: both maps empty and the timeline
         * range at 0.
         */
        public FilterParams reset() {
            values.clear();
            strings.clear();
            this.timelineStart = this.timelineEnd = 0;
            return this;
        }

        public FilterParams setDefaultValue(float adjustValue) {
            return setDefaultValue(adjustValue, adjustValue, InterpolationType.LINER);
        }

        public FilterParams setDefaultValue(float adjustValue, float adjustEndValue, InterpolationType anim) {
            return put(KEY_DEFAULT, adjustValue, adjustEndValue, anim);
        }

        public FilterParams setTimelineRange(int timelineStart, int timelineEnd) {
            this.timelineStart = timelineStart;
            this.timelineEnd = timelineEnd;
            return this;
        }

        /**
         * 移除亮度、对比度等调节参数
         */
        public void dropAdjustments() {
            // Rebuilds the map without the seven adjustment keys (brightness, contrast, exposure,
            // saturation, white balance, sharpen, feather); string entries such as filter paths
            // stay, unlike in keepAdjustmentsOnly.
            HashMap<String, TypedValue> ns = new HashMap<String, TypedValue>();
            Iterator<String> it = this.values.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                if (!key.equals(KEY_BRIGHTNESS)
                        && !key.equals(KEY_CONTRAST)
                        && !key.equals(KEY_EXPOSURE) && !key.equals(KEY_SATURATION)
                        && !key.equals(KEY_WHITEBLANCE) && !key.equals(KEY_SHARPEN_LEVEL)
                        && !key.equals(KEY_FEATHER_X)) {
                    ns.put(key, this.values.get(key));
                }
            }
            values = ns;
        }

        /**
         * 只保留亮度、对比度等调节参数，并清除字符串参数
         */
        public void keepAdjustmentsOnly() {
            // Keeps exactly the seven keys that dropAdjustments removes and also clears strings.
            // It is applied to a copy when a normal entry is prepended, so that entry carries
            // adjustments but no path.
            HashMap<String, TypedValue> ns = new HashMap<String, TypedValue>();
            Iterator<String> it = this.values.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                if (key.equals(KEY_BRIGHTNESS)
                        || key.equals(KEY_CONTRAST)
                        || key.equals(KEY_EXPOSURE) || key.equals(KEY_SATURATION)
                        || key.equals(KEY_WHITEBLANCE) || key.equals(KEY_SHARPEN_LEVEL)
                        || key.equals(KEY_FEATHER_X)) {
                    ns.put(key, this.values.get(key));
                }
            }
            values = ns;
            strings.clear();
        }

        /**
         * Returns NEGATIVE_INFINITY when the key is missing or holds a non-float value, so an int
         * stored under KEY_SHARPEN_LEVEL fails the sharpen > 0 test.
         */
        private float getFloatValue(String key) {
            if (values.containsKey(key)) {
                TypedValue value = values.get(key);
                if (value instanceof FloatValue) {
                    return ((FloatValue) value).getValue().floatValue();
                }
            }
            return Float.NEGATIVE_INFINITY;
        }

        /**
         * Only one path is serialized, chosen in the order ACV, lookup, resource, string shader;
         * when both ACV and lookup are set, the lookup path is not written. Returns null when none
         * is present.
         */
        private String getPath() {
            String path = null;

            if (this.strings.containsKey(KEY_PATH_ACV)) {
                path = this.strings.get(KEY_PATH_ACV);
            } else if (this.strings.containsKey(KEY_PATH_LOOKUP)) {
                path = this.strings.get(KEY_PATH_LOOKUP);
            } else if (this.strings.containsKey(KEY_PATH_RESOURCE)) {
                path = this.strings.get(KEY_PATH_RESOURCE);
            } else if (this.strings.containsKey(KEY_STRING_SHADER)) {
                path = this.strings.get(KEY_STRING_SHADER);
            }
            return path;
        }

        /**
         * Layout is timelineStart, timelineEnd, the entry count, then a key string and TypedValue
         * fields per entry, and finally the single path string. Each loop pass writes exactly one
         * entry, so the count matches.
         */
        public void writeToParcel(EditorParcel out) {

            out.writeInt(this.timelineStart);
            out.writeInt(this.timelineEnd);

            out.writeInt(values.size());

            final Iterator it = values.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                TypedValue value = values.get(key);

                // A null map value has no type to write, so a null key and a 0-to-0 linear float
                // stand in for it and keep the entry count consistent.
                if (value != null) {
                    out.writeString(key);
                    ((TypedValue) value).writeToParcel(out);
                } else { // 用float表示
                    out.writeString(null);
                    new FloatValue(0, 0, InterpolationType.LINER)
                            .writeToParcel(out);
                }
            }

            out.writeString(getPath());
        }

    }

    /**
     * The output dimensions are not used; the call only finalizes the pending filter chain.
     */
    @Override
    public void applyOutputRectangle(int iOutputWidth, int iOutputHeight,
                                     EnhanceVideoEditor ev) {
        addFilterTypeFinished();
    }

    public void applyOutputRectangle(EnhanceVideoEditor ev) {
        applyOutputRectangle(ev.getVideoWidth(), ev.getVideoHeight(), ev);
    }

    /**
     * Quarter turns swap the sides: at angle 90 a 1920x1080 source reports width 1080 and height
     * 1920, while at 0 or 180 the sides are unchanged.
     */
    @Override
    public int getHeight() {
        return getAngle() % 180 == 0 ? getIntrinsicHeight() : getIntrinsicWidth();
    }

    /**
     * Unrotated sizes come from the superclass versions that getWidth and getHeight override here.
     */
    public int getIntrinsicHeight() {
        return super.getHeight();
    }

    public int getIntrinsicWidth() {
        return super.getWidth();
    }

    @Override
    public int getWidth() {
        return getAngle() % 180 == 0 ? getIntrinsicWidth() : getIntrinsicHeight();
    }

    /**
     * Takes the unrotated size; getWidth and getHeight apply the rotation swap on read.
     */
    public void setIntrinsicSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    /**
     * Reads the layout mode after the superclass fields, in the position writeToParcel wrote it,
     * and pushes it back into the external property.
     */
    @Override
    public void readFromParcel(Parcel p) {
        super.readFromParcel(p);
        setLayoutMode(layoutMode = p.readInt());
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    /**
     * Keeps the Java field and EP_INDEX_LAYOUT_MODE in step, which readFromParcel and both
     * constructors rely on.
     */
    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
        setExternalProperty(EP_INDEX_LAYOUT_MODE, layoutMode);
    }

    /**
     * Reads slot 12 as written by setTargetId; slot 11 plays the same part for the source id.
     */
    public int getTargetId() {
        return native_getInteger(12);
    }

    public void setTargetId(T layer) {
        native_setData(12, layer.getId());
    }

    public int getSourceId() {
        return native_getInteger(11);
    }

    public void setSourceId(T layer) {
        native_setData(11, layer.getId());
    }

    public int getAngle() {
        return native_getInteger(20);
    }

    public MGroup getParentGroup() {
        return parentGroup;
    }

    /**
     * Stores the parent's native handle at index 0 of array slot 2, or 0 for no parent, next to
     * the Java reference that recycle uses.
     */
    public VisualM setParentGroup(MGroup parent) {
        this.parentGroup = parent;
        native_setArrayData(2, 0,
                parent == null ? 0 : parent.m_lNativeHandle);
        return this;
    }

    private MGroup parentGroup;

    /**
     * Removes this child from its parent group before the superclass recycles the element.
     */
    @Override
    public void recycle() {
        if (parentGroup != null)
            parentGroup.removeChild(this);
        super.recycle();
    }

    /**
     * Appends the layout mode after the superclass data; readFromParcel expects it in that
     * position.
     */
    @Override
    public void writeToParcel(Parcel p, int flags) {
        super.writeToParcel(p, flags);
        p.writeInt(this.layoutMode);
    }

    /**
     * 是否需要添加正常滤镜
     *
     * @param needAppendNormalFilter true-添加
     */
    public VisualM setNeedAppendNormalFilter(boolean needAppendNormalFilter) {
        this.needAppendNormalFilter = needAppendNormalFilter;
        return this;
    }

    /**
     * 获取是否需要添加正常滤镜
     *
     * @return boolean true是
     */
    public boolean isNeedAppendNormalFilter() {
        return needAppendNormalFilter;
    }

    /**
     * 添加多个滤镜下数据-只添加滤镜类型
     *
     * @param t 传入滤镜类型
     */
    public void addFilterType(int t) {
        // With pos false, the type is appended to the existing chain with an empty parameter
        // block.
        addFilterType(t, null, false);
    }

    /**
     * 添加多个滤镜下数据-只添加滤镜类型
     *
     * @param t         传入滤镜类型
     * @param resetType true:重置素材原滤镜type
     */
    public void addFilterType(int t, boolean resetType) {
        addFilterType(t, null, resetType);
    }

    /**
     * 添加多个滤镜下数据-滤镜类型及参数
     *
     * @param t   传入滤镜类型
     * @param p   传入滤镜特效参数
     * @param pos true-重置已添加的滤镜
     */
    public void addFilterType(int t, FilterParams p, boolean pos) {
        // With filters disabled the type becomes FILTER_TYPE_NORMAL, but p is still written.
        int filterType = isFitlerDisabled() ? FILTER_TYPE_NORMAL : t;
        int actualType = writeFilterData(filterType,p,pos);
        // When pos starts a new chain, addFilterParametersData does not record the leading type,
        // so it is inserted at the head here. When a normal entry was prepended, this puts
        // FILTER_TYPE_NORMAL ahead of t.
        if(pos) {
            filterTypes.add(0,actualType);
        }
    }
    /**
     * 添加多个滤镜下数据-滤镜类型及参数-返回实际滤镜-内部用-还要参考pos值决定
     *
     * @param filterType 传入滤镜类型
     * @param params     传入滤镜特效参数
     * @param pos        true-重置已添加的滤镜
     * @return 包含了交换处理后的滤镜值
     */
    private int writeFilterData(int filterType,FilterParams params,boolean pos){
        // Returns the type that should lead filterTypes, as computed by addFilterParametersData.
        int actualType = filterType ;
        final EditorParcel out = EditorParcel.obtain();
        try {
            // With pos true the stored chain is discarded and the parcel starts empty; otherwise
            // the existing bytes are unmarshalled, so new entries follow them.
            if (pos) {
                native_setData(201, null);
            } else {
                byte[] oldData = native_getByteArray(201);
                if (oldData!= null && oldData.length > 0){
                    out.unmarshall(oldData,0,oldData.length);
                }
            }
            actualType = addFilterParametersData(filterType, params, out, pos, false);
        } finally {
            byte[] data=out.marshall();
            native_setData(201, data);
            out.recycle();
        }
        return actualType;
    }
    /**
     * 添加多个滤镜下数据 (注：与addFilterTypeFinished()结合使用)
     *  @param t       传入滤镜类型
     * @param p       传入滤镜特效参数
     * @param out     向编辑模型写入数据
     * @param pos     true-重置已添加的滤镜
     * @param isSharp true-锐化参数
     */
    public int addFilterParametersData(int t, FilterParams p, EditorParcel out, boolean pos,
                                       boolean isSharp) {
        // Traced for setFilterType(FILTER_TYPE_GRAY, p with sharpen 2): the list is cleared and
        // GRAY's id is not written, but p is. Since 2 > 0, a recursive call writes entry 65555
        // with FilterParams(2) and records it. The caller then inserts GRAY at index 0, giving
        // [GRAY, 65555].
        int actualType = t ;
        // Traced for a lookup filter with pos true: the recursive call writes a normal block
        // holding only p's adjustments, plus a 65555 entry if sharpen > 0. The lookup id and p
        // without adjustments follow. Returning FILTER_TYPE_NORMAL makes the caller's list
        // [NORMAL, (65555,) LOOKUP].
        boolean appendNormal = pos && needAppendNormalFilter && t >= FILTER_TYPE_CUSTOM_START;
        if (pos) {
            filterTypes.clear();
            if (appendNormal) {
                FilterParams tmpParams = null;
                if (p!=null){
                    tmpParams=p.copy();
                    tmpParams.keepAdjustmentsOnly();
                }
                addFilterParametersData(FILTER_TYPE_NORMAL, tmpParams, out, true, false);
                actualType = FILTER_TYPE_NORMAL;
            }
        }
        // 首个滤镜(未补充正常滤镜时)的类型不写入数据
        if (!pos || appendNormal) {
            if (t < 0) {
                t = FILTER_TYPE_NORMAL; // 确保数据合法性
            }

            out.writeInt(t);
            filterTypes.add(t);
        }
        // An empty FilterParams still writes two timeline ints, a zero count and a null path, so
        // each entry carries a parameter block.
        if (p==null){
            p=new FilterParams();
        }
        // This alters the caller's FilterParams object in place, removing its adjustment keys.
        if (t>FILTER_TYPE_CUSTOM_START){
            p.dropAdjustments();
        }
        p.writeToParcel(out);
        //系统滤镜里面设置锐化参数
        if (t < FILTER_TYPE_CUSTOM_START && !isSharp) {
            float sharpen = p.getFloatValue(FilterParams.KEY_SHARPEN_LEVEL);
            if (sharpen > 0) {
                addFilterParametersData(65555,
                        new FilterParams(sharpen), out, false, true);
            }
        }
        return actualType;
    }

    /**
     * 添加多个滤镜下数据
     *
     * @param t 传入滤镜类型
     * @param p 传入滤镜特效参数
     */
    public void addFilterType(int t, FilterParams p) {
        addFilterType(t, p, false);
    }

    /**
     * 结束多个滤镜添加数据 (注：与addFilterParametersData()结合使用)
     */
    public void addFilterTypeFinished() {

        // A trailing 65556 entry is needed only when array slot 5 holds quad data from
        // addShowQuad2AndTime. It starts a fresh chain when slot 201 is empty, or is appended when
        // the last recorded type differs, so repeated calls do not stack it.
        if (native_getArrayDataSize(5) > 0) {
            final byte[] array = native_getByteArray(201);
            if (array == null) {
                addFilterType(65556, null,
                        filterTypes.size() == 0);
            } else if (filterTypes.size() > 0
                    && filterTypes.get(filterTypes.size() - 1) != 65556) {
                addFilterType(65556, null,
                        filterTypes.size() == 0);
            }
        }
        // Keeps the high 32 bits of slot 4 and replaces the low 32 bits with the chain's first
        // type, which getFilterType reads back; an empty list publishes FILTER_TYPE_NORMAL.
        native_setData(
                4,
                (native_getLong(4) & 0xffffffff00000000L)
                        | (filterTypes.size() > 0 ? filterTypes.get(0)
                        : FILTER_TYPE_NORMAL));
    }

    /**
     * 是否启用滤镜特效
     *
     * @param disable true-禁用滤镜
     */
    public void setFilterDisable(boolean disable) {
        if (disable)
            appendFlag(EP_FLAG_FILTER_DISABLE);
        else
            removeFlag(EP_FLAG_FILTER_DISABLE);
    }

    public boolean isFitlerDisabled() {
        return existsFlag(EP_FLAG_FILTER_DISABLE);
    }

    /**
     * The int cast keeps the low 32 bits of slot 4, the part written by addFilterTypeFinished and
     * setBackgroundFilterType.
     */
    public int getFilterType() {
        return (int) (native_getLong(4) & 0xffffffff);
    }

    /**
     * 设置滤镜
     *
     * @param t 滤镜类型,可选: {@link #FILTER_TYPE_NORMAL}, {@link #FILTER_TYPE_GRAY},
     *          {@link #FILTER_TYPE_SEPIA}, {@link #FILTER_TYPE_COLD},
     *          {@link #FILTER_TYPE_WARM}, FILTER_TYPE_LOOKUP
     */
    public void setFilterType(int t) {
        setFilterType(t, null);
    }

    /**
     * 设置滤镜
     *
     * @param t 滤镜类型,可选: {@link #FILTER_TYPE_NORMAL}, {@link #FILTER_TYPE_GRAY},
     *          {@link #FILTER_TYPE_SEPIA}, {@link #FILTER_TYPE_COLD},
     *          {@link #FILTER_TYPE_WARM}, FILTER_TYPE_LOOKUP
     * @param p 滤镜相关参数，可选：{@link FilterParams#KEY_CONTRAST},
     *          KEY_EXPOSURE, KEY_PATH_LOOKUP,
     *          KEY_PATH_ACV, KEY_BRIGHTNESS,
     *          KEY_FEATHER_X, KEY_SHARPEN_LEVEL,
     *          KEY_WHITEBLANCE, KEY_SATURATION,
     *          KEY_PATH_RESOURCE
     */
    public void setFilterType(int t, FilterParams p) {
        // Starts and finishes a chain in one step; entries added later with addFilterType reach
        // slot 4 only after another call to addFilterTypeFinished.
        addFilterType(t, p, true);
        addFilterTypeFinished();
    }

    /**
     * 设置背景层滤镜
     *
     * @param type 背景滤镜类型, 可选: {@link #FILTER_TYPE_DARK}, {@link #FILTER_TYPE_GAUSSIAN_BLUR}
     * @param mix  强度, NaN时取默认值0.45
     * @return true-设置成功
     */
    public boolean setBackgroundFilterType(int type, float mix) {
        // Returns false and stores nothing when the background flag is off or the type is neither
        // dark nor Gaussian blur.
        if (existsFlag(EP_FLAG_BACKGROUND_VISIABLE)) {
            switch (type) {
                case FILTER_TYPE_DARK:
                case FILTER_TYPE_GAUSSIAN_BLUR:
                    if (Float.isNaN(mix))
                        mix = 0.45f; // 默认值
                    // Strength goes into the high 32 bits as a truncated percentage and the type
                    // into the low bits: mix 0.5 gives 50L << 32 | FILTER_TYPE_DARK. A mix below
                    // 0.01 truncates to 0.
                    setExternalProperty(EP_INDEX_BACKGROUND_FILTER_CONFIG, ((long) (mix * 100)) << 32 | type);
                    // Writes slot 4 back with its current filter type, so the chain's leading type
                    // is unchanged.
                    native_setData(4,
                            (native_getLong(4) & 0xffffffff00000000L)
                                    | getFilterType());
                    return true;
            }
        }
        return false;
    }

    /**
     * 设置灰度图文件
     *
     * @param p             灰度图文件
     * @param outerValue    灰度图掩盖区域的值
     * @param colorRangeGap 灰度级差
     * @param borderWidth   灰度图裁剪区域
     */
    public void setGrayMediaFilePath(String p, int outerValue,
                                     int colorRangeGap, Rect borderWidth) {
        // The gray path shares media source 1 with the APNG path, so setting either replaces the
        // other, which is why the getter serves both.
        setMediaSourcePath(1, 0L, p);
        // Packs outerValue's low 8 bits into bits 8-15 and colorRangeGap's low 8 bits into bits
        // 0-7, and always sets bit 32; outerValue 255 with gap 16 gives 0x10000FF10.
        setExternalProperty(EP_INDEX_GRAY_COLOR_RANGE,
                (outerValue << 8) & 0xff00 | 0x0100000000L
                        | (colorRangeGap & 0xff));
        setExternalProperty(EP_INDEX_GRAY_CLIP,
                rectToLong(borderWidth));
    }

    /**
     * 获取灰度图或apng路径
     *
     * @return 灰度图或apng路径
     */
    public String getGrayOrAPNGMediaFilePath() {
        return getMediaSourcePath(1);
    }

    /**
     * 设置apng动画路径
     *
     * @param apngPath apng动画文件路径
     */
    public void setAPNGMediaFilePath(String apngPath) {
        setMediaSourcePath(1, 0L, apngPath);
    }


    /**
     * The format goes into slot 0 as four little-endian bytes, so format 1 becomes {1, 0, 0, 0}.
     * Slot 1 is written only for a non-empty yuvalueSpace; otherwise its earlier contents stay.
     */
    public void setImageFormat(int imageFormat, byte[] yuvalueSpace) {
        appendFlag(EP_FLAG_USE_IMAGE_FORMAT);
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.rewind();
        buffer.putInt(imageFormat);
        byte[] data = buffer.array();
        native_setData(0, data);
        if (yuvalueSpace != null && yuvalueSpace.length > 0) {
            native_setData(1, yuvalueSpace);
        }
    }

    /**
     * 设置裁剪的矩形框，
     *
     * @param rect 裁剪的矩形框
     */
    public void setClipRectangle(Rect rect) {
        setClipRectangle(rect, null);
    }

    /**
     * 设置裁剪的矩形框，非静止动画时若结束框为空则与开始框相同
     *
     * @param start 开始有效框
     * @param end   结束有效框
     */
    public void setClipRectangle(Rect start, Rect end) {
        // A null start is stored as 0; rectToLong packs a rectangle into a single long.
        native_setData(16,
                start != null ? rectToLong(start) : 0);
        // For any motion other than STATIC, a non-empty start with a null or empty end copies the
        // start. With MOVE, start (0,0,100,100) and end null, both slots hold (0,0,100,100); under
        // STATIC the end stays 0.
        if (getAnimationType().ordinal() > MotionType.STATIC.ordinal()
                && start != null && !start.isEmpty()
                && (end == null || end.isEmpty()))
            end = new Rect(start);
        native_setData(17,
                end != null ? rectToLong(end) : 0);
        rebuildOpList.append(1L);
    }

    /**
     * 返回开始的裁剪矩形框
     *
     * @return 裁剪的矩形框
     */
    public Rect getClipRectangleStart() {
        long l = native_getLong(16);
        return longToRect(l);
    }

    /**
     * 返回结束的裁剪矩形框
     *
     * @return 返回裁剪的矩形值
     */
    public Rect getClipRectangeEnd() {
        return longToRect(native_getLong(17));
    }

    /**
     * 设置开始和结束的显示矩形框
     *
     * @param start 开始的矩形框
     * @param end   结束的矩形框
     */
    @Override
    public void setShowRectangle(Rect start, Rect end) {
        // Appends to rebuildOpList after the superclass stores the rectangles, as the other
        // geometry setters here do.
        super.setShowRectangle(start,end);
        rebuildOpList.append(1L);
    }
    /**
     * 设置每个矩形框的动画效果
     * 不再支持起始和结束的动画时间设置
     * @param start
     * @param end
     * @param anim  已无效
     * @Deprecated: 可使用{@link #setShowRectangle(Rect, Rect)}
     */
    @Deprecated
    public void setShowRectangle(Rect start, Rect end, int anim, int duration) {
        // anim and duration are ignored; only the rectangles are forwarded.
        setShowRectangle(start,end);
    }

    @Override
    public void setShowRectangle(RectF start, RectF end) {
        super.setShowRectangle(start,end);
        // Same rebuildOpList step as the Rect overload.
        rebuildOpList.append(1L);
    }
    /**
     * 设置每个矩形框的动画效果
     * 不再支持起始和结束的动画时间设置
     * @param start
     * @param end
     * @param anim  已无效
     * @Deprecated: 可使用{@link #setShowRectangle(RectF, RectF)}
     */
    @Deprecated
    public void setShowRectangle(RectF start, RectF end, int anim, int duration) {
        setShowRectangle(start,end);
    }

    /**
     * 设置每个矩形框的动画效果
     *
     * @param start 带小数的矩形
     */
    public void setShowRectangle(RectF start) {
        // A null end is passed on, leaving end handling to the superclass setShowRectangle.
        setShowRectangle(start,null);
    }

    /**
     * 设置每个矩形框的动画效果
     *
     * @param start 矩形
     */
    public void setShowRectangle(Rect start) {
        setShowRectangle(start,null);
    }

    /**
     *
     * 获取素材显示矩形坐标
     *
     * @return 矩形框
     */
    public Rect getShowRectangleStart() {
        // Slots 14 and 15 hold the packed start and end show rectangles, decoded by longToRect.
        long l = native_getLong(14);
        return longToRect(l);
    }

    public Rect getShowRectangleEnd() {
        long l = native_getLong(15);
        return longToRect(l);
    }
    /**
     * 添加切图坐标集合 - 按着顺时针顺序
     *
     * @param rs      切图坐标, 为null时写入0
     * @param addTime 当前切割的坐标集合对应的时间
     */
    public void addShowQuad2AndTime(QuadShape rs, int addTime) {
        // The extra value defaults to 0, so only the time occupies the stored long.
        addShowQuad2AndTime(rs, addTime, 0);
    }

    /**
     * 添加切图坐标集合 - 按着顺时针顺序
     *
     * @param rs      切图坐标, 为null时写入0
     * @param addTime 当前切割的坐标集合对应的时间, 小于0时不写入
     * @param isUse   附加值, 写入时间值的高32位
     */
    public void addShowQuad2AndTime(QuadShape rs, int addTime, int isUse) {
        // Corners are written to array slot 5 in the order top-left, top-right, bottom-left,
        // bottom-right. A null shape still writes four zeros, so each call contributes four
        // values.
        if (rs != null) {
            this.native_setArrayData(5, -1, rs.getTopLeftRange());// //素材显示矩形坐标，矩形坐标集合-左上
            this.native_setArrayData(5, -1, rs.getTopRightRange());// //素材显示矩形坐标，矩形坐标集合-右上
            this.native_setArrayData(5, -1, rs.getButtomLeftRange());// //素材显示矩形坐标，矩形坐标集合-左下
            this.native_setArrayData(5, -1, rs.getButtomRightRange());// //素材显示矩形坐标，矩形坐标集合-右下
        } else {
            this.native_setArrayData(5, -1, 0L);
            this.native_setArrayData(5, -1, 0L);
            this.native_setArrayData(5, -1, 0L);
            this.native_setArrayData(5, -1, 0L);
        }
        // A negative time writes no entry to slot 6, which is how setShowQuad2 stores a shape
        // without a time; time 1500 with isUse 1 stores (1L << 32) | 1500.
        if (addTime >= 0) {
            this.native_setArrayData(6, -1, addTime
                    | ((long) isUse << 32));
        }
        rebuildOpList.append(1L);
    }

    /**
     * 移除指定动画时间列表中的素材集合信息
     *
     * @return true-成功
     */
    public boolean removeShowQuad2List() {
        // Both removals run before the results are combined, so slot 6 is cleared even when
        // removal from slot 5 reports failure.
        boolean result1 =native_removeArrayData(5)>=0;// 里面四个集合
        boolean result2=native_removeArrayData(6)>=0;// 中间切分点时间集合
        return result1&&result2;
    }

    /**
     * 设置切图坐标
     *
     * @param q 切图坐标
     */
    public void setShowQuad2(QuadShape q) {
        // Replaces rather than adds: earlier lists are removed, then one quad is written with no
        // time.
        removeShowQuad2List();//清除上一次设置的
        addShowQuad2AndTime(q, -1, 0);
    }

    /**
     * 翻转方式
     *
     * @param fliptype 翻转方式,{@link #FLIP_TYPE_NONE FLIP_TYPE_NONE},
     *                 {@link #FLIP_TYPE_HORIZONTAL FLIP_TYPE_HORIZONTAL},
     *                 {@link #FLIP_TYPE_VERTICAL FLIP_TYPE_VERTICAL}
     */
    public void setFlipType(int fliptype) {
        // Stored as given in slot 21 without a range check; getFlipType reads it back.
        native_setData(21, fliptype);
        rebuildOpList.append(1L);
    }

    public int getFlipType() {
        return native_getInteger(21);
    }

    // 负角度加上该值后保存
    private static final int ROTATE_DEF = 65535;


    /**
     * Packs one long into slot 22: end angle in bits 0-15, start angle in bits 16-31, anchor from
     * bit 32. A centre anchor at 0 degrees gives (5000L << 16 | 5000) << 32.
     */
    private void setShowAngleData(int start, int end, PointF p, boolean isSendAttr) {
        long anchor;
        // Relative anchors in 0..1 are scaled by 10000 per axis, so 0.25 becomes 2500, and pixel
        // anchors up to 4999 are kept. Anything else, such as negative coordinates, falls back to
        // 327685000, which is 5000 << 16 | 5000.
        if (p.x >= 0 && p.x <= 1 && p.y >= 0 && p.y <= 1) {
            // 相对坐标, 放大10000倍保存
            anchor = ((long) (p.x * 10000)) << 16 | (long) (p.y * 10000);
        } else if (p.x <= 4999 && p.y <= 4999 && p.x >= 0 && p.y >= 0) {
            anchor = ((long) p.x) << 16 | (long) p.y;
        } else {
            anchor = 327685000L; // (5000, 5000), 即中心点(0.5, 0.5)
        }

        // Negative angles are shifted into the 16-bit field: -90 becomes 65445, which the getters
        // turn back into -90 by subtracting 65535.
        if (start < 0)
            start += ROTATE_DEF;
        if (end < 0)
            end += ROTATE_DEF;
        native_setData(22, end | (((long) start) << 16 | anchor << 32));
        // Only the public setShowAngle overloads pass true; the constructor stores its default
        // without touching rebuildOpList.
        if (isSendAttr) {
            rebuildOpList.append(1L);
        }
    }

    /**
     * 设置显示角度
     *
     * @param degrees 顺时针角度
     */
    public void setShowAngle(int degrees) {
        setShowAngle(degrees, new PointF(0.5f, 0.5f));
    }

    /**
     * 设置起始角度和结束角度
     *
     * @param degrees  起始角度
     * @param degrees1 结束角度
     * @param p        旋转中心点, 默认（0.5f,0.5f）
     *                 取值范围0~1的相对值;0~1以外为当前使用的宽高所对应的坐标
     */
    public void setShowAngle(int degrees, int degrees1, PointF p) {
        setShowAngleData(degrees, degrees1, p, true);
    }

    /**
     * 设置起始角度，结束角度 与degrees相同
     *
     * @param degrees 顺时针角度
     * @param p       旋转中心点, 默认（0.5f,0.5f）
     *                取值范围0~1的相对值;0~1以外为当前使用的宽高所对应的坐标
     */
    public void setShowAngle(int degrees, PointF p) {
        setShowAngle(degrees, degrees, p);
    }

    /**
     * 设置起始角度，结束角度不同
     *
     * @param degrees  起始角度
     * @param degrees1 结束角度
     */
    public void setShowAngle(int degrees, int degrees1) {
        setShowAngle(degrees, degrees1, new PointF(0.5f, 0.5f));
    }

    /**
     * 获取起始角度
     *
     * @return 起始角度
     */
    public int getShowAngleStart() {
        // Values above 32767 are taken as shifted negatives, so angles round-trip only within
        // about -32767 to 32767.
        int s = (int) (((native_getLong(22) >> 16) & 0xffffL));
        if (s > 32767)
            s = s - 65535;
        return s;
    }

    /**
     * 获取结束角度
     *
     * @return 结束角度
     */
    public int getShowAngleEnd() {
        int e = (int) (native_getLong(22) & 0xffffL);
        if (e > 32767)
            e = e - 65535;
        return e;
    }

    /**
     * @return 旋转中心点。取值范围0~1的相对值;0~1以外为当前使用的宽高所对应的坐标
     */
    public PointF getShowAnchorPoint() {
        // The anchor sits in the upper 32 bits. setShowAngleData caps pixel anchors at 4999, so a
        // component of 5000 or more marks the scaled form; both axes are then divided by 10000,
        // and the default centre reads back as 0.5, 0.5.
        long value = (native_getLong(22) >> 32);
        PointF p = new PointF((float) ((value >> 16) & 0xffffL),
                (float) (value & 0xffffL));
        if (p.x >= 5000 || p.y >= 5000) {
            p.x /= 10000f;
            p.y /= 10000f;
        }
        return p;
    }

    /**
     * 设置角度, 取90的整数倍
     */
    public void setAngle(int a) {
        // 需要整90位
        a = (a / 90) * 90;
        // Integer division has already rounded a toward zero to a multiple of 90: 135 becomes 90,
        // -135 becomes -90, 45 becomes 0. Only the low 32 bits of slot 20 are replaced, and
        // getWidth and getHeight test this angle % 180.
        native_setData(20, (native_getLong(20) & 0xffffffff00000000L) | (a & 0xffffffffL));
        rebuildOpList.append(1L);
    }

    /**
     * 设置透明度
     */
    public void setFadeInOutMax(int fadein, int fadeout,
                                int maxTransparency) {
        super.setFadeInOutMax(fadein, fadeout, maxTransparency, true);
    }

    /**
     * 获取动画类型
     *
     * @return {@link MotionType}
     */
    public MotionType getAnimationType() {
        // Only the low 16 bits hold the motion ordinal; setAnimationData puts the interpolation
        // ordinal in the high 32 bits of the same slot.
        return MotionType.valueOf(native_getInteger(13) & 0xffff);
    }

    /**
     * 获取动画类型的插值取值
     *
     * @return {@link InterpolationType}
     */
    public InterpolationType getAnimationInterpolation() {
        return InterpolationType.valueOf((int) (native_getLong(13) >> 32));
    }

    /**
     * 设置动画类型, 插值为{@link InterpolationType#LINER}
     *
     * @param motionType 动画类型
     */
    public void setAnimationType(MotionType motionType) {
        setAnimationType(motionType, InterpolationType.LINER);
    }

    /**
     * 设置动画类型
     *
     * @param motionType    {@link MotionType#FADE_IN}, {@link MotionType#FADE_OUT},
     *                      {@link MotionType#MOVE}, {@link MotionType#ZOOM_IN},
     *                      {@link MotionType#ZOOM_OUT}, {@link MotionType#STATIC},
     *                      {@link MotionType#SHAKE}, {@link MotionType#EXPAND},
     *                      {@link MotionType#SCROLL},{@link MotionType#STRETCH},
     *                      {@link MotionType#CUSTOM}.
     * @param interpolation 动画关键帧数据之间的插值算法，详见说明：{@link InterpolationType}
     */
    public void setAnimationType(MotionType motionType,InterpolationType interpolation) {
        setAnimationData(motionType,interpolation,null);
    }

    /**
     * 设置动画类型
     *
     * @param motionType {@link MotionType#FADE_IN}, {@link MotionType#FADE_OUT},
     *                   {@link MotionType#MOVE}, {@link MotionType#ZOOM_IN},
     *                   {@link MotionType#ZOOM_OUT}, {@link MotionType#STATIC},
     *                   {@link MotionType#SHAKE}, {@link MotionType#EXPAND},
     *                   {@link MotionType#SCROLL}, {@link MotionType#STRETCH},
     *                   {@link MotionType#CUSTOM}.
     * @param params     {@link AnimationParameters}, 其插值类型用作该动画的插值算法
     */
    public void setAnimationType(MotionType motionType,AnimationParameters params){
        setAnimationData(motionType,null,params);
    }

    /**
     * Interpolation precedence is the explicit argument, then params' interpolation, then LINER.
     * ZOOM_IN with DECELERATE stores 3L << 32 | 2.
     */
    private void setAnimationData(MotionType motionType,InterpolationType interpolation,AnimationParameters params){
        if (interpolation==null){
            interpolation=params!=null?params.getInterpolation():null;
        }
        if (interpolation == null) {
            interpolation = InterpolationType.LINER;
        }
        long value = ((long) interpolation.ordinal()) << 32 | motionType.ordinal();
        native_setData(13, value);
        //参数不为空时设置
        if (params!=null){
            native_setData(203,params.marshall());
        }
        rebuildOpList.append(1L);
    }


    /**
     * 获取裁剪区域的宽高比, 未裁剪时取素材宽高比
     *
     * @return 宽高比
     */
    public float getClipAspectRatio() {
        // An empty clip falls back to the rotated element size, so a 1920x1080 source at angle 90
        // gives 1080/1920 = 0.5625.
        Rect rect = getValidClipRectangleStart();
        if (rect.isEmpty()) {
            return (float) getWidth() / getHeight();
        }
        return (float) rect.width() / rect.height();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public float getDisAspectRatio(float screenRatio) {
        Rect rect = getShowRectangleStart();
        float ratio;
        // Only layout mode 0 with a non-empty show rectangle uses that rectangle's ratio; every
        // other case uses the clip ratio.
        if (getLayoutMode() == 0 && !rect.isEmpty()) {
            ratio = (float) rect.width() / rect.height();
        } else {
            ratio = getClipAspectRatio();
        }

        return ratio;
    }

    /**
     * 获取有效裁剪矩形框
     */
    public Rect getValidClipRectangleStart() {
        return getClipRectangleStart();
    }


    /**
     * 启用手动转场时间线
     */
    public VisualM enableManualTransitionTimeline(boolean enabled) {
        // Uses flag bit 16384 (0x4000), the bit after EP_FLAG_DELAYED_LOAD, which has no named
        // constant here.
        if (enabled)
            appendFlag(16384L);
        else
            removeFlag(16384L);
        return this;
    }

    public boolean manualTransitionTimelineEnabled() {
        return existsFlag(16384L);
    }


    /**
     * 设置黑色混合模式
     *
     * @param isBlend true-开启滤除黑色背景
     */
    public void setBlendOneMode(boolean isBlend) {
        if (isBlend)
            appendFlag(EP_FLAG_BLEND_ONE_MODE);
        else
            removeFlag(EP_FLAG_BLEND_ONE_MODE);
    }

    /**
     * 设置是否显示背景层
     */
    public void setBackgroundVisiable(boolean visible) {
        if (visible)
            appendFlag(EP_FLAG_BACKGROUND_VISIABLE);
        else
            removeFlag(EP_FLAG_BACKGROUND_VISIABLE);
    }

    /**
     * 当前背景层是否显示
     *
     * @return boolean true-当前背景层显示
     */
    public boolean isBackgroundVisiable() {
        return existsFlag(EP_FLAG_BACKGROUND_VISIABLE);
    }

    /**
     * 设置是否显示
     */
    public VisualM setVisibility(boolean visible) {
        return updateVisibility(visible, true);
    }

    /**
     * Toggles EP_FLAG_VISIBILITY only when it differs from the current state, and returns this for
     * chaining.
     */
    private VisualM updateVisibility(boolean visible, boolean changed) {
        final boolean old = isVisibility();
        if (old != visible) {
            if (visible)
                appendFlag(EP_FLAG_VISIBILITY);
            else
                removeFlag(EP_FLAG_VISIBILITY);
        }
        return this;
    }

    /**
     * 是否显示
     *
     * @return boolean true-显示
     */
    public boolean isVisibility() {
        return existsFlag(EP_FLAG_VISIBILITY);
    }

    /**
     * 设置是否开启滤除黑色背景
     *
     * @param set 传入true-开启滤除黑色背景的功能，false-关闭滤除黑色背景的功能
     */
    public void setBlendEnabled(boolean set) {
        if (set) {
            appendFlag(EP_FLAG_BLEND_ENABLED);
        } else {
            removeFlag(EP_FLAG_BLEND_ENABLED);
        }
    }

    /**
     * 当前是否开启了过滤黑色背景的功能
     *
     * @return boolean true-开启了过滤
     */
    public boolean isBlendEnabled() {
        return existsFlag(EP_FLAG_BLEND_ENABLED);
    }

}
