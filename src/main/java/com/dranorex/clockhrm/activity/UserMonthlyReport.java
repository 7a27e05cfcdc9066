package com.dranorex.clockhrm.activity;

import com.dranorex.clockhrm.admin.activity.UserReportActivity;

// A team member's monthly report (extras userid, emp_name, emp_no): the admin area's report screen.
public class UserMonthlyReport extends UserReportActivity {
}
