package com.calratix.smartcitypad.newmarket;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.scaler.AclasScaler;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.utils.MathHelper;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.UsbInfoReport;
import com.calratix.smartcitypad.entity.NewMarketBatchNumEntity;
import com.calratix.smartcitypad.entity.NewMarketCouponEntity;
import com.calratix.smartcitypad.entity.NewMarketCustomerGoodsCouponEntity;
import com.calratix.smartcitypad.entity.NewMarketCustomerInfoEntity;
import com.calratix.smartcitypad.entity.NewMarketIntelligenceGoodsEntity;
import com.calratix.smartcitypad.entity.NewMarketMemberCardEntity;
import com.calratix.smartcitypad.entity.NewMarketOrderDetailEntity;
import com.calratix.smartcitypad.entity.NewMarketServiceCardEntity;
import com.calratix.smartcitypad.newmarketadapter.NewMarketCustomerCouponAdapter;
import com.calratix.smartcitypad.newmarketadapter.NewMarketGoodsAdapter;
import com.calratix.smartcitypad.newmarketevent.NewMarketDeviceInfo;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NewMarketFragment extends BaseFragment {
    /**
     * Static, so the cart is shared by all instances of this fragment and outlives any single one.
     * setSuspendOrder clears and refills it.
     */
    public static ArrayList<NewMarketIntelligenceGoodsEntity> goodsList = new ArrayList<>();
    public EditText et_scan_code;
    public EditText et_crash;
    public EditText et_pay_other;
    private RecyclerView rv_goods;
    private NewMarketGoodsAdapter goodsAdapter;
    private LinearLayout ll_empty;
    private LinearLayout ll_info;
    private ContainsEmojiEditText et_search_goods;
    private UsbManager usbManager;
    private AclasScaler m_scaler = null;
    private ArrayList<String> m_listDevs;
    private ArrayList<NewMarketCustomerGoodsCouponEntity> goodsCouponList;
    private NewMarketCustomerCouponAdapter customerCouponAdapter;
    private List<UsbDevice> usbDevices;
    private Handler wxQueryHandler, wxCancelHandler ,aliQueryHandler,aliCancelHandler;
    private Runnable wxQueryRunnable, wxCancelRunnable,aliQueryRunnable,aliCancelRunnable;
    private String goodsWeight; //称的重量
    private int couponType; //优惠券类型
    private NewMarketCustomerInfoEntity customerInfoEntity;
    /**
     * Index into goodsCouponList and customerCouponAdapter of the coupon in use.
     */
    private int goodsCouponPosition; //使用的优惠券
    private NewMarketCustomerGoodsCouponEntity selectGoodsCouponEntity; //单品优惠券 type 1 , 2 , 3 中的goodsList集合
    private int presaleId; //预售订单ID
    private String tradeOrderNo;
    private AclasScaler.AclasScalerListener m_listener;
    BroadcastReceiver usbBroadcastReceiver;

    private void setOneGood(NewMarketIntelligenceGoodsEntity entity) {
        // Weighed goods need a connected scale. Without one the scan is dropped, and nothing else
        // on screen changes.
        if (entity.getHasGram() == 1 && entity.getIsWeigh() && !m_scaler.AclasIsConnect()) {
            ToastUitl.showShort("请连接电子称");
            return;
        }
        et_crash.setText("");
        et_pay_other.setText("");
        ll_empty.setVisibility(View.GONE);
        ll_info.setVisibility(View.VISIBLE);
        rv_goods.setVisibility(View.VISIBLE);
        // When the item is already in the cart, only its quantity grows and the coupon checks
        // below are not repeated.
        int position = isHaveGoods(entity);
        if (position != -1) {//已有商品，数量++
            goodsList.get(position).setWeigh(goodsList.get(position).getWeigh() + 1);
            getItemRealPrice(goodsList.get(position));
            goodsAdapter.notifyDataSetChanged();
            getAllPrice(goodsList);
            // The coupon reduction is recomputed after the totals, because it depends on the new
            // cart sum.
            couponReductionView(goodsCouponPosition);
            customerCouponAdapter.notifyItemChanged(goodsCouponPosition);
            et_search_goods.setText("");
            // The search box is cleared and refocused after 500 ms, so the next scan lands there.
            et_search_goods.postDelayed(new Runnable() {
                @Override
                public void run() {
                    et_search_goods.requestFocus();
                    et_search_goods.findFocus();
                }
            }, 500);
            return;
        }
        switch (couponType){
            case 1:
            case 2:
            case 3:
                if(selectGoodsCouponEntity!=null){
                    if(selectGoodsCouponEntity.goodsList.size()>0){
                        /**
                         * typeId = 0 代表该子券适用商品
                         * typeId = 1 代表该子券不适用的商品
                         */
                        if(selectGoodsCouponEntity.goodsList.size()>0&&selectGoodsCouponEntity.goodsList.get(0).typeId==0){
                            entity.setCouponGoods(false);
                        }else if(selectGoodsCouponEntity.goodsList.size()>0&&selectGoodsCouponEntity.goodsList.get(0).typeId==1){
                            entity.setCouponGoods(true);
                        }
                        for (int i = 0; i < selectGoodsCouponEntity.goodsList.size(); i++) {
                            if (entity.getGoodsId()==selectGoodsCouponEntity.goodsList.get(i).goodsId&& entity.getStockId()==selectGoodsCouponEntity.goodsList.get(i).stockId){
                                if(selectGoodsCouponEntity.goodsList.get(i).typeId == 0){
                                    entity.setCouponGoods(true);
                                    entity.setCouponType(0);
                                }else if (selectGoodsCouponEntity.goodsList.get(i).typeId == 1){
                                    entity.setCouponGoods(false);
                                    entity.setCouponType(1);
                                }
                            }
                        }
                    }else{
                        // An empty goods list means the coupon fits every item, so the selected
                        // coupon row gets couponState 1.
                        goodsCouponList.get(goodsCouponPosition).couponState = 1;
                        //所有商品适用优惠券
                        entity.setCouponGoods(true);
                    }
                }
                break;
            case 4:
                // A birthday coupon covers every item except those found in the customer's
                // unBirthdayGoodsList.
                entity.setCouponGoods(true);
                if(customerInfoEntity==null||customerInfoEntity.unBirthdayGoodsList==null||customerInfoEntity.unBirthdayGoodsList.size()==0){
                    return;
                }
                for (int i = 0; i < customerInfoEntity.unBirthdayGoodsList.size(); i++) {
                    if (entity.getGoodsId()==customerInfoEntity.unBirthdayGoodsList.get(i).goodsId&& entity.getStockId()==customerInfoEntity.unBirthdayGoodsList.get(i).stockId){
                        entity.setCouponGoods(false);
                    }
                }
                break;

        }
        // Plain goods fetch their batches once, only while batchNumList is still null. Packages
        // build display rows from their contents. Weighed goods with no weight yet take the
        // current scale reading.
        if (entity.getGoodsType() == 0 && entity.getHasGram() != 1 && entity.getBatchNumList() == null) {//普通商品
            getInBatchNumList(entity.getGoodsId(), entity.getStockId());
        } else if (entity.getGoodsType() == 3) {//套餐
            entity.setBatchNumList(getPackageBatchList(entity));
        } else if (entity.getGoodsType() == 0 && entity.getHasGram() == 1 && entity.getWeigh() == 0) {//散称
            String goodsWeight_copy = goodsWeight;
            if (entity.getIsWeigh() && !goodsWeight_copy.equals("")) {
                // Turns the scale reading into integer grams, truncating. For example, "1.25KG"
                // becomes 1.25 × 1000 = 1250.
                entity.setWeigh((int) (Float.valueOf(goodsWeight_copy.replaceAll("KG", "")) * 1000));
            } else {
                entity.setWeigh(0);
            }
        }
        // Goods not sold by weight start at a count of 1.
        if(entity.getHasGram() != 1){
            entity.setWeigh(1);
        }
        getItemRealPrice(entity);
        goodsList.add(entity);

        goodsAdapter.notifyDataSetChanged();
        getAllPrice(goodsList);
        couponReductionView(goodsCouponPosition);
        customerCouponAdapter.notifyItemChanged(goodsCouponPosition);
        // Keeps the newly added last row in view.
        rv_goods.scrollToPosition(goodsList.size() - 1);
        et_search_goods.setText("");
        et_search_goods.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_search_goods.requestFocus();
                et_search_goods.findFocus();
            }
        }, 500);
    }


    /**
     * Builds display-only rows for a package's contents, in this order: goods, service cards,
     * coupons, member cards, vouchers. Coupons with types other than "01", "02" and "09" get no
     * row.
     */
    private ArrayList<NewMarketBatchNumEntity> getPackageBatchList(NewMarketIntelligenceGoodsEntity entity) {
        ArrayList<NewMarketBatchNumEntity> batchNumList = new ArrayList<>();
        String name;
        if (entity.getPackageGoodsList() != null && entity.getPackageGoodsList().size() > 0) {
            for (int i = 0; i < entity.getPackageGoodsList().size(); i++) {
                name = entity.getPackageGoodsList().get(i).goodsName + "  X" + entity.getPackageGoodsList().get(i).serviceCardNumber;
                batchNumList.add(new NewMarketBatchNumEntity("商品", name));
            }
        }


        if (entity.getPackageServiceCardList() != null && entity.getPackageServiceCardList().size() > 0) {
            for (int i = 0; i < entity.getPackageServiceCardList().size(); i++) {
                name = entity.getPackageServiceCardList().get(i).goodsName + "  X" + entity.getPackageServiceCardList().get(i).serviceCardNumber;
                batchNumList.add(new NewMarketBatchNumEntity("服务卡", name));
            }
        }

        if (entity.getCouponList() != null && entity.getCouponList().size() > 0) {
            for (int i = 0; i < entity.getCouponList().size(); i++) {
                if (entity.getCouponList().get(i).couponType.equals("01")) {
                    name = "满" + entity.getCouponList().get(i).amountMin +"减"+  entity.getCouponList().get(i).amount + "  X" + entity.getCouponList().get(i).quantity;
                    batchNumList.add(new NewMarketBatchNumEntity("满减券", name));
                } else if (entity.getCouponList().get(i).couponType.equals("02")) {
                    name = entity.getCouponList().get(i).amount + "元代金券  X" + entity.getCouponList().get(i).quantity;
                    batchNumList.add(new NewMarketBatchNumEntity("代金券", name));
                }else if (entity.getCouponList().get(i).couponType.equals("09")) {
                    // The discount value is divided by 10 for the 折 label.
                    name = entity.getCouponList().get(i).discount/10 + "折折扣券  X" + entity.getCouponList().get(i).quantity;
                    batchNumList.add(new NewMarketBatchNumEntity("代金券", name));
                }
            }
        }


        if (entity.getMemberCardList() != null && entity.getMemberCardList().size() > 0) {
            for (int i = 0; i < entity.getMemberCardList().size(); i++) {
                // Shows the recharge amount when it is positive, otherwise the 资质 label.
                name = entity.getMemberCardList().get(i).goodsName+"--"+(entity.getMemberCardList().get(i).rechargeAmount>0.0? entity.getMemberCardList().get(i).rechargeAmount:"资质");
                batchNumList.add(new NewMarketBatchNumEntity("会员卡", name));
            }
        }


        if (entity.getVoucherList() != null && entity.getVoucherList().size() > 0) {
            for (int i = 0; i < entity.getVoucherList().size(); i++) {
                name = entity.getVoucherList().get(i).voucherAmount + "代金券";
                batchNumList.add(new NewMarketBatchNumEntity("代金券", name));
            }
        }
        return batchNumList;
    }

    private int isHaveGoods(NewMarketIntelligenceGoodsEntity entity) {
        // Goods sold by weight (hasGram 1) never merge, so each weighed scan becomes its own row.
        // Other goods merge on the same goodsId and stockId.
        if (goodsList != null && goodsList.size() != 0 && entity.getHasGram() != 1) {
            for (int i = 0; i < goodsList.size(); i++) {
                if (entity.getGoodsId() == goodsList.get(i).getGoodsId() && entity.getStockId() == goodsList.get(i).getStockId()) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    private void setSuspendOrder(NewMarketOrderDetailEntity suspendOrderEntity) {
        // The order number and presale ID are stored before the empty-menu check. An empty menu
        // still leaves them set with the list cleared, and the views stay unchanged.
        tradeOrderNo = suspendOrderEntity.tradeOrderNo;
        presaleId = suspendOrderEntity.presaleId;
        goodsList.clear();
        if (suspendOrderEntity.menu == null || suspendOrderEntity.menu.size() == 0) {
            return;
        }
        for (int i = 0; i < suspendOrderEntity.menu.size(); i++) {
            NewMarketIntelligenceGoodsEntity entity = new NewMarketIntelligenceGoodsEntity();
            // Packages (purchaseType 3) are keyed by servicePackageId instead of goodsId.
            entity.setGoodsId(suspendOrderEntity.menu.get(i).purchaseType == 3 ? suspendOrderEntity.menu.get(i).servicePackageId : suspendOrderEntity.menu.get(i).goodsId);
            entity.setStockId(suspendOrderEntity.menu.get(i).stockId);
            entity.setGoodsName(suspendOrderEntity.menu.get(i).purchaseName);
            entity.setHasGram(suspendOrderEntity.menu.get(i).hasGram);
            entity.setGram(suspendOrderEntity.menu.get(i).gram);
            entity.setBarCode(suspendOrderEntity.menu.get(i).barCode);
            // For weighed goods, weigh holds grams; for everything else it holds a piece count.
            entity.setWeigh(suspendOrderEntity.menu.get(i).hasGram == 1 ? suspendOrderEntity.menu.get(i).purchaseGram : suspendOrderEntity.menu.get(i).purchaseNum);
            entity.setGoodsType(suspendOrderEntity.menu.get(i).purchaseType);
            entity.setBalance(suspendOrderEntity.menu.get(i).balance);
            entity.setPrice(suspendOrderEntity.menu.get(i).unitPrice);
            if (suspendOrderEntity.menu.get(i).hasGram == 1) {
                // The price scales by the fraction of the unit gram bought. For example, unitPrice
                // 10 per gram 500 with purchaseGram 250 gives 10 × 0.5 = 5.
                entity.setRealPrice(MathHelper.mul(suspendOrderEntity.menu.get(i).unitPrice, (double) suspendOrderEntity.menu.get(i).purchaseGram / suspendOrderEntity.menu.get(i).gram));
                entity.setRealPlatformPrice(MathHelper.mul(suspendOrderEntity.menu.get(i).platformPrice, (double) suspendOrderEntity.menu.get(i).purchaseGram / suspendOrderEntity.menu.get(i).gram));
            } else {
                entity.setRealPrice(MathHelper.mul(suspendOrderEntity.menu.get(i).unitPrice, suspendOrderEntity.menu.get(i).purchaseNum));
                entity.setRealPlatformPrice(MathHelper.mul(suspendOrderEntity.menu.get(i).platformPrice, suspendOrderEntity.menu.get(i).purchaseNum));
            }
            entity.setPlatformPrice(suspendOrderEntity.menu.get(i).platformPrice);
            entity.setBatchSelectList(suspendOrderEntity.menu.get(i).batchList);
            entity.setCouponList(suspendOrderEntity.menu.get(i).couponList);
            entity.setMemberCardList(suspendOrderEntity.menu.get(i).memberCardList);
            entity.setVoucherList(suspendOrderEntity.menu.get(i).voucherList);
            // Entries with goodsType 0 move from the order's serviceCardList into
            // packageGoodsList, and the rest stay as service cards. j-- keeps the index on the
            // element that shifts into the removed slot, so no entry is skipped. This changes the
            // order entity itself.
            if (suspendOrderEntity.menu.get(i).serviceCardList != null && suspendOrderEntity.menu.get(i).serviceCardList.size() > 0) {
                ArrayList<NewMarketServiceCardEntity> packageGoodsList = new ArrayList<>();
                for (int j = 0; j < suspendOrderEntity.menu.get(i).serviceCardList.size(); j++) {
                    if (suspendOrderEntity.menu.get(i).serviceCardList.get(j).goodsType == 0) {
                        packageGoodsList.add(suspendOrderEntity.menu.get(i).serviceCardList.get(j));
                        suspendOrderEntity.menu.get(i).serviceCardList.remove(j);
                        j--;
                    }
                }
                entity.setPackageGoodsList(packageGoodsList);
                entity.setPackageServiceCardList(suspendOrderEntity.menu.get(i).serviceCardList);
            }
            if (suspendOrderEntity.menu.get(i).purchaseType == 3) {
                entity.setBatchNumList(getPackageBatchList(entity));
            }
            goodsList.add(entity);
            // Plain goods (purchaseType 0) fetch their batch list after being added.
            if (suspendOrderEntity.menu.get(i).purchaseType == 0) {
                getInBatchNumList(suspendOrderEntity.menu.get(i).goodsId, suspendOrderEntity.menu.get(i).stockId);
            }
        }
        ll_empty.setVisibility(View.GONE);
        ll_info.setVisibility(View.VISIBLE);
        rv_goods.setVisibility(View.VISIBLE);
        goodsAdapter.notifyDataSetChanged();
        getAllPrice(goodsList);
        // The member is reloaded only when the order carries both a member ID and a mobile number.
        if(suspendOrderEntity.memberId!=0&&!TextUtils.isEmpty(suspendOrderEntity.mobile))
        memberDataLoading(suspendOrderEntity.mobile);
    }

    private void loadWebView(String suspendOrderNo) {
        goodsSuspend(suspendOrderNo,true);
    }

    private void startMusic() {
        // Any playback failure is caught and printed, so no exception reaches the caller.
        try {
            MediaPlayer mp = new MediaPlayer();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.guilingxiaoguo);
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mp.setVolume(9.1f, 9.1f);
            mp.prepare();
            mp.start();//开始或恢复播放。
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void balanceInit() {
        // Refreshes usbDevices from the system's current device list. Host controllers are
        // filtered out of deviceInfoList by product name.
        if (usbManager != null) {
            usbDevices.clear();
            HashMap<String, UsbDevice> usbDeviceList = usbManager.getDeviceList();
            Iterator<UsbDevice> deviceIterator = usbDeviceList.values().iterator();
            List<NewMarketDeviceInfo> deviceInfoList = new ArrayList<>();
            while (deviceIterator.hasNext()) {
                UsbDevice usbDevice = deviceIterator.next();
                usbDevices.add(usbDevice);
                if (usbDevice != null && usbDevice.getProductName() != null && !usbDevice.getProductName().equals("Generic Platform OHCI controller") && !usbDevice.getProductName().equals("EHCI Host Controller") && !usbDevice.getProductName().equals("xHCI Host Controller")) {
                    deviceInfoList.add(new NewMarketDeviceInfo(usbDevice.getDeviceName(), usbDevice.getManufacturerName(), usbDevice.getVendorId() + "", usbDevice.getProductName(), usbDevice.getProductId() + ""));
                }
            }
            // An already connected scale is kept, and no new scaler is created.
            if (m_scaler != null && m_scaler.AclasIsConnect()) {
                return;
            }
            InitDevice(1);
            openScale();
        }
    }

    private boolean InitDevice(int iType) {
        // Refuses to replace a connected scaler and returns false in that case.
        if (m_scaler != null && m_scaler.AclasIsConnect())
            return false;
        m_scaler = new AclasScaler(iType, getContext(), m_listener);
        m_scaler.bLogFalg = true;
        return InitSpin();
    }

    private boolean InitSpin() {
        if (m_scaler != null) {
            m_listDevs.clear();
            m_scaler.getCommList(m_listDevs);
            String strCom = "";
            for (int i = 0; i < m_listDevs.size(); i++) {
                strCom = strCom + m_listDevs.get(i);
            }
        }
        return false;
    }

    private void InitUsbReceiver() {
        IntentFilter usbDeviceStateFilter = new IntentFilter();
        // Listens for USB attach and detach so the scale state can follow plugging changes.
        usbDeviceStateFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        usbDeviceStateFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        getActivity().registerReceiver(usbBroadcastReceiver, usbDeviceStateFilter);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            UsbInfoReport usbInfoReport = new UsbInfoReport();
            usbInfoReport.postEvent(activity, "超市收银机", "sc_znsysy", "智能收银首页");
        }
    }

    public void openScale() {
        // Connects to the first listed port, and only when at least one port was found.
        if (m_scaler != null&&m_listDevs.size()>0)
            m_scaler.AclasConnect(0);
    }

    public void closeScale() {
        if (m_scaler != null)
            m_scaler.AclasDisconnect();
    }

    public String subZeroAndDot(String s) {
        if (s.indexOf(".") > 0) {
            // Trailing zeros are stripped only when a dot sits after the first character. For
            // example, "12.500" becomes "12.5" and "3.00" becomes "3", while "100" and ".50" stay
            // unchanged.
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }


    private void micropay(String result, String code){
        // A restored suspended order reuses its tradeOrderNo. Otherwise an order number is
        // requested before paying.
        if(!TextUtils.isEmpty(tradeOrderNo)){
            micropay4Supermarket(result,code,tradeOrderNo);
        }else{
            getOrderSerNoForMarket(result,code);
        }
    }


    private void getEtScanFocus(){
        et_scan_code.setText("");
        et_scan_code.requestFocus();
        et_scan_code.findFocus();
    }

    /**
     * Removes any pending WeChat query and cancel callbacks. Only the query handler is set to
     * null; the cancel handler object is kept.
     */
    private void wxHandlerCancel() {
        if (wxQueryHandler != null)
            wxQueryHandler.removeCallbacks(wxQueryRunnable);
        if (wxCancelHandler != null)
            wxCancelHandler.removeCallbacks(wxCancelRunnable);
        wxQueryHandler = null;
    }

    /**
     * Same as wxHandlerCancel, but for the Alipay query and cancel callbacks.
     */
    private void aliHandlerCancel() {
        if (aliQueryHandler != null)
            aliQueryHandler.removeCallbacks(aliQueryRunnable);
        if (aliCancelHandler != null)
            aliCancelHandler.removeCallbacks(aliCancelRunnable);
        aliQueryHandler = null;
    }
}
