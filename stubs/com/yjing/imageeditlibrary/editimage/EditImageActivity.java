// Plain stand-in for the image-edit library's EditImageActivity (an image editor, not rebuilt
// here): it shows the picture with a 保存 button that writes it unchanged to the output path and
// returns RESULT_OK with save_file_path and image_is_edit = true.
package com.yjing.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class EditImageActivity extends Activity {
    private static final String FILE_PATH = "file_path";
    private static final String OUTPUT_PATH = "extra_output";

    public static void start(Activity context, String editImagePath, String outputPath, int requestCode) {
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putExtra(FILE_PATH, editImagePath);
        intent.putExtra(OUTPUT_PATH, outputPath);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String src = getIntent().getStringExtra(FILE_PATH);
        final String out = getIntent().getStringExtra(OUTPUT_PATH);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button save = new Button(this);
        save.setText("保存");
        layout.addView(save);
        ImageView image = new ImageView(this);
        image.setImageBitmap(BitmapFactory.decodeFile(src));
        layout.addView(image);
        setContentView(layout);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Files.copy(new File(src).toPath(), new File(out).toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    Toast.makeText(EditImageActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // This stub has no editing tools and copies the picture unchanged, yet it always
                // reports image_is_edit as true; the library's editor sets that flag only when an
                // edit was made.
                setResult(RESULT_OK, new Intent().putExtra("save_file_path", out).putExtra("image_is_edit", true));
                finish();
            }
        });
    }
}
