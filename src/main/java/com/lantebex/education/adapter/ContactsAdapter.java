/*
 * Lists teachers as contacts under an optional header, showing avatar, name, unread badge and a
 * preview of the last instant message from the app-wide IM kit. Position 0 is reserved for the
 * header whether or not one was added; teacher rows read teachers at position minus one. Tapping a
 * row opens a chat with the teacher's IM account, and the phone icon asks for confirmation before
 * opening the dialer. addHeaderView must be called before the position-0 holder is created, since
 * the header is only checked then.
 */
package com.lantebex.education.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.jude.utils.JUtils;
import com.squareup.picasso.Picasso;
import com.lantebex.education.App;
import com.lantebex.education.R;
import com.lantebex.education.mode.Teacher;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.ui.view.RoundCornerImageView;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> {

    private static final int TYPE_HEADER = 1;  //说明是带有Header的  
    private static final int TYPE_NORMAL = 0;  //说明是不带有header和footer的  
    private Context context;
    private List<Teacher>           teachers;
    private View                    mheaderView;
    private LayoutInflater          inflater;
    private boolean                 unReadContantMessage;
    /**
     * Base URL of the logged-in user, read once in the constructor; avatar paths are appended to
     * it.
     */
    private String                  webUrl;

    public ContactsAdapter(Context context, List<Teacher> teachers) {
        this.context = context;
        this.teachers = teachers;
        // The context must be a BaseActivity, or this cast fails.
        webUrl = ((BaseActivity) context).getUserData().getWebUrl();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Without a header, position 0 still gets a normal contact view, which stays as inflated
        // because binding skips position 0.
        if (mheaderView != null&&viewType == TYPE_HEADER) {
            return new ViewHolder(mheaderView);
        }
        return new ViewHolder(inflater.inflate(R.layout.item_contacts, parent, false));
    }

    @Override public void onBindViewHolder(final ViewHolder holder, int position) {
        // Position 0 is the header and gets no binding; position 1 shows teachers.get(0).
        if (position > 0) {
            final Teacher teacher = teachers.get(position - 1);
            // Only a null path uses the default avatar drawable; any other value is appended to
            // webUrl and loaded.
            if (teacher.getUserUrl() == null) {
                holder.ivAvatar.setImageResource(R.drawable.default_avatar);
            } else {
                Picasso.with(context)
                        .load(webUrl + teacher.getUserUrl())
                        .into(holder.ivAvatar);
            }
            // Name and nickname are joined with no separator.
            holder.tvName.setText(teacher.getCustName() + teacher.getNickName());
            // The IM kit lives on the App instance and may be null. In that case no unread state
            // or preview is shown, and a toast appears on each bind.
            final YWIMKit imKit = ((App) context.getApplicationContext()).mIMKit;
            // Rows are reused: a contact with no conversation or no last message shows neither.
            holder.tvUnRead.setVisibility(View.GONE);
            holder.tvInfo.setText("");
            if (imKit != null) {
                YWConversation conversation = imKit.getIMCore().getConversationService()
                        .getConversationByUserId(teacher.getYunAccout());
                if (conversation != null) {
                    if (conversation.getUnreadCount() == 0) {
                        holder.tvUnRead.setVisibility(View.GONE);
                    } else {
                        holder.tvUnRead.setVisibility(View.VISIBLE);
                        // Writes false to the has_unread_message preference whenever a contact
                        // with unread messages is bound.
                        JUtils.getSharedPreference().edit().putBoolean("has_unread_message", false).commit();
                    }
                    YWMessage message = conversation.getLastestMessage();
                    if (message != null) {
                        // 获取YWMessage成功
                        // sub type 2 is audio, 1 is image
                        if (message.getSubType() == 2) {
                            holder.tvInfo.setText("[语音]");
                        } else if (message.getSubType() == 1) {
                            holder.tvInfo.setText("[图片]");
                        } else {
                            // Subtypes other than 1 and 2 show the message content as text.
                            holder.tvInfo.setText(message.getContent());
                        }
                    }
                }
            } else {
                JUtils.Toast("为空");
            }
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // A teacher without an IM account only gets a toast, and no chat opens.
                    if (TextUtils.isEmpty(teacher.getYunAccout())) {
                        JUtils.Toast("该用户未注册");
                        return;
                    }
                    if (imKit != null) {
                        // The chat intent carries the teacher's user name and the joined display
                        // name as extras.
                        Intent intent = imKit.getChattingActivityIntent(teacher.getYunAccout());
                        intent.putExtra("chat_phone", teacher.getUserName());
                        intent.putExtra("chat_title", teacher.getCustName() + teacher.getNickName());
                        context.startActivity(intent);
                    }
                }
            });
            holder.ivPhone.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // Dialing goes through a confirmation dialog instead of starting directly.
                    callPhone(teacher);
                }
            });
        }
    }

    private void callPhone(final Teacher teacher) {
        // The confirmation message is the resource prompt followed by name, nickname and user
        // name.
        new AlertDialog.Builder(context).setMessage(context.getString(R.string.contact_call_phone)+teacher.getCustName()+teacher.getNickName()+teacher.getUserName())
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // The user name is treated as the phone number and must parse as a long, else
                // parseLong throws. Leading zeros are lost, so 0123 dials tel:123.
                long phoneNumber = Long.parseLong(teacher.getUserName());
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                context.startActivity(new Intent(
                        Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
            }
        }).create().show();

    }

    @Override public int getItemCount() {
        // Always one more than the teacher count, which reserves position 0 even when no header is
        // set.
        return teachers.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_HEADER; //headerview  
        // Every other position uses the default type 0, which equals TYPE_NORMAL.
        return super.getItemViewType(position);
    }

    /**
     * Stores the view used for position 0; holders already created are not affected.
     */
    public void addHeaderView(View headerView){
        mheaderView = headerView;
    }
    private boolean haveHeaderView() {
        return mheaderView != null;
    }

    private boolean isHeaderView(int position) {
        return haveHeaderView() && position == 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public RoundCornerImageView ivAvatar;
        public TextView             tvName;
        public TextView             tvInfo;
        public TextView             tvUnRead;
        public ImageView            ivPhone;
        public ImageView            iv_message;
        public LinearLayout         layout;

        ViewHolder(View itemView) {
            super(itemView);
            // The header view skips the lookups, so all of its fields stay null. Binding never
            // touches them because it skips position 0.
            if(itemView == ContactsAdapter.this.mheaderView){
                return;
            }
            layout = (LinearLayout) itemView.findViewById(R.id.item_contacts_layout);
            ivAvatar = (RoundCornerImageView) itemView.findViewById(R.id.iv_teacher_icon);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_teacherintroduce);
            tvName = (TextView) itemView.findViewById(R.id.tv_teachername);
            tvUnRead = (TextView) itemView.findViewById(R.id.bottom_unread1);
            ivPhone = (ImageView) itemView.findViewById(R.id.iv_phone);
            iv_message = (ImageView) itemView.findViewById(R.id.iv_message);
        }
    }
}
