/*
 * Feeds a RecyclerView growth timeline in which position 0 is a header and each later position
 * shows one GalleryObj from the list, shifted by one. getItemCount adds one for the header,
 * TimelineView picks a view type from position and count, and onCreateViewHolder maps BEGIN and
 * ONLYONE to the header layout. The header shows a home picture, the baby's current age and a
 * button that opens ReleaseActivity. Entry rows show the date in Chinese form, the text and a
 * picture grid whose URLs get the user's web root. Tapping delete reports the list index to the
 * inherited listener.
 */
package com.lantebex.education.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jude.utils.JUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.squareup.picasso.Picasso;
import com.vipul.hp_hp.timelineview.TimelineView;
import com.lantebex.education.R;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.mode.GalleryObj;
import com.lantebex.education.mode.GalleryPic;
import com.lantebex.education.mode.Image;
import com.lantebex.education.mode.Student;
import com.lantebex.education.mode.User;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.ui.activity.Home.Growth.ReleaseActivity;
import com.lantebex.education.ui.view.NineGridlayout;
import com.lantebex.education.utils.BitmapUtils;
import com.lantebex.education.utils.DateUtils;
import com.lantebex.education.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class GrowupAdapter extends BaseRecyclerAdapter {

    private final LayoutInflater inflater;
    private User user;
    private int itemWidth;
    private String picName;

    public GrowupAdapter(Activity activity, List list) {
        super(activity, list);
        user = ((BaseActivity) activity).getUserData();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Cell width for a three-column grid is the screen width minus 80dp of spacing (5 + 15*5),
        // split three ways, minus one pixel. For example, a 1080 px screen where 80dp is 240 px
        // gives (1080 - 240) / 3 - 1 = 279.
        itemWidth = (JUtils.getScreenWidth() - JUtils.dip2px(5 + 15 * 5)) / 3 - 1;
        // The file name is built once per adapter and reused for the local header image path on
        // every header bind.
        picName = BitmapUtils.UuidName(".jpg");
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount includes the header, so the marker type is computed over header plus
        // entries.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // View type BEGIN, or ONLYONE (the header alone, no entries), gets the header layout, and
        // every other type gets the entry layout.
        if (viewType == TimelineView.BEGIN || viewType == TimelineView.ONLYONE) {
            viewHolder = new BeginViewHolder(inflater.inflate(R.layout.item_growup_begin, parent, false), viewType);
        } else {
            viewHolder = new ViewHolder(inflater.inflate(R.layout.item_growup, parent, false), viewType);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Position 1 is the first entry row; its marker is re-initialised with BEGIN on every bind
        // so the line starts at the first entry rather than at the header.
        if (position == 1) {
            ((ViewHolder) holder).timelineView.initLine(TimelineView.BEGIN);
        }

        if (holder instanceof ViewHolder) {
            // The header occupies position 0, so the adapter position minus one is the list index.
            GalleryObj gallery = (GalleryObj) mList.get(position - 1);
            ArrayList<Image> pics = parseImages(gallery.getPicPaths());
            // createDate must have at least ten characters in YYYY-MM-DD form; the first two
            // hyphens become 年 and 月 and 日 is appended, giving YYYY年MM月DD日.
            String date = gallery.getCreateDate().substring(0, 10).replaceFirst("-", "年").replaceFirst("-", "月") + "日";
            ((ViewHolder) holder).ivMore.setImagesData(pics);
            ((ViewHolder) holder).tvDate.setText(date);
            ((ViewHolder) holder).tvInfo.setText(gallery.getContent());
            ((ViewHolder) holder).iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The listener gets the list index (position minus one) and a null view;
                        // position is captured when the row is bound.
                        listener.onCustomerListener(null, position - 1);
                    }
                }
            });
        } else if (holder instanceof BeginViewHolder) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheInMemory(false)
                .cacheOnDisc(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
            // When this path string is non-empty, the user is re-read from shared preferences
            // under "user_key" and its home picture is loaded with Picasso; the other branch would
            // show the local file through ImageLoader with the options above.
            if (!TextUtils.isEmpty(XLConstants.FILE_PATH + "/" + picName)) {
                user = (User) SPUtil.getObjectFromShare("user_key");
                Picasso.with(mActivity).load(user.getWebUrl() + user.getHomePic()).into(((BeginViewHolder) holder).iv_image);
            } else {
                ImageLoader.getInstance().displayImage("file://" + XLConstants.FILE_PATH + "/" + picName, ((BeginViewHolder) holder).iv_image, options);
            }
            // The selected baby index comes from shared preferences and defaults to 0; it must be
            // within the user's student list or get throws.
            int babyIndex = JUtils.getSharedPreference().getInt(XLConstants.BABY_INDEX, 0);
            Student student = user.getStudents().get(babyIndex);
            // Today is formatted as yyyy-MM-dd and passed with the birthday to the age calculation
            // that fills the header text.
            String reqdate = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");

            ((BeginViewHolder) holder).tv_baby_age.setText("宝宝今天" + DateUtils.calculateAgeWithBeginDate(student.getBirthday(), reqdate, 1) + "啦!");
        }

    }

    @Override
    public int getItemCount() {
        // The extra one is the header, so an empty list still yields one row.
        return mList.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.time_marker)
        TimelineView timelineView;
        @Bind(R.id.iv_delete)
        ImageView iv_delete;
        @Bind(R.id.growup_time)
        TextView tvDate;
        @Bind(R.id.growup_info)
        TextView tvInfo;
        @Bind(R.id.growup_pics)
        NineGridlayout ivMore;

        ViewHolder(View itemView, int viewType) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            timelineView.initLine(viewType);
        }
    }

    class BeginViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_image)
        ImageView iv_image;
        @Bind(R.id.tv_baby_age)
        TextView tv_baby_age;

        BeginViewHolder(View itemView, int viewType) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Opens ReleaseActivity through the BaseActivity helper, passing "growup"; mActivity must
         * be a BaseActivity.
         */
        @OnClick(R.id.tv_begin_release)
        public void onReleaseClick(View view) {
            ((BaseActivity) mActivity).startActivity(ReleaseActivity.class, "growup");
        }
    }


    /**
     * 转换图片数据
     */
    private ArrayList<Image> parseImages(List<GalleryPic> pics) {
        // Each picture becomes a square Image of itemWidth on both sides, with the user's web URL
        // prefixed to its path; an empty list gives an empty grid, and pics must not be null.
        ArrayList<Image> galleryPics = new ArrayList<>();
        for (int j = 0; j < pics.size(); j++) {
            Image image = new Image(user.getWebUrl() + pics.get(j).getPicUrl(), itemWidth, itemWidth);
            galleryPics.add(image);
        }
        return galleryPics;
    }

}
