/*
 * Shows the image whose Uri comes in as the intent data. When the confirm button is pressed, it
 * cuts the largest centred square out of that image and writes it as a JPEG into the app's cache
 * directory. It then finishes with RESULT_OK and the file Uri as the result data. The decoded
 * bitmap is kept in a field between onCreate and crop, so crop always works on what onCreate
 * decoded.
 */
package com.nordevio.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.nordevio.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 头像裁剪: 显示 getData() 的图片, 确定后裁成居中的正方形, 以文件 Uri 返回
 */
public class HeadSettingActivity extends AppCompatActivity {
    /**
     * Set once in onCreate and read in crop; the full-size decoded image stays in memory while
     * this screen is open.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_setting);
        try {
            // The stream is opened through the content resolver, so both content and file Uris
            // from the caller can be read.
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        AppCompatImageView ivImage = findViewById(R.id.iv_image);
        ivImage.setImageBitmap(bitmap);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
    }

    private void crop() {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The offsets centre the square on the longer side. For example, a 400x300 image gives
        // size 300, x offset (400-300)/2 = 50 and y offset 0.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        // The millisecond timestamp in the name gives each crop its own file, so an earlier result
        // is not overwritten.
        File file = new File(getCacheDir(), "head_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure no result is set and the activity stays open.
            return;
        }
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }
}
