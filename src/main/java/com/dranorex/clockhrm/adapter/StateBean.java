package com.dranorex.clockhrm.adapter;

/** A state, as StateAdapter lists it: the same record as StatePojo. */
public class StateBean extends com.dranorex.pojo.StatePojo {
}
