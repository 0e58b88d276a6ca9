// Stand-in for Croperino's CroperinoConfig: names the image file and holds the request codes the callers
// check in onActivityResult (1 camera, 2 gallery, 3 crop done).
package com.mikelau.croperino;

public class CroperinoConfig {
    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final int REQUEST_PICK_FILE = 2;
    public static final int REQUEST_CROP_PHOTO = 3;

    static String imageName, subFolder, folder;

    // The image file is folder/subFolder/imageName; callers pass ("IMG_<ms>.jpg", "", "/sdcard/Varsho/").
    public CroperinoConfig(String imageName, String subFolder, String folder) {
        CroperinoConfig.imageName = imageName;
        CroperinoConfig.subFolder = subFolder;
        CroperinoConfig.folder = folder;
    }
}
