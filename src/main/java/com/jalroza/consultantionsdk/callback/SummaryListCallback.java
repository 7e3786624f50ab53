/*
 * Callback interface delivering a status code and an ArrayList of ImConsultation summaries for
 * consultation groups.
 */
package com.jalroza.consultantionsdk.callback;

import com.jalroza.consultantionsdk.model.ImConsultation;

import java.util.ArrayList;

public interface SummaryListCallback
{
	/**
	 * 返回咨询组分页信息
	 * @param status
	 * @param list
	 */
	public void onSummaryListLoaded(int status, ArrayList<ImConsultation> list);
}
