/*
 * Shows services added on a card-change screen, one row per service with an editable buy count,
 * total price and single-use performance value. Each bind fills in defaults on the bean, fills the
 * fields and attaches three text watchers that write edits back to the bean; count and price edits
 * also ask the hosting NewCardChangeActivity to recalculate its total. The watchers chain: a count
 * edit rewrites the price field, whose watcher rewrites the single-use field, whose watcher stores
 * the value. setSingleUse derives the single-use value.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.entity.NewCardChangeAllDataBean;
import com.calratix.smartcitypad.newbeautifyact.NewCardChangeActivity;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

/***
 * 无次卡换次卡
 */
public class NewCardChangeNoDetailAdapter extends RecyclerArrayAdapter<NewCardChangeAllDataBean.DataBean>
{

    public NewCardChangeNoDetailAdapter(Context context)
    {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new NewCardChangeNoDetailViewHolder(parent);
    }

    public class NewCardChangeNoDetailViewHolder extends BaseViewHolder<NewCardChangeAllDataBean.DataBean>
    {
        TextView tv_name = $(R.id.tv_name);
        ImageView iv_delete = $(R.id.iv_delete);
        TextView tv_count_sy = $(R.id.tv_count_sy);
        ContainsEmojiEditText tv_count = $(R.id.tv_count);
        ContainsEmojiEditText tv_price_no = $(R.id.tv_price_no);
        ContainsEmojiEditText tv_single_use = $(R.id.tv_single_use);

        public NewCardChangeNoDetailViewHolder(ViewGroup parent)
        {
            super(parent, R.layout.item_card_change_no_detail);
        }

        @Override
        public void setData(final NewCardChangeAllDataBean.DataBean data)
        {
            // Keeps this holder out of the recycle pool, so the watchers added to its fields stay
            // tied to this row's bean.
            setIsRecyclable(false);

            // A buy number of 0 is shown as "1" and stored as 1 on the bean.
            if (data.getBuyNumber() == 0)
            {
                data.setBuyNumber(1);
                tv_count.setText("1");
            } else
            {
                tv_count.setText(data.getBuyNumber() + "");

            }

            // A total of 0 is replaced by the unit price actualPrice, whatever the buy number, and
            // stored back on the bean.
            if (data.getAllPrice() == 0)
            {
                tv_price_no.setText(StringUtils.twoDecimal(data.getActualPrice()));
                data.setAllPrice(data.getActualPrice());
            } else
            {
                tv_price_no.setText(StringUtils.twoDecimal(data.getAllPrice()));
            }

            // Only pack type 1 shows the pack's number of uses; every other type shows the
            // unlimited-uses label.
            if (data.getPackType() == 1)
            {
                tv_count_sy.setText(data.getPackNumber());
            } else
            {
                tv_count_sy.setText("不限次数");
            }

            tv_name.setText(data.getServiceName());

            // This runs after the defaults above because setSingleUse reads buyNumber and
            // allPrice; the string is computed again and parsed back so the bean holds the same
            // formatted value that is shown.
            tv_single_use.setText(setSingleUse(data));
            data.setSingleUse(Double.parseDouble(setSingleUse(data)));

            // The watcher kept on the bean is removed from this field before a new one is built,
            // so an edit to tv_count does not also run an earlier watcher of the same bean.
            TextWatcher countWatcher = data.getCountWatcher();
            tv_count.removeTextChangedListener(countWatcher);
            countWatcher = null;

            // Each bind builds new watchers for this holder's fields and keeps them on the bean.
            if (countWatcher == null)
            {
                countWatcher = new TextWatcherCompat()
                {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {
                        // Non-numeric input makes Integer.parseInt throw before anything changes;
                        // the empty catch also drops the ClassCastException raised when the
                        // context is not a NewCardChangeActivity, so the total is then not
                        // recalculated.
                        try
                        {
                            // For a count of "3" with actualPrice 30, buyNumber becomes 3, the
                            // price field shows 90.0 and allPrice is 90.0, so setSingleUse sees
                            // allPrice equal to actualPrice times buyNumber and returns the full
                            // servicePerformance. Setting the price field's text also runs the
                            // price watcher, which stores the same total.
                            if (!s.toString().trim().isEmpty())
                            {
                                data.setBuyNumber(Integer.parseInt(s.toString().trim()));
                                tv_price_no.setText((data.getActualPrice() * Integer.parseInt(s.toString().trim())) + "");
                                data.setAllPrice(data.getActualPrice() * Integer.parseInt(s.toString().trim()));

                                tv_single_use.setText(setSingleUse(data));
                                data.setSingleUse(Double.parseDouble(setSingleUse(data)));

                            } else
                            {
                                // An empty count resets the total to one unit's price and the
                                // single-use value to 0, but leaves buyNumber as it was.
                                tv_price_no.setText((data.getActualPrice() * 1.0) + "");
                                data.setAllPrice(data.getActualPrice() * 1.0);
                                tv_single_use.setText("0");
                                data.setSingleUse(0.0);

                            }
                            ((NewCardChangeActivity) getContext()).calculateMoney();
                        } catch (Exception e)
                        {
                        }
                    }
                };
                data.setCountWatcher(countWatcher);
            }

            tv_count.addTextChangedListener(countWatcher);

            TextWatcher priceWatcher = data.getPriceWatcher();
            tv_price_no.removeTextChangedListener(priceWatcher);
            priceWatcher = null;

            if (priceWatcher == null)
            {
                priceWatcher = new TextWatcherCompat()
                {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {
                        try
                        {
                            // A typed total updates allPrice and the single-use field, and that
                            // field's new text runs the single-use watcher, which stores the value
                            // on the bean. Empty text sets both allPrice and singleUse to 0.
                            if (!s.toString().trim().isEmpty())
                            {
                                data.setAllPrice(Double.parseDouble(s.toString().trim()));
                                tv_single_use.setText(setSingleUse(data));

                            } else
                            {
                                data.setAllPrice(0.0);
                                data.setSingleUse(0.0);
                                tv_single_use.setText("0");
                            }
                            ((NewCardChangeActivity) getContext()).calculateMoney();

                        } catch (Exception e)
                        {
                            Logging.e(e.toString());
                        }
                    }
                };
                data.setPriceWatcher(priceWatcher);
            }

            tv_price_no.addTextChangedListener(priceWatcher);


            TextWatcher singleWatcher = data.getSingleWatcher();
            tv_single_use.removeTextChangedListener(singleWatcher);
            singleWatcher = null;

            if (singleWatcher == null)
            {
                singleWatcher = new TextWatcherCompat()
                {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {
                        try
                        {

                            // Edits here only store singleUse on the bean and trigger no total
                            // recalculation; empty or unparsable text stores 0.
                            if (!s.toString().trim().isEmpty())
                            {
                                data.setSingleUse(Double.parseDouble(s.toString().trim()));

                            } else
                            {
                                data.setSingleUse(0.0);
                            }

                        } catch (Exception e)
                        {
                            Logging.e(e.toString());
                            data.setSingleUse(0.0);
                        }
                    }
                };
                data.setSingleWatcher(singleWatcher);
            }

            tv_single_use.addTextChangedListener(singleWatcher);

            iv_delete.setOnClickListener(new OnNoDoubleClickListener()
            {
                @Override
                protected void onNoDoubleClick(View v)
                {
                    if (callBack != null)
                    {
                        callBack.toDeleteDataNo(NewCardChangeNoDetailViewHolder.this.getDataPosition());
                    }
                }
            });
        }
    }

    /**
     * For performanceCalc 1, servicePerformance is scaled by the entered total over the list
     * total: actualPrice 50, buyNumber 2 and allPrice 80 give 10 × 80 / 100 = 8 for a
     * servicePerformance of 10. A list total of 0 returns 0 instead of dividing, and any other
     * performanceCalc returns servicePerformance unscaled, all formatted by
     * StringUtils.twoDecimal.
     */
    public String setSingleUse(NewCardChangeAllDataBean.DataBean data)
    {
        if (data.getPerformanceCalc() == 1)
        {
            double allPrice = data.getAllPrice();
            double oriAllPrice = data.getActualPrice() * data.getBuyNumber();
            if (oriAllPrice == 0)
            {
                return StringUtils.twoDecimal(0.0);
            }
            double singleUse = data.getServicePerformance() * (allPrice / oriAllPrice);
            return StringUtils.twoDecimal(singleUse);

        } else
        {
            return StringUtils.twoDecimal(data.getServicePerformance());

        }
    }

    public interface CallBack
    {
        void toDeleteDataNo(int position);
    }

    /**
     * Null until setCallBack is called; while null, the delete icon does nothing.
     */
    CallBack callBack;

    public CallBack getCallBack()
    {
        return callBack;
    }

    public void setCallBack(CallBack callBack)
    {
        this.callBack = callBack;
    }
}
