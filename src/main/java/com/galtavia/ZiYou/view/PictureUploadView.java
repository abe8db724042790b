/*
 * Inflates view_picture_upload into itself and keeps imgList in step with the ImageViews placed in
 * llImages. Image views are always inserted before the last child of llImages, which lodInfo
 * keeps, so the add tile placed last in the layout stays at the end. A tap on the add tile only
 * calls the listener's onAddClick; new pictures come back through addImage or lodInfo.
 */
package com.galtavia.ZiYou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.goods.bean.ImgUploadData;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品封面图: a strip of the uploaded pictures with an add tile at its end.
 */
public class PictureUploadView extends HorizontalScrollView {
    private LinearLayout llImages;
    private View btnAdd;
    private List<ImgUploadData> imgList = new ArrayList<>();
    private PictureUploadViewListener listener;

    public PictureUploadView(Context context) {
        this(context, null);
    }

    public PictureUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_picture_upload, this);
        llImages = (LinearLayout) findViewById(R.id.ll_images_picture_upload_view);
        btnAdd = findViewById(R.id.btn_add_picture_upload_view);
        btnAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddClick();
                }
            }
        });
    }

    public interface PictureUploadViewListener {
        void onAddClick();
    }

    public void setListener(PictureUploadViewListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the given uploads in place of the current ones.
     */
    public void lodInfo(List<ImgUploadData> list) {
        imgList.clear();
        // Removes every child except the last one, which clears all pictures shown before. When
        // only the add tile is present, the count is 0 and nothing is removed.
        llImages.removeViews(0, llImages.getChildCount() - 1);
        for (ImgUploadData data : list) {
            addImage(data);
        }
    }

    public void addImage(ImgUploadData data) {
        imgList.add(data);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each picture takes the add tile's width and height, and uses the tile's left margin on
        // all four sides, so the pictures and the tile line up at the same size.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(btnAdd.getLayoutParams().width, btnAdd.getLayoutParams().height);
        int margin = ((LinearLayout.LayoutParams) btnAdd.getLayoutParams()).leftMargin;
        lp.setMargins(margin, margin, margin, margin);
        llImages.addView(imageView, llImages.getChildCount() - 1, lp);
        // The view shows getImgUrl, while getBannerImgUrls joins getUrl; the two fields are read
        // separately.
        Glide.with(getContext()).load(data.getImgUrl()).into(imageView);
    }

    /**
     * The uploads' url values joined with commas, e.g. "a,b"; "" when there are none.
     */
    public String getBannerImgUrls() {
        StringBuilder builder = new StringBuilder();
        for (ImgUploadData data : imgList) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(data.getUrl());
        }
        return builder.toString();
    }
}
