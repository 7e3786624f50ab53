package com.ralsadex.fortunedrpro.followup;

import com.ralsadex.fortunedrpro.followup.bean.ReportBean;

/**
 * A questionnaire of the paged and the favourite lists; handed on to the listeners as a ReportBean.
 */
class GroupCoverEntity extends ReportBean {
}
