/*
 * Serializable questionnaire entry attached to follow-up items; FollowUpAdapter shows its message
 * in a row's report line.
 */
package com.ralsadex.fortunedrpro.followup.bean;

import java.io.Serializable;

public class ReportBean implements Serializable {

	public int id;
	public String name = "";
	public int surveyId;
	public int citeNum;
	public int isFavorite;
	public int flupItemId;
	public int flupItemType;
	public String message;

	@Override
	public String toString() {
		// Lists every field; a null message prints as the text null.
		return "ReportBean [name=" + name + ", id=" + id + ", surveyId=" + surveyId + ", citeNum=" + citeNum + ", isFavorite="
				+ isFavorite + ", flupItemId=" + flupItemId + ", flupItemType=" + flupItemType + ", message=" + message + "]";
	}
}
