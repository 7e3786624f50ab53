/*
 * Turns follow-up requests into FollowupServices workers. Each logging method writes a method name
 * taken from the current stack trace to MhsLog. It then wraps its arguments and listener in one
 * worker and passes that worker to execute, inherited from DataExecutor. Results return through
 * the listener interfaces declared below. Method names often differ from the worker they build
 * (loadProgress builds AddFavoriteWorker), so go by the worker. The last two methods are overloads
 * that delegate to logging methods.
 */
package com.ralsadex.fortunedrpro.followup;

import android.content.Context;

import com.ralsadex.fortunedrpro.followup.bean.DepartmentBean;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpLib;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpRecord;
import com.ralsadex.fortunedrpro.followup.bean.MyTemplateListBean;
import com.ralsadex.fortunedrpro.followup.bean.OptionBean;
import com.ralsadex.fortunedrpro.followup.bean.PlanRequest;
import com.ralsadex.fortunedrpro.followup.bean.ReportBean;
import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.tools.MhsLog;

import java.util.ArrayList;
import java.util.List;

public class DoctorService extends DataExecutor
{
	/**
	 * The log tag for every entry written by the methods below.
	 */
	private String tag = "DoctorService";

    /**
     * The index into Thread.getStackTrace whose method name is logged. It is static, so all
     * instances share it, and changing it shifts which frame's name appears.
     */
    private static int stackDepth = 3;

	private Context context;
	
	public DoctorService(Context paramContext)
	{
		this.context = paramContext;
	}
	
    /**
     * Builds GetScheduleInfoWorker from the plan request. The listener receives a flag and a
     * FollowUpRecord list.
     */
    public void updateTemplate(PlanRequest request, OnEntitiesLoaded onEntitiesLoaded) {MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FollowupServices.GetScheduleInfoWorker worker = new FollowupServices.GetScheduleInfoWorker(onEntitiesLoaded, request);

        this.execute(worker);
    }

    /**
     * Builds GetAllDeptsWorker with no arguments. The listener receives a flag and the
     * DepartmentBean list.
     */
    public void loadDepartments(OnDepartmentsLoaded onDepartmentsLoaded) {MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FollowupServices.GetAllDeptsWorker worker = new FollowupServices.GetAllDeptsWorker(onDepartmentsLoaded);

        execute(worker);
    }

    /**
     * Builds GetSubDeptsWorker for deptId. The listener receives an ArrayList of DepartmentBean.
     */
    public void loadDepartmentDetail(long deptId, OnDepartmentDetailLoaded onDepartmentDetailLoaded) {MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FollowupServices.GetSubDeptsWorker worker = new FollowupServices.GetSubDeptsWorker(onDepartmentDetailLoaded, deptId);
        this.execute(worker);
    }

    /**
     * Builds GetMyTemplatesWorker with no arguments. The listener receives a MyTemplateListBean
     * list.
     */
    public void loadTemplateList(OnTemplatesLoaded listener) {MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FollowupServices.GetMyTemplatesWorker getMyTemplateListWorker = new FollowupServices.GetMyTemplatesWorker(listener);
        execute(getMyTemplateListWorker);
    }

    /**
     * Builds GetPagedSurveysWorker. It passes pageSize before currentPage, in the declared order.
     */
    public void loadListPage(int pageSize, int currentPage, OnListLoaded onListLoaded) {MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FollowupServices.GetPagedSurveysWorker getSurveyWorker = new FollowupServices.GetPagedSurveysWorker(onListLoaded, pageSize, currentPage);
        this.execute(getSurveyWorker);
    }

    /**
     * Builds GetSurveyInfoWorker with favIdx, page and size. The four-argument loadGroups below
     * also ends here.
     */
    public void loadRecords(int favIdx, int page, int size, OnRecordsLoaded listener) {MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FollowupServices.GetSurveyInfoWorker surveyWorker = new FollowupServices.GetSurveyInfoWorker(listener, favIdx, page, size);
        this.execute(surveyWorker);
    }

    /**
     * Builds GetFavoriteSurveysWorker with deptId, groupPage and groupSize. The listener receives
     * ReportBean items.
     */
    public void loadGroups(int deptId, int groupPage, int groupSize, OnGroupsLoaded listener) {MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FollowupServices.GetFavoriteSurveysWorker getFavoriteSurveysWorker = new FollowupServices.GetFavoriteSurveysWorker(listener, deptId, groupPage, groupSize);
        this.execute(getFavoriteSurveysWorker);
    }

    /**
     * Builds GetSurveysByDeptWorker and passes all five ints in their declared order.
     */
    public void loadItems(int atcdmId, int page, int size, int pageSize, int currPage, OnItemsLoaded listener) {MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FollowupServices.GetSurveysByDeptWorker deptWorker = new FollowupServices.GetSurveysByDeptWorker(listener, atcdmId, page, size, pageSize, currPage);
        this.execute(deptWorker);
    }

    /**
     * Builds GetDeptWorker for dptId. The listener receives an OptionBean list.
     */
    public void loadEntries(int dptId, OnEntriesLoaded listener) {MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FollowupServices.GetDeptWorker deptWorker = new FollowupServices.GetDeptWorker(listener, dptId);
        this.execute(deptWorker);
    }

    /**
     * Builds AddFavoriteWorker with flup_id and result_type. The listener gets a flag plus an int
     * count.
     */
    public void loadProgress( int flup_id, int result_type, OnProgressUpdated listener) {MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FollowupServices.AddFavoriteWorker favoriteWorker = new FollowupServices.AddFavoriteWorker(listener, flup_id,result_type );

        this.execute(favoriteWorker);
    }

    /**
     * Builds CancelFavoriteWorker for flup_item_id. The listener gets only a flag.
     */
    public void toggleStatus( int flup_item_id, OnToggled listener) {MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FollowupServices.CancelFavoriteWorker cancelWorker = new FollowupServices.CancelFavoriteWorker(listener, flup_item_id);

        this.execute(cancelWorker);
    }

    /**
     * Builds SendSurveyWorker with the six ints in declared order. The listener gets only a flag.
     */
    public void loadCounts(int flupId, int doctId, int tplId, int flupType, int dailyFlag, int reserved, OnCountUpdated listener) {MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FollowupServices.SendSurveyWorker surveyWorker = new FollowupServices.SendSurveyWorker(listener, flupId,
                doctId, tplId, flupType, dailyFlag, reserved);

        this.execute(surveyWorker);
    }

    /**
     * Builds GetDeptTemplatesWorker for classid. The listener receives an ArrayList of
     * MyTemplateListBean.
     */
    public void loadTemplateListById(long classid, OnTemplateListLoaded listener) {MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FollowupServices.GetDeptTemplatesWorker getDeptTemplatesWorker = new FollowupServices.GetDeptTemplatesWorker(listener, classid);

        this.execute(getDeptTemplatesWorker);
    }

    /**
     * Builds DeleteTemplateWorker. Java picks between this and the OnRemoveDone overload by the
     * listener's static type, and that overload builds DeleteScheduleWorker instead.
     */
    public void deleteItem(long item_id, OnDeleteDone listener) {MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FollowupServices.DeleteTemplateWorker deleteTemplateWorker = new FollowupServices.DeleteTemplateWorker(listener, item_id);

        this.execute(deleteTemplateWorker);
    }

    /**
     * Builds DeleteScheduleWorker for item_id. The listener gets only a flag.
     */
    public void removeItem(long item_id, OnRemoveDone listener) {MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FollowupServices.DeleteScheduleWorker deleteScheduleWorker = new FollowupServices.DeleteScheduleWorker(listener, item_id);

        this.execute(deleteScheduleWorker);
    }

    /**
     * Builds CollectTemplateWorker for deptId. The listener receives one MyTemplateListBean.
     */
    public void loadTemplate(long deptId, OnTemplateLoaded listener) {MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FollowupServices.CollectTemplateWorker collectTemplateWorker = new FollowupServices.CollectTemplateWorker(listener, deptId);

        this.execute(collectTemplateWorker);
    }

    /**
     * Builds GetTemplateWorker for atcdmId. The listener receives a FollowUpLib.
     */
    public void loadDetail(long atcdmId, OnDetailLoaded listener) {MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FollowupServices.GetTemplateWorker getTemplateWorker = new FollowupServices.GetTemplateWorker(listener, atcdmId);
        this.execute(getTemplateWorker);
    }

    /**
     * Builds SaveScheduleWorker with the record list. The listener gets only a flag.
     */
    public void saveEntities(List<FollowUpRecord> followUpRecords, OnCompleted onCompleted) {MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FollowupServices.SaveScheduleWorker saveScheduleWorker = new FollowupServices.SaveScheduleWorker(onCompleted, followUpRecords);

        this.execute(saveScheduleWorker);
    }

    /**
     * Builds SaveTemplateWorker with flupLib. The listener gets only a flag.
     */
    public void saveStatus(FollowUpLib flupLib, OnStatusChanged listener) {MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FollowupServices.SaveTemplateWorker saveTemplateWorker = new FollowupServices.SaveTemplateWorker(listener, flupLib);
        this.execute(saveTemplateWorker);
    }

    /**
     * Builds DeleteFlupItemWorker for flupItemId. The listener gets only a flag.
     */
    public void updateItem(int flupItemId, OnUpdateDone onUpdateDone) {MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FollowupServices.DeleteFlupItemWorker deleteFlupItemWorker = new FollowupServices.DeleteFlupItemWorker(onUpdateDone, flupItemId);

        this.execute(deleteFlupItemWorker);
    }

    /**
     * Builds AddFlupItemWorker with the four ints and the summary, in declared order.
     */
    public void saveRecord(int deptId, int deptIdHidden, int type, int id, String summary, OnSaveDone listener) {MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FollowupServices.AddFlupItemWorker flupItemWorker = new FollowupServices.AddFlupItemWorker(listener, deptId, deptIdHidden, type, id, summary);

        this.execute(flupItemWorker);
    }

    /**
     * In every callback below the Integer flag comes first. Any further parameters are the data
     * the matching worker hands on.
     */
    public interface OnUpdateDone {void onResult(Integer flag);}

    public interface OnSaveDone {void onResult(Integer flag);}

    public interface OnDeleteDone {void onResult(Integer flag);}

    public interface OnStatusChanged {void onResult(Integer flag);}

    public interface OnDetailLoaded {void onResult(Integer flag, FollowUpLib flupLib);}

    public interface OnTemplateListLoaded {void onResult(Integer flag, ArrayList<MyTemplateListBean> items);}

    public interface OnTemplateLoaded {void onResult(Integer flag, MyTemplateListBean templateBean);}

    public interface OnCompleted {void onResult(Integer flag);}

    public interface OnRemoveDone {void onResult(Integer flag);}

    public interface OnProgressUpdated {void onResult(Integer flag, int recordCount);}

    public interface OnToggled {void onResult(Integer flag);}

    public interface OnCountUpdated {void onResult(Integer flag);}

    public interface OnGroupsLoaded{void onResult(Integer flag, List<ReportBean> reportBeans);}

    public interface OnItemsLoaded{void onResult(Integer flag, List<ReportBean> reportBeans);}

    public interface OnEntriesLoaded{void onResult(Integer flag, List<OptionBean> classList);}

    public interface OnDepartmentsLoaded{void onResult(Integer flag, List<DepartmentBean> departmentBeanList);}

    public interface OnDepartmentDetailLoaded{void onResult(Integer flag, ArrayList<DepartmentBean> departmentBeanList);}

    public interface OnEntitiesLoaded{void onResult(Integer flag, List<FollowUpRecord> followUpRecordList);}

    public interface OnTemplatesLoaded{void onResult(Integer flag, List<MyTemplateListBean> myTemplateListBeanList);}

    public interface OnListLoaded{void onResult(Integer flag, List<ReportBean> items);}

    public interface OnRecordsLoaded{void onResult(Integer flag, List<ReportBean> items);}

    /**
     * The survey library's load (ReportLibActivity): its listener takes what GetSurveyInfoWorker
     * hands on, the same arguments as loadRecords.
     */
    public void loadGroups(int favIdx, int page, int size, OnRecordsLoaded listener) {
        // The stack index is counted from loadRecords, so this extra call changes which frame's
        // name gets logged.
        loadRecords(favIdx, page, size, listener);
    }

    /**
     * A schedule's delete (PlanRecordActivity): its listener takes what DeleteScheduleWorker hands
     * on, the same as removeItem.
     */
    public void deleteItem(long item_id, OnRemoveDone listener) {
        // This overload is chosen only when the listener is statically typed OnRemoveDone.
        removeItem(item_id, listener);
    }
}
