package com.ralsadex.fortunedrpro.followup;

import com.ralsadex.fortunedrpro.followup.bean.DepartmentBean;

/**
 * A department of the template library; handed on to the listeners as a DepartmentBean.
 */
class DepartmentList extends DepartmentBean {
}
