// Stands in for GalleryPick's GalleryPick: a replacement written from the app's callers, not the library's code.
// open() lists the images under external storage Pictures, DCIM and the configured filePath in a dialog grid.
package com.yancy.gallerypick.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GalleryPick {
    private static final GalleryPick instance = new GalleryPick();
    private GalleryConfig config;

    public static GalleryPick getInstance() {
        return instance;
    }

    public GalleryPick setGalleryConfig(GalleryConfig config) {
        this.config = config;
        return this;
    }

    /**
     * Unlike the library, which opens its own gallery activity that reads the system media store,
     * this stub walks the folders itself on the calling thread before it shows the dialog, so a
     * large folder tree holds up the caller.
     */
    public void open(final Activity activity) {
        final GalleryConfig config = this.config;
        config.getIHandlerCallBack().onStart();
        final List<String> paths = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), paths);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), paths);
        if (config.getFilePath() != null) {
            collect(new File(Environment.getExternalStorageDirectory(), config.getFilePath()), paths);
        }
        final int size = activity.getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(activity);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<String>(activity, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(activity);
                view.setLayoutParams(new GridView.LayoutParams(size, size));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                config.getImageLoader().displayImage(activity, activity, paths.get(position), view, size, size);
                return view;
            }
        });
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(paths.isEmpty() ? "没有图片" : "选择图片")
                .setView(grid)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        config.getIHandlerCallBack().onCancel();
                        config.getIHandlerCallBack().onFinish();
                    }
                })
                .create();
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                config.getIHandlerCallBack().onSuccess(Collections.singletonList(paths.get(position)));
                config.getIHandlerCallBack().onFinish();
            }
        });
        dialog.show();
    }

    private static void collect(File dir, List<String> paths) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file, paths);
            } else if ((name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp"))
                    && !paths.contains(file.getPath())) {
                paths.add(file.getPath());
            }
        }
    }
}
