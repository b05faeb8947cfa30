package app.editor2;

import com.dordavia.crop.CropView;

/**
 * <p>裁剪回调实现类，实现 {@link CropView.CropCallback}，当前无处理逻辑。</p>
 *
 * @see com.dordavia.crop.CropView
 */
public class CropListener implements CropView.CropCallback {

    /** 所属宿主 Fragment */
    public final VideoEditFragment owner;

    /**
     * 构造器。
     *
     * @param owner 视频剪辑主 Fragment
     */
    public CropListener(VideoEditFragment owner) {
        // Only the owner is stored; this class overrides no callback methods.
        this.owner = owner;
    }

}
