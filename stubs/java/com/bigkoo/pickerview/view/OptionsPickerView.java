// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry), written from this app's calls.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Two linked wheels: the second lists the children of the item chosen in the first. Submit passes
 * the chosen indexes to the listener (the third is always 0).
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private List<T> options1Items;
    private List<List<T>> options2Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = newWheel();
        wheel2 = newWheel();
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            fillSecond(newVal);
            wheel2.setValue(0);
        });
        addWheel(wheel1, null);
        addWheel(wheel2, null);
    }

    /**
     * Keeps the given lists; the wheels are filled from them again each time the picker is shown.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        fillFirst();
    }

    private void fillFirst() {
        int size = options1Items == null ? 0 : options1Items.size();
        fill(wheel1, options1Items);
        fillSecond(size == 0 ? 0 : wheel1.getValue());
    }

    private void fillSecond(int index1) {
        List<T> children = options2Items != null && index1 < options2Items.size() ? options2Items.get(index1) : null;
        fill(wheel2, children);
    }

    private void fill(NumberPicker wheel, List<T> items) {
        int size = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(size, 1)];
        texts[0] = "";
        for (int i = 0; i < size; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        int value = Math.min(wheel.getValue(), texts.length - 1);
        // displayed values must never be shorter than the range while it changes
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(value);
        wheel.setWrapSelectorWheel(false);
    }

    @Override
    public void show() {
        fillFirst();
        super.show();
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), 0, null);
        }
    }
}
