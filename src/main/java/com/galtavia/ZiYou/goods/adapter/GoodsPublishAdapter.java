/*
 * Builds the form for publishing or editing a product as a list of three row kinds: a header at
 * position 0 with a picture upload view, name, price, introduction, origin and category, one row
 * per uploaded detail picture, and a footer with upload, save and publish buttons plus a public or
 * directional choice. The header and footer holders store their views and the directional flag in
 * adapter fields, so setSelectedOrigin, onOptionsClick and getPublishInfoMap only work once those
 * rows have been created. Clicks that need other screens or uploads are passed to the
 * GoodsPublishListener, and getPublishInfoMap collects the form into request parameters.
 */
package com.galtavia.ZiYou.goods.adapter;

import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.goods.bean.GoodsDetailsData;
import com.galtavia.ZiYou.goods.bean.ImgUploadData;
import com.galtavia.ZiYou.view.GoodsListFilterPopup;
import com.galtavia.ZiYou.view.PictureUploadView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsPublishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GoodsListFilterPopup.OptionsClickListener {
    private GoodsDetailsData data;
    /**
     * Distinct tags for the three row layouts; getItemViewType returns one of them per position.
     */
    private static final int TYPE_HEAD = 0xFF;
    private static final int TYPE_IMAGE = 0xFE;
    private static final int TYPE_FOOTER = 0xFD;

    private List<ImgUploadData> goodsPicList;//商品相关图片
    /**
     * Starts empty so getItemCount and getItemViewType work before setData, but setData replaces
     * it with the caller's list, which deleting and uploading then change in place.
     */
    private List<ImgUploadData> detailImgUrlList = new ArrayList<>();//新增商品详情图片列表
    /**
     * The form views below are assigned by the header and footer holder constructors, not here, so
     * they stay null until those rows are built.
     */
    private RadioGroup rgGoodsPublish;
    private EditText etName, etPrice, etIntro;
    private PictureUploadView pictureUploadView;
    private TextView tvOrigin, tvCategory;
    /**
     * Ids sent as chandi and leixing by getPublishInfoMap; empty until chosen or loaded from
     * existing goods data.
     */
    private String categoryId = "", originId = "";
    private GoodsListFilterPopup goodsCategoryPopup;
    /**
     * Set by the footer's radio group; true means the directional option is checked.
     */
    private boolean isDirectional;
    private GoodsPublishListener goodsPublishListener;

    public void setPopup(GoodsListFilterPopup categoryPopup) {
        this.goodsCategoryPopup = categoryPopup;
        // The adapter registers itself so a choice in the popup comes back through onOptionsClick.
        this.goodsCategoryPopup.setOptionsClickListener(this);
    }

    /**
     * Only stores the three values; nothing is notified, so the caller refreshes the list to
     * rebind the header and picture rows.
     */
    public void setData(GoodsDetailsData data, List<ImgUploadData> goodsPicList, List<ImgUploadData> goodsDetailPicList) {
        this.data = data;
        this.goodsPicList = goodsPicList;
        this.detailImgUrlList = goodsDetailPicList;
    }

    public void setSelectedOrigin(String originId, String originStr) {
        this.originId = originId;
        // tvOrigin is set only when the header holder is built, so this needs the header row to
        // exist.
        tvOrigin.setText(originStr);
    }

    @Override
    public void onOptionsClick(int filterType, String filterId, String filterName) {
        // Only type 1 is handled, matching the type passed to showPopup when the category view is
        // tapped; other types leave the category unchanged.
        if (1 == filterType) {
            categoryId = filterId;
            tvCategory.setText(filterName);
        }
    }

    public interface GoodsPublishListener {
        void onUploadBannerClick(PictureUploadView pictureUploadView);

        void onOriginClick();

        void onUploadClick();

        void onBtnSaveClick(boolean isDirectional);

        void onBtnPublishClick();
    }

    public void setGoodsPublishListener(GoodsPublishListener goodsPublishListener) {
        this.goodsPublishListener = goodsPublishListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEAD ? new GoodsPublishHeadVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_head_activity_goods_publish, parent, false))
                : viewType == TYPE_FOOTER ? new GoodsPublishFooterVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer_activity_goods_publish, parent, false))
                : new GoodsPublishImageVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_details_img_activity_goods_publish, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The head is filled only when existing goods data is given, once per head view, so a
        // rebind after scrolling keeps what the user has changed since.
        if (holder instanceof GoodsPublishHeadVH && data != null && holder.itemView.getTag() != data) {
            holder.itemView.setTag(data);
            pictureUploadView.lodInfo(goodsPicList);
            etName.setText(data.getGoodsName());
            etPrice.setText(data.getPrice());
            etIntro.setText(data.getGoodsIntroduce());
            // getLeixing2 and getChandi2 give the shown labels, while getChandi and getLeixing
            // give the ids kept for getPublishInfoMap.
            tvCategory.setText(data.getLeixing2());
            tvOrigin.setText(data.getChandi2());
            originId = data.getChandi();
            categoryId = data.getLeixing();
        } else if (holder instanceof GoodsPublishImageVH) {
            GoodsPublishImageVH imageVH = (GoodsPublishImageVH) holder;
            // Each picture row loads the picture at its layout position minus one, since the
            // header takes position 0.
            if (detailImgUrlList.size() > 0) {
                Glide.with(holder.itemView.getContext())
                        .load(detailImgUrlList.get(holder.getLayoutPosition() - 1).getImgUrl())
                        .thumbnail(0.5f)
                        .into(imageVH.ivImage);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The header and footer are always present, so an empty picture list still gives two rows,
        // and three pictures give five.
        return detailImgUrlList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With three pictures, position 0 is the header, 1 to 3 are pictures, and 4 is the footer
        // because it exceeds the list size.
        return position <= 0 ? TYPE_HEAD : position > detailImgUrlList.size() ? TYPE_FOOTER : TYPE_IMAGE;
    }

    class GoodsPublishHeadVH extends RecyclerView.ViewHolder implements View.OnClickListener, PictureUploadView.PictureUploadViewListener {
        GoodsPublishHeadVH(View itemView) {
            super(itemView);
            pictureUploadView = (PictureUploadView) itemView.findViewById(R.id.picture_upload_view);
            etName = (EditText) itemView.findViewById(R.id.et_name_activity_goods_publish);
            etPrice = (EditText) itemView.findViewById(R.id.et_price_activity_goods_publish);
            tvOrigin = (TextView) itemView.findViewById(R.id.tv_origin_activity_goods_publish);
            tvCategory = (TextView) itemView.findViewById(R.id.tv_category_activity_goods_publish);
            etIntro = (EditText) itemView.findViewById(R.id.et_intro_activity_goods_publish);

            pictureUploadView.setListener(this);
            tvCategory.setOnClickListener(this);
            tvOrigin.setOnClickListener(this);
        }

        @Override
        public void onAddClick() {
            if (goodsPublishListener != null) {
                goodsPublishListener.onUploadBannerClick(pictureUploadView);
            }
        }

        @Override
        public void onClick(View v) {
            // Makes the header focusable in touch mode when either text view is tapped, before the
            // popup or origin screen opens.
            itemView.setFocusableInTouchMode(true);
            switch (v.getId()) {
                case R.id.tv_category_activity_goods_publish:
                    if (goodsCategoryPopup != null) {
                        goodsCategoryPopup.showPopup(tvCategory, 1);
                    }
                    break;
                case R.id.tv_origin_activity_goods_publish:
                    if (goodsPublishListener != null) {
                        goodsPublishListener.onOriginClick();
                    }
                    break;
            }
        }

    }

    class GoodsPublishImageVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivImage;
        ImageButton btnDelete;

        GoodsPublishImageVH(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_details_picture_goods_publish);
            btnDelete = (ImageButton) itemView.findViewById(R.id.btn_delete_picture_goods_publish);
            btnDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Removes the picture shown by this row from the shared list and then announces the
            // removal at the same position, so rows below shift up by one.
            detailImgUrlList.remove(detailImgUrlList.get(getLayoutPosition() - 1));
            notifyItemRemoved(getLayoutPosition());
        }
    }

    class GoodsPublishFooterVH extends RecyclerView.ViewHolder implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
        Button btnUploadImg, btnPublish, btnSave;

        GoodsPublishFooterVH(View itemView) {
            super(itemView);
            btnUploadImg = (Button) itemView.findViewById(R.id.btn_upload_activity_goods_publish);
            btnPublish = (Button) itemView.findViewById(R.id.btn_publish_activity_goods_publish);
            btnSave = (Button) itemView.findViewById(R.id.btn_save_activity_goods_publish);
            rgGoodsPublish = (RadioGroup) itemView.findViewById(R.id.rg_type_activity_goods_publish);

            btnUploadImg.setOnClickListener(this);
            btnPublish.setOnClickListener(this);
            btnSave.setOnClickListener(this);
            rgGoodsPublish.setOnCheckedChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            if (goodsPublishListener != null) {
                switch (v.getId()) {
                    case R.id.btn_upload_activity_goods_publish:
                        goodsPublishListener.onUploadClick();
                        break;
                    case R.id.btn_save_activity_goods_publish:
                        // Save passes the current directional choice, while publish below becomes
                        // a save with true when directional is chosen, so onBtnPublishClick runs
                        // only when directional is not chosen.
                        goodsPublishListener.onBtnSaveClick(isDirectional);
                        break;
                    case R.id.btn_publish_activity_goods_publish:
                        if (isDirectional) {
                            goodsPublishListener.onBtnSaveClick(true);
                        } else {
                            goodsPublishListener.onBtnPublishClick();
                        }
                        break;
                }
            }
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Checked ids other than the two radio buttons leave the flag as it was.
            switch (checkedId) {
                case R.id.rb_public_activity_goods_publish:
                    isDirectional = false;
                    break;
                case R.id.rb_directional_activity_goods_publish:
                    isDirectional = true;
                    break;
            }
        }
    }

    /**
     * Called after a detail picture upload finishes; appends it so it shows as the last picture
     * row.
     */
    public void uploadDetailsImgSuccess(ImgUploadData uploadData) {
        detailImgUrlList.add(uploadData);
        // the new image sits right before the footer; position 0 is the head
        notifyItemInserted(detailImgUrlList.size());
    }

    /**
     * Reads the current form views and fields into request parameters, so it needs the header to
     * have been created; goods_id is added only when editing existing goods data.
     */
    public Map<String, String> getPublishInfoMap() {
        Map<String, String> infoMap = new ArrayMap<>();
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the uploaded detail picture urls with commas and then cuts the trailing comma:
        // urls a and b give "a,b", and an empty list gives an empty string.
        for (ImgUploadData imgData : detailImgUrlList) {
            stringBuilder.append(imgData.getUrl());
            stringBuilder.append(",");
        }
        if(stringBuilder.indexOf(",")>=0){
            stringBuilder.delete(stringBuilder.lastIndexOf(","),stringBuilder.length());
        }
        infoMap.put("goods_pic", pictureUploadView.getBannerImgUrls());
        infoMap.put("goods_name", etName.getText().toString());
        infoMap.put("price", etPrice.getText().toString());
        infoMap.put("chandi", originId);
        infoMap.put("leixing", categoryId);
        infoMap.put("goods_introduce", etIntro.getText().toString());
        infoMap.put("goods_details_pic", stringBuilder.toString());
        // fb_selection is "1" for the directional choice and "0" otherwise.
        if (isDirectional) {
            infoMap.put("fb_selection", "1");
            isDirectional = true;
        } else {
            infoMap.put("fb_selection", "0");
            isDirectional = false;
        }
        if (data != null) {
            infoMap.put("goods_id", data.getGoodsId());
        }
        return infoMap;
    }
}
