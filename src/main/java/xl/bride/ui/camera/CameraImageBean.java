/*
 * Process-wide holder for a single Uri. It is null until setPath is first called, and each later
 * call overwrites the previous value.
 */
package xl.bride.ui.camera;

import android.net.Uri;

/**
 * 保存拍照输出的Uri，供onActivityResult读取
 */
public final class CameraImageBean {

    private static final CameraImageBean INSTANCE = new CameraImageBean();

    private Uri mPath = null;

    public static CameraImageBean getInstance() {
        return INSTANCE;
    }

    public Uri getPath() {
        return mPath;
    }

    public void setPath(Uri path) {
        this.mPath = path;
    }
}
