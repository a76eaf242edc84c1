package xl.bride.ui.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import java.io.File;

/**
 * 拍照或从相册选择，结果回到fragment的onActivityResult
 */
public class CameraHandler {

    private final Fragment mFragment;

    public CameraHandler(Fragment fragment) {
        this.mFragment = fragment;
    }

    public void beginCameraDialog() {
        new AlertDialog.Builder(mFragment.getContext())
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
                    if (which == 0) {
                        takePhoto();
                    } else {
                        pickPhoto();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The camera writes into a file in the external cache dir, handed out as a content Uri of the
     * app's FileProvider (a file Uri in an intent is refused from Android 7 on); that Uri is kept
     * in CameraImageBean.
     */
    private void takePhoto() {
        final Context context = mFragment.getContext();
        final File file = new File(context.getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        final Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        CameraImageBean.getInstance().setPath(uri);
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mFragment.startActivityForResult(intent, RequestCodes.TAKE_PHOTO);
    }

    private void pickPhoto() {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        mFragment.startActivityForResult(intent, RequestCodes.PICK_PHOTO);
    }
}
