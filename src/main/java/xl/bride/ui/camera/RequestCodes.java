/*
 * Request codes that tell photo capture, gallery pick and crop results apart.
 */
package xl.bride.ui.camera;

public class RequestCodes {
    public static final int TAKE_PHOTO = 4;
    public static final int PICK_PHOTO = 5;
    public static final int CROP_PHOTO = 6;
}
