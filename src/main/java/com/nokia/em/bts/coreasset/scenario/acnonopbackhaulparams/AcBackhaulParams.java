package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.RequestListener;

/**
 * Receives the result of the AC non-operator backhaul parameter scenarios.
 */
public interface AcBackhaulParams extends RequestListener {
}
