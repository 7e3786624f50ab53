/*
 * Loads every disease row once, at construction. Each row becomes a DictEntry of its did and name,
 * and loadDictData returns that array as the disease-typed dictionary.
 */
package com.ralsadex.mhs.phone.chat.c;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.chat.analyzer.dic.DictDataSource;
import com.ralsadex.mhs.phone.db.bean.DiseaseInfo;

import java.util.List;

/**
 * 疾病分词库数据源<br/>
 */
public class DiseaseDictSource implements DictDataSource {
    private static final String TAG = "DiseaseDictDataSource";
    private DictEntry[] entries;

    public DiseaseDictSource(DictDatabase dictDatabase) {
        List<DiseaseInfo> diseaseInfos = dictDatabase.listDiseases();
        // listDiseases returns a list even when the query fails, so entries normally becomes an
        // array, possibly empty. It stays null only if a null list comes back.
        if (diseaseInfos != null) {
            entries = new DictEntry[diseaseInfos.size()];
            MhsLog.info(TAG, "初始化疾病分词库:" + diseaseInfos.size());
            for (int i = 0; i < diseaseInfos.size(); i++) {
                entries[i] = new DictEntry(diseaseInfos.get(i).did, diseaseInfos.get(i).name);
            }
        }
    }

    @Override
    public int getType() {
        return DictConfig.TYPE_DISEASE;
    }

    @Override
    public DictEntry[] loadDictData() {
        return entries;
    }
}
