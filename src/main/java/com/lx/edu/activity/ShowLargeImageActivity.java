/*
 * Shows one image in a zoomable PhotoView. The image comes as a URI string in the "filePath"
 * extra, and an empty or missing extra closes the activity instead.
 */
package com.lx.edu.activity;

import android.net.Uri;
import android.os.Bundle;

import com.lx.edu.R;
import com.lx.edu.common.StringUtil;
import com.lx.edu.ui.widget.photoview.PhotoView;

public class ShowLargeImageActivity extends BaseActivity {

    private PhotoView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_large_image);
        image = (PhotoView) findViewById(R.id.image);
        String filePath = getIntent().getStringExtra("filePath");
        if (StringUtil.isEmpty(filePath))
            closeSelf();
        else
            image.setImageURI(Uri.parse(filePath));
    }

}
