/*
 * Shows one class album entry passed as the "ClassAlbum" intent extra: title, author avatar, name,
 * date, text and a photo grid. The like and comment widgets are hidden. It checks whether the
 * current user liked the entry by scanning the likes for the user's id. It passes that flag to the
 * grid together with the album id and the gallery index extra. Picture paths become full URLs by
 * prefixing the user's web base URL. Without the extra, the screen closes.
 */
package com.lantebex.education.ui.activity.School;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.jude.utils.JUtils;
import com.squareup.picasso.Picasso;
import com.lantebex.education.R;
import com.lantebex.education.mode.GalleryObj;
import com.lantebex.education.mode.GalleryPic;
import com.lantebex.education.mode.Image;
import com.lantebex.education.mode.Like;
import com.lantebex.education.mode.User;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.ui.view.NineGridlayout;
import com.lantebex.education.ui.view.RoundCornerImageView;
import com.lantebex.education.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * Description: class album details
 */
public class ClassAlbumActivity extends BaseActivity {

    @Bind(R.id.iv_teacher_icon)
    RoundCornerImageView ivTeacherIcon;
    @Bind(R.id.tv_teacher_name)
    TextView tvName;
    @Bind(R.id.tv_album_date)
    TextView tvDate;
    @Bind(R.id.tv_album_introduce)
    TextView tvIntroduce;


    @Bind(R.id.ngl_show_photo)
    NineGridlayout ivMoreIcon;

    @Bind(R.id.iv_like_icon)
    ImageView ivOtherLike;

    @Bind(R.id.iv_comment_icon)
    ImageView ivComment;
    @Bind(R.id.item_dynamic_like_name)
    TextView tvLikeAlbumName;
    @Bind(R.id.tv_separate)
    TextView tvSeparate;
    @Bind(R.id.item_dynamic_comment_content)
    LinearLayout llComment;
    private User user;
    private int babyIndex;
    private List<GalleryObj> galleries;
    /**
     * Side length for each square thumbnail, so three fit across the screen.
     */
    private int itemWidth;
    private int iDisplayStart = 0;
    private int albumid;
    private Gson gson;


    public ClassAlbumActivity() {
        super(R.layout.item_abulm_details);
    }
    @Override
    protected void initView() {
        // The like and comment widgets of the shared layout are hidden on this screen; the like
        // state goes to the grid instead.
        ivOtherLike.setVisibility(View.GONE);
        ivComment.setVisibility(View.GONE);
        tvLikeAlbumName.setVisibility(View.GONE);
        tvSeparate.setVisibility(View.GONE);
        llComment.setVisibility(View.GONE);
        gson = new Gson();
    }

    @Override
    protected void initData() {
        // Example: on a 1080-pixel-wide screen where 9dp is 27px, the result is (1080 - 27) / 3 =
        // 351.
        itemWidth = (JUtils.getScreenWidth() - JUtils.dip2px(9)) / 3;
        user = getUserData();
        babyIndex = JUtils.getSharedPreference().getInt("select_baby_index", 0);
        galleries = new ArrayList<>();
        // The extra is null when the caller did not supply it, and showUI then finishes the
        // activity.
        GalleryObj galleryObj = (GalleryObj) getIntent().getSerializableExtra("ClassAlbum");
        showUI(galleryObj);

    }

    private void showUI(GalleryObj galleryObj) {
        if(galleryObj!=null) {
            boolean isLikes = false;
            // The likes list must not be null; when it is empty, isLikes stays false.
            int likeLength = galleryObj.getLikes().size();
            if(likeLength == 0){
                isLikes =false;
            }else{
                List<Like> likes = galleryObj.getLikes();
                // There is no break, so the loop checks every like, but any one match is enough to
                // set the flag.
                for (int i = 0; i <likeLength; i++) {
                    Like like = likes.get(i);
                    if(like.getUserId() == user.getUserId()){
                        isLikes=true;
                    }
                }
            }
            setTitle(galleryObj.getAlbumTitle());
            if (galleryObj.getUserUrl() != null) {
                // The avatar URL is the user's web base URL followed by the relative path from the
                // album.
                Picasso.with(this).load(user.getWebUrl() + galleryObj.getUserUrl())
                        .into(ivTeacherIcon);
            }
            if (galleryObj.getUserName() != null) {
                tvName.setText(galleryObj.getUserName());
            }
            if (galleryObj.getCreateDate() != null) {
                // Each text field is filled only when its value is present; otherwise the layout's
                // default text stays.
                String time = DateUtils.formatDate(galleryObj.getCreateDate(),"yyyy-MM-dd");
                tvDate.setText(time);
            }
            if (galleryObj.getContent() != null) {
                tvIntroduce.setText(galleryObj.getContent());
            }
            // The grid is set up only when there is at least one picture; otherwise it is left as
            // the layout built it.
            if (galleryObj.getPicPaths() != null && galleryObj.getPicPaths().size() > 0) {
                ArrayList<Image> images = parseImages(galleryObj.getPicPaths());
                ivMoreIcon.setType(NineGridlayout.GALLERY_TYPE.TYPE_CLASS);
                // Grid width is the full screen minus 2dp, while each image still uses the
                // one-third itemWidth.
                ivMoreIcon.setTotalWidth(JUtils.getScreenWidth() - JUtils.dip2px(2));
                ivMoreIcon.setImagesData(images);
                ivMoreIcon.setClassGallery(true);
                ivMoreIcon.setAlbumId(galleryObj.getAlbumId());
                // The gallery index defaults to 0 when the caller passes none.
                ivMoreIcon.setGalleryIdx(getIntent().getIntExtra("galleryIdx", 0));
                ivMoreIcon.setIsLike(isLikes);
            }

        }else {
            // With no album to show, the screen closes right away.
            finish();
        }
    }


    /**
     * Turns each picture into an Image of itemWidth by itemWidth with a full URL, in the same
     * order as the input.
     */
    private ArrayList<Image> parseImages(List<GalleryPic> pics) {
        ArrayList<Image> dynamicPics = new ArrayList<>();
        for (int j = 0; j < pics.size(); j++) {
            Image image = new Image(user.getWebUrl() + pics.get(j).getPicUrl(), itemWidth, itemWidth);
            dynamicPics.add(image);
        }
        return dynamicPics;
    }
}
