/*
 * Shows packages as the groups of an expandable list, each with its goods as children, and asks
 * for confirmation before reporting a package for activation. setNewData replaces the whole list
 * and redraws. Tapping a group's activate control opens a confirmation dialog that cannot be
 * cancelled; only its positive button passes that package to activeClickListener.
 */
package com.calratix.smartcitypad.cashier;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.interfaces.Function;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.FoodNoneActivePackageEntity;
import com.calratix.smartcitypad.cashier.data.GoodsEntity;
import com.calratix.smartcitypad.config.MathHelper;

import java.util.ArrayList;
import java.util.List;

public class PackageListAndDetailAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    /**
     * Called with the chosen package after the user confirms activation; with none set, confirming
     * only closes the dialog.
     */
    private Function<FoodNoneActivePackageEntity> activeClickListener;

    public PackageListAndDetailAdapter(Context context) {
        this.mContext = context;
    }

    public void setActiveClickListener(Function<FoodNoneActivePackageEntity> activeClickListener) {
        this.activeClickListener = activeClickListener;
    }

    /**
     * The adapter's own copy, refilled by setNewData, so later changes to the caller's list do not
     * show until it is set again.
     */
    private final List<FoodNoneActivePackageEntity> mData = new ArrayList<>();

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    /**
     * A full replace: clear, copy, then notify, so the list never mixes old and new packages.
     */
    public void setNewData(List<FoodNoneActivePackageEntity> packageEntities) {
        mData.clear();
        mData.addAll(packageEntities);
        notifyDataSetChanged();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each package's packageList must be non-null, since its size is read here.
        return mData.get(groupPosition).packageList.size();
    }

    @Override
    public FoodNoneActivePackageEntity getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public GoodsEntity getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).packageList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, so an id means a different package after setNewData reorders the
        // data.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Row views are reused, so every field and the click listener is set on each bind.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_package_detail_group, null);
        }

        FoodNoneActivePackageEntity package_ = getGroup(groupPosition);

        ((TextView) convertView.findViewById(R.id.packageListName)).setText(package_.packageName);
        ((TextView) convertView.findViewById(R.id.packageListPrice)).setText("￥" + MathHelper.decimalFormat(package_.price));

        // A new listener is set on each bind, so a recycled row acts on the package it now shows,
        // captured as package_.
        convertView.findViewById(R.id.packageListActive).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                new AlertDialog.Builder(mContext)
                        .setCancelable(false)
                        .setTitle("提示")
                        .setMessage("激活后套餐内容可消费店铺无法更改，请确认信息是否正确？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", (dialog, which) -> {
                            // The dialog is closed before the listener runs, so the listener may
                            // open further UI.
                            dialog.dismiss();

                            if (activeClickListener != null) {
                                activeClickListener.run(package_);
                            }
                        }).show();
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_package_detail_child, null);
        }

        GoodsEntity goodsEntity = getChild(groupPosition, childPosition);

        ((TextView) convertView.findViewById(R.id.packageGoodsName)).setText(goodsEntity.goodsName);
        ((TextView) convertView.findViewById(R.id.packageGoodsPrice)).setText("￥" + MathHelper.decimalFormat(goodsEntity.unitPrice));
        ((TextView) convertView.findViewById(R.id.packageGoodsNum)).setText("x" + goodsEntity.num);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Goods rows only show information; taps on them do nothing.
        return false;
    }
}
