// Stand-in for the QN scale SDK, which is not served: a finished measurement as a list of items. Item types:
// 1 weight (kg), 2 BMI, 3 body fat (%), 6 body water (%), 8 bone mass (kg), 9 BMR (kcal), 13 muscle mass (kg).
package com.qn.device.out;

import com.qingniu.scale.model.BleScaleData;

import java.util.ArrayList;
import java.util.List;

public class QNScaleData {
    private final List<QNScaleItemData> items = new ArrayList<>();
    private String curOriginResistances;

    public List<QNScaleItemData> getAllItem() {
        return items;
    }

    public void convertData(QNBleDevice device, BleScaleData data, QNUser user) {
        convertDataWithPhysiqueCalculation(data);
    }

    public QNScaleData convertDataWithPhysiqueCalculation(BleScaleData d) {
        items.clear();
        items.add(new QNScaleItemData(1, "weight", d.getWeight()));
        if (d.getBmi() > 0) items.add(new QNScaleItemData(2, "BMI", d.getBmi()));
        if (d.getBodyFat() > 0) {
            items.add(new QNScaleItemData(3, "body fat rate", d.getBodyFat()));
            items.add(new QNScaleItemData(6, "body water rate", d.getWater()));
            items.add(new QNScaleItemData(8, "bone mass", d.getBoneMass()));
            items.add(new QNScaleItemData(9, "BMR", d.getBmr()));
            items.add(new QNScaleItemData(13, "muscle mass", d.getMuscleMass()));
        }
        return this;
    }

    public void setCur_origin_resistances(String resistances) {
        this.curOriginResistances = resistances;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("QNScaleData{");
        for (QNScaleItemData i : items) sb.append(i.getName()).append('=').append(i.getValue()).append(' ');
        return sb.append('}').toString();
    }
}
