/*
 * Lists saved addresses with a friendly "time added" label, and makes the selected one stand out.
 * getCount caps the list at five rows, so getView is only asked for the first five entries. Each
 * row's text views take their selected state from the address, and the left icon is resized to a
 * larger dimension when the address is selected.
 */
package com.lantebex.education.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantebex.education.R;
import com.lantebex.education.mode.MyAddressObj;
import com.lantebex.education.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AddressAdapter extends BaseListAdapter{

    public AddressAdapter(Activity context,
                          ArrayList<MyAddressObj> userInfos) {
        super(context,userInfos);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created with the row on first use and read back from the tag when a row is
        // recycled.
        ViewHolder holder ;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mActiity).inflate(R.layout.item_address,null);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);// 地址
            holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);// 时间
            holder.iv_left_img = (ImageView) convertView.findViewById(R.id.iv_left_img);// 左侧图片
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        /******** 更新数据时间 ************/
        MyAddressObj address = (MyAddressObj) mList.get(position);
        holder.tv_address.setText(address.getAddress());
        try {
            // The creation date must match yyyy-MM-dd HH:mm:ss. If parsing fails, the exception is
            // printed and tv_data is not set in this call.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(address.getCreateDate());
            holder.tv_data.setText(DateUtils.formatFriendly(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The selected flag sets the views' selected state, which state-based drawables or colours
        // in the layout can react to.
        holder.tv_address.setSelected(address.isSelect());
        holder.tv_data.setSelected(address.isSelect());

        /******** 更新左侧图片大小 ************/
        ViewGroup.LayoutParams para = holder.iv_left_img.getLayoutParams();
        // A selected address gets an icon of dim22 on each side, and any other address gets dim12.
        if (address.isSelect()){
            para.height = mActiity.getResources().getDimensionPixelOffset(R.dimen.dim22);
            para.width = mActiity.getResources().getDimensionPixelOffset(R.dimen.dim22);
        }else{
            para.height = mActiity.getResources().getDimensionPixelOffset(R.dimen.dim12);
            para.width = mActiity.getResources().getDimensionPixelOffset(R.dimen.dim12);
        }
        // The changed params are set back on the view so the new size takes effect.
        holder.iv_left_img.setLayoutParams(para);
        return convertView;
    }

    /**
     * Holds the three row views so getView does not call findViewById again on reuse.
     */
    static class ViewHolder{
        TextView tv_address;// 地址
        TextView tv_data;// 添加数据时间
        ImageView iv_left_img;// 左侧图片
    }

    /**
     * Shows at most five addresses. With 8 entries it returns 5, with 3 entries it returns 3, and
     * with a null list it returns 0.
     */
    @Override
    public int getCount() {
        if(mList == null){
            return 0;
        }else{
            if(mList.size() <= 5){
                return mList.size();
            }else{
                return 5;
            }
        }
    }
}
