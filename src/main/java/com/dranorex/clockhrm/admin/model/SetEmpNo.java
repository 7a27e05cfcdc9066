package com.dranorex.clockhrm.admin.model;

/**
 * Response model of the unused Retrofit interface ApiInterface1; no fields are read.
 */
public class SetEmpNo {
}
