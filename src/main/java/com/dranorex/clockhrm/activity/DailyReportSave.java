package com.dranorex.clockhrm.activity;

import androidx.appcompat.app.AppCompatActivity;

// Named by ReportActivity's "add" button, which saves the report in its own panel and starts nothing.
public class DailyReportSave extends AppCompatActivity {
}
