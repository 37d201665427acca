/*
 * Builds a dialog that configures a shop's electronic scale, described by the
 * ShopLabelSettingEntity passed in, which is handed to the scale client or worker on every send.
 * onCreate wires the views, fills a two-column grid of preset command entries, attaches button
 * handlers through initClicks, and starts loadData, which fetches label templates into the
 * spinner. Each action shows the Progress overlay before its send, dismisses it in the callback,
 * and shows the returned message in a toast. The grid allows one selection: the confirm button
 * sends the selected entry's commands, while separate buttons set the clock, the barcode style, a
 * single PLU number or the chosen template.
 */
package com.calratix.smartcitypad.market_print;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.view.TimePickerView;
import com.jaiselrahman.hintspinner.HintSpinner;
import com.jaiselrahman.hintspinner.HintSpinnerAdapter;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.base.OnItemSelectedAdapterListener;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.entity.SyncProductEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.interfaces.FunctionCompat2;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.order.ItemEntity;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.market_print.module.MarketPrintModuleEntity;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShopScaleConfigDialog extends Dialog {

    /**
     * Scale connection settings shared by every send in this dialog; being final, the same object
     * is used for the dialog's whole lifetime.
     */
    public final ShopLabelSettingEntity setting;
    private final Context mContext;
    /**
     * Last position reported by the spinner's selection listener. It stays -1 until a selection
     * arrives, and while it is negative the send-template button does nothing.
     */
    private int templateIndex = -1;
    private Date mDate;
    private TimePickerView timePickerView;
    private CheckBox cleanWeight;
    private CheckBox notCleanWeight;
    private EditText editText;
    private CommonAdapter<ItemEntity> adapter;
    private HintSpinner hintSpinner;
    /**
     * Backs the template spinner; it starts empty and loadData refills it.
     */
    private HintAdapter hintAdapter;

    /**
     * Only stores the context and the setting. Views are looked up in onCreate, so nothing should
     * touch the view fields before the dialog is created.
     */
    public ShopScaleConfigDialog(Context context, ShopLabelSettingEntity setting) {
        super(context, R.style.circle_base_dialog_style);
        this.mContext = context;
        this.setting = setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shop_scale_config);

        ((ImageView) findViewById(R.id.scale_config_img_time)).setColorFilter(Color.parseColor("#999999"));
        ((TextView) findViewById(R.id.scale_config_time)).setText("自动获取当前时间");

        cleanWeight = findViewById(R.id.clean_weight);
        notCleanWeight = findViewById(R.id.not_clean_weight);
        // Both checkboxes must be assigned first, because each listener set up here unchecks the
        // other box.
        initSystemParamsClick();

        editText = findViewById(R.id.shop_scale_config_edt_plu);
        hintSpinner = findViewById(R.id.shop_scale_config_spinner);
        // The adapter is kept in hintAdapter so that loadData can refill it and the send-template
        // button can read from it. The hint string is shown while nothing is chosen.
        hintSpinner.setAdapter(hintAdapter = new HintAdapter(mContext, new ArrayList<>(), "请选择模板"));
        hintSpinner.setOnItemSelectedListener(new OnItemSelectedAdapterListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                templateIndex = position;
            }
        });

        RecyclerView view = findViewById(R.id.scale_config_list_View);
        view.setLayoutManager(new GridLayoutManager(getContext(), 2));
        List<ItemEntity> list = new ArrayList<>();

        // Each entry pairs a grid label with the command strings that setScaleConfig sends. The
        // time entry overrides getCmdCommand, so its timestamp is computed when the commands are
        // fetched rather than when the grid is built.
        list.add(new ItemEntity(0, "初始化时间") {
            @Override
            public String[] getCmdCommand() {
                // Set the scale clock one minute behind the current time
                Date date = new Date();
                // 60 * 1000 is one minute in milliseconds, and subtracting it from getTime() keeps
                // the arithmetic in long. With yyMMddHHmm the command is the prefix followed by
                // ten digits; at 14:30 the hour and minute digits read 1429.
                date.setTime(date.getTime() - 60 * 1000);
                return new String[]{"!0P" + DateUtils.formatDate("yyMMddHHmm", date)};
            }
        });

        // The entries from here on carry fixed command strings sent as written. The hotkey and
        // PLU-sample entries hold several strings, which are passed to the client together when
        // that entry is chosen.
        list.add(new ItemEntity(0, "初始化系统参数",
                "!0O010503010501000100000100010001000000000000000001"));

        list.add(new ItemEntity(0, "初始化热键",
                "!0L00A000100020003000400050006000700080009001000110012001300140015001600170018001900200021002200230024002500260027002800290030003100320033003400350036B",
                "!0L01A003700380039004000410042004300440045004600470048004900500051005200530054005500560057005800590060006100620063006400650066006700680069007000710072B",
                "!0L02A007300740075007600770078007900800081008200830084008500860087008800890090009100920093009400950096009700980099010001010102010301040105010601070108B",
                "!0L03A010901100111011201130114011501160117011801190120012101220123012401250126012701280129013001310132013301340135013601370138013901400141014200000000B"));

        list.add(new ItemEntity(0, "下载PLU样本",
                "!0V0001A2200081000100000000001022000000000000000000000000000000000000000000000000B498938235027C172455025027D242955025027E",
                "!0V0002A2200082000200000000002022000000000000000000000000000000000000000000000000B498938232294C172455022294D242955022294E",
                "!0V0003A2200083000300000000003022000000000000000000000000000000000000000000000000B498938234093C172455024093D242955024093E"));

        list.add(new ItemEntity(0, "清除记录", "!0HA"));
        list.add(new ItemEntity(0, "清除所有PLU", "!0IA"));
        // The adapter is kept in a field so the confirm button can read its data and find the
        // selected entry.
        view.setAdapter(adapter = new CommonAdapter<ItemEntity>(getContext(), R.layout.item_shop_scale_config_box, list) {
            @Override
            protected void convert(ViewHolder holder, final ItemEntity entity, final int position) {
                holder.setText(R.id.scale_config_prop_name, entity.name);
                // The checkmark image follows the entity's select flag, so rebinding after the
                // flag changes is what updates it on screen.
                holder.setImageResource(R.id.scale_config_img_select, entity.select ? R.drawable.box_you : R.drawable.box);
                holder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // Every entry is cleared before the tapped one is set, so after a tap
                        // exactly one entry is marked. The whole range is rebound because the
                        // previously selected row may be anywhere in the grid.
                        for (ItemEntity datum : mDatas) {
                            datum.select = false;
                        }
                        entity.select = true;
                        notifyItemRangeChanged(0, mDatas.size());
                    }
                });
            }
        });

        initClicks();
        // Runs last, because its callback uses hintSpinner and hintAdapter, which are assigned
        // above.
        loadData();
    }

    /**
     * Makes the two weight checkboxes mutually exclusive: checking one unchecks the other.
     * Unchecking a box leaves both off, and the barcode button treats that state as nothing to
     * send.
     */
    private void initSystemParamsClick() {
        cleanWeight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    notCleanWeight.setChecked(false);
                }
            }
        });

        notCleanWeight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cleanWeight.setChecked(false);
                }
            }
        });
    }

    private void initClicks() {
        findViewById(R.id.scale_config_set_time).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Uses the current time without any shift, unlike the grid's time entry, which is
                // one minute earlier; sendTimeConfig adds the command prefix.
                String time = DateUtils.formatDate("yyMMddHHmm", new Date());
                sendTimeConfig(time);
            }
        });

        findViewById(R.id.shop_scale_config_set_bar_code).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String data = null;
                // The checked box picks one of two fixed parameter strings. cleanWeight is tested
                // first, although the listeners keep at most one box checked.
                if (cleanWeight.isChecked()) {
                    data = "!0O010503010202000100000100010001000000000000000001";
                } else if (notCleanWeight.isChecked()) {
                    data = "!0O010503010202000100000100000001000000000000000001";
                }

                // With neither box checked, the click ends here before any progress overlay is
                // shown.
                if (data == null) {
                    return;
                }

                Progress.show(mContext);
                new ElectronicScaleClient().setBarcodeStyle(setting, data, new Function<String>() {
                    @Override
                    public void run(String param) {
                        Progress.dismiss();
                        ToastUitl.showShort(param);
                    }
                });
            }
        });

        findViewById(R.id.shop_scale_config_send_plu).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The text is trimmed and parsed by SafeObject.parseInt. The range 1 to 9999
                // inclusive is checked before any overlay appears, so "0" and "10000" both stop
                // here with a toast.
                final int pluNo = SafeObject.parseInt(editText.getText().toString().trim());
                if (pluNo < 1) {
                    ToastUitl.showShort("PLU不能小于1");
                    return;
                }

                if (pluNo > 9999) {
                    ToastUitl.showShort("PLU不能大于9999");
                    return;
                }

                Progress.show(mContext);
                // Only pluNo is filled in on the entity handed to writeData.
                SyncProductEntity entity = new SyncProductEntity();
                entity.pluNo = pluNo;
                new ElectronicScaleCleanWorker().writeData(setting, entity, new FunctionCompat2<Integer, String>() {
                    @Override
                    public void run(final Integer integer, final String msg) {
                        // Result handling is posted to the main thread handler, so the overlay,
                        // the text field and the toast are updated on the UI thread whatever
                        // thread the callback arrives on.
                        BaseApplication.getMainThreadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                Progress.dismiss();
                                editText.setText("");
                                // A code of 0 shows the success toast; any other code shows the
                                // message the worker returned. The field is cleared in both cases.
                                if (integer == 0) {
                                    ToastUitl.showShort("下发成功!");
                                } else {
                                    ToastUitl.showShort(msg);
                                }
                            }
                        });
                    }
                });
            }
        });

        findViewById(R.id.shop_scale_config_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.shop_scale_config_sure).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Collects the entries whose select flag is set. Because the grid allows one
                // selection, this is at most the tapped entry, and with none chosen the click
                // returns without a request.
                List<ItemEntity> datas = CollectionCompat.filter(adapter.getDatas(), new FilterExpressionAdapter<ItemEntity>() {
                    @Override
                    public boolean filter(ItemEntity element) {
                        return element.select;
                    }
                });

                if (datas.isEmpty()) {
                    return;
                }

                Progress.show(mContext);
                new ElectronicScaleClient().setScaleConfig(setting, datas, new Function<String>() {
                    @Override
                    public void run(String param) {
                        Progress.dismiss();
                        ToastUitl.showShort(param);
                    }
                });
            }
        });

        findViewById(R.id.shop_scale_config_send_template).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The spinner position is used directly as the adapter index. getItem can return
                // null, and that is checked before sending.
                if (templateIndex >= 0) {
                    MarketPrintModuleEntity entity = hintAdapter.getItem(templateIndex);
                    if (entity != null) {
                        sendTemplate(entity);
                    }
                }
            }
        });
    }

    /**
     * Prepends the time command prefix to a ten-digit yyMMddHHmm string and sends it through
     * setScaleTime; the grid's time entry builds the same prefix itself.
     */
    private void sendTimeConfig(String time) {
        Progress.show(getContext());
        String data = "!0P" + time;
        new ElectronicScaleClient().setScaleTime(setting, data, new Function<String>() {
            @Override
            public void run(String param) {
                Progress.dismiss();
                ToastUitl.showShort(param);
            }
        });
    }

    private void sendTemplate(MarketPrintModuleEntity entity) {
        Progress.show(mContext);
        // send2 reports a Boolean result: false shows the returned message, and true shows a
        // success toast.
        new ShopScaleDeliveryTemplate().send2(setting, entity, new FunctionCompat2<Boolean, String>() {
            @Override
            public void run(Boolean bool, String msg) {
                Progress.dismiss();
                if (!bool) {
                    ToastUitl.showShort(msg);
                } else {
                    ToastUitl.showShort("下发成功!");
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Cancels any in-flight template-list request, using the same key loadData passes to
        // buildPostRequest, before the dialog is torn down.
        HttpManager.cancel("cloudshop/getShopGoodsLabelTemplateList");
        super.dismiss();
    }

    private void loadData() {
        // Requests templates with labelType 3 for the current shop. On success the spinner list is
        // replaced and the first template with status 1 is preselected.
        HttpManager.buildPostRequest("cloudshop/getShopGoodsLabelTemplateList",
                "cloudshop/getShopGoodsLabelTemplateList",
                new ApiParameter()
                        .add("labelType", 3)
                        .add("shopId", Constant.getShopInfo().getId()))
                .execute(new SubscriberNetCallBack<List<MarketPrintModuleEntity>>() {
                    @Override
                    protected void onSuccess(List<MarketPrintModuleEntity> response, int id) {
                        hintAdapter.clear();
                        // The same list feeds the adapter and the index search, so the index found
                        // below matches the adapter order.
                        List<MarketPrintModuleEntity> safeList = SafeObject.getList(response);
                        hintAdapter.addAll(safeList);
                        hintAdapter.notifyDataSetChanged();

                        int index = CollectionCompat.indexOf(safeList, new FilterExpressionAdapter<MarketPrintModuleEntity>() {
                            @Override
                            public boolean filter(MarketPrintModuleEntity element) {
                                return element.status == 1;
                            }
                        });

                        // With no status-1 template, the first template is chosen. Example: with
                        // three templates where only the second has status 1, index is 1 and the
                        // spinner position is 2; with none at status 1, the position is 1.
                        if (index < 0) {
                            index = 0;
                        }
                        // Spinner position 0 is the hint entry
                        hintSpinner.setSelection(index + 1);
                    }

                    @Override
                    protected void onFailure(String message) {
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * Supplies spinner labels from each template's templateName, with the hint text given at
     * construction.
     */
    private static class HintAdapter extends HintSpinnerAdapter<MarketPrintModuleEntity> {

        public HintAdapter(Context context, List<MarketPrintModuleEntity> objects, String hint) {
            super(context, objects, hint);
        }

        @Override
        public String getLabelFor(MarketPrintModuleEntity object) {
            return object.templateName;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Sets the dialog width to 580 dp converted to pixels and leaves the height as it was.
            // onStart runs each time the dialog is shown, so the width is applied again then.
            params.width = DensityUtils.dp2px(getContext(), 580);
            window.setAttributes(params);
        }
    }
}
