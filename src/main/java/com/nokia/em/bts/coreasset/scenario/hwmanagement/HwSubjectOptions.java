package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Options of a HW cell operation ({@link HwSubjectScenario}), handed to the BTS in the request.
 */
public class HwSubjectOptions {
}
