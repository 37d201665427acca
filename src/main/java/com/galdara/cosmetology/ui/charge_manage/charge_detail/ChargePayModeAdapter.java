/*
 * Lists payment methods in two row kinds. Main rows show an icon, a name and a selected mark and
 * report taps on main_cl through the adapter's child-click listener. Child rows hold an amount
 * field. A child row's layout position (3 to 8) decides which of the item's six amount fields,
 * from principalPay to depositPay, it shows and writes back, so the row order of the data must
 * match those positions. Each bind removes the watchers of the recycled view before setting text
 * and adding new ones.
 */
package com.galdara.cosmetology.ui.charge_manage.charge_detail;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.new_consultation.EditTextJudgeNumberWatche;

import java.util.List;

public class ChargePayModeAdapter extends BaseMultiItemQuickAdapter<ChargePayModeEntity, BaseViewHolder> {
    //主要用来判断当前的收费项目是否是充值 如果是充值则无法输入本金消费的金额
    private int medicalType;

    public ChargePayModeAdapter(List<ChargePayModeEntity> data) {
        super(data);
        addItemType(ChargePayModeEntity.ITME_MAIN, R.layout.item_main_pay_mode_layout);
        addItemType(ChargePayModeEntity.ITME_CHILD, R.layout.item_child_pay_mode_layout);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ChargePayModeEntity item) {
        switch (helper.getItemViewType()) {
            case ChargePayModeEntity.ITME_MAIN:
                helper.setImageResource(R.id.pay_mode_imageView, item.imageRes);
                helper.setText(R.id.pay_mode_name_tv, item.name);
                helper.setImageResource(R.id.select_imageView, item.isSelect ? R.mipmap.selected_pay_mode : R.mipmap.unselected_pay_mode);
                helper.addOnClickListener(R.id.main_cl);
                break;
            case ChargePayModeEntity.ITME_CHILD:
                helper.setText(R.id.child_pay_mode_name_tv, item.name);
                final EditText amountEt = helper.getView(R.id.child_pay_amount_et);
                TextView modeNameTv = helper.getView(R.id.child_pay_mode_name_tv);
                // The watchers left on a recycled view still point at the item it showed before.
                // Removing them first stops this bind's setText from writing into that old item.
                if (amountEt.getTag() instanceof TextWatcher) {
                    amountEt.removeTextChangedListener((TextWatcher) amountEt.getTag());
                }
                if (amountEt.getTag(R.id.child_pay_amount_et) instanceof TextWatcher) {
                    amountEt.removeTextChangedListener((TextWatcher) amountEt.getTag(R.id.child_pay_amount_et));
                }
                // Text is set before the new watchers are added, so filling the field does not
                // fire them or trigger the number check.
                switch (helper.getLayoutPosition()) {
                    case 3:
                        amountEt.setText(item.principalPay);
                        break;
                    case 4:
                        amountEt.setText(item.cashPay);
                        break;
                    case 5:
                        amountEt.setText(item.weixinPay);
                        break;
                    case 6:
                        amountEt.setText(item.ailiPay);
                        break;
                    case 7:
                        amountEt.setText(item.creditPay);
                        break;
                    case 8:
                        amountEt.setText(item.depositPay);
                        break;

                }

                EditTextJudgeNumberWatche numberWatche = new EditTextJudgeNumberWatche(amountEt);

                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The position is read when the text changes, not at bind time. For
                        // example, typing at position 4 stores into cashPay.
                        switch (helper.getLayoutPosition()) {
                            case 3:
                                item.principalPay = s.toString();
                                break;
                            case 4:
                                item.cashPay = s.toString();
                                break;
                            case 5:
                                item.weixinPay = s.toString();
                                break;
                            case 6:
                                item.ailiPay = s.toString();
                                break;
                            case 7:
                                item.creditPay = s.toString();
                                break;
                            case 8:
                                item.depositPay = s.toString();
                                break;

                        }
                    }
                };

                amountEt.addTextChangedListener(watcher);

                amountEt.addTextChangedListener(numberWatche);
                // The tags keep these watchers so the next bind can remove them.
                amountEt.setTag(watcher);
                amountEt.setTag(R.id.child_pay_amount_et, numberWatche);

                // Recharge (type 10) disables and greys out only the principal row at position 3.
                // The else branch re-enables it, because a recycled view may arrive disabled.
                if (medicalType == 10 && helper.getLayoutPosition() == 3) {
                    modeNameTv.setTextColor(Color.parseColor("#999999"));
                    amountEt.setEnabled(false);
                } else {
                    modeNameTv.setTextColor(Color.parseColor("#333333"));
                    amountEt.setEnabled(true);
                }
                break;
        }

    }

    /**
     * Read during binding, so it should be set before the rows are bound or refreshed.
     */
    public void setMedicalType(int medicalType) {
        this.medicalType = medicalType;
    }
}
