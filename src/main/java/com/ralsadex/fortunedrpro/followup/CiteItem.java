package com.ralsadex.fortunedrpro.followup;

import com.ralsadex.fortunedrpro.followup.bean.ReportBean;

/**
 * A questionnaire of the survey list; handed on to the listeners as a ReportBean.
 */
class CiteItem extends ReportBean {
}
