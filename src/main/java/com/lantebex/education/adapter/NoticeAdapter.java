/*
 * Lists notices, each with a date, an author name, text and an optional grid of pictures.
 * onBindViewHolder formats each Notice, putting meal notices onto separate lines. parseImages
 * turns the notice's picture paths into Image objects, prefixing the user's web URL and giving
 * each image a square size set once in the constructor. The grid is shown and sized only when the
 * notice has pictures.
 */
package com.lantebex.education.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.mode.Image;
import com.lantebex.education.mode.Notice;
import com.lantebex.education.mode.NoticePic;
import com.lantebex.education.mode.User;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.ui.view.NineGridlayout;
import com.lantebex.education.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder>{

    private Context context;
    private List<Notice> notices = new ArrayList<>();
    private final LayoutInflater inflater;
    private int noticeTypeId;
    private  User user;
    private int imgSize;
    private int maxWidth;
    public NoticeAdapter(Context context, List<Notice> notices,int noticeTypeId){
        this.context=context;
        this.notices=notices;
        this.noticeTypeId=noticeTypeId;
        user= ((BaseActivity)context).getUserData();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each picture takes one third of the screen after subtracting 9dp. With a 1080px screen
        // and dip2px(9) at 27, imgSize is (1080 - 27) / 3 = 351 pixels.
        imgSize= (JUtils.getScreenWidth()-JUtils.dip2px(9))/3;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeAdapter.ViewHolder(inflater.inflate(R.layout.item_notice, parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Notice notice=notices.get(position);
        ArrayList<Image> images=parseImages(notice.getPicPaths());
        holder.tvDate.setText(DateUtils.formatDateTime(notice.getCreateDate()));
        String content=notice.getNoticeContext();
        // For food notices a line break goes before each lunch and dinner label, so "X午餐：Y"
        // becomes X, a line break, then 午餐：Y.
        if(noticeTypeId==XLConstants.NOTICE_FOOD){
            content=content.replace("午餐：","\n午餐：").replace("晚餐：","\n晚餐：");
        }
        holder.tvContent.setText(content);
        // User name and nickname are joined with no separator.
        holder.tvName.setText(notice.getUserName()+notice.getNickName());
        // The grid must be hidden explicitly for notices without pictures, because a recycled
        // holder may still show the grid from an earlier notice.
        if(notice.getPicPaths().size()>0){
            holder.gl_pics.setVisibility(View.VISIBLE);
            holder.gl_pics.setGap((int)context.getResources().getDimension(R.dimen.dim10));
            // The grid spans the screen width minus the dim24 dimension, with dim10 between cells.
            holder.gl_pics.setTotalWidth(JUtils.getScreenWidth()-(int)context.getResources().getDimension(R.dimen.dim24));
            holder.gl_pics.setImagesData(images);
        }else{
            holder.gl_pics.setVisibility(View.GONE);
        }
    }



    @Override
    public int getItemCount() {
        return notices.size();
    }
    /**
     * 将后台返回的Dynamic的图片地址，解析为Image实体类的arrayList
     */
    private ArrayList<Image> parseImages(List<NoticePic> pics) {
        ArrayList<Image> dynamicPics=new ArrayList<>();
        for (int j=0;j<pics.size();j++){
            Image image=new Image(user.getWebUrl()+pics.get(j).getPicUrl(),imgSize,imgSize);
            dynamicPics.add(image);
        }
        return dynamicPics;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.item_notice_time)
        TextView tvDate;
        @Bind(R.id.item_notice_before)
        TextView tvBefore;
        @Bind(R.id.item_notice_content)
        TextView tvContent;
        @Bind(R.id.item_notice_name)
        TextView tvName;
        @Bind(R.id.item_ll_pics)
        NineGridlayout gl_pics;

        ViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }

    }
}
