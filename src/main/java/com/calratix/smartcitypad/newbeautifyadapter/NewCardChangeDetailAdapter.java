/*
 * Shows the cards being exchanged on a card-change screen, one row per card with its name,
 * remaining count and an editable remaining price. Each row's price field gets a text watcher that
 * writes the typed value into the bean and asks the hosting NewCardChangeActivity to recalculate
 * its total. Tapping the delete icon passes the row's data position to the CallBack set with
 * setCallback, leaving the removal to it.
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
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.entity.NewChangeCardHasBean;
import com.calratix.smartcitypad.newbeautifyact.NewCardChangeActivity;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

/***
 * 有次卡换次卡
 */
public class NewCardChangeDetailAdapter extends RecyclerArrayAdapter<NewChangeCardHasBean.DataBean.PackageCardTLCBean>
{

    public NewCardChangeDetailAdapter(Context context)
    {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new NewCardChangeDetailViewHolder(parent);
    }

    public class NewCardChangeDetailViewHolder extends BaseViewHolder<NewChangeCardHasBean.DataBean.PackageCardTLCBean>
    {

        TextView tv_name = $(R.id.tv_name);
        ImageView iv_delete = $(R.id.iv_delete);
        TextView tv_count = $(R.id.tv_count);
        ContainsEmojiEditText tv_price = $(R.id.tv_price);

        public NewCardChangeDetailViewHolder(ViewGroup parent)
        {
            super(parent, R.layout.item_new_card_change_detail);
        }

        @Override
        public void setData(final NewChangeCardHasBean.DataBean.PackageCardTLCBean data)
        {
            // The holder is kept out of the recycle pool, so the watcher added to its price field
            // keeps serving the bean it was bound with.
            setIsRecyclable(false);
            tv_name.setText(data.getCardName());

            tv_price.setText(StringUtils.twoDecimal(data.getRemainPrice()));

            if (data.getRemainNum() == null || data.getRemainNum().isEmpty())
            {
                tv_count.setText("-");
            } else
            {
                tv_count.setText("" + data.getRemainNum());
            }

            iv_delete.setOnClickListener(new OnNoDoubleClickListener()
            {
                @Override
                protected void onNoDoubleClick(View v)
                {
                    if (callback != null)
                    {
                        callback.toDetele(NewCardChangeDetailViewHolder.this.getDataPosition());
                    }
                }
            });

            // The watcher is created once per bean and stored on it, so later binds of the same
            // bean reuse that watcher instead of building another.
            TextWatcher textWatcher = data.getTextWatcher();

            if (textWatcher == null)
            {
                textWatcher = new TextWatcherCompat()
                {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {
                        // The cast requires the holder's context to be a NewCardChangeActivity; a
                        // parse failure or a different context throws, and the empty catch drops
                        // it, so the total is then not updated.
                        try
                        {
                            // Empty text leaves remainPrice unchanged and skips the recalculation;
                            // a value such as "12.5" sets remainPrice to 12.5 and then updates the
                            // total.
                            if (!s.toString().trim().isEmpty())
                            {
                                data.setRemainPrice(Double.parseDouble(s.toString().trim()));
                                ((NewCardChangeActivity) NewCardChangeDetailViewHolder.this.getContext()).calculateMoney();
                            }
                        } catch (Exception e)
                        {
                        }

                    }
                };
                data.setTextWatcher(textWatcher);
            }
            tv_price.addTextChangedListener(textWatcher);
        }
    }

    public interface CallBack
    {
        void toDetele(int postion);
    }


    /**
     * Null until setCallback is called; while null, the delete icon does nothing.
     */
    CallBack callback;

    public CallBack getCallback()
    {
        return callback;
    }

    public void setCallback(CallBack callback)
    {
        this.callback = callback;
    }
}
