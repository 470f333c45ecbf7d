/*
 * Launches the camera, gallery and crop screens for a photo and turns the result into a scaled
 * Bitmap sent to a Handler. The constructor fixes one target URI from a directory and file name;
 * takePhoto and pickFromGallery store the aspect and output size, then launchPicker starts the
 * camera with request code 1 or the gallery with 3. The hosting Activity must pass its
 * onActivityResult calls here: code 1 either starts a crop under code 2 or decodes the photo, and
 * codes 2 and 3 decode the image and post it to the Handler. The context must be an Activity,
 * since every start casts it to one.
 */
package com.dalroro.android.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalroro.android.common.R;

import java.io.File;

public class PhotoIntentHelper
{
    /**
     * Crop defaults are a 2:1 aspect and 200x100 output; takePhoto and pickFromGallery overwrite
     * aspect and size, and subclasses can change the other protected settings.
     */
    protected int aspectX = 2;
    protected int aspectY = 1;
    private boolean cropEnabled = false;
    private String alertTitle;
    private String absolutePath;
    private String cameraText;
    private String cancelText;
    protected boolean circleCrop = false;
    private Context context;
    private String filePath;
    protected boolean faceDetection = true;
    private String galleryText;
    private Handler handler;
    private Uri imageUri;
    protected int outputHeight = 100;
    private String choosePhotoText;
    protected int outputWidth = 200;
    protected boolean returnData = false;
    protected boolean scale = true;

    public PhotoIntentHelper(Context ctx, String path, String name, Handler h)
    {
        this.context = ctx;
        String pic_path = path;
        // An empty path falls back to the app's cache directory.
        if (TextUtils.isEmpty(path))
            pic_path = ctx.getCacheDir().getAbsolutePath();
        // The name is appended with a separating slash unless the path already ends in one:
        // "/cache" and "/cache/" with name "a.jpg" both give "/cache/a.jpg".
        if ((!pic_path.startsWith("file://")) || (!pic_path.startsWith("/mnt")) || (!pic_path.startsWith(" /data/data/")) || (pic_path.startsWith("content://")))
            if (pic_path.indexOf('/', pic_path.length() - 1) == -1)
                pic_path += "/" + name;
            else
                pic_path += name;
        this.handler = h;
        File pathFile = FileUtils.prepareFile(pic_path);
        // A File from FileUtils.prepareFile gives a file URI; otherwise the path string is parsed as a URI.
        if (pathFile != null)
            this.imageUri = Uri.fromFile(pathFile);
        else
            this.imageUri = Uri.parse(pic_path);
        Logger.e("PhotoIntentUtils", "PHOTO_FILE=" + this.imageUri.toString());
        this.filePath = pic_path;
        // absolutePath is the resolved file path when a File was prepared, otherwise the same
        // string as filePath.
        this.absolutePath = pathFile != null ? pathFile.getAbsolutePath() : pic_path;
        this.choosePhotoText = ctx.getResources().getString(R.string.photo_choosePhoto);
        this.alertTitle = ctx.getResources().getString(R.string.photo_alertTitle);
        this.cancelText = ctx.getResources().getString(R.string.photo_cancelName);
        this.galleryText = ctx.getResources().getString(R.string.photo_chooseGrallery);
        this.cameraText = ctx.getResources().getString(R.string.photo_chooseCamera);
    }

    private void launchPicker(int source, int requestCode)
    {
        // 1002 selects the gallery and 1003 the camera; any other source starts nothing.
        if (source == 1002)
        {
            Intent galleryIntent = new Intent("android.intent.action.GET_CONTENT", null);
            galleryIntent.addCategory("android.intent.category.OPENABLE");
            galleryIntent.setType("image/*");
            // "output" is MediaStore.EXTRA_OUTPUT, pointing the picked image at imageUri.
            galleryIntent.putExtra("output", this.imageUri);
            galleryIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // Without cropping the intent starts as built; with cropping the aspect, size, scale
            // and return-data extras are added first, and either way the result comes back under
            // the same request code.
            if (!this.cropEnabled)
                ((Activity) this.context).startActivityForResult(galleryIntent, requestCode);
            else {
                galleryIntent.putExtra("crop", "true");
                galleryIntent.putExtra("aspectX", this.aspectX);
                galleryIntent.putExtra("aspectY", this.aspectY);
                galleryIntent.putExtra("outputX", this.outputWidth);
                galleryIntent.putExtra("outputY", this.outputHeight);
                galleryIntent.putExtra("scale", this.scale);
                galleryIntent.putExtra("return-data", this.returnData);
                galleryIntent.putExtra("noFaceDetection", this.faceDetection);
                ((Activity) this.context).startActivityForResult(galleryIntent, requestCode);
            }
        }
        if (source == 1003)
        {
            Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            cameraIntent.putExtra("output", this.imageUri);
            // return-data false asks for the image only at imageUri, not inside the result intent,
            // which is why request code 1 reads imageUri.
            cameraIntent.putExtra("return-data", false);
            ((Activity) this.context).startActivityForResult(cameraIntent, requestCode);
        }
    }

    private void sendMessage(Uri uri)
    {
        // A null URI sends nothing.
        if (uri != null) {
            String str = ImageUtils.getFilePath(uri);
            Logger.e("PhotoIntentUtils", "sendMessage>>>> file=" + str);
            // When ImageUtils.getFilePath yields nothing, the URI string itself is used as the path.
            if (TextUtils.isEmpty(str))
                str = uri.toString();
            Logger.e("PhotoIntentUtils", "sendMessage file=" + str);
            // The file is decoded down to outputWidth x outputHeight, and the bitmap goes to the
            // handler as message.obj with what 65538; with no handler it is decoded but dropped.
            Bitmap bitmap = ImageUtils.decodeScaledFile(str, this.outputWidth, this.outputHeight);
            Message message = Message.obtain();
            message.obj = bitmap;
            message.what = 65538;
            if (this.handler != null)
                this.handler.sendMessage(message);
        }
    }

    private void startCrop(Uri uri, int requestCode)
    {
        // Crops the image in place: the same URI is the input data and the output, and
        // onActivityResult treats the returned request code 2 as a finished crop.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", this.aspectX);
        intent.putExtra("aspectY", this.aspectY);
        intent.putExtra("outputX", this.outputWidth);
        intent.putExtra("outputY", this.outputHeight);
        intent.putExtra("scale", this.scale);
        intent.putExtra("return-data", this.returnData);
        intent.putExtra("output", uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", !this.faceDetection);
        // The circleCrop extra is added only when set, so false leaves it absent.
        if (this.circleCrop)
            intent.putExtra("circleCrop", true);
        ((Activity) this.context).startActivityForResult(intent, requestCode);
    }

    public String getAbsolutePath()
    {
        return this.absolutePath;
    }

    /**
     * The photo path as given to the constructor (the cache directory when none was).
     */
    public String getFilePath()
    {
        return this.filePath;
    }

    /**
     * Stores the crop settings that launchPicker and onActivityResult read, then opens the gallery
     * with request code 3.
     */
    public void pickFromGallery(int aX, int aY, int oW, int oH, boolean cropEnabled)
    {
        this.aspectX = aX;
        this.aspectY = aY;
        this.outputWidth = oW;
        this.outputHeight = oH;
        this.cropEnabled = cropEnabled;
        launchPicker(1002, 3);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // -1 is Activity.RESULT_OK; cancelled or failed results are only logged.
        if (resultCode != -1)
        {
            Logger.d("PhotoIntentUtils", "requestCode = " + requestCode);
            Logger.d("PhotoIntentUtils", "resultCode = " + resultCode);
            Logger.d("PhotoIntentUtils", "data = " + data);
        } else {
            if (this.imageUri == null)
                this.imageUri = data.getData();
            Logger.e("PhotoIntentUtils", "imageUri=" + this.imageUri);
            // Request codes match those sent: 1 camera, 2 crop, 3 gallery; other codes are
            // ignored.
            switch (requestCode)
            {
                case 1:
                    Logger.e("PhotoIntentUtils", "TAKE_PICTURE: data = " + data);
                    // With cropping the camera file goes to the crop screen and is decoded only
                    // when code 2 returns.
                    if (this.cropEnabled)
                        startCrop(this.imageUri, 2);
                    else
                        sendMessage(this.imageUri);
                    return;
                case 2:
                    Logger.e("PhotoIntentUtils", "CROP_PICTURE: data = " + data);
                    if (this.imageUri != null)
                        sendMessage(this.imageUri);
                    return;
                case 3:
                    Logger.e("PhotoIntentUtils", "CHOOSE_PICTURE: data = " + data);
                    // Without cropping the picked URI in the returned intent is read; with cropping, imageUri.
                    if (!this.cropEnabled && data != null && data.getData() != null)
                        sendMessage(data.getData());
                    else
                        sendMessage(this.imageUri);
                    return;
                default:
            }
        }
        return;
    }

    /**
     * Like pickFromGallery but opens the camera with request code 1; the photo is written to
     * imageUri.
     */
    public void takePhoto(int aX, int aY, int oW, int oH, boolean cropEnabled)
    {
        this.aspectX = aX;
        this.aspectY = aY;
        this.outputWidth = oW;
        this.outputHeight = oH;
        this.cropEnabled = cropEnabled;
        launchPicker(1003, 1);
    }
}
