/*
 * Renders a side menu in which each entry's name is a string resource id; entries with isCheck set
 * get the highlighted line, background and text colour. A row click goes through
 * ReportViewClickListener. Its getArgs posts one report event and returns a second one naming the
 * clicked menu. Its childClick picks a web page by comparing the entry's name id with known menu
 * strings, and builds a URL whose query carries the current user, merchant, shop and check key.
 * The listener then gets the position and that URL, which stays empty for the cashier entry and
 * for any name that matches no branch.
 */
package com.calratix.smartcitypad.newmarketadapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.common.UserManager;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppViewClickAspect;
import com.calratix.smartcitypad.aop.ReportViewClickListener;
import com.calratix.smartcitypad.config.Config;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewMarketMenuEntity;

import java.util.ArrayList;

public class NewMarketMenuAdapter extends RecyclerView.Adapter<NewMarketMenuAdapter.NewMarketCustomerCouponViewHolder> {
    private ArrayList<NewMarketMenuEntity> list;
    private NewMarketMenuAdapterClickListener listener;
    /**
     * Both base URLs are read once, when the adapter is built; later changes to Config do not
     * reach an existing adapter.
     */
    private String host = Config.getHtmlUrl();
    private String host_html_new = Config.getHtmlNewUrl();

    private Context context;

    public NewMarketMenuAdapter(Context context, ArrayList<NewMarketMenuEntity> list) {
        this.context = context;
        this.list = list;
    }
    public void setListener(NewMarketMenuAdapterClickListener listener) {
        this.listener = listener;
    }
    /**
     * Only the list reference is replaced; the caller must notify the adapter before the rows show
     * the new data.
     */
    public void setList(ArrayList<NewMarketMenuEntity> data){
        this.list = data;
    }

    @Override
    public NewMarketCustomerCouponViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_new_market_menu, viewGroup, false);
        return new NewMarketCustomerCouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NewMarketCustomerCouponViewHolder viewHolder, final int i) {

        // entity.name is an int resource id, used both as the label here and as the key for
        // choosing a URL on click.
        final NewMarketMenuEntity entity = list.get(i);
        viewHolder.tv_menu_name.setText(entity.name);
        // A checked entry shows the side line plus a highlighted background and white text;
        // otherwise the line is GONE and the row takes the darker style. Both branches set every
        // style, so a rebound row never keeps the other state's look.
        if(entity.isCheck){
            //显示导航栏颜色
            viewHolder.v_blue_line.setVisibility(View.VISIBLE);
            //显示item颜色
            viewHolder.tv_menu_name.setBackgroundResource(R.color.color_pop_account_trans);
            viewHolder.tv_menu_name.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            //隐藏导航栏颜色
            viewHolder.v_blue_line.setVisibility(View.GONE);
            //隐藏item颜色
            viewHolder.tv_menu_name.setBackgroundResource(R.color.color_black_333333);
            viewHolder.tv_menu_name.setTextColor(context.getResources().getColor(R.color.gray_3));
        }
        viewHolder.ll_mune_item.setOnClickListener(new ReportViewClickListener(){
            @Override
            public ApiParameter<String, Object> getArgs(View view) {
                // Inside this anonymous class, hashCode() belongs to the listener object. This
                // call posts event 4 at once, while the parameters returned below describe event
                // 5.
                AppViewClickAspect.postServer(String.valueOf(hashCode()), new ApiParameter<String, Object>()
                        .add("source","超市收银机")
                        .add("pageName","智能收银首页")
                        .add("pageCode","sc_znsysy")
                        .add("eventNo",4)
                        .add("eventDescribe","关闭左侧菜单列表按钮"));
                // Turns the name id into display text from the clicked view's resources, so the
                // event description uses the localised menu name.
                String localName = view.getResources().getString(entity.name);


                return new ApiParameter<String,Object>()
                        .add("source","超市收银机")
                        .add("pageName","智能收银首页")
                        .add("pageCode","sc_znsysy")
                        .add("eventNo",5)
                        .add("eventDescribe","点击了左侧-"+localName+"菜单");
            }
            @Override
            public void childClick(View view) {
                if(listener!=null){
                    // Starts empty; it stays empty for the cashier entry and for any name none of
                    // the branches below matches.
                    String url ="";
                    // Resource ids are ints, so == compares their values.
                    if(entity.name == R.string.market_cashier){
                        // 收银页不需要网页地址
                    }else if(entity.name == R.string.market_goods_discount){
                        // host.substring(0, host.length()-1) drops the last character of the base,
                        // so a base ending in a slash is sent as backWebRoot without it; host must
                        // be non-empty. Only the user name goes through Uri.encode.
                        url = host+"trader/goods/goods.html?backUserName="+Uri.encode(BaseCommonConstant.getUser().getUsername())+"&merchantId="+
                                BaseCommonConstant.getUser().getMerchantId()+"&backUserId="+ Constant.getUser().getId()+"&shopId="+
                                Constant.getShopInfo().getId()+"&checkKey="+ UserManager.getInstance().getCheckKey()+"&backWebRoot="+
                                host.substring(0,host.length()-1)+"&platform=pad";

                    }else if(entity.name == R.string.market_goods_stock){
                        // The page route follows '#', so it sits in the URL fragment rather than
                        // the query; from is always 1 here.
                        url= host+"trader/zxcityStock/items/index.html?trade=pad&backUserName="+Uri.encode(BaseCommonConstant.getUser().getUsername())
                                +"&merchantId="+ BaseCommonConstant.getUser().getMerchantId()+ "&backUserId="+ Constant.getUser().getId()+
                                "&shopId="+ Constant.getShopInfo().getId()+ "&checkKey="+ UserManager.getInstance().getCheckKey()+
                                "&backWebRoot="+ host.substring(0,host.length()-1)+"&from="+1+
                                "&platform="+"pad#/stockManage/stockGoodsManage";


                    }else if(entity.name == R.string.market_online_order){
                        // This entry sends the front user id, with no checkKey, backWebRoot or
                        // encoded user-name pair beyond backUserName, and puts its route in the
                        // direct query parameter.
                        String userId = Constant.getUser().getFrontUserId();
                        String loginName = BaseCommonConstant.getUser().getUsername();
                        int merchantId = BaseCommonConstant.getUser().getMerchantId();
                        int uid = Constant.getUser().getId();
                        int shopId = Constant.getShopInfo().getId();
                        url = host+"trader/zxcityDef/items/index.html?platform=pad&" +
                                "backUserName="+Uri.encode(loginName)+"&merchantId="+merchantId+"&backUserId="+uid+
                                "&direct=defendManage/deforderManageOne"+"&shopId="+shopId+"&userId="+userId;
                    }else if(entity.name == R.string.market_outside_customer){
                        // Uses the second base URL. The query starts with "?&" and carries no user
                        // name, hidebackbtn is 1, and the route is in the fragment after "pad#".
                        url = host_html_new+"?&merchantId="+BaseCommonConstant.getUser().getMerchantId()+
                                "&backUserId="+ Constant.getUser().getId()+"&shopId="+
                                Constant.getShopInfo().getId()+"&checkKey="+ UserManager.getInstance().getCheckKey()+
                                "&hidebackbtn=1"+
                                "&platform="+"pad#/outsideCustomer";
                    }else if(entity.name == R.string.market_integral_statistics){
                        // This branch and the ones after it share one parameter set and differ
                        // only in the page path: encoded user name, merchant, user and shop ids,
                        // checkKey, backWebRoot and platform=pad.
                        url = host+"trader/integral/integralStatistics.html?backUserName="+Uri.encode(BaseCommonConstant.getUser().getUsername())
                                +"&merchantId="+ BaseCommonConstant.getUser().getMerchantId()+ "&backUserId="+ Constant.getUser().getId()+
                                "&shopId="+ Constant.getShopInfo().getId()+ "&checkKey="+ UserManager.getInstance().getCheckKey()+
                                "&backWebRoot="+ host.substring(0,host.length()-1)+
                                "&platform="+"pad";
                    }else if(entity.name == R.string.market_activite_collection){
                        url = host+"trader/background/businessReceivables/businessReceivables.html?backUserName="+Uri.encode(BaseCommonConstant.getUser().getUsername())
                                +"&merchantId="+ BaseCommonConstant.getUser().getMerchantId()+ "&backUserId="+ Constant.getUser().getId()+
                                "&shopId="+ Constant.getShopInfo().getId()+ "&checkKey="+ UserManager.getInstance().getCheckKey()+
                                "&backWebRoot="+ host.substring(0,host.length()-1)+
                                "&platform="+"pad";
                    }else if(entity.name == R.string.market_collection_detail){
                        url = host+"trader/background/getBusinessReceivables/index.html?backUserName="+Uri.encode(BaseCommonConstant.getUser().getUsername())
                                +"&merchantId="+ BaseCommonConstant.getUser().getMerchantId()+ "&backUserId="+ Constant.getUser().getId()+
                                "&shopId="+ Constant.getShopInfo().getId()+ "&checkKey="+ UserManager.getInstance().getCheckKey()+
                                "&backWebRoot="+ host.substring(0,host.length()-1)+
                                "&platform="+"pad";
                    }else if(entity.name == R.string.market_flowing_water){
                        url = host+"trader/goods/fullPlatformReport.html?backUserName="+Uri.encode(BaseCommonConstant.getUser().getUsername())
                                +"&merchantId="+ BaseCommonConstant.getUser().getMerchantId()+ "&backUserId="+ Constant.getUser().getId()+
                                "&shopId="+ Constant.getShopInfo().getId()+ "&checkKey="+ UserManager.getInstance().getCheckKey()+
                                "&backWebRoot="+ host.substring(0,host.length()-1)+
                                "&platform="+"pad";
                    }else if(entity.name == R.string.market_order){
                        url = host+"trader/goods/platformSettlement.html?backUserName="+Uri.encode(BaseCommonConstant.getUser().getUsername())
                                +"&merchantId="+ BaseCommonConstant.getUser().getMerchantId()+ "&backUserId="+ Constant.getUser().getId()+
                                "&shopId="+ Constant.getShopInfo().getId()+ "&checkKey="+ UserManager.getInstance().getCheckKey()+
                                "&backWebRoot="+ host.substring(0,host.length()-1)+
                                "&platform="+"pad";
                    }
                    // Runs for every click while a listener is set, even when url is empty; the
                    // position is the one captured at bind time.
                    listener.onItemClick(i,url);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public class NewMarketCustomerCouponViewHolder extends RecyclerView.ViewHolder {
        TextView tv_menu_name;
        View v_blue_line;

        LinearLayout ll_mune_item;


        public NewMarketCustomerCouponViewHolder(View itemView) {
            super(itemView);
            v_blue_line = itemView.findViewById(R.id.v_blue_line);
            tv_menu_name = itemView.findViewById(R.id.tv_menu_name);
            ll_mune_item = itemView.findViewById(R.id.ll_mune_item);
        }
    }

    /**
     * Receives the clicked position and the built URL, which is empty when no web page is chosen.
     */
    public interface NewMarketMenuAdapterClickListener {
        void onItemClick(int position,String url);
    }
}
