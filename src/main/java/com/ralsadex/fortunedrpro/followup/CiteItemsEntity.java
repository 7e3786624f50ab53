package com.ralsadex.fortunedrpro.followup;

import com.ralsadex.fortunedrpro.followup.bean.ReportBean;

/**
 * A questionnaire of a department's list; handed on to the listeners as a ReportBean.
 */
class CiteItemsEntity extends ReportBean {
}
