/*
 * Shows one dish's detail popup and keeps a per-device cart row in a greenDAO table in step with
 * the count shown on screen. The user picks a spec (one entry of the stock list) and a flavor from
 * two single-choice tag rows and toggles supplement tiles. Then the add, plus and minus controls
 * insert, update or delete the matching NewShopFoodBean row. The type flag picks the cart key:
 * with it set, rows are matched by food, device and spec id, so each spec has its own row; without
 * it, one row per food and device, mostly filled from stock entry 0. The selected flavor and spec
 * indexes and the list of checked supplements are static, so they are shared by every instance and
 * reset only on dismiss, which also posts EventBus messages and may start NewFoodMainActivity.
 */
package com.calratix.smartcitypad.newfooddialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.calratix.common.data.db.NewShopFoodBeanDao;
import com.calratix.common.entity.NewShopFoodBean;
import com.calratix.common.utils.BlurTransformation;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.GreenDaoUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewShopDetalisEntity;
import com.calratix.smartcitypad.newfoodact.NewFoodMainActivity;
import com.calratix.smartcitypad.newfoodadapter.NewFlowLayoutKouWeiAdapter;
import com.calratix.smartcitypad.newfoodadapter.NewFlowlayoutGuiGeAdapter;
import com.calratix.smartcitypad.newfoodadapter.NoScrollGridFoodAdapter;
import com.calratix.smartcitypad.utils.GsonUtils;
import com.calratix.smartcitypad.view.NoScrollGridView;
import com.calratix.smartcitypad.view.flowlayout.FlowTagLayout;
import com.calratix.smartcitypad.view.flowlayout.OnTagSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the constructor arguments in fields that the listeners built in initView read later, so
 * nothing is queried or drawn until onCreate runs.
 */
public class NewShopFoodDetailDialog extends Dialog {

    Context context;
    NewShopDetalisEntity.DataBean dataBean;
    /**
     * deviceId is part of every cart query and every row written here, so carts of different
     * devices never mix; tag is only read on dismiss, where 0 starts NewFoodMainActivity.
     */
    int deviceId, tag;
    /**
     * When true, rows are looked up with the GuigeId of the selected spec and priced from
     * stock.get(stockId); when false, rows are keyed by food and device alone and most values come
     * from stock.get(0).
     */
    boolean type;
    /**
     * Compared with "1" to hide the ordering controls, refuse the add tap with a toast, and post
     * an extra "move" event on dismiss.
     */
    String noTable;
    private NewFlowLayoutKouWeiAdapter newFlowLayoutKouWeiAdapter;
    private NewFlowlayoutGuiGeAdapter newFlowlayoutGuiGeAdapter;
    private NoScrollGridFoodAdapter noScrollGridFoodAdapter;
    /**
     * Reassigned from GreenDaoUtils before each query, so every handler works on the DAO that
     * singleton hands out at that moment.
     */
    private NewShopFoodBeanDao newShopFoodBeanDao;
    /**
     * Static, so one value is shared by all instances of this dialog: kouweiId indexes
     * getRecipes() and stockId indexes getStock(). Both return to 0 in the dismiss listener, so a
     * new dialog starts on the first flavor and first spec unless the price match in initView
     * picks another spec.
     */
    private static int kouweiId, stockId;
    /**
     * Price the caller came from; initView selects the spec whose getStockPrice() equals it
     * exactly.
     */
    double outPrice;
    /**
     * Static list rebuilt from the checked supplements on each add tap; plus and minus serialize
     * whatever that tap last left in it, not the tiles' current state.
     */
    private static List<NewShopDetalisEntity.DataBean.Supplement> supplements = new ArrayList<>();

    /**
     * priceOut becomes outPrice, and deviceId, type and noTable decide which cart row every later
     * query targets.
     */
    public NewShopFoodDetailDialog(Context context, NewShopDetalisEntity.DataBean dataBean, int deviceId, int tag, boolean type, String noTable, double priceOut) {
        super(context, R.style.circle_base_dialog_style);
        // Dialog creates its window in its constructor, so getWindow() can already be used here to
        // center the popup horizontally.
        getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        this.context = context;
        this.dataBean = dataBean;
        this.deviceId = deviceId;
        this.tag = tag;
        this.type = type;
        this.noTable = noTable;
        this.outPrice = priceOut;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because every findViewById there would
        // otherwise return null.
        setContentView(R.layout.dialog_food_details);
        initView();
    }

    /**
     * Binds the views, loads the images, sets the starting visibility of the add row (llSK) and
     * the count row (llCount) from the database, and registers every listener. The listeners read
     * and write the shared fields stockId, kouweiId and supplements.
     */
    private void initView() {
        ImageView ivDetailBg = findViewById(R.id.iv_dialog_bg);
        ImageView ivDetail = findViewById(R.id.iv_food_detail);
        TextView txFoodName = findViewById(R.id.tx_name_food);
        TextView txFoodPrice = findViewById(R.id.tx_money_details);
        TextView txZhuliao = findViewById(R.id.tx_food_zhuliao);
        FlowTagLayout fl_guige = findViewById(R.id.fl_guige);
        FlowTagLayout fl_kouwei = findViewById(R.id.fl_kouwei);
        NoScrollGridView noscrollgridview = findViewById(R.id.no_grid);
        ImageView ivClose = findViewById(R.id.iv_close);
        LinearLayout llSK = findViewById(R.id.ll_sk);
        LinearLayout llCount = findViewById(R.id.ll_count);
        TextView txAdd = findViewById(R.id.tx_food_add);
        ImageView ivMinus = findViewById(R.id.iv_jian_detail);
        ImageView ivAdd = findViewById(R.id.iv_jia_detail);
        TextView txCount = findViewById(R.id.tx_count_detail);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();

            }
        });

        // Blurred background from the first stock entry's picture, faded in over 1000 ms. It needs
        // a non-empty stock list, and unlike the steps below it sits outside the try block.
        Glide.with(context)
                .asBitmap()
                .load(dataBean.getStock().get(0).getPictureUrl())
                .transition(BitmapTransitionOptions.withCrossFade(1000))
                .transform(new BlurTransformation(context, 25))
                .into(ivDetailBg);

        // Sharp foreground picture of the same entry, with the same mipmap used while loading and
        // on failure.
        Glide.with(context)
                .load(dataBean.getStock().get(0).getPictureUrl())
                .error(R.mipmap.fengge1_bg_img)
                .placeholder(R.mipmap.fengge1_bg_img)
                .centerCrop()
                .transition(GenericTransitionOptions.with(R.anim.popup_fade_enter))
                .into(ivDetail);


        // INVISIBLE keeps the layout space. The cart lookup just below then sets one of the two
        // rows back to VISIBLE, so the guard at the start of the add tap is what still refuses
        // ordering when noTable is "1".
        if (noTable.equals("1")) {
            llSK.setVisibility(View.INVISIBLE);
            llCount.setVisibility(View.INVISIBLE);
        }
        // Everything from here to the end of the listener setup shares one catch that only logs,
        // so an exception part way leaves the later listeners unregistered.
        try {
            // Per-spec mode checks the row for stock entry 0, the spec shown before any tag is
            // picked. greenDAO's unique() returns null for no match and throws if more than one
            // row matches.
            if (type) {
                newShopFoodBeanDao = GreenDaoUtils.getInstance().getDao();
                NewShopFoodBean newShopFoodBean = newShopFoodBeanDao.queryBuilder().where(NewShopFoodBeanDao.Properties.FoodId.eq(dataBean.getGoodsId()),
                        NewShopFoodBeanDao.Properties.DeviceId.eq(deviceId), NewShopFoodBeanDao.Properties.GuigeId.eq(dataBean.getStock().get(0).getId())).build().unique();
                // An existing row means the dish is already in the cart, so the count row replaces
                // the add row and shows the stored count.
                if (newShopFoodBean != null) {
                    txCount.setText(newShopFoodBean.getFoodCount() + "");
                    llSK.setVisibility(View.GONE);
                    llCount.setVisibility(View.VISIBLE);
                } else {
                    llCount.setVisibility(View.GONE);
                    llSK.setVisibility(View.VISIBLE);
                }
            } else {
                newShopFoodBeanDao = GreenDaoUtils.getInstance().getDao();
                NewShopFoodBean newShopFoodBean = newShopFoodBeanDao.queryBuilder().where(NewShopFoodBeanDao.Properties.FoodId.eq(dataBean.getGoodsId()),
                        NewShopFoodBeanDao.Properties.DeviceId.eq(deviceId)).build().unique();
                if (newShopFoodBean != null) {
                    txCount.setText(newShopFoodBean.getFoodCount() + "");
                    llSK.setVisibility(View.GONE);
                    llCount.setVisibility(View.VISIBLE);
                } else {
                    llCount.setVisibility(View.GONE);
                    llSK.setVisibility(View.VISIBLE);
                }
            }

            // single selection mode
            fl_kouwei.setTagCheckedMode(1);
            newFlowLayoutKouWeiAdapter = new NewFlowLayoutKouWeiAdapter(context);
            fl_kouwei.setAdapter(newFlowLayoutKouWeiAdapter);
            newFlowLayoutKouWeiAdapter.onlyAddAll(dataBean.getRecipes());

            fl_guige.setTagCheckedMode(1);
            newFlowlayoutGuiGeAdapter = new NewFlowlayoutGuiGeAdapter(context);
            fl_guige.setAdapter(newFlowlayoutGuiGeAdapter);
            newFlowlayoutGuiGeAdapter.onlyAddAll(dataBean.getStock());

            // The adapter gets the entity's own supplement list, so setCheck calls on that list
            // show after notifyDataSetChanged.
            noScrollGridFoodAdapter = new NoScrollGridFoodAdapter(context, dataBean.getSupplement());
            noscrollgridview.setAdapter(noScrollGridFoodAdapter);
            // A tap only flips the flag; nothing reaches the database until the add row is tapped,
            // which collects the checked entries.
            noscrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (dataBean.getSupplement().get(i).isCheck()) {
                        dataBean.getSupplement().get(i).setCheck(false);
                    } else {
                        dataBean.getSupplement().get(i).setCheck(true);
                    }
                    noScrollGridFoodAdapter.notifyDataSetChanged();

                }
            });

            // Selects the spec whose price equals outPrice with exact double comparison and fills
            // the name and price texts from it. The loop does not stop at a match, so the last
            // match wins: prices 12.0, 15.0, 15.0 with outPrice 15.0 leave stockId at 2. With no
            // match, stockId keeps its value (0 after a dismiss) and the two texts keep their
            // layout values. Exceptions here are swallowed.
            try {
                for (int i = 0; i < dataBean.getStock().size(); i++) {
                    if (dataBean.getStock().get(i).getStockPrice() == outPrice) {
                        txFoodName.setText(dataBean.getStock().get(i).getGoodsName());
                        txFoodPrice.setText("¥" + StringUtils.twoDecimal(dataBean.getStock().get(i).getStockPrice()));
                        newFlowlayoutGuiGeAdapter.setSelected(i);
                        stockId = i;
                    }
                }
            } catch (Exception e) {

            }


            // Changing spec always queries by GuigeId, even when type is false. No row or a stored
            // count of 0 shows the add row; otherwise the count row shows the stored count and
            // copies it into that stock entry's buyNum. The price text follows the new spec either
            // way.
            fl_guige.setOnTagSelectListener(new OnTagSelectListener() {
                @Override
                public void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList) {
                    stockId = position;
                    newFlowlayoutGuiGeAdapter.setSelected(position);
                    newShopFoodBeanDao = GreenDaoUtils.getInstance().getDao();
                    NewShopFoodBean specFoodBean = newShopFoodBeanDao.queryBuilder().where(NewShopFoodBeanDao.Properties.FoodId.eq(dataBean.getGoodsId()),
                            NewShopFoodBeanDao.Properties.DeviceId.eq(deviceId), NewShopFoodBeanDao.Properties.GuigeId.eq(dataBean.getStock().get(stockId).getId())).build().unique();
                    if (specFoodBean == null || specFoodBean.getFoodCount() == 0) {
                        llCount.setVisibility(View.GONE);
                        llSK.setVisibility(View.VISIBLE);

                    } else {

                        llSK.setVisibility(View.GONE);
                        llCount.setVisibility(View.VISIBLE);
                        txCount.setText(specFoodBean.getFoodCount() + "");
                        dataBean.getStock().get(position).setBuyNum(specFoodBean.getFoodCount());

                    }
                    txFoodPrice.setText("¥" + StringUtils.twoDecimal(dataBean.getStock().get(position).getStockPrice()));
                }
            });

            // Only records the flavor index; it reaches the cart row on the next add, plus or
            // minus write.
            fl_kouwei.setOnTagSelectListener(new OnTagSelectListener() {
                @Override
                public void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList) {
                    kouweiId = position;
                    newFlowLayoutKouWeiAdapter.setSelected(position);
                }
            });


            // Adds the dish with count 1 when no row exists yet. If a row already exists, nothing
            // is written and the views just switch to the count row.
            llSK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shows the Chinese message asking the user to choose a table, and stops
                    // before any database access.
                    if (noTable.equals("1")) {
                        CommToast.showCenterMessage("请选择桌台");
                        return;
                    }
                    // Clearing first keeps supplements from an earlier tap or another dish out of
                    // this row.
                    supplements.clear();
                    for (NewShopDetalisEntity.DataBean.Supplement supplement : dataBean.getSupplement()) {
                        if (supplement.isCheck()) {
                            supplements.add(supplement);
                        }
                    }
                    // Per-spec branch: the stock check, the price, units, print type and spec id
                    // all use the selected stockId. The picture and name still come from entry 0.
                    if (type) {
                        newShopFoodBeanDao = GreenDaoUtils.getInstance().getDao();
                        NewShopFoodBean newShopFoodBean = newShopFoodBeanDao.queryBuilder().where(NewShopFoodBeanDao.Properties.FoodId.eq(dataBean.getGoodsId()),
                                NewShopFoodBeanDao.Properties.DeviceId.eq(deviceId), NewShopFoodBeanDao.Properties.GuigeId.eq(dataBean.getStock().get(stockId).getId())).build().unique();
                        // A balance of exactly 0 refuses the add with the Chinese out-of-stock
                        // toast; any other balance allows the first unit.
                        if (dataBean.getStock().get(stockId).getBalance() == 0) {
                            CommToast.showMessage("菜品库存不足");
                            return;
                        }
                        if (newShopFoodBean == null) {
                            NewShopFoodBean foodBean = new NewShopFoodBean();
                            foodBean.setDeviceId(deviceId);
                            foodBean.setFoodId(dataBean.getGoodsId());
                            foodBean.setFoodCount(1);
                            foodBean.setUnits(dataBean.getStock().get(stockId).getUnits());
                            foodBean.setPrintType(dataBean.getStock().get(stockId).getPrintType());
                            //最大库存
                            foodBean.setSpecification(dataBean.getStock().get(stockId).getBalance());
                            // Mirrors the new count into the entity so the spec listener and
                            // adapters see the same number as the table.
                            dataBean.getStock().get(stockId).setBuyNum(1);
                            foodBean.setPurchaseType("" + dataBean.getStock().get(stockId).getGoodsType());
                            foodBean.setFoodPrice("" + dataBean.getStock().get(stockId).getStockPrice());
                            foodBean.setFoodUrl(dataBean.getStock().get(0).getPictureUrl());
                            foodBean.setFoodName(dataBean.getStock().get(0).getGoodsName());
                            if (dataBean.getRecipes() != null && dataBean.getRecipes().size() > 0) {
                                // kouweiId defaults to 0, so the first flavor is stored when none
                                // was tapped.
                                foodBean.setFoodKouwei(dataBean.getRecipes().get(kouweiId).getName());
                            }
                            // The supplement JSON is set only when something is checked; otherwise
                            // this branch leaves FoodAdd at the bean's default, while the per-food
                            // branch writes "".
                            if (dataBean.getSupplement() != null && supplements.size() > 0) {
                                foodBean.setFoodAdd(GsonUtils.jsontoStringForFood(supplements));
                            }
                            if (dataBean.getStock() != null && dataBean.getStock().size() > 0) {
                                foodBean.setGuigeId(dataBean.getStock().get(stockId).getId() + "");
                                foodBean.setGuigeName(dataBean.getStock().get(stockId).getName());
                                foodBean.setFoodGuige(dataBean.getStock().get(stockId).getName());
                            } else {
                                foodBean.setGuigeId("");
                                foodBean.setFoodGuige("");
                                foodBean.setGuigeName("");
                            }
                            // Total for one unit is just the unit price, e.g. 18.5 * 1 = 18.5.
                            foodBean.setTotalMoney(dataBean.getStock().get(stockId).getStockPrice() * 1);
                            txCount.setText("1");
                            GreenDaoUtils.getInstance().getDao().insert(foodBean);
                        }

                    } else {
                        // Per-food branch: balance, units, print type and spec id come from stock
                        // entry 0, while purchase type and price come from stock.get(stockId).
                        newShopFoodBeanDao = GreenDaoUtils.getInstance().getDao();
                        NewShopFoodBean newShopFoodBean = newShopFoodBeanDao.queryBuilder().where(NewShopFoodBeanDao.Properties.FoodId.eq(dataBean.getGoodsId()),
                                NewShopFoodBeanDao.Properties.DeviceId.eq(deviceId)).build().unique();
                        if (dataBean.getStock().get(0).getBalance() == 0) {
                            CommToast.showMessage("菜品库存不足");
                            return;
                        }
                        if (newShopFoodBean == null) {
                            NewShopFoodBean foodBean = new NewShopFoodBean();
                            foodBean.setDeviceId(deviceId);
                            foodBean.setFoodId(dataBean.getGoodsId());
                            foodBean.setFoodCount(1);
                            // Per-food mode keeps the count on the entity itself through setBuyNo
                            // instead of on a stock entry's buyNum.
                            dataBean.setBuyNo(1);
                            foodBean.setUnits(dataBean.getStock().get(0).getUnits());
                            foodBean.setPrintType(dataBean.getStock().get(0).getPrintType());
                            foodBean.setSpecification(dataBean.getStock().get(0).getBalance());
                            foodBean.setPurchaseType("" + dataBean.getStock().get(stockId).getGoodsType());
                            foodBean.setFoodPrice("" + dataBean.getStock().get(stockId).getStockPrice());
                            foodBean.setFoodUrl(dataBean.getStock().get(0).getPictureUrl());
                            foodBean.setFoodName(dataBean.getStock().get(0).getGoodsName());
                            if (dataBean.getRecipes() != null && dataBean.getRecipes().size() > 0) {
                                foodBean.setFoodKouwei(dataBean.getRecipes().get(kouweiId).getName());
                            } else {
                                foodBean.setFoodKouwei("");
                            }
                            if (dataBean.getSupplement() != null && supplements.size() > 0) {

                                foodBean.setFoodAdd(GsonUtils.jsontoStringForFood(supplements));
                            } else {
                                foodBean.setFoodAdd("");
                            }
                            if (dataBean.getStock() != null && dataBean.getStock().size() > 0) {

                                foodBean.setGuigeId(dataBean.getStock().get(0).getId() + "");
                                foodBean.setGuigeName(dataBean.getStock().get(0).getName());
                                foodBean.setFoodGuige(dataBean.getStock().get(0).getName());
                            } else {
                                foodBean.setGuigeId("");
                                foodBean.setFoodGuige("");
                                foodBean.setGuigeName("");
                            }
                            foodBean.setTotalMoney(dataBean.getStock().get(0).getStockPrice() * 1);
                            txCount.setText("1");
                            GreenDaoUtils.getInstance().getDao().insert(foodBean);
                        }
                    }

                    // Runs after both branches, also when a row already existed, so the count row
                    // always appears after a tap that passed the checks.
                    llSK.setVisibility(View.GONE);
                    llCount.setVisibility(View.VISIBLE);
                }
            });


            // Raises the stored count by one and rewrites every field from the current selections,
            // so flavor and supplement changes made since the add are saved too. Nothing happens
            // when no row exists.
            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (type) {
                        newShopFoodBeanDao = GreenDaoUtils.getInstance().getDao();
                        NewShopFoodBean newShopFoodBean = newShopFoodBeanDao.queryBuilder().where(NewShopFoodBeanDao.Properties.FoodId.eq(dataBean.getGoodsId()),
                                NewShopFoodBeanDao.Properties.DeviceId.eq(deviceId), NewShopFoodBeanDao.Properties.GuigeId.eq(dataBean.getStock().get(stockId).getId())).build().unique();
                        if (newShopFoodBean != null) {
                            // The new count is checked against the balance before any write: with
                            // a balance of 3 and a stored count of 3, count 4 > 3 shows the
                            // out-of-stock toast and the row stays unchanged.
                            int count = newShopFoodBean.getFoodCount() + 1;
                            if (count > dataBean.getStock().get(stockId).getBalance()) {
                                CommToast.showMessage("菜品库存不足");
                                return;
                            }
                            newShopFoodBean.setFoodCount(count);
                            newShopFoodBean.setDeviceId(deviceId);
                            newShopFoodBean.setFoodId(dataBean.getGoodsId());
                            newShopFoodBean.setUnits(dataBean.getStock().get(stockId).getUnits());
                            newShopFoodBean.setPrintType(dataBean.getStock().get(stockId).getPrintType());
                            newShopFoodBean.setSpecification(dataBean.getStock().get(stockId).getBalance());
                            // Keeps the entity's buyNum equal to the stored count for the selected
                            // spec.
                            dataBean.getStock().get(stockId).setBuyNum(count);
                            newShopFoodBean.setPurchaseType("" + dataBean.getStock().get(stockId).getGoodsType());
                            newShopFoodBean.setFoodPrice("" + dataBean.getStock().get(stockId).getStockPrice());
                            newShopFoodBean.setFoodUrl(dataBean.getStock().get(0).getPictureUrl());
                            newShopFoodBean.setFoodName(dataBean.getStock().get(0).getGoodsName());
                            if (dataBean.getRecipes() != null && dataBean.getRecipes().size() > 0) {
                                newShopFoodBean.setFoodKouwei(dataBean.getRecipes().get(kouweiId).getName());
                            } else {
                                newShopFoodBean.setFoodKouwei("");
                            }
                            if (dataBean.getSupplement() != null && supplements.size() > 0) {
                                newShopFoodBean.setFoodAdd(GsonUtils.jsontoStringForFood(supplements));
                            } else {
                                newShopFoodBean.setFoodAdd("");
                            }
                            if (dataBean.getStock() != null && dataBean.getStock().size() > 0) {
                                newShopFoodBean.setGuigeId(dataBean.getStock().get(stockId).getId() + "");
                                newShopFoodBean.setGuigeName(dataBean.getStock().get(stockId).getName());
                                newShopFoodBean.setFoodGuige(dataBean.getStock().get(stockId).getName());
                            } else {
                                newShopFoodBean.setGuigeId("");
                                newShopFoodBean.setFoodGuige("");
                                newShopFoodBean.setGuigeName("");
                            }

                            // Line total is recomputed from the new count, e.g. 4 * 12.5 = 50.0.
                            newShopFoodBean.setTotalMoney(count * dataBean.getStock().get(stockId).getStockPrice());
                            txCount.setText(count + "");
                            GreenDaoUtils.getInstance().getDao().update(newShopFoodBean);
                            // Logs how many cart rows the device now has.
                            Logging.e(GreenDaoUtils.getInstance().getList(deviceId).size() + "");
                        }
                    } else {
                        // Same steps keyed by food and device only, with every stock value taken
                        // from entry 0 and the count mirrored through setBuyNo.
                        newShopFoodBeanDao = GreenDaoUtils.getInstance().getDao();
                        NewShopFoodBean newShopFoodBean = newShopFoodBeanDao.queryBuilder().where(NewShopFoodBeanDao.Properties.FoodId.eq(dataBean.getGoodsId()),
                                NewShopFoodBeanDao.Properties.DeviceId.eq(deviceId)).build().unique();
                        if (newShopFoodBean != null) {
                            int count = newShopFoodBean.getFoodCount() + 1;
                            // Same limit as above, checked against stock entry 0's balance.
                            if (count > dataBean.getStock().get(0).getBalance()) {
                                CommToast.showMessage("菜品库存不足");
                                return;
                            }
                            newShopFoodBean.setFoodCount(count);
                            newShopFoodBean.setDeviceId(deviceId);
                            newShopFoodBean.setPrintType(dataBean.getStock().get(0).getPrintType());
                            newShopFoodBean.setFoodId(dataBean.getGoodsId());
                            dataBean.setBuyNo(count);
                            newShopFoodBean.setUnits(dataBean.getStock().get(0).getUnits());
                            newShopFoodBean.setPurchaseType("" + dataBean.getStock().get(0).getGoodsType());
                            newShopFoodBean.setFoodPrice("" + dataBean.getStock().get(0).getStockPrice());
                            newShopFoodBean.setFoodUrl(dataBean.getStock().get(0).getPictureUrl());
                            newShopFoodBean.setFoodName(dataBean.getStock().get(0).getGoodsName());
                            if (dataBean.getRecipes() != null && dataBean.getRecipes().size() > 0) {
                                newShopFoodBean.setFoodKouwei(dataBean.getRecipes().get(kouweiId).getName());
                            } else {
                                newShopFoodBean.setFoodKouwei("");
                            }
                            if (dataBean.getSupplement() != null && supplements.size() > 0) {
                                newShopFoodBean.setFoodAdd(GsonUtils.jsontoStringForFood(supplements));
                            } else {
                                newShopFoodBean.setFoodAdd("");
                            }
                            if (dataBean.getStock() != null && dataBean.getStock().size() > 0) {
                                newShopFoodBean.setGuigeId(dataBean.getStock().get(0).getId() + "");
                                newShopFoodBean.setGuigeName(dataBean.getStock().get(0).getName());
                                newShopFoodBean.setFoodGuige(dataBean.getStock().get(0).getName());
                            } else {
                                newShopFoodBean.setGuigeId("");
                                newShopFoodBean.setFoodGuige("");
                                newShopFoodBean.setGuigeName("");
                            }

                            newShopFoodBean.setTotalMoney(count * dataBean.getStock().get(0).getStockPrice());
                            txCount.setText(count + "");
                            GreenDaoUtils.getInstance().getDao().update(newShopFoodBean);
                            Logging.e(GreenDaoUtils.getInstance().getList(deviceId).size() + "");
                        }

                    }


                }
            });
            // Lowers the count by one, deleting the row when it reaches 0. The starting value is
            // parsed from the count text, not read from the database.
            ivMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int num = Integer.parseInt(txCount.getText().toString());
                    int count = 0;
                    // Floors at 0: a shown "1" gives 0 and deletes the row; a shown "4" gives 3
                    // and updates it.
                    if (num - 1 < 1) {
                        count = 0;

                    } else {
                        count = num - 1;
                    }
                    // The text is updated before the database write, so the new number shows even
                    // on the delete path, where the count row is then hidden.
                    txCount.setText(count + "");
                    if (type) {
                        newShopFoodBeanDao = GreenDaoUtils.getInstance().getDao();
                        NewShopFoodBean newShopFoodBean = newShopFoodBeanDao.queryBuilder().where(NewShopFoodBeanDao.Properties.FoodId.eq(dataBean.getGoodsId()),
                                NewShopFoodBeanDao.Properties.DeviceId.eq(deviceId), NewShopFoodBeanDao.Properties.GuigeId.eq(dataBean.getStock().get(stockId).getId())).build().unique();

                        // At 0 the row is deleted and the add row returns, so the next add inserts
                        // a fresh row with count 1.
                        if (count <= 0) {
                            newShopFoodBeanDao.delete(newShopFoodBean);
                            llSK.setVisibility(View.VISIBLE);
                            llCount.setVisibility(View.GONE);
                        } else {
                            newShopFoodBean.setFoodCount(count);
                            newShopFoodBean.setDeviceId(deviceId);
                            newShopFoodBean.setFoodId(dataBean.getGoodsId());
                            dataBean.getStock().get(stockId).setBuyNum(count);
                            newShopFoodBean.setPurchaseType("" + dataBean.getStock().get(stockId).getGoodsType());
                            newShopFoodBean.setFoodPrice("" + dataBean.getStock().get(stockId).getStockPrice());
                            // In this branch the picture and name come from the selected spec,
                            // while the add and plus handlers take them from entry 0.
                            newShopFoodBean.setFoodUrl(dataBean.getStock().get(stockId).getPictureUrl());
                            newShopFoodBean.setFoodName(dataBean.getStock().get(stockId).getGoodsName());
                            if (dataBean.getRecipes() != null && dataBean.getRecipes().size() > 0) {
                                newShopFoodBean.setFoodKouwei(dataBean.getRecipes().get(kouweiId).getName());
                            } else {
                                newShopFoodBean.setFoodKouwei("");
                            }
                            if (dataBean.getSupplement() != null && supplements.size() > 0) {

                                newShopFoodBean.setFoodAdd(GsonUtils.jsontoStringForFood(supplements));
                            } else {
                                newShopFoodBean.setFoodAdd("");
                            }
                            if (dataBean.getStock() != null && dataBean.getStock().size() > 0) {
                                newShopFoodBean.setGuigeId(dataBean.getStock().get(stockId).getId() + "");
                                newShopFoodBean.setGuigeName(dataBean.getStock().get(stockId).getName());
                                newShopFoodBean.setFoodGuige(dataBean.getStock().get(stockId).getName());
                            } else {
                                newShopFoodBean.setGuigeId("");
                                newShopFoodBean.setFoodGuige("");
                                newShopFoodBean.setGuigeName("");
                            }
                            // Line total for the lowered count, e.g. 3 * 12.5 = 37.5.
                            newShopFoodBean.setTotalMoney(count * dataBean.getStock().get(stockId).getStockPrice());
                            txCount.setText(count + "");
                            GreenDaoUtils.getInstance().getDao().update(newShopFoodBean);

                        }

                    } else {
                        // Per-food decrement: the row is found without a spec, and the count is
                        // mirrored through setBuyNo.
                        newShopFoodBeanDao = GreenDaoUtils.getInstance().getDao();
                        NewShopFoodBean newShopFoodBean = newShopFoodBeanDao.queryBuilder().where(NewShopFoodBeanDao.Properties.FoodId.eq(dataBean.getGoodsId()),
                                NewShopFoodBeanDao.Properties.DeviceId.eq(deviceId)).build().unique();

                        if (count <= 0) {
                            newShopFoodBeanDao.delete(newShopFoodBean);
                            llSK.setVisibility(View.VISIBLE);
                            llCount.setVisibility(View.GONE);
                        } else {
                            newShopFoodBean.setFoodCount(count);
                            newShopFoodBean.setDeviceId(deviceId);
                            newShopFoodBean.setFoodId(dataBean.getGoodsId());
                            dataBean.setBuyNo(count);
                            newShopFoodBean.setPurchaseType("" + dataBean.getStock().get(0).getGoodsType());
                            newShopFoodBean.setFoodPrice("" + dataBean.getStock().get(0).getStockPrice());
                            newShopFoodBean.setFoodUrl(dataBean.getStock().get(0).getPictureUrl());
                            newShopFoodBean.setFoodName(dataBean.getStock().get(0).getGoodsName());
                            if (dataBean.getRecipes() != null && dataBean.getRecipes().size() > 0) {
                                newShopFoodBean.setFoodKouwei(dataBean.getRecipes().get(kouweiId).getName());
                            } else {
                                newShopFoodBean.setFoodKouwei("");
                            }
                            if (dataBean.getSupplement() != null && supplements.size() > 0) {

                                newShopFoodBean.setFoodAdd(GsonUtils.jsontoStringForFood(supplements));
                            } else {
                                newShopFoodBean.setFoodAdd("");
                            }
                            if (dataBean.getStock() != null && dataBean.getStock().size() > 0) {

                                newShopFoodBean.setGuigeId(dataBean.getStock().get(0).getId() + "");
                                // Here GuigeName gets the goods name, not the spec name written by
                                // the other handlers.
                                newShopFoodBean.setGuigeName(dataBean.getStock().get(0).getGoodsName());
                            } else {
                                newShopFoodBean.setGuigeId("");
                                newShopFoodBean.setFoodGuige("");
                                newShopFoodBean.setGuigeName("");
                            }
                            // These two lines run after the if/else, so FoodGuige and GuigeId
                            // always end up taken from stock entry 0 whatever the branch set.
                            newShopFoodBean.setFoodGuige(dataBean.getStock().get(0).getName());
                            newShopFoodBean.setGuigeId(dataBean.getStock().get(0).getId() + "");
                            newShopFoodBean.setTotalMoney(count * dataBean.getStock().get(0).getStockPrice());
                            txCount.setText(count + "");
                            GreenDaoUtils.getInstance().getDao().update(newShopFoodBean);

                        }
                    }
                }
            });
        } catch (Exception e) {
            Logging.e(e.toString());
        }

        // Runs for every way the dialog closes, including the close icon. It resets the shared
        // indexes and notifies EventBus subscribers with plain string events.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The reset is what lets the next dialog start on the first spec and flavor, since
                // the fields are static.
                stockId = 0;
                kouweiId = 0;
                // The extra "move" event is posted only for the no-table case; "dialog" is posted
                // on every dismiss.
                if (noTable.equals("1")) {
                    EventBus.getDefault().post("move");
                }
                EventBus.getDefault().post("dialog");
                // A tag of 0 opens NewFoodMainActivity from this dialog's context after it closes;
                // other tags just close.
                if (tag == 0) {
                    context.startActivity(new Intent(context, NewFoodMainActivity.class));
                }

            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Set after super.onStart() on each start, so the window is sized to its content whatever
        // size the theme gave it.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }


}
