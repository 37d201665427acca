/*
 * Shows user profile rows in a list whose first item is a header. The constructor puts a UserInfo
 * flagged as group at index 0 before any caller can add data, and UserInfoView later appends title
 * and message rows to the same list. Two view delegates split the items on the group flag, so each
 * item matches exactly one layout.
 */
package com.galdara.cosmetology.projectdetail;

import android.content.Context;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.projectdetail.data.UserInfo;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UserInfoAdapter extends MultiItemTypeAdapter<UserInfo> {

    private static final String TAG = "UserInfoAdapter";

    public UserInfoAdapter(Context context) {
        this(context, new ArrayList());
    }

    private UserInfoAdapter(Context context, List<UserInfo> data) {
        super(context, data);

        UserInfo group = new UserInfo();
        group.group = true;
        // The header goes into the same list handed to super, so it sits at index 0, ahead of rows
        // appended later through getDatas.
        data.add(group);

        addItemViewDelegate(new ItemViewDelegate<UserInfo>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_project_detail_user_group;
            }

            @Override
            public boolean isForViewType(UserInfo item, int position) {
                return item.group;
            }

            @Override
            public void convert(ViewHolder holder, UserInfo info, int position) { }
        });

        addItemViewDelegate(new ItemViewDelegate<UserInfo>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_project_detail_user_info;
            }

            @Override
            public boolean isForViewType(UserInfo item, int position) {
                return !item.group;
            }

            @Override
            public void convert(ViewHolder holder, UserInfo info, int position) {
                holder.setText(R.id.project_detail_user_info_txt_title, info.title);
                holder.setText(R.id.project_detail_user_info_txt_message, info.message);
                // Hides the divider only on the last item. Because it reads mDatas.size() at bind
                // time, the row that used to be last gets its line back only when it is rebound,
                // as notifyDataSetChanged does.
                holder.setVisible(R.id.project_detail_user_info_view_bottom_line, position != mDatas.size() - 1);
            }
        });
    }
}
