/*
 * Shows a shop's showcase photos as one cover image with a count. It requests the shop show list
 * with type 2, loads the first entry's URL into the cover and shows the number of entries. Tapping
 * the count area opens SeeDetailsActivity with tag 2 and the whole list as a Serializable extra.
 * Null data, an empty list or a blank first URL hides the count area and shows the placeholder
 * layout; a failed request shows the placeholder.
 */
package com.calratix.smartcitypad.newbeautifyfragment.newshowfragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.galdara.cosmetology.util.GlideUtils;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.request.BeanCallback;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.Shopshow;
import com.calratix.smartcitypad.newbeautifyact.SeeDetailsActivity;
import com.calratix.smartcitypad.request.MyApiWrapper;

import java.io.Serializable;
import java.util.List;

public class NewMienFragment extends BaseCosmetologyFragment {


    private ImageView iv_image_show;
    private TextView tx_ivcount;
    private RelativeLayout rl_number;
    private LinearLayout linearLayout;
    /**
     * Null until a successful load, so a tap before then sends a null "data" extra.
     */
    private List<Shopshow.DataBean> data;
    private Button button;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container.
        return inflater.inflate(R.layout.fragment_new_mine,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
       initView(view);
       // Requests type 2 and, unlike the sibling fragments, shows no progress indicator while
       // waiting.
       initData(""+Constant.getShopInfo().getId(), 2,""+Constant.getUser().getMerchantId());
    }

    private void initView(View view){
        linearLayout=view.findViewById(R.id.ll_per);
        iv_image_show=view.findViewById(R.id.iv_image_show);
        tx_ivcount=view.findViewById(R.id.tx_ivcount);
        rl_number=view.findViewById(R.id.rl_number);

        rl_number.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent=new Intent(getActivity(),SeeDetailsActivity.class);
                intent.putExtra("tag",2);
                // The cast requires the list returned by the response to be Serializable.
                intent.putExtra("data",(Serializable) data);
                startActivity(intent);
            }
        });
    }

    private void initData(String ShopId,final  int type , final  String merchantId){
        MyApiWrapper.getInstance()
                .getShopshow(ShopId,type,merchantId)
                .execute(new BeanCallback<Shopshow>() {
                    @Override
                    protected void onSuccess(Shopshow response, int id) {


                        // Data is null-checked before its size, and only the first entry's URL
                        // decides whether content is shown.
                        if (response.getData()!=null&&response.getData().size()>0&&!TextUtils.isEmpty(response.getData().get(0).getUrl())) {
                            data=response.getData();
                            rl_number.setVisibility(View.VISIBLE);
                            linearLayout.setVisibility(View.GONE);
                            // Shows the total number of entries; for example, 6 entries display
                            // "6", even though only the first was checked for a URL.
                            tx_ivcount.setText(""+response.getData().size());
                            GlideUtils.loadImage(getActivity(),response.getData().get(0).getUrl(),iv_image_show);

                        }else {
                            rl_number.setVisibility(View.GONE);
                            linearLayout.setVisibility(View.VISIBLE);

                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        // On failure only the placeholder is shown; the count area keeps whatever
                        // visibility it already had.
                        linearLayout.setVisibility(View.VISIBLE);

                    }
                });


    }

}
