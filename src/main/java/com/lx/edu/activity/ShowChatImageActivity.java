/*
 * Shows one chat image full screen, downloading it first if it is not stored yet. onCreate builds
 * the file path from the storage image folder plus the picId extra. If that file exists, openImg
 * decodes it at once; otherwise downLodaImg downloads it there with a progress bar and calls
 * openImg on success. getImageFromSdcard picks a power-of-two sample size so large images fit a
 * memory budget, and onDestroy recycles the shown bitmap.
 */
package com.lx.edu.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lx.edu.AppContext;
import com.lx.edu.R;
import com.lx.edu.http.ApiClient;
import com.lx.edu.http.ApiUrls;
import com.lx.edu.http.ImageTypes;
import com.lx.edu.http.ResponseCallback;
import com.lx.edu.ui.widget.photoview.PhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ShowChatImageActivity extends BaseActivity {
    @ViewInject(R.id.image)
    private PhotoView image;
    @ViewInject(R.id.progress_layout)
    RelativeLayout progress_layout;
    @ViewInject(R.id.progress_value)
    TextView progress_value;
    @ViewInject(R.id.progress_horizontal)
    ProgressBar progress_horizontal;
    private String picId;
    private String imgPath;

    private Bitmap picBitmap;

    /**
     * Saves the image to imgPath under the name picId, the same path openImg reads. A failure
     * shows a toast and closes the activity.
     */
    private void downLodaImg() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("imageId", picId);
        params.put("imageType", ImageTypes.CHAT_IMAGE);
        progress_layout.setVisibility(View.VISIBLE);
        new ApiClient().download(ApiUrls.getDownloadImageUrl(), params, imgPath, picId, new ResponseCallback<String>() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                showToast("下载失败");
                closeSelf();
            }

            @Override
            public void onLoading(long current, long total) {
                // Shown as a whole percent of current over total; 512 of 2048 bytes gives 25%.
                progress_value.setText("正在下载:" + (int) ((((float) current / total)) * 100) + "%");
                progress_horizontal.setProgress((int) ((((float) current / total)) * 100));

            }

            @Override
            public void onPost() {
                progress_layout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String t) {
                openImg();
            }

        });
    }

    /**
     * Decodes the file in two passes. It returns null if the file is missing, is a directory,
     * cannot be read, or decoding runs out of memory.
     */
    @SuppressWarnings("deprecation")
    private Bitmap getImageFromSdcard(String path) {
        File f = new File(path);
        // 检查文件是否存在
        if (!f.exists() || f.isDirectory()) {
            return null;
        }
        Bitmap bitmap;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This pass only reads the image size into outWidth and outHeight; it allocates no pixels.
        opts.inJustDecodeBounds = true;
        try {
            FileInputStream fin = new FileInputStream(f);
            BitmapFactory.decodeStream(fin, null, opts);
            try {
                fin.close();
            } catch (IOException e) {
            }
        } catch (FileNotFoundException ex) {
        }

        // 解码可用的内存上限：最大内存的四分之一 (B)
        int memoryClass1 = (int) (Runtime.getRuntime().maxMemory() / 100 * 25);
        // scale doubles until the estimate, at 4 bytes per pixel, fits the budget. With a 256 MB
        // heap the budget is 67,108,850 bytes. An 8000x6000 image needs 192,000,000 bytes at scale
        // 1 and 48,000,000 at scale 2, so scale is 2. With no size read, scale stays 1.
        int scale = 1;

        while (((opts.outWidth / scale) * (opts.outHeight / scale) * 4) > memoryClass1) {
            scale *= 2;
        }

        Log.d("yywview1", "scale=" + scale);

        BitmapFactory.Options opts1 = new BitmapFactory.Options();
        // Decodes at 1/scale of each side in RGB_565, which uses 2 bytes per pixel.
        opts1.inPreferredConfig = Bitmap.Config.RGB_565;
        opts1.inJustDecodeBounds = false;
        opts1.inSampleSize = scale;
        opts1.inPurgeable = true;
        opts1.inInputShareable = true;

        // 更加文件返回BitMap对象
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(fin, null, opts1);
            bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
            fin.close();
        } catch (IOException ex) {
            return null;
        } catch (OutOfMemoryError e) {
            bitmap = null;
            System.gc();
            System.runFinalization();
            return bitmap;
        } catch (Exception e) {

            e.printStackTrace();
            return null;
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    /**
     * A null decode shows an error toast and closes the activity.
     */
    final void openImg() {
        picBitmap = getImageFromSdcard(imgPath + picId);
        if (picBitmap == null) {
            showToast("未知错误,打开图片异常");
            closeSelf();
        }
        image.setImageBitmap(picBitmap);

    }

    /**
     * Recycles the bitmap behind a BitmapDrawable unless it is already recycled. A null view or
     * any other drawable type is left alone.
     */
    public static void releaseImageViewResouce(ImageView imageView) {
        if (imageView == null)
            return;

        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_chat_image);
        ViewUtils.inject(this);
        imgPath=AppContext.getStoragePath("/Image/");
        picId = getIntent().getStringExtra("picId");
        if (new File(imgPath + picId).exists()) {
            openImg();
        } else {
            downLodaImg();
        }
    }

    @Override
    protected void onDestroy() {
        releaseImageViewResouce(image);
        // The isRecycled check stops a second recycle when the view held this same bitmap.
        if (picBitmap != null && !picBitmap.isRecycled()) {
            picBitmap.recycle();
            picBitmap=null;
        }
        super.onDestroy();
    }
}
