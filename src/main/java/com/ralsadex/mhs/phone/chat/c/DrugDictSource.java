/*
 * Loads every drug row once, at construction. Each row becomes a DictEntry of its genicid and
 * name, and loadDictData returns that array as the drug-typed dictionary.
 */
package com.ralsadex.mhs.phone.chat.c;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.chat.analyzer.dic.DictDataSource;
import com.ralsadex.mhs.phone.db.bean.DrugSummary;

import java.util.List;

/**
 * 药品分词库数据源<br/>
 */
public class DrugDictSource implements DictDataSource {
    private static final String TAG = "DrugDictDataSource";
    private DictEntry[] entries;

    public DrugDictSource(DictDatabase dictDatabase) {
        List<DrugSummary> drugInfos = dictDatabase.listDrugs();
        // listDrugs returns a list even when the query fails, so entries normally becomes an
        // array, possibly empty. It stays null only if a null list comes back.
        if (drugInfos != null) {
            entries = new DictEntry[drugInfos.size()];
            MhsLog.info(TAG, "初始化药品分词库:" + drugInfos.size());
            for (int i = 0; i < drugInfos.size(); i++) {
                entries[i] = new DictEntry(drugInfos.get(i).genicid, drugInfos.get(i).name);
            }
        }
    }

    @Override
    public int getType() {
        return DictConfig.TYPE_DRUG;
    }

    @Override
    public DictEntry[] loadDictData() {
        return entries;
    }
}
