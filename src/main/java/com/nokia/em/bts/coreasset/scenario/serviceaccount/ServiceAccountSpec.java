package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.RequestListener;

/**
 * Receives the result of the service account scenario.
 */
public interface ServiceAccountSpec extends RequestListener {
}
