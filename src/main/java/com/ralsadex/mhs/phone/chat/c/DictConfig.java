/*
 * Supplies the analyzer configuration with its dictionary sources. One shared DictDatabase feeds a
 * disease source and a drug source, and each reads its whole table when it is constructed.
 */
package com.ralsadex.mhs.phone.chat.c;

import android.content.Context;

import com.ralsadex.mhs.chat.analyzer.cfg.IConfig;
import com.ralsadex.mhs.chat.analyzer.dic.DictDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 字典类配置<br/>
 */
public class DictConfig implements IConfig {
    public static final int TYPE_DRUG = 1;
    public static final int TYPE_DISEASE = 2;
    List<DictDataSource> dictSources = new ArrayList<DictDataSource>();
    private DictDatabase database;

    public DictConfig(Context context) {
        database = new DictDatabase(context);

        // Both sources query inside their constructors, so building a DictConfig runs two full
        // table reads before it returns.
        dictSources.add(new DiseaseDictSource(database));
        dictSources.add(new DrugDictSource(database));
    }

    @Override
    public List<DictDataSource> getDictDataSources() {
        return dictSources;
    }
}
