package com.eltetra.archerfish.data.dbentity;

/**
 * A country or district; top-level rows have no parentId.
 */
public class DistrictModel {

    public String id;
    public String code;
    public String chineseName;
    public String englishName;
    public String pinyin;
    public String parentId;

    public DistrictModel() {
    }

    public DistrictModel(String id, String code, String chineseName, String englishName, String pinyin, String parentId) {
        this.id = id;
        this.code = code;
        this.chineseName = chineseName;
        this.englishName = englishName;
        this.pinyin = pinyin;
        this.parentId = parentId;
    }
}
