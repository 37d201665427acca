/*
 * Offers a fixed list of table-status filters in a spinner and passes each chosen entry to one
 * optional listener. The constructor fills the adapter and hooks the selection callback right
 * away. The listener field is read only when a selection happens, so it can be set or replaced at
 * any time after construction.
 */
package com.calratix.smartcitypad.cashier;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.calratix.common.utils.NullSafeObject;
import com.calratix.common.view.SpinnerViewCompat;
import com.calratix.smartcitypad.cashier.data.TableStatusEntity;

import java.util.ArrayList;
import java.util.List;

public class NewFoodMainSpinnerDelegate {

    /**
     * Stays null until setSpinnerChangeListener is called, so every selection goes through
     * NullSafeObject.execute rather than calling the listener directly.
     */
    private OnSpinnerChangeListener spinnerChangeListener;

    public NewFoodMainSpinnerDelegate(Context context, SpinnerViewCompat spinner) {
        // Each entry's list position is its spinner position, so position 0 is the NONE status
        // labelled as all tables, and the first item the spinner shows is that entry.
        List<TableStatusEntity> data = new ArrayList<>();
        data.add(new TableStatusEntity(TableStatus.NONE, "全部桌台"));
        data.add(new TableStatusEntity(TableStatus.EATING, "占用"));
        data.add(new TableStatusEntity(TableStatus.OPEN, "开台"));
        data.add(new TableStatusEntity(TableStatus.IDLE, "空闲"));
        data.add(new TableStatusEntity(TableStatus.DIRTY_TABLE, "脏台"));
        spinner.setAdapter(
                new ArrayAdapter<TableStatusEntity>(context, android.R.layout.simple_list_item_1, data)
        );
        spinner.getSpinner().setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The adapter was built on this same list, so the spinner position indexes
                        // straight into it and needs no lookup through the adapter.
                        TableStatusEntity entity = data.get(position);
                        NullSafeObject.execute(spinnerChangeListener, listener -> listener.itemClick(entity));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                }
        );
    }

    public void setSpinnerChangeListener(OnSpinnerChangeListener spinnerChangeListener) {
        this.spinnerChangeListener = spinnerChangeListener;
    }

    /**
     * Gets the TableStatusEntity object itself on each selection, both its status and its label.
     */
    public interface OnSpinnerChangeListener {

        void itemClick(TableStatusEntity entity);
    }

}
