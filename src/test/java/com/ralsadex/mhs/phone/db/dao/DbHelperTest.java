package com.ralsadex.mhs.phone.db.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.db.bean.DrugGroup;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data file that the first start copies answers every reader of DbHelper and of the adapters it opens. */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    @Test
    public void theFirstStartsDataFileAnswersEachReader() {
        HostRun.dictionaryCopied();
        Application app = RuntimeEnvironment.getApplication();
        DbHelper db = new DbHelper(app);
        // the readers print a failed query and answer empty, so a missing table shows only in what they print
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        String[] drug;
        List<DrugGroup> groups;
        List<String> recent;
        try {
            drug = db.findDrugKeyValues(2L);
            groups = db.searchDrugs("布洛芬", 0, 10);
            db.findDrugDetail(1);
            db.queryDrugsJoinGenic(1).close();
            db.findGenicKey(1L);
            db.listGenics();
            db.queryGenics().close();
            db.buildLetterIndex();
            db.searchDrugsByName("布");
            db.findPartId("head");
            db.findPartItems(true, "head", null);
            db.mapPartItems(false, "head");
            db.groupAllItemsByPart(null);
            db.listDiseases();
            db.findDiseaseByName("感冒");
            db.searchDiseasesByName("感");
            db.pageDiseasesByName("感", 0, 10);
            db.listDepartmentCategories();
            db.groupDepartmentsByParent();
            db.searchDepartments("北");
            db.findDepartments("北");
            db.saveSearchHistory("布洛芬");
            recent = db.recentSearches(5);
            db.searchHistory("布", 5);
            new StandardDiseaseAdapter(app).queryByLevel(1);
            new RecommendMedicineAdapter(app).queryByIllnessType(-1);
            new StandardDepartmentAdapter(app).queryByLevel(1);
        } finally {
            System.setErr(err);
        }
        assertFalse(printed.toString(), printed.toString().contains("no such table"));
        assertArrayEquals(new String[] {"布洛芬", "示例药厂二"}, drug);
        assertEquals("示例药厂二", groups.get(0).drugSimpleList[0].companyName);
        assertEquals(Arrays.asList("布洛芬"), recent);
    }
}
