package app.web;

/** The file that the camera writes the photo to, read back when the camera returns (request 1111). */
public class PhotoPathHolder {
    public static String mCurrentPhotoPath;
}
